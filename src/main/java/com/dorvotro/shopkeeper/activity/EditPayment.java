package com.dorvotro.shopkeeper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.dorvotro.shopkeeper.R;

import java.io.File;

/**
 * Edits one payment on the payment screen, opened filled with the extras that ChatActivity's
 * onClick sends. Save returns the new values with "id" and "preamount"; Delete in the menu returns
 * "id" and "delete" = 1.
 */
public class EditPayment extends Payment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ((EditText) findViewById(R.id.amount)).setText(String.valueOf(intent.getIntExtra("amount", 0)));
        ((EditText) findViewById(R.id.dob_et)).setText(intent.getIntExtra("day", 0) + "/"
                + intent.getIntExtra("month", 0) + "/" + intent.getIntExtra("year", 0));
        ((EditText) findViewById(R.id.notes)).setText(intent.getStringExtra("notes"));
        addNotesVisible(null);
        // "images" holds the comma-separated names of the photos that Payment saved.
        String images = intent.getStringExtra("images");
        if (images != null)
            for (String image : images.split(",")) {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(getImageDirectory(), image).getPath());
                if (bitmap != null)
                    addImage(bitmap);
            }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            Intent intent = new Intent();
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("delete", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
