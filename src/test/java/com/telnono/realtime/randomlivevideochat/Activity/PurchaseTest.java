/*
 * Robolectric tests of buying tokens: each test starts the local servers, signs up one user,
 * switches to the call tab, and then either drives the purchase screen or restarts the app. The
 * result is always read from the server account's tokenBalance, so a purchase that is refused or
 * never made shows as a balance of 0. The signature test also calls
 * BillingServiceHelper.verifyPurchase directly with a freshly generated RSA key pair, which pins
 * down the format that check accepts.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.service.BillingServiceHelper;
import app.ui.AppConfig;
import standin.StandInServers;
import testing.App;
import testing.Screen;

/**
 * Conscrypt is switched off, so the JDK's own security providers serve KeyPairGenerator and
 * Signature in the signature test.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PurchaseTest {

    private StandInServers servers;
    private MainActivity main;
    private String me;

    @Before
    public void signUp() throws Exception {
        servers = StandInServers.start();
        // Both statics are cleared before sign-up so that a token or database helper left by an
        // earlier test cannot leak into this account.
        AppConfig.authToken = null;
        DatabaseHelper.instance = null;
        main = App.signUp("kim@example.com");
        // The token that sign-up left in AppConfig also serves as the account key for servers.api
        // lookups.
        me = AppConfig.authToken;
        main.findViewById(R.id.main_tab_callpager).performClick();
        Screen.waitFor(() -> true);
    }

    @After
    public void stop() {
        servers.stop();
    }

    /** The call page's token count opens the purchase screen. */
    private PurchaseActivity openPurchase() {
        // Robolectric records the started intent rather than launching it, so the test checks its
        // target and then builds the activity itself with setup(), which runs create, start and
        // resume.
        main.findViewById(R.id.menu_token_count).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        Screen.waitFor(() -> true);
        return purchase;
    }

    @Test
    public void withoutAStoreTheScreenShowsTheCashNoticeAndABuyButtonChangesNothing() {
        PurchaseActivity purchase = openPurchase();
        // With no billing store present, no progress dialog stays up; the latest dialog is the
        // notice instead.
        assertFalse(purchase.progressDialog.isShowing());
        TextView notice = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // startsWith lets the notice carry more text after the LN_CASH_ISSUE string.
        assertTrue(notice.getText().toString().startsWith(purchase.getString(R.string.LN_CASH_ISSUE)));
        purchase.findViewById(R.id.token_purchase_btn1).performClick();
        Screen.waitFor(() -> true);
        assertEquals(0, servers.api.account(me).tokenBalance);
    }

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
        PurchaseActivity purchase = openPurchase();
        // The flag is forced so that onActivityResult handles the result as it would once billing
        // setup had finished.
        purchase.billingHelper.serviceHelper.setupDone = true;
        String data = "{\"orderId\":\"1\",\"productId\":\"gem200\",\"purchaseState\":0}";
        // RESPONSE_CODE 0 and well-formed purchase data, but the signature was not produced by the
        // app's public key.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(new byte[256], Base64.DEFAULT));
        // A resultCode of -1 is Activity.RESULT_OK, so only the signature check can refuse the
        // purchase.
        purchase.onActivityResult(0, -1, result);
        Screen.waitFor(() -> true);
        assertEquals(0, servers.api.account(me).tokenBalance);
        assertFalse(BillingServiceHelper.verifyPurchase(purchase.billingHelper.serviceHelper.publicKey, data, "c2ln"));

        // The check itself: a purchase signed by the key it is given verifies; changed data does not.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Because verifyPurchase accepts this pair below, it must take a Base64 X.509-encoded
        // public key and check SHA1withRSA over the data's bytes.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        assertTrue(BillingServiceHelper.verifyPurchase(key, data, signature));
        // Changing the productId changes the signed bytes, so the same signature no longer
        // matches.
        assertFalse(BillingServiceHelper.verifyPurchase(key, data.replace("gem200", "gem15000"), signature));
    }

    @Test
    public void tokensGivenOnTheServerShowOnTheCallPageAtTheNextStart() {
        servers.api.giveTokens(me, 1500);
        // The LoginActivity is built without an intent; once loggedIn is set, the MainActivity it
        // started is built from that recorded intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screen.waitFor(() -> login.loggedIn);
        MainActivity next = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The balance reaches the pref_remain_token preference before the call page can show it.
        Screen.waitFor(() -> AppUtils.getIntPref(next.getString(R.string.pref_remain_token)) == 1500);
        next.findViewById(R.id.main_tab_callpager).performClick();
        // 1500 appears with a grouping separator, as "1,500".
        Screen.waitFor(() -> "1,500".equals(((TextView) next.findViewById(R.id.menu_token_count)).getText().toString()));
    }
}
