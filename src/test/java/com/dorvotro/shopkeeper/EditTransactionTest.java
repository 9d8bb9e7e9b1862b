/*
 * Robolectric tests that open Asha's ledger, save a 500 payment and a 200 credit with LedgerTest's
 * helpers, and then edit or delete them from the chat list. edit clicks a chat row and builds
 * whichever screen the chat started for a result. saveAmount and delete finish that screen and
 * pass its result back with returnResult, and only then does the chat update its list and the
 * book's balance. balance reads the result from the launcher row.
 */
package com.dorvotro.shopkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorvotro.shopkeeper.activity.ChatActivity;
import com.dorvotro.shopkeeper.activity.EditCredit;
import com.dorvotro.shopkeeper.activity.EditPayment;
import com.dorvotro.shopkeeper.activity.MainActivity;
import com.dorvotro.shopkeeper.activity.Payment;
import com.dorvotro.shopkeeper.database.LedgerTransactionDatabase;
import com.dorvotro.shopkeeper.utility.DateHelper;

import org.junit.Test;

/** Editing or deleting a payment or a credit. */
public class EditTransactionTest extends AppTestBase {

    /**
     * Set by openLedgerWithPaymentAndCredit, or directly in the photo test, before any helper uses
     * them.
     */
    private MainActivity main;
    private ChatActivity chat;

    private void openLedgerWithPaymentAndCredit() throws Exception {
        addBook("Asha", "9876543210", 0);
        main = startApp();
        chat = openLedger(main, "Asha");
        LedgerTest.save(chat, R.id.receivePayment, "500", "rice");
        LedgerTest.save(chat, R.id.giveCredit, "200", null);
    }

    /**
     * The caller chooses the type: position 0 is the payment and 1 is the credit, in the order
     * they were saved. A wrong T fails with a ClassCastException where the result is assigned.
     */
    private <T extends Payment> T edit(int position) throws Exception {
        LedgerTest.row(chat, position).performClick();
        return startedForResult(chat);
    }

    private void saveAmount(int position, String amount) throws Exception {
        Payment edit = edit(position);
        ((EditText) edit.findViewById(R.id.amount)).setText(amount);
        click(edit, "Save");
        returnResult(chat, edit);
    }

    private void delete(int position) throws Exception {
        Payment edit = edit(position);
        shadowOf(edit).clickMenuItem(R.id.delete);
        returnResult(chat, edit);
    }

    /**
     * The amount and label of Asha's launcher row, for example "600 Advance".
     */
    private String balance() {
        View book = bookRow(main, "Asha");
        return text(book, R.id.amt) + " " + text(book, R.id.amt_info);
    }

    @Test
    public void editingOrDeletingAPaymentMovesTheBalanceByTheDifference() throws Exception {
        openLedgerWithPaymentAndCredit();
        EditPayment edit = edit(0);
        assertEquals("500", ((EditText) edit.findViewById(R.id.amount)).getText().toString());
        assertEquals("rice", ((EditText) edit.findViewById(R.id.notes)).getText().toString());
        assertEquals(DateHelper.getDay() + "/" + DateHelper.getMonth() + "/" + DateHelper.getYear(),
                ((EditText) edit.findViewById(R.id.dob_et)).getText().toString());
        // Closed without a result, so nothing changes before the real edit.
        edit.finish();

        saveAmount(0, "800");
        assertEquals("800", text(LedgerTest.row(chat, 0), R.id.amountPayment));
        // The starting balance is 500 paid minus 200 credit, an advance of 300. Changing 500 to
        // 800 adds the difference of 300, giving 600.
        assertEquals("600 Advance", balance());
        chat.finish();
        // Reopening the ledger reads from storage, so this checks that the new amount was saved
        // and not just shown.
        chat = openLedger(main, "Asha");
        assertEquals("800", text(LedgerTest.row(chat, 0), R.id.amountPayment));

        delete(0);
        assertEquals(1, list(chat, R.id.recyclerChat).getChildCount());
        // Deleting the 800 payment leaves only the 200 credit: 0 − 200, shown as "200 Due".
        assertEquals("200 Due", balance());
    }

    @Test
    public void editingOrDeletingACreditMovesTheBalanceTheOtherWay() throws Exception {
        openLedgerWithPaymentAndCredit();
        assertTrue(edit(1) instanceof EditCredit);

        saveAmount(1, "350");
        assertEquals("350", text(LedgerTest.row(chat, 1), R.id.amountCredit));
        // Raising the credit from 200 to 350 lowers the advance of 300 by 150, to 150.
        assertEquals("150 Advance", balance());

        delete(1);
        assertEquals(1, new LedgerTransactionDatabase(app).getData(chat.getIntent().getStringExtra("ledgerID")).size());
        // Removing the credit leaves the 500 advance, and removing the payment then leaves 0,
        // shown as Settled.
        assertEquals("500 Advance", balance());
        delete(0);
        assertEquals("0 Settled", balance());
    }

    @Test
    public void editOpensWithThePhotoAndKeepsIt() throws Exception {
        // PhotoTest's helper needs the camera and storage permissions granted first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addBook("Asha", "9876543210", 0);
        main = startApp();
        chat = openLedger(main, "Asha");
        Payment entry = LedgerTest.entry(chat, R.id.receivePayment, "500", null);
        PhotoTest.takePhoto(entry);
        click(entry, "Save");
        returnResult(chat, entry);

        EditPayment edit = edit(0);
        ImageView thumbnail = edit.findViewById(R.id.image1);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertTrue(thumbnail.getDrawable() != null);
        click(edit, "Save");
        returnResult(chat, edit);
        String images = new LedgerTransactionDatabase(app).getData(chat.getIntent().getStringExtra("ledgerID")).get(0).images;
        // The edited entry still names exactly one png and has no comma, so saving the edit added
        // no second copy of the photo.
        assertTrue(images, images.matches("[^,]+\\.png"));
        assertEquals("500 Advance", balance());
    }
}
