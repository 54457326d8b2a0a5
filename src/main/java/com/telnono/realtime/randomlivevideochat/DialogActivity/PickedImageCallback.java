/*
 * Carries a picked picture's activity, uri and scaled bitmap through approval. onSuccess, called
 * when a face is found, goes straight to cropping. onFailure sends the bitmap to safe search, with
 * an ImproperImageCallback wrapping this object to finish the flow.
 */
package com.telnono.realtime.randomlivevideochat.DialogActivity;

import android.graphics.Bitmap;
import android.net.Uri;

import app.database.AppUtils;

public class PickedImageCallback implements AppUtils.ResultCallback {
    final MyProfileDialogActivity activity;
    final Uri uri;

    /**
     * The scaled copy is what safe search rates, while cropping works from uri.
     */
    final Bitmap bitmap;

    public PickedImageCallback(MyProfileDialogActivity activity, Uri uri, Bitmap bitmap) {
        this.activity = activity;
        this.uri = uri;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(Object param) {
        MyProfileDialogActivity.startCrop(activity, uri);
    }

    @Override
    public void onFailure(Error error) {
        MyProfileDialogActivity.checkSafeSearch(activity, bitmap, new ImproperImageCallback(this));
    }
}
