/*
 * Holds process-wide settings and session state as mutable static fields: server endpoints and
 * ports, tokens, device and locale details, storage folders and a connection state. Any class can
 * read or assign them directly, and the values last as long as the process. Fields with
 * initializers, including the locale, Build and storage-folder values, are computed once when the
 * class loads, and the rest start at null, zero or false.
 */
package app.ui;

import android.os.Build;
import android.os.Environment;

import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

import org.jivesoftware.smack.util.StringUtils;

import java.util.Locale;

public class AppConfig {


    /**
     * Both flags start false because uninitialized static booleans default to false.
     */
    public static boolean interstitialAd;
    public static boolean debug;

    public static String apiBaseUrl = "https://api.sample.example:443/api/";

    public static String privacyUrl = "http://info.example/privacy";

    public static String termsUrl = "http://info.example/tos";

    public static String appName = "NOVA";

    public static String userListDbName = "UserList.db";

    public static String sessionId;
    public static String deviceId;
    public static String chatFileDir = null;
    public static String filesDir = null;
    public static String securePort = "8443";
    public static String port = "9090";
    public static String chatServerUrl = "https://chat.sample.example";
    public static String chatServerIp = "http://203.0.113.10";
    public static String accessToken = null;
    public static String refreshToken = null;
    public static String authToken = null;
    public static String genderCode = null;
    /** This device's language and country, sent with a sign-up. */
    public static String languageCode = Locale.getDefault().getLanguage();
    public static String countryCode = Locale.getDefault().getCountry();
    public static UserInfo currentUser = null;
    public static String fcmToken = null;
    /** My id on the signaling server: my call number. */
    public static String clientId = null;
    /** The OAuth access token that authenticate() gives. */
    public static String sessionKey = null;
    /** The developer payload sent with a purchase. */
    public static String purchasePayload = "";
    /** Where saved chat pictures go. */
    public static String imageSaveDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/";

    /*Url for the OAuth2 token endpoint*/
    public static String oauthTokenUrl = "https://api.sample.example:443/oauth/token";
    /** The Cloud Vision service's root, for the profile picture's safe-search check. */
    public static String visionRootUrl = "https://vision.googleapis.com/";
    /**
     * The host is a bare name and the port is kept as a String like the other ports, so any
     * numeric use must parse it.
     */
    public static String xmppPort = "5222";
    public static String xmppHost = "chat.sample.example";


    /**
     * These are read once at class initialization and stay fixed for the process.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final String deviceProduct = Build.PRODUCT;


    public static int retryCount;
    public static int counter;
    /**
     * A value of -1 means nothing is selected, since every valid index is 0 or greater.
     */
    public static int selectedIndex = -1;

    /*****************************************************/
    /*********************** Enums ***********************/
    /*****************************************************/
    public enum State {IDLE, QC, ACTIVE, ERROR, CLOSED}

    /**
     * This starts at IDLE and keeps that value until some caller assigns another State.
     */
    public static State currentState = State.IDLE;

    public enum RequestType {REQ, RES_ACCEPT, RES_IGNORE, RECV, ACCEPT, IGNORE}

    /*****************************************************/
    /**************** Public downloads folder ************/
    /*****************************************************/
    public static final String downloadDirectory = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";

    /**
     * A null or empty token is ignored, so it never overwrites a stored one; for example,
     * setAuthToken(null) leaves authToken unchanged.
     */
    public static void setAuthToken(String token) {
        if (StringUtils.isNotEmpty(token)) {
            authToken = token;
        }
    }
}
