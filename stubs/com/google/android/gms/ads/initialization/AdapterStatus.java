/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that cannot be reached here: nothing ever
 * fills, and the load callbacks say so.
 */
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
