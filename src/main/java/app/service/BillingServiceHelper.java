/*
 * Holds the state of an in-app billing helper and the checks each operation runs: ensureActive
 * before anything, checkReady once setup is done, and startAsyncOperation paired with
 * endAsyncOperation around each async call, so only one runs at a time. describeResponse turns a
 * response code into text, and verifyPurchase checks a purchase's RSA signature.
 */
package app.service;

import android.content.Context;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The app's side of in-app billing (the store's billing service): its state, the async-operation
 * flags, the descriptions of the response codes, and the check of a purchase's signature.
 */
public class BillingServiceHelper {

    /** Told of the inventory the store reports. */
    public interface InventoryListener {
    }

    /** Told of a finished purchase. */
    public interface PurchaseListener {
    }

    public final Context context;
    public final String publicKey;
    public String logTag = "IabHelper";
    public boolean loggingEnabled;
    public boolean setupDone;
    /** Set once the helper is disposed of. */
    public boolean bound;
    public boolean connected;
    public boolean asyncInProgress;
    public String asyncOperation = "";
    public ServiceConnection serviceConnection;

    public BillingServiceHelper(Context context, String publicKey) {
        // The application context is kept, so the helper does not hold on to the activity or
        // service that built it.
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    public void ensureActive() {
        if (bound) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    public void checkReady(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public void startAsyncOperation(String operation) {
        if (asyncInProgress) {
            // A second start before endAsyncOperation throws, naming both operations, so
            // endAsyncOperation must run on every path of the earlier call, failures included.
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation(" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    public void endAsyncOperation() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    public static String describeResponse(int code) {
        String[] store = "0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned".split("/");
        String[] helper = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/-1003:Purchase signature verification failed"
                + "/-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error"
                + "/-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");
        // Codes of -1000 and below are the helper's own. For example, -1003 gives index 3,
        // "-1003:Purchase signature verification failed", while -1011 is past the 11 entries and
        // gives "-1011:Unknown IAB Helper Error".
        if (code <= -1000) {
            int index = -1000 - code;
            return index < helper.length ? helper[index] : code + ":Unknown IAB Helper Error";
        }
        // Store codes index their table directly, so 5 gives "5:Developer Error". A code of 9, or
        // one from -999 to -1, gives text such as "-5:Unknown".
        return code >= 0 && code < store.length ? store[code] : code + ":Unknown";
    }

    /** Whether signedData was signed (SHA1withRSA) by the key whose X.509 form base64PublicKey is. */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Any empty or null input counts as a failed check, not an error.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
