/*
 * Screen offering six token packs, each button mapped to a fixed product id string, plus a back
 * button. onCreate shows a LoadingDialog and builds a PurchaseBillingHelper. launchPurchase and
 * onActivityResult reach the billing state through that helper's serviceHelper: they check it is
 * active and ready and bracket an async operation, which is started on a button tap and ended when
 * the result for request code 0 arrives. onActivityResult reads the response code, purchase data
 * and signature, verifies the signature against serviceHelper.publicKey, and passes outcome codes
 * to BillingServiceHelper.describeResponse.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.Base.BaseActivity;
import com.telnono.realtime.randomlivevideochat.R;

import androidx.appcompat.app.AlertDialog;

import app.common.InAppBillingSetup;
import app.service.BillingServiceHelper;
import app.dialog.LoadingDialog;
import app.listeners.DialogOkListener;
import app.ui.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends BaseActivity {
    /**
     * Null until onCreate assigns it; launchPurchase and onActivityResult dereference it, so both
     * expect onCreate to have run.
     */
    public InAppBillingSetup billingHelper = null;
    /**
     * Bound to the main looper, so messages 101 (show) and 102 (dismiss) touch the progress dialog
     * on the UI thread whichever thread sends them; any other message is ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    // The isShowing checks make a repeated message harmless: a dialog is neither
                    // shown twice nor dismissed while hidden.
                    if (!progressDialog.isShowing())
                        progressDialog.show();
                    break;

                case 102:
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Created and shown in onCreate; the handler and onDestroy use it afterwards.
     */
    public LoadingDialog progressDialog;

    /**
     * Shared by all seven views registered in onCreate; each purchase button passes its own
     * product id string.
     */
    public final View.OnClickListener purchaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.token_purchase_btn1:
                    PurchaseActivity.launchPurchase(PurchaseActivity.this, "gem200");
                    break;

                case R.id.token_purchase_btn2:
                    PurchaseActivity.launchPurchase(PurchaseActivity.this, "gem500");
                    break;

                case R.id.token_purchase_btn3:
                    PurchaseActivity.launchPurchase(PurchaseActivity.this, "gem1200");
                    break;

                case R.id.token_purchase_btn4:
                    PurchaseActivity.launchPurchase(PurchaseActivity.this, "gem2500");
                    break;

                case R.id.token_purchase_btn5:
                    PurchaseActivity.launchPurchase(PurchaseActivity.this, "gem6500");
                    break;

                case R.id.token_purchase_btn6:
                    PurchaseActivity.launchPurchase(PurchaseActivity.this, "gem15000");
                    break;

                case R.id.purchase_title_back:
                    finish();
                    break;

            }
        }
    };

    /**
     * Any exception from the state checks is caught and printed here, not passed to the click
     * listener.
     */
    public static void launchPurchase(final PurchaseActivity demoActivity, final String productId) {
        BillingServiceHelper serviceHelper = demoActivity.billingHelper.serviceHelper;
        try {
            String payload = AppConfig.purchasePayload;
            // Checks the billing helper's state and marks the purchase flow as started.
            serviceHelper.ensureActive();
            serviceHelper.checkReady("launchPurchaseFlow");
            serviceHelper.startAsyncOperation("launchPurchaseFlow");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // Registers the same listener on the six purchase buttons and the title back button.
        for (int id : new int[]{R.id.token_purchase_btn1, R.id.token_purchase_btn2, R.id.token_purchase_btn3,
                R.id.token_purchase_btn4, R.id.token_purchase_btn5, R.id.token_purchase_btn6, R.id.purchase_title_back}) {
            findViewById(id).setOnClickListener(purchaseClickListener);
        }
        this.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        this.progressDialog = new LoadingDialog(this);
        // Shown before the billing helper is built; message 102, which showCashIssueDialog sends,
        // or onDestroy closes it.
        this.progressDialog.show();
        this.billingHelper = new PurchaseBillingHelper(this);
    }

    public void showCashIssueDialog() {
        // The loading dialog is closed first so the alert is not shown on top of it; the alert is
        // not cancelable, so only its confirm button closes it.
        handler.sendEmptyMessage(102);
        String nameBuf = getString(R.string.LN_CASH_ISSUE);
        nameBuf += "\n(contact@support.example)";
        AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseActivity.this);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.LN_CONFIRM), DialogOkListener.instance);
        builder.setMessage(nameBuf);
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BillingServiceHelper serviceHelper = this.billingHelper.serviceHelper;
        if (serviceHelper != null) {
            // Stays 0 when the result carries no RESPONSE_CODE extra, and 0 is the value the
            // success branch below checks for.
            int responseCode = 0;
            // Only request code 0 is handled; every other request code goes straight to super.
            if (requestCode == 0) {
                serviceHelper.ensureActive();
                serviceHelper.checkReady("handleActivityResult");
                // Ends the async operation that launchPurchase started, before any result data is
                // read.
                serviceHelper.endAsyncOperation();
                if (data == null) {
                    BillingServiceHelper.describeResponse(-1002);
                } else {
                    // The code may arrive as an Integer or a Long; a Long such as 7L is narrowed
                    // to 7, and any other type throws a RuntimeException that this method does not
                    // catch.
                    Object codeExtra = data.getExtras().get("RESPONSE_CODE");
                    if (codeExtra != null) {
                        if (codeExtra instanceof Integer) {
                            responseCode = (Integer) codeExtra;
                        } else {
                            if (!(codeExtra instanceof Long)) {
                                codeExtra.getClass().getName();
                                String typeName = codeExtra.getClass().getName();
                                throw new RuntimeException("Unexpected type for intent response code: " + typeName);
                            }
                            responseCode = (int) ((Long) codeExtra).longValue();
                        }
                    }
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    // resultCode -1 is Activity.RESULT_OK and 0 is Activity.RESULT_CANCELED.
                    if (resultCode == -1 && responseCode == 0) {
                        String extrasText = "Extras: " + data.getExtras();
                        // Both the purchase data and its signature must be present; if either is
                        // missing, code -1008 is described.
                        if (purchaseData != null && dataSignature != null) {
                            try {
                                // The opt methods return defaults for missing fields, so only
                                // malformed JSON throws here, and that leads to code -1002.
                                JSONObject purchase = new JSONObject(purchaseData);
                                purchase.optString("orderId");
                                purchase.optString("packageName");
                                String sku = purchase.optString("productId");
                                purchase.optLong("purchaseTime");
                                purchase.optInt("purchaseState");
                                purchase.optString("developerPayload");
                                purchase.optString("token", purchase.optString("purchaseToken"));
                                // Verification uses the raw purchase data string exactly as
                                // received, together with its signature; a false result leads to
                                // code -1003.
                                if (!BillingServiceHelper.verifyPurchase(serviceHelper.publicKey, purchaseData, dataSignature)) {
                                    String message = "Signature verification failed for sku " + sku;
                                    if (message != null && message.trim().length() != 0) {
                                        BillingServiceHelper.describeResponse(-1003);
                                    } else {
                                        BillingServiceHelper.describeResponse(-1003);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                BillingServiceHelper.describeResponse(-1002);
                            }
                        } else {
                            data.getExtras().toString();
                            BillingServiceHelper.describeResponse(-1008);
                        }
                    } else if (resultCode == -1) {
                        BillingServiceHelper.describeResponse(responseCode);
                    } else if (resultCode == 0) {
                        BillingServiceHelper.describeResponse(responseCode);
                        BillingServiceHelper.describeResponse(-1005);
                    } else {
                        Integer.toString(resultCode);
                        BillingServiceHelper.describeResponse(responseCode);
                        BillingServiceHelper.describeResponse(-1006);
                    }
                }
            }
        }
        // Runs for every request code, after the billing handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog so it does not outlive the activity's window.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public static void noOp() {}
}
