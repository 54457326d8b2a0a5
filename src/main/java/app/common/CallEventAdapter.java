/*
 * Holds an InAppBillingSetup as owner and implements BillingServiceHelper.PurchaseListener,
 * declaring no methods of its own.
 */
package app.common;

import app.service.BillingServiceHelper;

public final class CallEventAdapter implements BillingServiceHelper.PurchaseListener {
    public final InAppBillingSetup owner;

    public CallEventAdapter(InAppBillingSetup appBillingSetup) {
        this.owner = appBillingSetup;
    }

}
