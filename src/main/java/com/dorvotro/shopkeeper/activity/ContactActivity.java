/*
 * Lets the user pick the person for a ledger book, either by tapping a phone contact or by typing
 * a name and number, then opens ChatActivity for that book and closes itself. Contacts are read
 * only once READ_CONTACTS is granted, either at once or in the permission callback. Both paths
 * build StoreContacts, attach a ContactAdapter and start name filtering. Choosing a person looks
 * up a book by phone number and creates one with a zero amount when none exists.
 */
package com.dorvotro.shopkeeper.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorvotro.shopkeeper.R;
import com.dorvotro.shopkeeper.adapters.ContactAdapter;
import com.dorvotro.shopkeeper.models.LedgerBook;
import com.dorvotro.shopkeeper.utility.DateHelper;
import com.dorvotro.shopkeeper.viewmodels.LedgerBookViewModel;

import java.util.ArrayList;
import java.util.UUID;

public class ContactActivity extends AppCompatActivity {
    FloatingActionButton fabName;
    FloatingActionButton fabPhone;
    EditText searchableNameText, phoneText;
    LinearLayout linLytPhone;
    Button button;
    ListView listView;
    /**
     * Used only while contacts are read and closed at the end of GetContactsIntoArrayList.
     */
    Cursor cursor;

    public static final int RequestPermissionCode = 1;

    ContactAdapter adapter;
    /**
     * Null until permission is granted; GetContactsIntoArrayList needs it non-null, so both
     * callers create it first.
     */
    ArrayList<LedgerBook> StoreContacts;
    private LedgerBookViewModel mLedgerBookViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        initializeViews();
        mLedgerBookViewModel = ViewModelProviders.of(this).get(LedgerBookViewModel.class);
        mLedgerBookViewModel.init(this);
        EnableRuntimePermission();

    }

    void initializeViews() {
        listView = findViewById(R.id.listview1);
        fabName = findViewById(R.id.fab_search_name);
        fabPhone = findViewById(R.id.fab_phone);
        searchableNameText = findViewById(R.id.searchable_name_text);
        phoneText = findViewById(R.id.phone_field);
        linLytPhone = findViewById(R.id.linLyt_phone);
        onClickListeners();
    }

    void onClickListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Reads the name and phone back from the row's text views, so the values passed on
                // are exactly what the adapter displayed.
                TextView nameTxt = item.findViewById(R.id.tvName);
                TextView mobNoTxt = item.findViewById(R.id.tvPhone);
                String name = nameTxt.getText().toString();
                String mobNo = mobNoTxt.getText().toString();
                setSearchedContact(name, mobNo);
            }
        });
        fabName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual entry has two steps: a non-blank name reveals the phone field and hides
                // this button, and the phone button then submits. The phone text itself is not
                // checked before submitting.
                if (!searchableNameText.getText().toString().trim().equals("")) {
                    linLytPhone.setVisibility(View.VISIBLE);
                    fabName.setVisibility(View.INVISIBLE);
                    phoneText.requestFocus();
                } else {
                    Toast.makeText(getApplicationContext(), "Please input a valid name",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        fabPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchedContact(searchableNameText.getText().toString(), phoneText.getText().toString());
            }
        });
    }

    /**
     * Looks the book up by phone only, so a different name with a known number reuses that book's
     * ID, while the intent still carries the name passed in. A new book gets a random UUID, an
     * empty string field, a zero amount and today's date from DateHelper. finish() removes this
     * screen, so Back from ChatActivity skips it.
     */
    void setSearchedContact(String name, String phone) {
        LedgerBook ledger = mLedgerBookViewModel.getLedgerBook(phone);
        String ledgerID;
        if (ledger == null) {
            ledgerID = UUID.randomUUID().toString();
            ledger = new LedgerBook(name, phone, ledgerID, "", 0, DateHelper.getDay(), DateHelper.getMonth(), DateHelper.getYear());
            mLedgerBookViewModel.addLedgerBook(this, ledger);
        } else ledgerID = ledger.ledgerID;
        Intent backIntent = new Intent(this, ChatActivity.class);
        backIntent.putExtra("userName", name);
        backIntent.putExtra("mobileNo", phone);
        backIntent.putExtra("ledgerID", ledgerID);
        startActivity(backIntent);
        finish();
    }

    /**
     * Attached only after the adapter exists. beforeTextChanged filters with the old text and
     * onTextChanged with the new text, so the last filter requested uses the current input;
     * afterTextChanged does nothing.
     */
    private void searchNameListener() {
        searchableNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Reads every phone row sorted by display name and normalizes each number: dashes, spaces and
     * every "+91" are removed, then one leading 0 is dropped. For example, "+91 98-765" becomes
     * "98765" and "0 12 34" becomes "1234". A number already in StoreContacts is skipped, so the
     * first name in sort order wins for a shared number; each check is a linear scan.
     */
    public void GetContactsIntoArrayList() {
        cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        while (cursor.moveToNext()) {
            LedgerBook Contacts = new LedgerBook();
            Contacts.withUserName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            Contacts.withUserPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            Contacts.withUserPhone = Contacts.withUserPhone.replace("-", "");
            Contacts.withUserPhone = Contacts.withUserPhone.replace(" ", "");
            Contacts.withUserPhone = Contacts.withUserPhone.replace("+91", "");
            if (Contacts.withUserPhone.indexOf("0") == 0)
                Contacts.withUserPhone = Contacts.withUserPhone.substring(1);
            boolean unique = true;
            for (LedgerBook cont : StoreContacts) {
                if (cont.withUserPhone.equals(Contacts.withUserPhone)) {
                    unique = false;
                    break;
                }
            }
            if (unique)
                StoreContacts.add(Contacts);
        }
        cursor.close();
    }

    /**
     * With permission already held, the list is built immediately; otherwise loading waits for
     * onRequestPermissionsResult.
     */
    public void EnableRuntimePermission() {

        if (ContextCompat.checkSelfPermission(ContactActivity.this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ContactActivity.this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    RequestPermissionCode);

        } else {
            StoreContacts = new ArrayList<>();
            GetContactsIntoArrayList();
            adapter = new ContactAdapter(StoreContacts, this);
            listView.setAdapter(adapter);
            searchNameListener();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // Repeats the granted branch of EnableRuntimePermission; on denial no adapter is
                // set and StoreContacts stays null.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StoreContacts = new ArrayList<>();
                    GetContactsIntoArrayList();
                    adapter = new ContactAdapter(StoreContacts, this);
                    listView.setAdapter(adapter);
                    searchNameListener();
                } else {
                    Toast.makeText(ContactActivity.this, "Permission Denied, Now your application cannot access CONTACTS.", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like Back.
        if (item.getItemId() == android.R.id.home)
            this.onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
