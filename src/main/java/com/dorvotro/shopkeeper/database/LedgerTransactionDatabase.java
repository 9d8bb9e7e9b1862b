/*
 * Reads and writes the ledgerTransaction table in the Shopkeeper.db file, where each row is one
 * credit or payment tied to a ledger through its ledgerID. A transaction can be added with just
 * amount, notes, ledger and type, or copied whole from a LedgerTransaction when syncing. Updates
 * and deletes find rows by transactionID. getData returns one ledger's transactions sorted oldest
 * first by timestamp, the order ChatAdapter needs for its day headers.
 */
package com.dorvotro.shopkeeper.database;

import static android.content.ContentValues.TAG;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorvotro.shopkeeper.models.LedgerTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Opens the same Shopkeeper.db file at version 1 as LedgerBookDatabase, whose onCreate makes the
 * file's tables whichever helper opens it first.
 */
public class LedgerTransactionDatabase extends SQLiteOpenHelper {

    // Database Info
    public static final String DATABASE_NAME = "Shopkeeper.db";

    // Table Name
    public static final String LEDGER_TRANSACTION_TABLE_NAME = "ledgerTransaction";

    // Table Columns
    public static final String LEDGER_ID_COLUMN = "ledgerID";
    /**
     * These name the columns created by LedgerBookDatabase.onCreate; a change here must match that
     * statement.
     */
    public static final String AMOUNT_COLUMN = "amount";
    public static final String DAY_COLUMN = "day";
    public static final String MONTH_COLUMN = "month";
    public static final String YEAR_COLUMN = "year";
    public static final String TIMESTAMP_COLUMN = "timestamp";
    public static final String IMAGES_COLUMN = "images";
    public static final String TRANSACTIONID_COLUMN = "transactionID";
    public static final String NOTES_COLUMN = "notes";
    public static final String TYPE_COLUMN = "type";

    private HashMap hp;

    public LedgerTransactionDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the file does not exist yet: both tables of the shared file, as
        // LedgerBookDatabase defines them.
        new LedgerBookDatabase(null).onCreate(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs. With the version fixed at 1, it is not called for this file.
        Log.d(TAG, "onUpgrade: called");
    }

    /**
     * Only the amount, ledger, notes and type columns are written; transactionID, the date parts,
     * timestamp and images stay NULL in the new row. True is returned whatever insert reports.
     */
    public boolean insertTransaction(int amount, String notes, String ledgerId, String type) {

        SQLiteDatabase db = this.getWritableDatabase();
        Log.d(TAG, "insertTransaction: " + ledgerId);
        ContentValues contentValues = new ContentValues();
        contentValues.put(AMOUNT_COLUMN, amount);
        contentValues.put(LEDGER_ID_COLUMN, ledgerId);
        contentValues.put(NOTES_COLUMN, notes);
        contentValues.put(TYPE_COLUMN, type);

        db.insert(LEDGER_TRANSACTION_TABLE_NAME, null, contentValues);
        return true;
    }

    /**
     * Copies every column from the object, including its own transactionID and timestamp, so a
     * synced transaction keeps its original time and sorts by it in getData.
     */
    public boolean insertTransaction(LedgerTransaction ledgerTransactionToSync) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(AMOUNT_COLUMN, ledgerTransactionToSync.amount);
        contentValues.put(LEDGER_ID_COLUMN, ledgerTransactionToSync.ledgerID);
        contentValues.put(NOTES_COLUMN, ledgerTransactionToSync.notes);
        contentValues.put(TYPE_COLUMN, ledgerTransactionToSync.type);

        contentValues.put(TRANSACTIONID_COLUMN, ledgerTransactionToSync.transactionID);

        contentValues.put(DAY_COLUMN, ledgerTransactionToSync.day);
        contentValues.put(MONTH_COLUMN, ledgerTransactionToSync.month);
        contentValues.put(YEAR_COLUMN, ledgerTransactionToSync.year);
        contentValues.put(TIMESTAMP_COLUMN, ledgerTransactionToSync.timestamp);


        contentValues.put(IMAGES_COLUMN, ledgerTransactionToSync.images);

        db.insert(LEDGER_TRANSACTION_TABLE_NAME, null, contentValues);
        return true;
    }

    /**
     * Matches by transactionID and rewrites amount, notes, date parts and images. ledgerID, type
     * and timestamp are left as stored, so an edited transaction keeps its place in getData's
     * order. With no transactionID match, nothing changes.
     */
    public boolean updateTransaction(LedgerTransaction transaction) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(AMOUNT_COLUMN, transaction.amount);
        contentValues.put(NOTES_COLUMN, transaction.notes);

        contentValues.put(DAY_COLUMN, transaction.day);
        contentValues.put(MONTH_COLUMN, transaction.month);
        contentValues.put(YEAR_COLUMN, transaction.year);

        contentValues.put(IMAGES_COLUMN, transaction.images);

        db.update(LEDGER_TRANSACTION_TABLE_NAME, contentValues, TRANSACTIONID_COLUMN + "=?", new String[]{String.valueOf(transaction.transactionID)});

        return true;
    }

    public boolean deleteTransaction(String transactionID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with that transactionID, since the column is not unique.
        db.delete(LEDGER_TRANSACTION_TABLE_NAME, TRANSACTIONID_COLUMN + "=?", new String[]{String.valueOf(transactionID)});
        return true;
    }

    public ArrayList<LedgerTransaction> getData(String ledgerID) {

        SQLiteDatabase db = this.getReadableDatabase();
        Log.d(TAG, "getData: " + ledgerID);
        // The ledger id is bound as a query argument, so it is matched as a plain string value.
        Cursor cursor = db.rawQuery("select * from " + LEDGER_TRANSACTION_TABLE_NAME + " where " + LEDGER_ID_COLUMN + "=?", new String[]{String.valueOf(ledgerID)});
        ArrayList<LedgerTransaction> ledgerTransactions = new ArrayList<>();
        System.out.println("lol : " + cursor.moveToFirst());
        // No matching rows leaves moveToFirst false, and the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                LedgerTransaction ledgerTransaction = new LedgerTransaction();
                ledgerTransaction.amount = cursor.getInt(cursor.getColumnIndex(AMOUNT_COLUMN));
                ledgerTransaction.notes = cursor.getString(cursor.getColumnIndex(NOTES_COLUMN));
                ledgerTransaction.type = cursor.getString(cursor.getColumnIndex(TYPE_COLUMN));
                ledgerTransaction.ledgerID = cursor.getString(cursor.getColumnIndex(LEDGER_ID_COLUMN));

                ledgerTransaction.transactionID = cursor.getString(cursor.getColumnIndex(TRANSACTIONID_COLUMN));

                ledgerTransaction.day = cursor.getInt(cursor.getColumnIndex(DAY_COLUMN));
                ledgerTransaction.month = cursor.getInt(cursor.getColumnIndex(MONTH_COLUMN));
                ledgerTransaction.year = cursor.getInt(cursor.getColumnIndex(YEAR_COLUMN));

                ledgerTransaction.timestamp = cursor.getLong(cursor.getColumnIndex(TIMESTAMP_COLUMN));

                ledgerTransaction.images = cursor.getString(cursor.getColumnIndex(IMAGES_COLUMN));

                ledgerTransactions.add(ledgerTransaction);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Sorts ascending by timestamp. Long.compare avoids the overflow that subtracting two long
        // values could give, and Collections.sort is stable, so equal timestamps keep cursor
        // order. Timestamps 300, 100, 200 come out as 100, 200, 300.
        Collections.sort(ledgerTransactions, new Comparator<LedgerTransaction>() {
            @Override
            public int compare(LedgerTransaction ledgerTransaction, LedgerTransaction ledgerTransaction1) {

                return Long.compare(ledgerTransaction.timestamp, ledgerTransaction1.timestamp);
            }
        });

        return ledgerTransactions;
    }

}
