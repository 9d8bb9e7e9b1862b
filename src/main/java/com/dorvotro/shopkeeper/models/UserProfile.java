/*
 * Holds one user's profile as private strings, set through the nine-argument constructor or one
 * setter per field and read back through matching getters; none of the accessors check or change
 * the values.
 */
package com.dorvotro.shopkeeper.models;

public class UserProfile {
    private String userID;
    private String mobileNo;
    private String name;
    private String emailAddress;
    private String addedBy;
    private String registrationToken;
    private String googlesUserID;
    private String address;
    private String pictureURL;

    /**
     * Arguments are assigned in the order given. Swapping two String arguments still compiles but
     * stores values in the wrong fields, for example a name in mobileNo.
     */
    public UserProfile(String userID, String mobileNo, String name, String emailAddress,
                String addedBy, String registrationToken, String googlesUserID, String address, String pictureURL) {
        this.userID = userID;
        this.mobileNo = mobileNo;
        this.name = name;
        this.emailAddress = emailAddress;
        this.addedBy = addedBy;
        this.registrationToken = registrationToken;
        this.googlesUserID = googlesUserID;
        this.address = address;
        this.pictureURL = pictureURL;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

    public void setRegistrationToken(String registrationToken) {
        this.registrationToken = registrationToken;
    }

    public void setGooglesUserID(String googlesUserID) {
        this.googlesUserID = googlesUserID;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public String getUserID() {
        return userID;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getAddedBy() {
        return addedBy;
    }

    public String getRegistrationToken() {
        return registrationToken;
    }

    public String getGooglesUserID() {
        return googlesUserID;
    }

    public String getAddress() {
        return address;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    /**
     * Leaves every field null, so each getter returns null until its setter is called.
     */
    public UserProfile() {
    }
}
