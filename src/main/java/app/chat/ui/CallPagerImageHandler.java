/*
 * Handles the response to a peer image request made for a CallPagerFragment, and acts only on the
 * CallFragment currently shown in its view pager. On failure the page falls back to the image
 * stored in DatabaseHelper's UserImgTable, or to none. On success the downloaded bytes go straight
 * to the page. If either path throws, it shows a retry toast and reloads, or falls back to the
 * stored image.
 */
package app.chat.ui;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.database.DatabaseHelper;
import app.database.AppUtils;

import cz.msebera.android.httpclient.Header;

/**
 * Delivers a downloaded peer image to the visible call page. Results are dropped once the
 * fragment's peer no longer matches callNumber.
 */
public class CallPagerImageHandler extends CallbackHandler {

    /**
     * The peer this request was made for; each callback compares it with fragment.peerCallNumber.
     */
    public final String callNumber;

    public final CallPagerFragment fragment;

    public CallPagerImageHandler(CallPagerFragment owner, Context context, String callNumber) {
        super(context);
        this.fragment = owner;
        this.callNumber = callNumber;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);

        try {

            // All three checks must hold: same peer, a current pager item above index 0, and that
            // item being a CallFragment. Otherwise the failure is ignored.
            if (fragment.peerCallNumber != null && fragment.peerCallNumber.equals(callNumber)
                    && fragment.viewPager.getCurrentItem() > 0
                    && fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem()) instanceof CallFragment)
            {
                CallFragment page =
                        (CallFragment) (fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem()));

                // load image from db
                if (DatabaseHelper.getInstance().hasRow("UserImgTable", callNumber) != -25535) {

                    byte[] image = DatabaseHelper.getInstance().getProfileImage(callNumber);

                    page.setImage(image);

                } else {
                    page.setImage(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            AppUtils.showToast(fragment.getContext(), R.string.LN_RETRY);

            // The toast is always shown, but the loading dialog and reload run only when the pager
            // is past index 0.
            if (fragment.viewPager.getCurrentItem() > 0) {
                fragment.loadingDialog.show();
                fragment.reloadPage();
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // A null body leaves the page unchanged and also skips the database fallback.
        if (responseBody == null) {
            return;
        }

        try {

            if (fragment.peerCallNumber != null && fragment.peerCallNumber.equals(callNumber) && fragment.viewPager.getCurrentItem() > 0
                    && fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem()) instanceof CallFragment)
            {
                ((CallFragment) fragment
                        .pagerAdapter.getItem(fragment.viewPager.getCurrentItem())).setImage(responseBody);
            }
        } catch (Exception e) {

            e.printStackTrace();

            // This fallback gates on viewPager.holding instead of the current index, then uses the
            // same database lookup as onFailure.
            if ((fragment.peerCallNumber != null && fragment.peerCallNumber.equals(callNumber))
                    && fragment.viewPager.holding
                    && fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem()) instanceof CallFragment)
            {
                CallFragment callPage =
                        (CallFragment) (fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem()));

                // load image from db
                if (DatabaseHelper.getInstance().hasRow("UserImgTable", callNumber) != -25535) {
                    byte[] image = DatabaseHelper.getInstance().getProfileImage(callNumber);
                    callPage.setImage(image);
                } else {
                    callPage.setImage(null);
                }
            }
        }
    }
}
