/*
 * Shows one ledger book's transactions as a scrolling list. It lets the user record, edit or
 * delete payments and credits, change the book's name and phone, delete the book, call the contact
 * or message them on WhatsApp. The ledger ID, name and phone arrive as intent extras, and
 * transactions load once from LedgerTransactionDatabase into ledgerTransactions, which ChatAdapter
 * displays. Transaction and detail changes come back from child activities started for result.
 * onActivityResult then updates the in-memory list, the database row and the book's amount through
 * LedgerBookViewModel. Payments add to that amount and credits subtract from it.
 */
package com.dorvotro.shopkeeper.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotro.shopkeeper.R;
import com.dorvotro.shopkeeper.adapters.ChatAdapter;
import com.dorvotro.shopkeeper.database.LedgerTransactionDatabase;
import com.dorvotro.shopkeeper.models.LedgerBook;
import com.dorvotro.shopkeeper.models.LedgerTransaction;
import com.dorvotro.shopkeeper.utility.AppUtils;
import com.dorvotro.shopkeeper.viewmodels.LedgerBookViewModel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements View.OnClickListener so a row view can pass its click to onClick below, which opens
 * the matching edit screen.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    ChatAdapter adapter;
    String ledgerID, userName, phoneNo;
    /**
     * Given to ChatAdapter in initializeViews and then changed in place by the add and edit
     * methods, each of which is followed by notifyDataSetChanged rather than a reload from the
     * database.
     */
    ArrayList<LedgerTransaction> ledgerTransactions;
    LedgerTransactionDatabase ledgerTransactionDatabase;
    Button receivePayment, giveCredit;

    private LedgerBookViewModel mLedgerBookViewModel;
    /**
     * Matched in onRequestPermissionsResult so the call is placed once CALL_PHONE is granted.
     */
    public static final int RequestCallPermissionCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        initializeViews();
        // Set up after initializeViews, which does not use it; every result and menu handler that
        // changes the book's amount or details depends on it being initialized here.
        mLedgerBookViewModel = ViewModelProviders.of(this).get(LedgerBookViewModel.class);
        mLedgerBookViewModel.init(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return true;
    }

    void initializeViews() {
        ledgerTransactionDatabase = new LedgerTransactionDatabase(this);
        recyclerView = findViewById(R.id.recyclerChat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.setTitle(getIntent().getStringExtra("userName"));
        // ledgerID keys both the transaction query below and every amount update made through the
        // view model.
        ledgerID = getIntent().getStringExtra("ledgerID");
        phoneNo = getIntent().getStringExtra("mobileNo");
        userName = getIntent().getStringExtra("userName");
        ledgerTransactions = ledgerTransactionDatabase.getData(ledgerID);
        adapter = new ChatAdapter(ledgerTransactions, this, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(ledgerTransactions.size() - 1);
        receivePayment = findViewById(R.id.receivePayment);
        giveCredit = findViewById(R.id.giveCredit);
        // Both buttons pass only the ledger ID; the child returns amount, notes, date and images
        // as extras, which addPayment or addCredit read.
        receivePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent receivePaymentIntent = new Intent(ChatActivity.this, Payment.class);
                receivePaymentIntent.putExtra("ledgerID", ledgerID);
                startActivityForResult(receivePaymentIntent, AppUtils.RECIEVE_PAYMENT);
            }
        });
        giveCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent giveCreditIntent = new Intent(ChatActivity.this, Credit.class);
                giveCreditIntent.putExtra("ledgerID", ledgerID);
                startActivityForResult(giveCreditIntent, AppUtils.RECIEVE_CREDIT);
            }
        });
    }

    /**
     * Builds a "paymentType" transaction from the result extras with a fresh random UUID and the
     * current time, appends it, stores it, then raises the book's amount by the same value.
     * Missing int extras default to 0, so an absent amount records a zero payment. The caller
     * notifies the adapter afterwards.
     */
    private void addPayment(Intent data) {
        int amount = data.getIntExtra("amount", 0);
        String notes = data.getStringExtra("notes");
        int day = data.getIntExtra("day", 0);
        int month = data.getIntExtra("month", 0);
        int year = data.getIntExtra("year", 0);
        final String transactionID = UUID.randomUUID().toString();
        String images = data.getStringExtra("images");
        LedgerTransaction ledgerTransaction = new LedgerTransaction(notes, amount, "paymentType", ledgerID,
                transactionID, day, month, year, System.currentTimeMillis(), images);

        ledgerTransactions.add(ledgerTransaction);
        ledgerTransactionDatabase.insertTransaction(ledgerTransaction);
        mLedgerBookViewModel.updateAmount(this, ledgerID, amount);
        recyclerView.scrollToPosition(ledgerTransactions.size() - 1);
    }

    /**
     * Same steps as addPayment but typed "creditType" and applied to the book as a negative value;
     * for example, a credit of 200 moves an amount of 50 to -150.
     */
    private void addCredit(Intent data) {
        int amount = data.getIntExtra("amount", 0);
        String notes = data.getStringExtra("notes");
        int day = data.getIntExtra("day", 0);
        int month = data.getIntExtra("month", 0);
        int year = data.getIntExtra("year", 0);
        String images = data.getStringExtra("images");
        final String transactionID = UUID.randomUUID().toString();
        final LedgerTransaction ledgerTransaction = new LedgerTransaction(notes, amount, "creditType",
                ledgerID, transactionID, day, month, year, System.currentTimeMillis(), images);
        ledgerTransactions.add(ledgerTransaction);
        ledgerTransactionDatabase.insertTransaction(ledgerTransaction);
        mLedgerBookViewModel.updateAmount(this, ledgerID, -amount);

        recyclerView.scrollToPosition(ledgerTransactions.size() - 1);
    }

    /**
     * Finds the transaction whose ID matches the returned "id". When "delete" is 1, it removes the
     * row and the list entry and adds the stored amount back, undoing the subtraction made when
     * the credit was added. Otherwise it overwrites the fields, saves the row and applies the
     * change from "preamount" to "amount" with the credit sign: 100 edited to 150 gives diff 50
     * and updateAmount(-50). An unmatched id changes nothing, but the adapter is still notified.
     */
    private void editCredit(Intent data) {
        String transactionID = data.getStringExtra("id");
        for (LedgerTransaction transaction : ledgerTransactions) {
            if (transaction.transactionID.equals(transactionID)) {
                if (data.getIntExtra("delete", 0) == 1) {
                    ledgerTransactionDatabase.deleteTransaction(transactionID);
                    // The removal inside the for-each is followed directly by break, so the loop
                    // never advances its iterator over the changed list.
                    ledgerTransactions.remove(transaction);
                    mLedgerBookViewModel.updateAmount(this, ledgerID, transaction.amount);
                }
                else {
                    transaction.amount = data.getIntExtra("amount", 0);
                    transaction.notes = data.getStringExtra("notes");
                    transaction.day = data.getIntExtra("day", 0);
                    transaction.month = data.getIntExtra("month", 0);
                    transaction.year = data.getIntExtra("year", 0);
                    transaction.images = data.getStringExtra("images");
                    ledgerTransactionDatabase.updateTransaction(transaction);
                    int newAmount = data.getIntExtra("amount", 0);
                    int oldAmount = data.getIntExtra("preamount", 0);
                    int diffAmount = newAmount - oldAmount;
                    mLedgerBookViewModel.updateAmount(this, ledgerID, -diffAmount);
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirrors editCredit with payment signs: a delete subtracts the stored amount, and an edit
     * adds newAmount - oldAmount, so 100 edited to 80 gives updateAmount(-20).
     */
    private void editPayment(Intent data) {
        String transactionID = data.getStringExtra("id");
        for (LedgerTransaction transaction : ledgerTransactions) {
            if (transaction.transactionID.equals(transactionID)) {
                if (data.getIntExtra("delete", 0) == 1) {
                    ledgerTransactionDatabase.deleteTransaction(transactionID);
                    ledgerTransactions.remove(transaction);
                    mLedgerBookViewModel.updateAmount(this, ledgerID, -transaction.amount);

                }
                else {
                    transaction.amount = data.getIntExtra("amount", 0);
                    transaction.notes = data.getStringExtra("notes");
                    transaction.day = data.getIntExtra("day", 0);
                    transaction.month = data.getIntExtra("month", 0);
                    transaction.year = data.getIntExtra("year", 0);
                    transaction.images = data.getStringExtra("images");
                    ledgerTransactionDatabase.updateTransaction(transaction);
                    int newAmount = data.getIntExtra("amount", 0);
                    int oldAmount = data.getIntExtra("preamount", 0);
                    int diffAmount = newAmount - oldAmount;
                    mLedgerBookViewModel.updateAmount(this, ledgerID, diffAmount);
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Dispatches on the request code alone; resultCode is not checked, so any result with non-null
     * data is applied. The add branches notify the adapter here, while the edit methods notify
     * inside themselves. The ledger-book branch saves the new name and phone both in the fields
     * used by later call and WhatsApp actions and through the view model.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AppUtils.RECIEVE_PAYMENT && data != null) {
            addPayment(data);
            adapter.notifyDataSetChanged();
        } else if (requestCode == AppUtils.RECIEVE_CREDIT && data != null) {
            addCredit(data);
            adapter.notifyDataSetChanged();
        } else if (requestCode == AppUtils.REQUEST_CODE_CREDIT_EDIT && data != null) {
            editCredit(data);
        } else if (requestCode == AppUtils.REQUEST_CODE_PAYMENT_EDIT && data != null) {
            editPayment(data);
        } else if (requestCode == AppUtils.REQUEST_CODE_LEDGER_BOOK_EDIT && data != null) {
            userName = data.getStringExtra("userName");
            phoneNo = data.getStringExtra("mobileNo");
            mLedgerBookViewModel.updateInfo(this, ledgerID, userName, phoneNo);
            ChatActivity.this.setTitle(userName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Delete asks for confirmation first; Yes removes the book through the view model and
        // finishes this screen, and No only cancels the dialog.
        if (item.getItemId() == R.id.delete) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Delete Ledger Book");
            alertDialog.setMessage("Are you sure you want to delete?");
            alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mLedgerBookViewModel.delete(ChatActivity.this, ledgerID);
                    ChatActivity.this.finish();
                }
            });

            alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.show();
        }
        if (item.getItemId() == R.id.edit) {
            // Sends the current name and phone; the edited values come back under
            // REQUEST_CODE_LEDGER_BOOK_EDIT.
            Intent i = new Intent(ChatActivity.this, EditLedgerBook.class);
            i.putExtra("userName", userName);
            i.putExtra("mobileNo", phoneNo);
            startActivityForResult(i, AppUtils.REQUEST_CODE_LEDGER_BOOK_EDIT);
        }
        if (item.getItemId() == R.id.call) {
            // Without CALL_PHONE, the permission is requested and the call is placed later from
            // onRequestPermissionsResult, using phoneNo as it is at that time.
            if (phoneNo == null || phoneNo.isEmpty()) {
                Toast.makeText(this, "Phone number not present.", Toast.LENGTH_LONG).show();
            }
            else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, RequestCallPermissionCode);
            }
            else {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
                startActivity(callIntent);
            }
        }
        if (item.getItemId() == R.id.whatsapp) {
            // This branch checks only for null; a ten-digit number gets "+91" in front, and any
            // other length, including empty, is passed unchanged.
            if (phoneNo == null) {
                Toast.makeText(this, "Phone number not present.", Toast.LENGTH_LONG).show();
            } else if (phoneNo.length() == 10) {
                openWhatsApp("+91" + phoneNo, getWhatsAppMessage());
            } else {
                openWhatsApp(phoneNo, getWhatsAppMessage());
            }
        }
        // Home finishes the activity, but the item still falls through to the superclass call.
        if (item.getItemId() == android.R.id.home)
            this.finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the current list of books from the view model and finds this book by ID, then words
     * the message by the sign of its amount: zero, positive and negative each give a different
     * text, with a negative amount shown as positive. Returns null when no book matches.
     */
    private String getWhatsAppMessage() {
        List<LedgerBook> ledgerBooks = mLedgerBookViewModel.getLedgerBooks().getValue();
        for (LedgerBook ledgerBook : ledgerBooks)
            if (ledgerBook.ledgerID.equals(ledgerID)) {
                if (ledgerBook.amount == 0) {
                    return "Hi, we are settleup";
                } else if (ledgerBook.amount > 0) {
                    return "Hi, I will pay you Rs " + ledgerBook.amount;

                } else return "Hi gentle Reminder. You need to pay me Rs " + (-ledgerBook.amount);
            }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case RequestCallPermissionCode:

                // grantResults can be empty if the request was interrupted, hence the length check
                // before the first entry is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
                    startActivity(callIntent);
                } else {
                    Toast.makeText(this, "Permission Denied, Unable to call.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Maps the clicked row to its layout position in the adapter's recycler and uses that as the
     * index into ledgerTransactions, so the displayed order must match the list order.
     * "creditType" opens EditCredit and any other type opens EditPayment, each with the
     * transaction's fields and a matching request code, so onActivityResult routes the result to
     * editCredit or editPayment.
     */
    @Override
    public void onClick(View view) {
        int itemPosition = adapter.mRecyclerView.getChildLayoutPosition(view);
        LedgerTransaction transaction = ledgerTransactions.get(itemPosition);
        Intent intent;
        if (transaction.type.equals("creditType"))
            intent = new Intent(this, EditCredit.class);
        else
            intent = new Intent(this, EditPayment.class);
        intent.putExtra("amount", transaction.amount);
        intent.putExtra("notes", transaction.notes);
        intent.putExtra("day", transaction.day);
        intent.putExtra("month", transaction.month);
        intent.putExtra("year", transaction.year);
        intent.putExtra("id", transaction.transactionID);
        intent.putExtra("images", transaction.images);
        if (transaction.type.equals("creditType"))
            startActivityForResult(intent, AppUtils.REQUEST_CODE_CREDIT_EDIT);
        else
            startActivityForResult(intent, AppUtils.REQUEST_CODE_PAYMENT_EDIT);

    }

    /**
     * Opens a WhatsApp send URL with the message URL-encoded as UTF-8, restricted to the
     * com.whatsapp package. If no activity resolves, or building the URL throws (as a null message
     * from getWhatsAppMessage does), the same short toast is shown.
     */
    private void openWhatsApp(String number, String message) {
        try {
            PackageManager packageManager = getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);
            String url = "https://api.whatsapp.com/send?phone=" + number + "&text=" + URLEncoder.encode(message, "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            } else {
                Toast.makeText(this, "Can't open Whatsapp", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Can't open Whatsapp", Toast.LENGTH_SHORT).show();
        }
    }

}
