/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that cannot be reached here: nothing ever
 * fills, and the load callbacks say so.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
