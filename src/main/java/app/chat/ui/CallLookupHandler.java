/*
 * Handles the reply to a call-partner lookup for the call pager. A page past the first must be
 * showing, and the parsed UserInfo must match the fragment's peerCallNumber. Then a profile image
 * request starts, and if the current page is a CallFragment it shows the user. On a null result, a
 * parse error or a request failure, a toast is shown. Past the first page, the loading dialog also
 * opens and the page reloads.
 */
package app.chat.ui;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.network.api.ArgoApi;

public class CallLookupHandler extends CallbackHandler {
    public final CallPagerFragment fragment;

    public CallLookupHandler(CallPagerFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String response = new String(responseBody);
            JSONObject jsonObject = new JSONObject(response);
            // The body is parsed as a JSONObject first, so a reply that is not a JSON object
            // throws here and takes the retry path below.
            UserInfo userInfo = AppUtils.gson.fromJson(jsonObject.toString(), UserInfo.class);
            if (userInfo == null) {
                AppUtils.showToast(this.fragment.getContext(), this.fragment.getString(R.string.LN_CALL_FIND));
                // The reload runs only when the pager is past item 0, so the first page never
                // triggers it.
                if (this.fragment.viewPager.getCurrentItem() > 0) {
                    this.fragment.loadingDialog.show();
                    this.fragment.reloadPage();
                }
            }
            // All three conditions must hold. A reply for a different call number, or one that
            // arrives while item 0 is showing, changes nothing.
            if (this.fragment.peerCallNumber != null && userInfo.getUserCallNumber().equals(this.fragment.peerCallNumber) && this.fragment.viewPager.getCurrentItem() > 0) {
                // The image request starts before the page is given the user info.
                ArgoApi.getInstance().getProfileImage(userInfo.getUserCallNumber(), new CallPagerImageHandler(fragment, fragment.getContext(), userInfo.getUserCallNumber()));
                if (this.fragment.pagerAdapter.getItem(this.fragment.viewPager.getCurrentItem()) instanceof CallFragment) {
                    ((CallFragment) this.fragment.pagerAdapter.getItem(this.fragment.viewPager.getCurrentItem())).showUserInfo(userInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this.fragment.getContext(), R.string.LN_RETRY);
            if (this.fragment.viewPager.getCurrentItem() > 0) {
                this.fragment.loadingDialog.show();
                this.fragment.reloadPage();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        // Only a 404 shows a toast. Any other status skips it but still reloads below when the
        // pager is past the first page.
        if (statusCode == 404) {
            AppUtils.showToast(this.fragment.getContext(), this.fragment.getString(R.string.LN_LOGIN_NETWORK_BAD));
        }
        if (this.fragment.viewPager.getCurrentItem() > 0) {
            this.fragment.loadingDialog.show();
            this.fragment.reloadPage();
        }
    }
}
