/*
 * Robolectric tests of the launcher list, using books inserted straight into the local database.
 * They check each row's initials, amount, label, amount colour and date, and that an empty
 * database gives an empty list whose add button opens the contact screen.
 */
package com.dorvotro.shopkeeper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dorvotro.shopkeeper.activity.ContactActivity;
import com.dorvotro.shopkeeper.activity.MainActivity;
import com.dorvotro.shopkeeper.utility.DateHelper;
import com.dorvotro.shopkeeper.utility.Months;

import org.junit.Test;

/** The launcher lists every ledger book with its balance. */
public class LedgerListTest extends AppTestBase {

    @Test
    public void listsBooksWithBalanceLabelAndDate() {
        // The sign of the amount picks the label: −250 shows as "250 Due" in the credit colour, 0
        // as Settled, and a positive amount as Advance, both in the payment colour.
        addBook("Asha", "9876543210", -250);
        addBook("Bob", "9000000001", 0);
        // "c" gives the initial "C" and "d " gives "D", so initials are upper-cased, at most two
        // letters, and ignore the trailing space.
        addBook("c", "9000000002", 400);
        addBook("d ", "9000000003", 400);
        MainActivity main = startApp();

        int credit = app.getResources().getColor(R.color.colorCredit);
        int payment = app.getResources().getColor(R.color.colorPayment);
        // Books inserted during the test carry today's date, shown as the day and the month's
        // name.
        String today = DateHelper.getDay() + " " + Months.getMonthName(DateHelper.getMonth());
        assertRow(bookRow(main, "Asha"), "AS", "250", "Due", credit, today);
        assertRow(bookRow(main, "Bob"), "BO", "0", "Settled", payment, today);
        assertRow(bookRow(main, "c"), "C", "400", "Advance", payment, today);
        assertRow(bookRow(main, "d "), "D", "400", "Advance", payment, today);
    }

    @Test
    public void emptyDatabaseShowsEmptyListAndAddOpensContacts() {
        MainActivity main = startApp();
        // Counts the adapter's items, not laid-out children, so an empty list gives 0.
        assertEquals(0, list(main, R.id.recyclerViewMain).getAdapter().getItemCount());

        main.findViewById(R.id.fab).performClick();
        assertEquals(ContactActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertRow(View row, String initials, String amount, String label, int colour, String date) {
        assertEquals(initials, text(row, R.id.avatar_text));
        assertEquals(amount, text(row, R.id.amt));
        assertEquals(label, text(row, R.id.amt_info));
        assertEquals(colour, ((TextView) row.findViewById(R.id.amt)).getCurrentTextColor());
        assertEquals(date, text(row, R.id.transaction_date));
    }
}
