/*
 * Robolectric tests for one book's ledger (ChatActivity). Entries go through the Payment screen
 * that the ledger's buttons start for a result. entry opens and fills that screen, save then taps
 * Save and hands the result back, and row reads a row from the ledger's list. The tests check
 * those rows, the records that LedgerTransactionDatabase returns for the book, and the balance on
 * the main screen's book row.
 */
package com.dorvotro.shopkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvotro.shopkeeper.activity.ChatActivity;
import com.dorvotro.shopkeeper.activity.MainActivity;
import com.dorvotro.shopkeeper.activity.Payment;
import com.dorvotro.shopkeeper.database.LedgerTransactionDatabase;
import com.dorvotro.shopkeeper.models.LedgerTransaction;
import com.dorvotro.shopkeeper.utility.DateHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** The ledger screen, receiving a payment and giving a credit. */
public class LedgerTest extends AppTestBase {

    /**
     * Leaves the Payment screen open and unsaved, so a test can pick a date, take photos or try a
     * bad amount before tapping Save.
     */
    static Payment entry(ChatActivity chat, int button, String amount, String notes) throws Exception {
        chat.findViewById(button).performClick();
        Payment entry = startedForResult(chat);
        ((EditText) entry.findViewById(R.id.amount)).setText(amount);
        // With null notes, "Add notes" is never tapped and the notes field is left alone.
        if (notes != null) {
            click(entry, "Add notes");
            ((EditText) entry.findViewById(R.id.notes)).setText(notes);
        }
        return entry;
    }

    /**
     * Save comes before returnResult, which hands the finished entry's result back to the ledger
     * that started it.
     */
    static void save(ChatActivity chat, int button, String amount, String notes) throws Exception {
        Payment entry = entry(chat, button, amount, notes);
        click(entry, "Save");
        returnResult(chat, entry);
    }

    /**
     * The position is a child index in the ledger's list, counted from the first laid-out row.
     */
    static View row(ChatActivity chat, int position) {
        return list(chat, R.id.recyclerChat).getChildAt(position);
    }

    /**
     * Calendar.set leaves seconds and milliseconds at their current values. Only the local time is
     * fixed: at(7, 18, 30) shows as "18:30". Calendar months start at zero, while the records
     * below hold month 11.
     */
    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.NOVEMBER, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void ledgerShowsTransactionsOldestFirstWithDayHeaders() {
        String ledgerID = addBook("Asha", "9876543210", 0);
        LedgerTransactionDatabase transactions = new LedgerTransactionDatabase(app);
        // The 8 November credit is inserted first, so the expected order can only come from the
        // times, not from the order of insertion.
        transactions.insertTransaction(new LedgerTransaction("", 70, "creditType", ledgerID, "c", 8, 11, 2026, at(8, 9, 5), ""));
        transactions.insertTransaction(new LedgerTransaction("", 50, "paymentType", ledgerID, "a", 7, 11, 2026, at(7, 18, 30), ""));
        transactions.insertTransaction(new LedgerTransaction("", 60, "paymentType", ledgerID, "b", 7, 11, 2026, at(7, 19, 0), ""));

        ChatActivity chat = openLedger(startApp(), "Asha");
        assertEquals("Asha", chat.getTitle().toString());
        assertEquals(3, list(chat, R.id.recyclerChat).getChildCount());
        // Only the first row of each day shows a date header: rows 0 and 2 have one, and row 1
        // shares row 0's day.
        assertRow(row(chat, 0), "7 November", R.id.chatPaymentLayout, R.id.amountPayment, "50", R.id.paymentDate, "18:30");
        assertRow(row(chat, 1), null, R.id.chatPaymentLayout, R.id.amountPayment, "60", R.id.paymentDate, "19:00");
        assertRow(row(chat, 2), "8 November", R.id.chatCreditLayout, R.id.amountCredit, "70", R.id.creditDate, "09:05");
    }

    /**
     * Checks one row. The header is GONE when header is null. The given side is VISIBLE and the
     * opposite side is INVISIBLE. Any side other than chatPaymentLayout is treated as the credit
     * side.
     */
    private static void assertRow(View row, String header, int side, int amountId, String amount, int timeId, String time) {
        TextView date = row.findViewById(R.id.date);
        assertEquals(header == null ? View.GONE : View.VISIBLE, date.getVisibility());
        if (header != null)
            assertEquals(header, date.getText().toString());
        int other = side == R.id.chatPaymentLayout ? R.id.chatCreditLayout : R.id.chatPaymentLayout;
        assertEquals(View.VISIBLE, row.findViewById(side).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(other).getVisibility());
        assertEquals(amount, text(row, amountId));
        assertEquals(time, text(row, timeId));
    }

    @Test
    public void paymentsRaiseAndCreditsLowerTheBalance() throws Exception {
        String ledgerID = addBook("Asha", "9876543210", 0);
        MainActivity main = startApp();
        ChatActivity chat = openLedger(main, "Asha");

        // Payment 500 with notes "rice", then credit 200. Both fall on today, so only the first
        // row shows a date header.
        save(chat, R.id.receivePayment, "500", "rice");
        save(chat, R.id.giveCredit, "200", null);
        assertEquals("500", text(row(chat, 0), R.id.amountPayment));
        assertEquals("200", text(row(chat, 1), R.id.amountCredit));
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.date).getVisibility());
        assertEquals(View.GONE, row(chat, 1).findViewById(R.id.date).getVisibility());
        List<LedgerTransaction> stored = new LedgerTransactionDatabase(app).getData(ledgerID);
        assertEquals("paymentType", stored.get(0).type);
        assertEquals("rice", stored.get(0).notes);
        assertEquals("creditType", stored.get(1).type);
        // No date was picked, so the credit carries today's day.
        assertEquals(DateHelper.getDay(), stored.get(1).day);

        // Reopening shows that both entries come back on a fresh ledger screen.
        chat.finish();
        chat = openLedger(main, "Asha");
        assertEquals(2, list(chat, R.id.recyclerChat).getChildCount());
        // 500 paid minus 200 credit leaves 300, labelled "Advance".
        assertEquals("300", text(bookRow(main, "Asha"), R.id.amt));
        assertEquals("Advance", text(bookRow(main, "Asha"), R.id.amt_info));

        // Another 900 credit gives 300 - 900 = -600. The book row shows it as "600" and "Due", in
        // the credit colour.
        save(chat, R.id.giveCredit, "900", null);
        View book = bookRow(main, "Asha");
        assertEquals("600", text(book, R.id.amt));
        assertEquals("Due", text(book, R.id.amt_info));
        assertEquals(app.getResources().getColor(R.color.colorCredit), ((TextView) book.findViewById(R.id.amt)).getCurrentTextColor());
    }

    @Test
    public void paymentIsStoredWholeWhenTheTransactionsHelperMadeTheFile() throws Exception {
        // The empty-ID read happens before addBook, so the transactions helper opens storage
        // before the book exists.
        new LedgerTransactionDatabase(app).getData("");
        String ledgerID = addBook("Asha", "9876543210", 0);
        save(openLedger(startApp(), "Asha"), R.id.receivePayment, "500", null);
        LedgerTransaction stored = new LedgerTransactionDatabase(app).getData(ledgerID).get(0);
        // Day and amount are joined into one string, so a single failure message shows both
        // values.
        assertEquals(DateHelper.getDay() + " 500", stored.day + " " + stored.amount);
        assertNotNull(stored.transactionID);
    }

    @Test
    public void emptyAmountIsRefused() throws Exception {
        String ledgerID = addBook("Asha", "9876543210", 0);
        ChatActivity chat = openLedger(startApp(), "Asha");
        // An empty amount must bring a toast, keep the entry open, and store nothing.
        Payment entry = entry(chat, R.id.receivePayment, "", null);
        click(entry, "Save");
        assertEquals("Amount can't be empty", ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
        assertEquals(0, new LedgerTransactionDatabase(app).getData(ledgerID).size());
    }

    @Test
    public void pickedDateIsTheTransactionsDate() throws Exception {
        String ledgerID = addBook("Asha", "9876543210", 0);
        ChatActivity chat = openLedger(startApp(), "Asha");
        Payment entry = entry(chat, R.id.giveCredit, "40", null);
        entry.findViewById(R.id.dob_et).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker takes Calendar's zero-based month, and the stored record is expected to hold
        // 7/11/2025.
        picker.updateDate(2025, Calendar.NOVEMBER, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the queued dialog work finish before Save reads the date.
        idle();
        click(entry, "Save");
        returnResult(chat, entry);

        LedgerTransaction credit = new LedgerTransactionDatabase(app).getData(ledgerID).get(0);
        assertEquals(7 + "/" + 11 + "/" + 2025, credit.day + "/" + credit.month + "/" + credit.year);
        assertEquals("creditType", credit.type);
    }
}
