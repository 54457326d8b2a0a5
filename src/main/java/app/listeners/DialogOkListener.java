/*
 * One shared instance serves as the OK button's listener and holds no state of its own. Its click
 * only calls PurchaseActivity.noOp.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.Activity.PurchaseActivity;

/**
 * OK on the purchase notice only closes it.
 */
public class DialogOkListener implements DialogInterface.OnClickListener {

    public static final DialogOkListener instance = new DialogOkListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PurchaseActivity.noOp();
    }
}
