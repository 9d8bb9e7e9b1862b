/*
 * Carries an ID token and a registration token for sign-in. There are no setters, so both are
 * fixed at construction, and the no-arg constructor leaves them null.
 */
package com.dorvotro.shopkeeper.request;

public class GoogleSignInRequest {
    private String idToken;
    private String registrationToken;

    public GoogleSignInRequest() {
    }

    public GoogleSignInRequest(String idToken, String registrationToken) {
        this.idToken = idToken;
        this.registrationToken = registrationToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getRegistrationToken() {
        return registrationToken;
    }
}
