/*
 * Summary of one ledger book: its ID, the other user's ID, name, mobile number and email, a total
 * and an updatedAt value. Fields are public and also have getters and setters, so both paths read
 * and write the same value.
 */
package com.dorvotro.shopkeeper.response;

public class LedgerBookInfo {
    public String ledgerID;
    public String withUserID;
    public String withUserName;
    public String withUserMobileNo;
    public String withUserEmail;
    /**
     * Boxed Double, so it may be null, and unboxing a null total into a double throws
     * NullPointerException.
     */
    public Double total;
    public long updatedAt;

    public LedgerBookInfo(String ledgerID, String withUserID, String withUserName, String withUserMobileNo, String withUserEmail, Double total, long updatedAt) {
        this.ledgerID = ledgerID;
        this.withUserID = withUserID;
        this.withUserName = withUserName;
        this.withUserMobileNo = withUserMobileNo;
        this.withUserEmail = withUserEmail;
        this.total = total;
        this.updatedAt = updatedAt;
    }
    /**
     * Leaves the strings and total null and updatedAt 0.
     */
    public LedgerBookInfo(){}

    public void setLedgerID(String ledgerID) {
        this.ledgerID = ledgerID;
    }

    public void setWithUserID(String withUserID) {
        this.withUserID = withUserID;
    }

    public void setWithUserName(String withUserName) {
        this.withUserName = withUserName;
    }

    public void setWithUserMobileNo(String withUserMobileNo) {
        this.withUserMobileNo = withUserMobileNo;
    }

    public void setWithUserEmail(String withUserEmail) {
        this.withUserEmail = withUserEmail;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getLedgerID() {
        return ledgerID;
    }

    public String getWithUserID() {
        return withUserID;
    }

    public String getWithUserName() {
        return withUserName;
    }

    public String getWithUserMobileNo() {
        return withUserMobileNo;
    }

    public String getWithUserEmail() {
        return withUserEmail;
    }

    public Double getTotal() {
        return total;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

}
