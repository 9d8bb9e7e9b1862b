/*
 * Robolectric test of photos on a Payment entry. takePhoto plays the camera app: it writes a real
 * JPEG to the URI handed over in the capture request and returns RESULT_OK. The test adds photos,
 * opens one full size, deletes it, and fills up to the limit. It then checks that the saved record
 * lists four distinct .png files that exist under Pictures/shopkeeper.
 */
package com.dorvotro.shopkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.dorvotro.shopkeeper.activity.ChatActivity;
import com.dorvotro.shopkeeper.activity.Payment;
import com.dorvotro.shopkeeper.database.LedgerTransactionDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;

/** Photos on a payment or a credit. */
public class PhotoTest extends AppTestBase {

    /** Taps the capture button and answers as the camera app: a real photo into the file it was handed. */
    static void takePhoto(Payment entry) throws Exception {
        entry.findViewById(R.id.capture_image).performClick();
        // The capture tap must start an image-capture request for a result; its EXTRA_OUTPUT is
        // where the photo has to go.
        ShadowActivity.IntentForResult request = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri photo = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(photo)) {
            // A 40×30 bitmap compressed to JPEG at quality 90 is enough to be decoded as a real
            // photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is delivered against the same intent that was started, then idle runs the
        // screen's handling of it.
        shadowOf(entry).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void photosAreShownDeletedCappedAndSaved() throws Exception {
        // Camera and storage permissions are granted first, so the capture path runs with both
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String ledgerID = addBook("Asha", "9876543210", 0);
        ChatActivity chat = openLedger(startApp(), "Asha");
        Payment entry = LedgerTest.entry(chat, R.id.receivePayment, "500", null);

        takePhoto(entry);
        takePhoto(entry);
        // Two photos fill slots image1 and image2.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.image2).getVisibility());
        entry.findViewById(R.id.image1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.fullimage).isShown());
        // The negative button deletes the photo shown full size. Afterwards image1 stays shown and
        // image2 is hidden, so one photo is left.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, entry.findViewById(R.id.image1).getVisibility());
        assertEquals(View.INVISIBLE, entry.findViewById(R.id.image2).getVisibility());

        // Three more photos bring the count to four, so the fifth capture tap is refused with a
        // toast.
        takePhoto(entry);
        takePhoto(entry);
        takePhoto(entry);
        entry.findViewById(R.id.capture_image).performClick();
        assertEquals("Can't capture more then 4 image", ShadowToast.getTextOfLatestToast());

        click(entry, "Save");
        returnResult(chat, entry);
        String[] images = new LedgerTransactionDatabase(app).getData(ledgerID).get(0).images.split(",");
        // The record keeps its image names comma-separated. A set of size 4 means four different
        // names, with no duplicates.
        assertEquals(4, new HashSet<>(Arrays.asList(images)).size());
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shopkeeper");
        for (String image : images)
            assertTrue(image, image.endsWith(".png") && new File(pictures, image).isFile());
    }
}
