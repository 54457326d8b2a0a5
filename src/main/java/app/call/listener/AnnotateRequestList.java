/*
 * Builds the Google Cloud Vision annotate requests for the profile activity's picked bitmap,
 * entirely inside the constructor. The bitmap must therefore already be set when the list is
 * created. The list ends up with exactly one request, which asks for safe-search detection on a
 * JPEG copy of the picture.
 */
package app.call.listener;

import android.graphics.Bitmap;

import com.google.api.services.vision.v1.model.AnnotateImageRequest;
import com.google.api.services.vision.v1.model.Feature;
import com.google.api.services.vision.v1.model.Image;
import com.telnono.realtime.randomlivevideochat.DialogActivity.MyProfileDialogActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The Vision requests for the profile activity's picked picture, with the activity they were
 * built for.
 */
public class AnnotateRequestList extends ArrayList<AnnotateImageRequest> {
    public final MyProfileDialogActivity activity;

    public AnnotateRequestList(MyProfileDialogActivity activity) {
        super();
        this.activity = activity;
        // One request: the picked picture, rated by safe-search.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // The picture is compressed as JPEG at quality 90 into an in-memory stream, so
        // pickedBitmap must be non-null at this point.
        activity.pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, picture);
        Image image = new Image();
        // encodeContent base64-encodes the raw JPEG bytes into the Image's content field, as the
        // JSON request format expects.
        image.encodeContent(picture.toByteArray());
        Feature feature = new Feature();
        feature.setType("SAFE_SEARCH_DETECTION");
        feature.setMaxResults(1);
        AnnotateImageRequest request = new AnnotateImageRequest();
        request.setImage(image);
        request.setFeatures(Collections.singletonList(feature));
        add(request);
    }
}
