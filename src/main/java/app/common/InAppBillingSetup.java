/*
 * Connects an activity to the in-app billing service of the com.android.vending package as the
 * object is built. The constructor binds once with a connection whose callbacks do nothing, then
 * configures a BillingServiceHelper and binds again through that helper's
 * ServiceConnectionHandler. If no service answers the bind intent, it posts a
 * ShowBillingErrorRunnable to the activity's UI thread instead.
 */
package app.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.listeners.ShowBillingErrorRunnable;
import app.service.BillingServiceHelper;
import app.service.ServiceConnectionHandler;

import com.telnono.realtime.randomlivevideochat.Activity.PurchaseBillingHelper;

public abstract class InAppBillingSetup {
    public final android.app.Activity activity;
    public BillingServiceHelper serviceHelper;

    /**
     * Field initializers run before the constructor body, so both listeners already hold this
     * object when the helper is set up.
     */
    public final BillingServiceHelper.InventoryListener queryListener = new CallStateAdapter(
            this);

    public final BillingServiceHelper.PurchaseListener purchaseListener = new CallEventAdapter(
            this);

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {}
        @Override
        public void onServiceDisconnected(ComponentName name) {}
    };

    public InAppBillingSetup(Activity activity) {
        this.activity = activity;
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService" +
                ".BIND");
        serviceIntent.setPackage("com.android.vending");
        this.activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        serviceHelper = new BillingServiceHelper(this.activity, publicKey);
        serviceHelper.ensureActive();
        serviceHelper.loggingEnabled = true;
        serviceHelper.logTag = "ARGO_BILLING";

        serviceHelper.ensureActive();
        if (serviceHelper.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        serviceHelper.serviceConnection = new ServiceConnectionHandler(serviceHelper);
        Intent setupIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        setupIntent.setPackage("com.android.vending");
        // Binding is attempted only when the package manager resolves at least one service for the
        // intent; otherwise the error path below runs.
        if (!serviceHelper.context.getPackageManager().queryIntentServices(setupIntent, 0).isEmpty()) {
            serviceHelper.context.bindService(setupIntent, serviceHelper.serviceConnection,
                    Context.BIND_AUTO_CREATE);
        } else {
            // Billing service unavailable
            BillingServiceHelper.describeResponse(3);
            // This cast requires the concrete object to be a PurchaseBillingHelper; any other
            // subclass throws ClassCastException here.
            PurchaseBillingHelper purchaseHelper = (PurchaseBillingHelper) this;
            this.activity.runOnUiThread(new ShowBillingErrorRunnable(purchaseHelper));
        }
    }
}
