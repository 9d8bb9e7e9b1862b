/*
 * Robolectric tests of the contact screen, which the launcher's add button opens. One test picks a
 * contact, the other types a name and phone by hand. A ContentProvider registered under the
 * contacts authority supplies the phone's rows. openContacts builds the screen from the intent the
 * launcher queued. pick types a filter, waits until exactly one row is left, clicks it, and looks
 * up the stored book whose ledgerID the started chat intent carries.
 */
package com.dorvotro.shopkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvotro.shopkeeper.activity.ChatActivity;
import com.dorvotro.shopkeeper.activity.ContactActivity;
import com.dorvotro.shopkeeper.activity.MainActivity;
import com.dorvotro.shopkeeper.database.LedgerBookDatabase;
import com.dorvotro.shopkeeper.models.LedgerBook;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A new ledger from a phone contact, or from a typed name and phone. */
public class ContactTest extends AppTestBase {

    /** The phone's contacts, as the contacts provider gives them. */
    public static class Contacts extends ContentProvider {
        /**
         * Returns the same four rows for every query and ignores the projection, selection and
         * sort. Two rows carry one number written in two ways, and the last name ends in a space.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{"Asha", "+91 98765-43210"});
            cursor.addRow(new Object[]{"Asha Work", "098765 43210"});
            cursor.addRow(new Object[]{"Bala", "91234 56780"});
            cursor.addRow(new Object[]{"E ", "90000 00004"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private ContactActivity openContacts(MainActivity main) {
        main.findViewById(R.id.fab).performClick();
        return Robolectric.buildActivity(ContactActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the adapter's items rather than views, so rows that are not laid out still count. Each
     * entry is the name, a space, then the phone.
     */
    private static List<String> shown(ListView listView) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            LedgerBook contact = (LedgerBook) listView.getAdapter().getItem(i);
            rows.add(contact.withUserName + " " + contact.withUserPhone);
        }
        return rows;
    }

    /**
     * Polls up to 200 times, 10 ms apart (about 2 s), and runs main-looper tasks each time so the
     * filter's results can arrive. If the count never matches it returns quietly, and the asserts
     * that follow fail.
     */
    private static void waitForFilter(ListView listView, int count) throws InterruptedException {
        for (int i = 0; i < 200 && listView.getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * Returns the stored book whose ledgerID matches the chat intent's extra, or null if none
     * does.
     */
    private LedgerBook pick(MainActivity main, String name) throws InterruptedException {
        ContactActivity contacts = openContacts(main);
        ListView listView = contacts.findViewById(R.id.listview1);
        ((EditText) contacts.findViewById(R.id.searchable_name_text)).setText(name);
        waitForFilter(listView, 1);
        idle();
        // The ListView has no parent to lay it out, so measuring and laying it out here is what
        // gives getChildAt(0) a real row to click.
        listView.measure(0, 0);
        listView.layout(0, 0, 1080, 2000);
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        idle();
        for (LedgerBook book : new LedgerBookDatabase(app).getLedgerBooks())
            if (book.ledgerID.equals(chat.getStringExtra("ledgerID")))
                return book;
        return null;
    }

    @Test
    public void pickingAContactFindsOrCreatesItsLedger() throws Exception {
        // The provider and the contacts permission are both set up before the launcher starts, so
        // the contact screen can read the fake rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // A stored book with a null phone is present throughout, and the final count of 2 includes
        // it.
        addBook("Nophone", null, 0);
        MainActivity main = startApp();

        ContactActivity contacts = openContacts(main);
        // Numbers are normalised, and the same number twice is listed once.
        ListView listView = contacts.findViewById(R.id.listview1);
        // "+91 98765-43210" and "098765 43210" both become 9876543210, so only the first name,
        // Asha, is kept. "E " keeps its trailing space, which gives two spaces before the number.
        assertEquals(List.of("Asha 9876543210", "Bala 9123456780", "E  9000000004"), shown(listView));
        listView.measure(0, 0);
        listView.layout(0, 0, 1080, 2000);
        // The avatar initial of "E " is just "E".
        assertEquals("E", text(listView.getChildAt(2), R.id.avatar_text));

        // Typing "bal" leaves only Bala. The new book starts at amount 0 and shows up in the
        // launcher list.
        LedgerBook book = pick(main, "bal");
        assertEquals("Bala", book.withUserName);
        assertEquals("9123456780", book.withUserPhone);
        assertEquals(0, book.amount);
        assertNotNull(bookRow(main, "Bala"));

        // Picking Bala a second time returns the same ledger and adds no book, so the database
        // holds only Nophone and Bala.
        assertEquals(book.ledgerID, pick(main, "bal").ledgerID);
        assertEquals(2, new LedgerBookDatabase(app).getLedgerBooks().size());
    }

    @Test
    public void typingANameThenAPhoneOpensANewLedger() {
        MainActivity main = startApp();
        ContactActivity contacts = openContacts(main);
        View phoneRow = contacts.findViewById(R.id.linLyt_phone);

        // With the name empty, a toast asks for a name and the phone row stays hidden.
        contacts.findViewById(R.id.fab_search_name).performClick();
        assertEquals("Please input a valid name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, phoneRow.getVisibility());

        ((EditText) contacts.findViewById(R.id.searchable_name_text)).setText("Chitra");
        contacts.findViewById(R.id.fab_search_name).performClick();
        assertEquals(View.VISIBLE, phoneRow.getVisibility());
        ((EditText) contacts.findViewById(R.id.phone_field)).setText("9000000003");
        contacts.findViewById(R.id.fab_phone).performClick();

        // The typed name and phone reach the chat screen as extras, and Chitra gets a row in the
        // launcher list.
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals("Chitra", chat.getStringExtra("userName"));
        assertEquals("9000000003", chat.getStringExtra("mobileNo"));
        assertNotNull(bookRow(main, "Chitra"));
    }
}
