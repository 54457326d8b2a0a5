/*
 * Stand-in for Facebook Login, a sign-in service. The served SDK needs AndroidX versions newer than
 * this app's and a Facebook app id and server to sign in with, none of which can be had here: no
 * one is ever signed in, and a sign-in attempt ends as cancelled.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
