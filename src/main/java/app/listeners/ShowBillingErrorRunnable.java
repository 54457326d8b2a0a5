/*
 * Run as a task, it shows the purchase screen's cash-issue dialog unless that screen is already
 * finishing. helper.activity must be a PurchaseActivity, or the cast throws.
 */
package app.listeners;

import com.telnono.realtime.randomlivevideochat.Activity.PurchaseActivity;
import com.telnono.realtime.randomlivevideochat.Activity.PurchaseBillingHelper;

/** No billing service: the purchase screen shows its cash-issue notice. */
public class ShowBillingErrorRunnable implements Runnable {
    public final PurchaseBillingHelper helper;

    public ShowBillingErrorRunnable(PurchaseBillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        PurchaseActivity activity = (PurchaseActivity) helper.activity;
        if (!activity.isFinishing()) {
            activity.showCashIssueDialog();
        }
    }
}
