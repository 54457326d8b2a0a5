/*
 * Stand-in for Facebook Login, a sign-in service. The served SDK needs AndroidX versions newer than
 * this app's and a Facebook app id and server to sign in with, none of which can be had here: no
 * one is ever signed in, and a sign-in attempt ends as cancelled.
 */
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        // Always null here; the SDK returns the signed-in user's token.
        return null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
