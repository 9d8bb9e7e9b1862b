/*
 * Edits the user's profile kept in the "MySharedPref" preferences file. init fills each field with
 * its stored value when the screen opens, and save writes the fields back, commits and closes.
 * Name, address and email are always written, while mobile number and business name are written
 * only when non-empty, so clearing either of them keeps its earlier stored value.
 */
package com.dorvotro.shopkeeper.activity;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvotro.shopkeeper.R;

public class UserProfileActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        init();
    }
    public void save(View v){
        SharedPreferences pref = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        Editor edit=pref.edit();
        edit.putString("user_name",((EditText)findViewById(R.id.name)).getText().toString());
        // The key is spelled "adress", and init reads the same spelling, so both must change
        // together.
        edit.putString("adress",((EditText)findViewById(R.id.address)).getText().toString());
        edit.putString("email",((EditText)findViewById(R.id.mail)).getText().toString());
        String mobile= ((EditText)findViewById(R.id.mobile)).getText().toString();
        if(mobile!=null && !mobile.isEmpty())
        edit.putString("mobile_no",mobile);
        String business_name= ((EditText)findViewById(R.id.business_name)).getText().toString();
        if(business_name!=null && !business_name.isEmpty())
        edit.putString("business_name",business_name);
        // commit writes synchronously, so the values are stored before finish closes the screen.
        edit.commit();
        finish();
    }

    public void init(){
        SharedPreferences pref = getSharedPreferences("MySharedPref", MODE_PRIVATE);
        String business_name= pref.getString("business_name","");
        String mobile= pref.getString("mobile_no","");
        String user_name= pref.getString("user_name","");
        String adress= pref.getString("adress","");
        String email= pref.getString("email","");

        // An empty stored value leaves the field as the layout defines it.
        if(!user_name.isEmpty())
            ((EditText)findViewById(R.id.name)).setText(user_name);
        if(!adress.isEmpty())
            ((EditText)findViewById(R.id.address)).setText(adress);
        if(!email.isEmpty())
            ((EditText)findViewById(R.id.mail)).setText(email);
        if(!mobile.isEmpty())
            ((EditText)findViewById(R.id.mobile)).setText(mobile);
        if(!business_name.isEmpty())
            ((EditText)findViewById(R.id.business_name)).setText(business_name);

    }

    /**
     * Makes the action bar's up arrow act like the back button.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
