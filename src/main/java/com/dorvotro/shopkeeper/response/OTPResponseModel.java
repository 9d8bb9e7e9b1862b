/*
 * Gson fills these fields from the JSON keys otpSent and userName, and a missing otpSent reads
 * false. Serializable lets the object travel in an Intent or Bundle.
 */
package com.dorvotro.shopkeeper.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OTPResponseModel implements Serializable {

    @SerializedName("otpSent")
    private boolean OTPStatus;

    @SerializedName("userName")
    private String UserName;


    public boolean getOTPStatus() {
        return OTPStatus;
    }

    public void setOTPStatus(boolean OTPStatus) {
        this.OTPStatus = OTPStatus;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
