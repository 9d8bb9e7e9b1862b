/*
 * Lets the user change a contact's name and phone: onCreate fills the two fields from the
 * "userName" and "mobileNo" extras, and save sends the edited text back under the same keys as an
 * OK result, then closes. The caller must store the values itself, because nothing is saved here.
 */
package com.dorvotro.shopkeeper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvotro.shopkeeper.R;

/**
 * Edits the name and phone of a ledger's contact. It opens with the "userName" and "mobileNo"
 * extras and returns both under the same keys.
 */
public class EditLedgerBook extends AppCompatActivity {
    /**
     * Both fields are set in onCreate, so save must not run before it. Save returns whatever is
     * typed, even empty text.
     */
    private EditText name, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_ledger_book);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        // A missing extra gives null, which setText shows as an empty field.
        name.setText(getIntent().getStringExtra("userName"));
        mobile.setText(getIntent().getStringExtra("mobileNo"));
    }

    public void save(View v) {
        Intent intent = new Intent();
        intent.putExtra("userName", name.getText().toString());
        intent.putExtra("mobileNo", mobile.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Leaving with the up arrow or back never calls setResult, so the caller gets RESULT_CANCELED
     * and no extras.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
