/*
 * Pairs the authentication token with the UserProfile returned by sign-in. There is no no-arg
 * constructor, so instances come only from the two-argument one, and either value can later be
 * replaced through its setter.
 */
package com.dorvotro.shopkeeper.response;

import com.dorvotro.shopkeeper.models.UserProfile;

public class GoogleSignInResponse {
    private String authenticationToken;
    private UserProfile userProfile;

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public GoogleSignInResponse(String authenticationToken, UserProfile userProfile) {
        this.authenticationToken = authenticationToken;
        this.userProfile = userProfile;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }
}
