/*
 * Robolectric tests of the chat screen's options menu. Each test opens a ledger from the launcher,
 * clicks a menu item through the activity's shadow and checks what follows. The cases are: the
 * EditLedgerBook result updating the title, the list and the database; a confirmation dialog
 * before deleting; a call that needs a phone number and the CALL_PHONE permission; and a WhatsApp
 * link that needs an app able to open it.
 */
package com.dorvotro.shopkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;

import com.dorvotro.shopkeeper.activity.ChatActivity;
import com.dorvotro.shopkeeper.activity.EditLedgerBook;
import com.dorvotro.shopkeeper.activity.MainActivity;
import com.dorvotro.shopkeeper.database.LedgerBookDatabase;
import com.dorvotro.shopkeeper.database.LedgerTransactionDatabase;
import com.dorvotro.shopkeeper.models.LedgerBook;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The ledger menu's edit, delete, call and WhatsApp reminder. */
public class LedgerMenuTest extends AppTestBase {

    /**
     * Returns the intent the call item started, or null if it started none.
     */
    private static Intent call(ChatActivity chat) {
        shadowOf(chat).clickMenuItem(R.id.call);
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void editedContactIsShownStoredAndCalled() throws Exception {
        addBook("Asha", "9876543210", 0);
        MainActivity main = startApp();
        ChatActivity chat = openLedger(main, "Asha");

        shadowOf(chat).clickMenuItem(R.id.edit);
        EditLedgerBook edit = startedForResult(chat);
        EditText name = edit.findViewById(R.id.name), mobile = edit.findViewById(R.id.mobile);
        assertEquals("Asha", name.getText().toString());
        assertEquals("9876543210", mobile.getText().toString());
        name.setText("Asha Rao");
        mobile.setText("9123456780");
        click(edit, "Save");
        // The chat applies the returned extras itself, because EditLedgerBook only hands them
        // back.
        returnResult(chat, edit);

        assertEquals("Asha Rao", chat.getTitle().toString());
        assertTrue(bookRow(main, "Asha Rao") != null);
        LedgerBook stored = new LedgerBookDatabase(app).getLedgerBooks().get(0);
        assertEquals("Asha Rao 9123456780", stored.withUserName + " " + stored.withUserPhone);
        // The permission is granted only after the edit, so the call must use the newly stored
        // number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent dial = call(chat);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals(Uri.parse("tel:9123456780"), dial.getData());
    }

    @Test
    public void deleteAsksThenRemovesTheBookAndItsTransactions() throws Exception {
        String ledgerID = addBook("Asha", "9876543210", 0);
        MainActivity main = startApp();
        ChatActivity chat = openLedger(main, "Asha");
        LedgerTest.save(chat, R.id.receivePayment, "500", null);

        shadowOf(chat).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(chat.isFinishing());
        assertEquals(1, new LedgerBookDatabase(app).getLedgerBooks().size());

        shadowOf(chat).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(chat.isFinishing());
        assertNull(bookRow(main, "Asha"));
        assertEquals(0, new LedgerBookDatabase(app).getLedgerBooks().size());
        assertEquals(0, new LedgerTransactionDatabase(app).getData(ledgerID).size());
    }

    @Test
    public void callNeedsANumberAndThePermission() {
        addBook("Asha", "9876543210", 0);
        // An empty phone blocks the call with a toast even though the permission is granted.
        addBook("Nophone", "", 0);
        MainActivity main = startApp();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        assertNull(call(openLedger(main, "Nophone")));
        assertEquals("Phone number not present.", ShadowToast.getTextOfLatestToast());

        // With the permission denied, the call item requests it. The test then passes the user's
        // refusal to onRequestPermissionsResult itself.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        ChatActivity chat = openLedger(main, "Asha");
        shadowOf(chat).clickMenuItem(R.id.call);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        chat.onRequestPermissionsResult(ChatActivity.RequestCallPermissionCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied, Unable to call.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsAppReminderAsksForTheDue() {
        addBook("Asha", "9876543210", -250);
        // Here the phone is null, while the call test uses an empty string.
        addBook("Nophone", null, 0);
        MainActivity main = startApp();
        shadowOf(openLedger(main, "Nophone")).clickMenuItem(R.id.whatsapp);
        assertEquals("Phone number not present.", ShadowToast.getTextOfLatestToast());

        ChatActivity chat = openLedger(main, "Asha");
        shadowOf(chat).clickMenuItem(R.id.whatsapp);
        // With no app that can open the link, the chat shows a toast instead of starting anything.
        assertEquals("Can't open Whatsapp", ShadowToast.getTextOfLatestToast());

        // Registering an activity with a VIEW filter for https makes the link resolvable, so the
        // chat now starts it.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(whatsApp, filter);
        shadowOf(chat).clickMenuItem(R.id.whatsapp);
        Intent sent = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The number is sent with a +91 prefix, and the message ends with the 250 due from the
        // −250 balance.
        assertTrue(sent.getDataString(), sent.getDataString().contains("phone=+919876543210&"));
        assertTrue(sent.getData().getQueryParameter("text").endsWith("You need to pay me Rs 250"));
    }
}
