/*
 * Opens the Shopkeeper.db SQLite file and manages its ledgerBook table. Each row is one ledger,
 * holding the other person's phone and name, a balance, and the day, month, year and time it was
 * last changed. onCreate also creates the ledgerTransaction table, so whichever helper opens the
 * file first sets up both. The insert and update methods stamp the date columns, delete removes a
 * ledger with all its transactions, and getLedgerBooks reads every row back into LedgerBook
 * objects.
 */
package com.dorvotro.shopkeeper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvotro.shopkeeper.models.LedgerBook;
import com.dorvotro.shopkeeper.utility.DateHelper;

import java.util.ArrayList;

public class LedgerBookDatabase extends SQLiteOpenHelper {

    // Database Info
    public static final String DATABASE_NAME = "Shopkeeper.db";

    // Table Name
    public static final String LEDGER_BOOK_TABLE_NAME = "ledgerBook";

    // Table Columns
    public static final String LEDGER_ID_COLUMN = "ledgerID";
    public static final String WITH_USER_MOBILE_NO = "withUserMobileNo";
    public static final String WITH_USER_NAME = "withUserName";
    public static final String LAST_UPDATED_TIMESTAMP = "timestamp";
    public static final String AMOUNT_COLUMN = "amount";

    /**
     * The day part is stored in a column named "date", not "day".
     */
    public static final String LAST_UPDATED_DAY = "date";
    public static final String LAST_UPDATED_MONTH = "month";
    public static final String LAST_UPDATED_YEAR = "year";

    public LedgerBookDatabase(Context context) {
        // Version 1 with no cursor factory. onCreate runs only when the database file does not
        // exist yet, so a schema change here reaches only new installs.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Neither table has a primary key or unique column, so ledgerID and transactionID can
        // repeat, and the update and delete calls below act on every matching row. These column
        // names must match the constants in LedgerTransactionDatabase.
        db.execSQL("create table ledgerTransaction " +
                "(ledgerID text,amount INTEGER,transactionID text,day INTEGER," +
                "month INTEGER,year INTEGER,timestamp INTEGER,images text,notes text,type text)");

        db.execSQL(
                "create table " + LEDGER_BOOK_TABLE_NAME +
                        " (" +
                        LEDGER_ID_COLUMN + " text," +
                        WITH_USER_MOBILE_NO + " text," +
                        WITH_USER_NAME + " text," +
                        LAST_UPDATED_DAY + " INTEGER," +
                        LAST_UPDATED_MONTH + " INTEGER," +
                        LAST_UPDATED_YEAR + " INTEGER," +
                        LAST_UPDATED_TIMESTAMP + " INTEGER," +
                        AMOUNT_COLUMN + " INTEGER" +
                        ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Creates a ledger with today's day, month and year from DateHelper and the current time in
     * milliseconds. True is returned whatever insert reports.
     */
    public boolean insertLedgerBook(int amount, String ledgerID, String withUserMobileNo, String withUserName) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(AMOUNT_COLUMN, amount);
        contentValues.put(LEDGER_ID_COLUMN, ledgerID);
        contentValues.put(WITH_USER_MOBILE_NO, withUserMobileNo);
        contentValues.put(WITH_USER_NAME, withUserName);

        contentValues.put(LAST_UPDATED_DAY, DateHelper.getDay());
        contentValues.put(LAST_UPDATED_MONTH, DateHelper.getMonth());
        contentValues.put(LAST_UPDATED_YEAR, DateHelper.getYear());
        contentValues.put(LAST_UPDATED_TIMESTAMP, System.currentTimeMillis());

        db.insert(LEDGER_BOOK_TABLE_NAME, null, contentValues);
        return true;
    }

    /**
     * Matches rows by ledgerID, which is not itself rewritten. The amount, phone and name come
     * from the object, and the date columns are reset to now. No match changes nothing and still
     * returns true.
     */
    public boolean updateLedgerBook(LedgerBook ledgerBook) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(AMOUNT_COLUMN, ledgerBook.amount);

        contentValues.put(WITH_USER_MOBILE_NO, ledgerBook.withUserPhone);
        contentValues.put(WITH_USER_NAME, ledgerBook.withUserName);

        contentValues.put(LAST_UPDATED_DAY, DateHelper.getDay());
        contentValues.put(LAST_UPDATED_MONTH, DateHelper.getMonth());
        contentValues.put(LAST_UPDATED_YEAR, DateHelper.getYear());
        contentValues.put(LAST_UPDATED_TIMESTAMP, System.currentTimeMillis());

        db.update(LEDGER_BOOK_TABLE_NAME, contentValues, LEDGER_ID_COLUMN + "=?", new String[]{String.valueOf(ledgerBook.ledgerID)});

        return true;
    }

    public boolean delete(String ledgerID) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Removing the ledger row and then its transactions leaves no transaction rows behind for
        // a ledger that is gone.
        db.delete(LEDGER_BOOK_TABLE_NAME, LEDGER_ID_COLUMN + "=?", new String[]{String.valueOf(ledgerID)});
        db.delete("ledgerTransaction", LEDGER_ID_COLUMN + "=?", new String[]{String.valueOf(ledgerID)});
        return true;
    }

    /**
     * Used for synced ledgers: the date parts come from the object, but the timestamp is still the
     * local time of this insert. So a book dated day 3 and inserted later keeps day 3 with a newer
     * timestamp.
     */
    public boolean insertLedgerBook(LedgerBook ledgerBookToSync) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(AMOUNT_COLUMN, ledgerBookToSync.amount);
        contentValues.put(LEDGER_ID_COLUMN, ledgerBookToSync.ledgerID);
        contentValues.put(WITH_USER_MOBILE_NO, ledgerBookToSync.withUserPhone);
        contentValues.put(WITH_USER_NAME, ledgerBookToSync.withUserName);

        contentValues.put(LAST_UPDATED_DAY, ledgerBookToSync.day);
        contentValues.put(LAST_UPDATED_MONTH, ledgerBookToSync.month);
        contentValues.put(LAST_UPDATED_YEAR, ledgerBookToSync.year);
        contentValues.put(LAST_UPDATED_TIMESTAMP, System.currentTimeMillis());

        db.insert(LEDGER_BOOK_TABLE_NAME, null, contentValues);
        return true;
    }

    public ArrayList<LedgerBook> getLedgerBooks() {

        SQLiteDatabase db = this.getReadableDatabase();
        // There is no ORDER BY, so the list follows the table's row order. An empty table gives an
        // empty list because moveToFirst returns false.
        Cursor cursor = db.rawQuery("select * from " + LEDGER_BOOK_TABLE_NAME, null);

        ArrayList<LedgerBook> ledgerBooks = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                LedgerBook ledgerBook = new LedgerBook();
                ledgerBook.amount = cursor.getInt(cursor.getColumnIndex(AMOUNT_COLUMN));
                ledgerBook.withUserName = cursor.getString(cursor.getColumnIndex(WITH_USER_NAME));
                ledgerBook.withUserPhone = cursor.getString(cursor.getColumnIndex(WITH_USER_MOBILE_NO));
                ledgerBook.ledgerID = cursor.getString(cursor.getColumnIndex(LEDGER_ID_COLUMN));

                ledgerBook.day = cursor.getInt(cursor.getColumnIndex(LAST_UPDATED_DAY));
                ledgerBook.month = cursor.getInt(cursor.getColumnIndex(LAST_UPDATED_MONTH));
                ledgerBook.year = cursor.getInt(cursor.getColumnIndex(LAST_UPDATED_YEAR));
                ledgerBook.timestamp = cursor.getLong(cursor.getColumnIndex(LAST_UPDATED_TIMESTAMP));

                ledgerBooks.add(ledgerBook);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return ledgerBooks;
    }
}
