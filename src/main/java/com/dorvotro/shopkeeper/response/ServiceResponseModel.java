package com.dorvotro.shopkeeper.response;

import com.google.gson.annotations.SerializedName;
import com.dorvotro.shopkeeper.utility.AppUtils;

import java.io.Serializable;

/**
 * The envelope of every server reply. Gson fills these fields from the JSON keys responseCode,
 * responseMessage and responseData.
 */
public class ServiceResponseModel implements Serializable {

    /**
     * 200 means success. If "responseCode" is missing from the JSON, this stays 0.
     */
    @SerializedName(AppUtils.KEY_RESPONSE_CODE)
    private int CodeStatus;

    @SerializedName(AppUtils.KEY_RESPONSE_MESSAGE)
    private String ResponseMessage;

    /**
     * A JSON object here is read as a LinkedTreeMap.
     */
    @SerializedName(AppUtils.KEY_RESPONSE_DATA)
    private Object ResponseData;

    public int getCodeStatus() {
        return CodeStatus;
    }

    public String getResponseMessage() {
        return ResponseMessage;
    }

    public Object getResponseData() {
        return ResponseData;
    }
}
