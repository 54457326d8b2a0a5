/*
 * Receives the safe-search verdict for a picture in which no face was found. SafeSearchTask calls
 * onSuccess for a SAFE verdict, which opens the crop for the wrapped callback's uri; every other
 * outcome ends in the improper-photo toast.
 */
package com.telnono.realtime.randomlivevideochat.DialogActivity;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

public class ImproperImageCallback implements AppUtils.ResultCallback {
    final PickedImageCallback pickedCallback;

    public ImproperImageCallback(PickedImageCallback pickedCallback) {
        this.pickedCallback = pickedCallback;
    }

    @Override
    public void onSuccess(Object param) {
        MyProfileDialogActivity.startCrop(pickedCallback.activity, pickedCallback.uri);
    }

    @Override
    public void onFailure(Error error) {
        AppUtils.showToast(pickedCallback.activity, R.string.LN_FRIEND_PROFILE_PHOTE_IMPROPER);
    }
}
