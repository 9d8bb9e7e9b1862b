/*
 * Plain record of one ledger book kept with another user: that user's name, phone and ID, the
 * book's ID, an int amount, a day/month/year date and a timestamp.
 */
package com.dorvotro.shopkeeper.models;

public class LedgerBook {

    public String withUserName;
    public String withUserPhone;
    public String ledgerID;
    public String withUserID;
    public int amount;
    public int day;
    public int month;
    public int year;
    /**
     * The constructor never sets this, so it stays 0 unless assigned directly.
     */
    public long timestamp;

    public LedgerBook(String withUserName, String withUserPhone, String ledgerID
            , String withUserID, int amount, int day, int month, int year) {
        this.withUserName = withUserName;
        this.withUserPhone = withUserPhone;
        this.ledgerID = ledgerID;
        this.withUserID = withUserID;
        this.amount = amount;
        this.day = day;
        this.month = month;
        this.year = year;

    }

    public LedgerBook() {
    }

    
}
