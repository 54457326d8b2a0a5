/*
 * Hands the purchase screen to InAppBillingSetup and adds nothing of its own.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import app.common.InAppBillingSetup;

/** The purchase screen's billing set-up. */
public class PurchaseBillingHelper extends InAppBillingSetup {
    public PurchaseBillingHelper(PurchaseActivity activity) {
        super(activity);
    }
}
