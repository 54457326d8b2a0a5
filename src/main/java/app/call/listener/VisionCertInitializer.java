/*
 * Adds Android app-identification headers to every Cloud Vision request, after the base
 * initializer applies the API key. The package name comes from an AppUtils config value and goes
 * into X-Android-Package. That package's first signing certificate is hashed with SHA-1 and
 * hex-encoded in lower case into X-Android-Cert. If the package is not found, has no signature, or
 * SHA-1 is unavailable, the certificate header is set to null.
 */
package app.call.listener;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.api.client.http.HttpHeaders;
import com.google.api.services.vision.v1.VisionRequest;
import com.google.api.services.vision.v1.VisionRequestInitializer;
import com.google.common.io.BaseEncoding;
import com.telnono.realtime.randomlivevideochat.DialogActivity.MyProfileDialogActivity;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.database.AppUtils;

public class VisionCertInitializer extends VisionRequestInitializer {
    public final MyProfileDialogActivity activity;

    public VisionCertInitializer(MyProfileDialogActivity activity, String apiKey) {
        super(apiKey);
        this.activity = activity;
    }

    @Override
    public void initializeVisionRequest(VisionRequest<?> request) throws IOException {
        super.initializeVisionRequest(request);
        String packageName = AppUtils.getConfigValue(71);
        request.getRequestHeaders().set("X-Android-Package", packageName);
        HttpHeaders certHeader = request.getRequestHeaders();
        PackageManager pm = activity.getPackageManager();
        String sig = null;
        try {
            // GET_SIGNATURES makes the package info carry the signing certificates; only the first
            // one is hashed.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null && packageInfo.signatures != null &&
                    packageInfo.signatures.length > 0 && packageInfo.signatures[0] != null) {
                Signature signature = packageInfo.signatures[0];
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    byte[] sha1 = md.digest(signature.toByteArray());
                    // For example, the 20-byte SHA-1 digest becomes a 40-character lowercase hex
                    // string.
                    sig = BaseEncoding.base16().lowerCase().encode(sha1);
                } catch (NoSuchAlgorithmException e) {
                    // the certificate header is sent as null
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the certificate header is sent as null
        }
        // This line runs on every path, so the header is always set, and it is null when no hash
        // was computed.
        certHeader.set("X-Android-Cert", sig);
    }
}
