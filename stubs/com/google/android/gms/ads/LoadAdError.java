/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that cannot be reached here: nothing ever
 * fills, and the load callbacks say so.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
