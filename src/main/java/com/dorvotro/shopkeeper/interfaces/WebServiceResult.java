/*
 * Callback pair for web requests: success carries a status code and body, error a message.
 */
package com.dorvotro.shopkeeper.interfaces;

public interface WebServiceResult {
    void notifySuccess(int requestCode, int statusCode, String response);

    void notifyError(int requestCode, String error);
}
