/*
 * Holds the result of an OTP check as Gson maps it: the JSON keys authenticationToken, userID and
 * verified fill the three fields. It is Serializable so it can be put in an Intent or Bundle.
 */
package com.dorvotro.shopkeeper.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifyOTPModel implements Serializable {

    @SerializedName("authenticationToken")
    private String AuthenticationToken;

    @SerializedName("userID")
    private String UserID;

    /**
     * When "verified" is absent from the JSON, this stays false.
     */
    @SerializedName("verified")
    private boolean VerificationStatus;

    public boolean isVerificationStatus() {
        return VerificationStatus;
    }

    public void setVerificationStatus(boolean verificationStatus) {
        VerificationStatus = verificationStatus;
    }

    public String getAuthenticationToken() {
        return AuthenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        AuthenticationToken = authenticationToken;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
