/*
 * Holds an InAppBillingSetup as owner and implements BillingServiceHelper.InventoryListener,
 * declaring no methods of its own.
 */
package app.common;

import app.service.BillingServiceHelper;

public final class CallStateAdapter implements BillingServiceHelper.InventoryListener {
    public final InAppBillingSetup owner;

    public CallStateAdapter(InAppBillingSetup appBillingSetup) {
        this.owner = appBillingSetup;
    }

}
