/*
 * Collects one payment entry and hands it back to the activity that started this one: an amount,
 * optional notes, a day/month/year date and up to four photos. The date field starts at today and
 * is changed through a DatePickerDialog. The capture button checks camera and storage permissions,
 * asks for them when missing, then starts the camera helper; its result arrives in
 * onActivityResult and goes into the next free photo slot. Slots 0 to imagesCount-1 of bitmaps and
 * imageViews hold the shown photos in order, and tapping one opens a zoomable preview whose Delete
 * shifts later photos down. Save writes each photo as a PNG under Pictures/shopkeeper and returns
 * every value as extras with result code 12.
 */
package com.dorvotro.shopkeeper.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mindorks.paracamera.Camera;
import com.dorvotro.shopkeeper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Payment extends AppCompatActivity {
    /**
     * Read once when the activity is created, so it supplies the date the form starts with.
     */
    private Calendar mcalendar= Calendar.getInstance();

    private EditText notes,amount;

    /**
     * Today's date, with month stored 1-based after onCreate; the date dialog opens on these
     * values, which onDateSet does not change.
     */
    private int day, year, month;

    private EditText mdob_et;

    /**
     * Attached to the date field so a tap opens the picker instead of typing.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DateDialog();
        }
    };

    private Button capture_image;
    /**
     * Parallel arrays of four slots; imagesCount is both the number of photos shown and the index
     * of the next free slot.
     */
    private  ImageView imageViews[];
    private  Bitmap bitmaps[];
    int imagesCount;
    Camera camera;
    /**
     * Matched in onRequestPermissionsResult to know the camera button caused the request.
     */
    private static final int MY_CAMERA_PERMISSION_CODE=100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_payment);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mdob_et = findViewById(R.id.dob_et);
        mdob_et.setOnClickListener(mClickListener);
        day = mcalendar.get(Calendar.DATE);
        year = mcalendar.get(Calendar.YEAR);
        month = mcalendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so DATE 5 with MONTH 2 shows "5/3/" followed by the year,
        // the same d/m/y text addPayment later splits.
        month = month + 1;
        mdob_et.setText(day + "/" + month + "/" + year);

        amount=findViewById(R.id.amount);
        notes=findViewById(R.id.notes);

         // The file name is computed once here, and onActivityResult deletes the helper's file
         // after copying the bitmap out of it.
         camera = new Camera.Builder()
                .resetToCorrectOrientation(true)// it will rotate the camera bitmap to the correct orientation from meta data
                .setTakePhotoRequestCode(1)
                .setDirectory("pics")
                .setName("img_" + System.currentTimeMillis())
                .setImageFormat("png")
                .setCompression(75)
                .setImageHeight(1000)// it will try to achieve this height as close as possible maintaining the aspect ratio;
                .build(this);

        capture_image=findViewById(R.id.capture_image);
        capture_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slots are 0 to 3, so a count above 3 means all four are full and addImage would
                // index past the arrays.
                if(imagesCount>3){
                    Toast.makeText(Payment.this, "Can't capture more then 4 image", Toast.LENGTH_LONG).show();
                    return;
                }
                int cameraStatus = ContextCompat.checkSelfPermission(Payment.this, Manifest.permission.CAMERA);
                int storageStatus=ContextCompat.checkSelfPermission(Payment.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Both permissions are needed; otherwise both are requested and
                // onRequestPermissionsResult starts the camera once they are granted.
                if (cameraStatus == PackageManager.PERMISSION_GRANTED && storageStatus==PackageManager.PERMISSION_GRANTED) {
                try
                {
                    camera.takePicture();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                }else {

                    ActivityCompat.requestPermissions(Payment.this,new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},MY_CAMERA_PERMISSION_CODE);
                }
            }
        });
        imageViews = new ImageView[4];
        bitmaps=new Bitmap[4];
        imageViews[0]=findViewById(R.id.image1);
        // Each slot reads bitmaps[i] at click time, so after a delete shifts photos down it
        // previews whatever now sits in that slot.
        imageViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(bitmaps[0],0);
            }
        });

        imageViews[1]=findViewById(R.id.image2);
        imageViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(bitmaps[1],1);
            }
        });

        imageViews[2]=findViewById(R.id.image3);
        imageViews[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(bitmaps[2],2);
            }
        });

        imageViews[3]=findViewById(R.id.image4);
        imageViews[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(bitmaps[3],3);
            }
        });
        imagesCount=0;
    }

    public void DateDialog() {
        OnDateSetListener mdateListener = new OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, so adding 1 keeps the d/m/y format addPayment parses.
                mdob_et.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/"
                        + year);

            }
        };
        // month holds a 1-based value, so subtracting 1 turns it back into the zero-based month
        // the dialog expects.
        DatePickerDialog dialog = new DatePickerDialog(this, mdateListener,
                year, month - 1, day);
        dialog.show();
    }
    public void save(View v){
        // Only blank input is caught here; otherwise the text is parsed as an int and passed to
        // addPayment with the notes.
        if(amount.getText().toString().length()==0){
            Toast.makeText(Payment.this, "Amount can't be empty", Toast.LENGTH_LONG).show();
            return;
        }
        addPayment(Integer.parseInt(amount.getText().toString()), notes.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Camera.REQUEST_TAKE_PHOTO){
            if(resultCode == RESULT_OK){
                Bitmap bitmap = camera.getCameraBitmap();
                if(bitmap != null) {
                    // The bitmap is copied before deleteImage removes the file the helper wrote,
                    // so the slot keeps its own pixels.
                    addImage(bitmap.copy(bitmap.getConfig(), true));
                    camera.deleteImage();
                }else{
                    Toast.makeText(getApplicationContext(), "Picture not taken!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shows the bitmap in the next free slot. Incrementing after filling leaves imagesCount
     * pointing at the next free slot.
     */
    void addImage(Bitmap bitmap) {
        imageViews[imagesCount].setVisibility(View.VISIBLE);
        bitmaps[imagesCount] = bitmap;
        imageViews[imagesCount].setImageBitmap(bitmap);
        imagesCount++;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults follow the order of the request: index 0 is CAMERA and index 1 is
        // WRITE_EXTERNAL_STORAGE.
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // results are empty when the permission request was interrupted
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                try
                {
                    camera.takePicture();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void loadPhoto(Bitmap bitmap,int index) {
        Dialog builder = new Dialog(this);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the preview layout that the AlertDialog below uses as its content.
        View view = inflater.inflate(R.layout.image_dailog, findViewById(R.id.layout_root));
        ImageView imageView = view.findViewById(R.id.fullimage);
        imageView.setImageBitmap(bitmap);
        // Adds pinch-zoom and panning to the preview image.
        PhotoViewAttacher photoView = new PhotoViewAttacher(imageView);
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setView(view);
        // OK only closes the dialog and leaves the photo in place.
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Shifts later photos down one slot and hides the last used view; with three
                // photos, deleting index 0 moves photo 1 to slot 0 and photo 2 to slot 1, hides
                // view 2 and leaves a count of 2.
                for(int i=index;i<imagesCount-1;i++){
                    bitmaps[i]=bitmaps[i+1];
                    imageViews[i].setImageBitmap(bitmaps[i]);
                }
                imageViews[imagesCount-1].setVisibility(View.INVISIBLE);
                imagesCount--;
            }
        });

        alert.show();
    }

    /**
     * Shows the notes box and its label, focuses it, and hides the button that revealed them.
     */
    public void addNotesVisible(View v){
        findViewById(R.id.notes).setVisibility(View.VISIBLE);
        findViewById(R.id.notes).requestFocus();
        findViewById(R.id.notes_text).setVisibility(View.VISIBLE);
        findViewById(R.id.add_notes).setVisibility(View.INVISIBLE);
    }

    /**
     * Splits the date text on "/" into day, month (1-based) and year before adding them as
     * separate extras.
     */
    void addPayment(int amount,String notes){
        Intent intent=new Intent();
        String date=mdob_et.getText().toString();
        int day=Integer.parseInt(date.split("/")[0]);
        int month=Integer.parseInt(date.split("/")[1]);
        int year=Integer.parseInt(date.split("/")[2]);
        intent.putExtra("amount",amount);
        intent.putExtra("notes",notes);
        intent.putExtra("day",day);
        intent.putExtra("month",month);
        intent.putExtra("year",year);
        // Builds a comma-separated list of saved file names, for example "a.png,b.png,"; a photo
        // that fails to save adds an empty entry.
        String savedfiles="";
        for(int i=0;i<imagesCount;i++){
            savedfiles+=saveToInternalStorage(bitmaps[i])+",";
        }
        // Drops the trailing comma; with no photos the string stays empty.
        if(savedfiles.length()>0){
            savedfiles=savedfiles.substring(0,savedfiles.length()-1);
        }
        intent.putExtra("images",savedfiles);
        // An edited entry hands back its id and the amount it opened with; a new one has neither.
        intent.putExtra("id",getIntent().getStringExtra("id"));
        // Falls back to 0 when the starting intent carried no amount.
        intent.putExtra("preamount",getIntent().getIntExtra("amount",0));
        // The caller has to match result code 12, not RESULT_OK.
        setResult(12,intent);
        finish();
    }
    /**
     * Writes the bitmap as a PNG named by the current time in milliseconds and returns only that
     * file name, not the full path, so readers must join it with getImageDirectory(); any
     * exception gives back "".
     */
    private String saveToInternalStorage(Bitmap bitmapImage){

        try{
            File directory = getImageDirectory();
            // Create imageDir
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String filename=System.currentTimeMillis()+".png";
            File myPath = new File(directory,filename);
                FileOutputStream fos = new FileOutputStream(myPath);
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmapImage.compress(Bitmap.CompressFormat.PNG,100, fos);
                fos.close();
                return filename;
        }catch (Exception e){
            return "";
        }
    }
    /**
     * Static, so it is available without an instance of this activity.
     */
    static File getImageDirectory(){
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shopkeeper");
    }
    public void cancel(View v){
        finish();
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
