package app.network.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.InputStream;

import app.ui.AppConfig;

/**
 * The app's client of its server's API: each call sends one request to AppConfig.apiBaseUrl plus
 * its path, and the handler hears the answer on the calling thread's looper. Requests carry the
 * signed-in user's token.
 */
public class ArgoApi {

    /**
     * Every call goes through this one client, so its headers are shared by all requests.
     */
    private static final ArgoApi INSTANCE = new ArgoApi();
    public final AsyncHttpClient client = new AsyncHttpClient() {
        /**
         * Each request gets its own context over the client's shared one: the shared context alone
         * would hand a request the connection of another running at the same time.
         */
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest request,
                                                       String contentType, ResponseHandlerInterface handler, Context context) {
            // A BasicHttpContext over the shared one lets the request read shared attributes while
            // its own writes stay local.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), request, contentType, handler, context);
        }
    };

    public static ArgoApi getInstance() {
        return INSTANCE;
    }

    /**
     * Absolute http or https URLs are used as given. Otherwise one leading slash is dropped, so
     * "/server" and "server" both give apiBaseUrl + "server". apiBaseUrl must therefore end with a
     * slash.
     */
    public static String url(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return AppConfig.apiBaseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * The header is set on the shared client just before each request. A request carries the token
     * held at that moment, and none when it is null.
     */
    private void authorize() {
        if (AppConfig.authToken != null) {
            client.addHeader("X-Auth-Token", AppConfig.authToken);
        } else {
            client.removeHeader("X-Auth-Token");
        }
    }

    public void get(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        authorize();
        client.get(url(path), params, handler);
    }

    public void post(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        authorize();
        client.post(url(path), params, handler);
    }

    public void put(String path, RequestParams params, AsyncHttpResponseHandler handler) {
        authorize();
        client.put(url(path), params, handler);
    }

    // accounts and users

    /** An OAuth2 client token for this device, from AppConfig.oauthTokenUrl. */
    public void authenticate(AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams("grant_type", "client_credentials");
        params.put("client_id", AppConfig.authToken);
        post(AppConfig.oauthTokenUrl, params, handler);
    }

    public void getUser(String userCallNumber, AsyncHttpResponseHandler handler) {
        get("user/" + userCallNumber, null, handler);
    }

    /** Leaves the service: my account's status becomes LEAVE. */
    public void leave(AsyncHttpResponseHandler handler) {
        // My own account is addressed by AppConfig.authToken in the path, as in the other user/
        // calls that use it.
        put("user/" + AppConfig.authToken, new RequestParams("userStatus", "LEAVE"), handler);
    }

    public void getProfileImage(String userCallNumber, AsyncHttpResponseHandler handler) {
        get("user/" + userCallNumber + "/profileImage", null, handler);
    }

    /** Uploads my profile picture (params: profileImage as a file). */
    public void updateProfile(RequestParams params, AsyncHttpResponseHandler handler) {
        post("user/" + AppConfig.authToken + "/profileImage", params, handler);
    }

    public void likeItem(String userCallNumber, AsyncHttpResponseHandler handler) {
        post("user/" + userCallNumber + "/likeIt", null, handler);
    }

    /** Reports a user (params: reportCode), with a picture when one is given. */
    public void reportUser(String userCallNumber, RequestParams params, AsyncHttpResponseHandler handler, InputStream preview) {
        if (preview != null) {
            // When a preview is given, params must not be null. The picture is sent as a multipart
            // file named report.jpg.
            params.put("reportImage", preview, "report.jpg", "image/jpeg");
        }
        post("user/" + userCallNumber + "/report", params, handler);
    }

    // friends

    public void sendFriendRequest(String userCallNumber, AsyncHttpResponseHandler handler) {
        post("friend/" + userCallNumber, null, handler);
    }

    /** Accepts or ignores a friend request (params: friendRequestStatusCode). */
    public void respondFriendRequest(String userCallNumber, RequestParams params, AsyncHttpResponseHandler handler) {
        put("friend/" + userCallNumber + "/request", params, handler);
    }

    /** Changes how I keep a friend (params: friendStatusCode or alarm). */
    public void updateFriend(String userCallNumber, RequestParams params, AsyncHttpResponseHandler handler) {
        put("friend/" + userCallNumber, params, handler);
    }

    // sync at login

    /** When each of my tables last changed on the server. */
    public void getSyncDates(AsyncHttpResponseHandler handler) {
        get("user/" + AppConfig.authToken + "/syncDate", null, handler);
    }

    public void getServerInfo(AsyncHttpResponseHandler handler) {
        get("server", null, handler);
    }

    public void getFriends(AsyncHttpResponseHandler handler) {
        get("user/" + AppConfig.authToken + "/friend", null, handler);
    }

    public void getFriendUsers(AsyncHttpResponseHandler handler) {
        get("user/" + AppConfig.authToken + "/friend/user", null, handler);
    }

    /** Who has cut me out. */
    public void getCutoutList(AsyncHttpResponseHandler handler) {
        get("user/" + AppConfig.authToken + "/beCutout", null, handler);
    }

    /** How often I liked each user. */
    public void getLikeCounts(AsyncHttpResponseHandler handler) {
        get("user/" + AppConfig.authToken + "/likeIt", null, handler);
    }

    public void getRegionFilters(AsyncHttpResponseHandler handler) {
        get("filter/region", null, handler);
    }

    // devices

    public void getDevice(AsyncHttpResponseHandler handler) {
        get("device/" + AppConfig.authToken, null, handler);
    }

    /** Registers this device's push token (params: osType, deviceToken, deviceImei, ...). */
    public void registerDevice(String token, RequestParams params, AsyncHttpResponseHandler handler) {
        // The path uses the token passed in, not AppConfig.authToken.
        put("device/" + token, params, handler);
    }

    // tokens

    public void getTokenCosts(AsyncHttpResponseHandler handler) {
        get("token/cost", null, handler);
    }

    public void getTokenBalance(AsyncHttpResponseHandler handler) {
        get("user/" + AppConfig.authToken + "/token", null, handler);
    }

    /** Spends tokens on a paid feature; 402 when there are not enough. */
    public void useToken(String tokenId, AsyncHttpResponseHandler handler) {
        post("user/" + AppConfig.authToken + "/token/" + tokenId, null, handler);
    }

    /** Until when a bought feature lasts. */
    public void getExpiryDate(String tokenId, AsyncHttpResponseHandler handler) {
        get("user/" + AppConfig.authToken + "/token/" + tokenId, null, handler);
    }

    // items and files

    public void getItemList(String type, AsyncHttpResponseHandler handler) {
        get("item/" + type, null, handler);
    }

    public void getItemImage(String type, String name, AsyncHttpResponseHandler handler) {
        get("item/" + type + "/" + name, null, handler);
    }

    /** Uploads a chat file (params: file, receiver). */
    public void uploadFile(RequestParams params, AsyncHttpResponseHandler handler) {
        post("file", params, handler);
    }

    public void downloadFile(String fileUUID, AsyncHttpResponseHandler handler) {
        get("file/" + fileUUID, null, handler);
    }

    // translation

    public void translateText(String text, String targetLanguage, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams("q", text);
        // On a GET these go out as the query parameters q and target.
        params.put("target", targetLanguage);
        get("translate", params, handler);
    }
}
