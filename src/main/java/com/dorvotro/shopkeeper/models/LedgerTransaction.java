/*
 * Plain record of one transaction, tied to its book by ledgerID, with notes, type, amount, date
 * parts, timestamp and an images string. Fields are public and a few also have accessors.
 */
package com.dorvotro.shopkeeper.models;

public class LedgerTransaction {
    public String notes;
    public int amount;
    public String type;
    public String ledgerID;
    public int day;
    public int month;
    public int year;
    public String transactionID;
    public long timestamp;
    public String images;


    /**
     * Mind the argument order: transactionID comes after ledgerID and before the date parts, and
     * timestamp and images come last.
     */
    public LedgerTransaction(String notes, int amount, String type, String ledgerID,
        String transactionID, int day, int month, int year,long timestamp,String images) {

        this.notes = notes;
        this.amount = amount;
        this.type = type;
        this.ledgerID = ledgerID;
        this.day = day;
        this.month = month;
        this.year = year;
        this.transactionID=transactionID;
        this.timestamp=timestamp;
        this.images=images;

    }

    public LedgerTransaction() {
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getNotes() {
        return notes;
    }

    public String getType() {
        return type;
    }

    /**
     * Widens the stored int to double, so an amount of 250 comes back as 250.0.
     */
    public double getAmount() {
        return amount;
    }

}
