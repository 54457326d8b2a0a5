/*
 * Stand-in for the IronSource mediation SDK, an ad service that cannot be reached here: no
 * interstitial or banner ever fills, so none is ever ready to show.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public final int code;
    public final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
