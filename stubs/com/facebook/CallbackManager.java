/*
 * Stand-in for Facebook Login, a sign-in service. The served SDK needs AndroidX versions newer than
 * this app's and a Facebook app id and server to sign in with, none of which can be had here: no
 * one is ever signed in, and a sign-in attempt ends as cancelled.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false here; the SDK's handles results for its own request codes.
                    return false;
                }
            };
        }
    }
}
