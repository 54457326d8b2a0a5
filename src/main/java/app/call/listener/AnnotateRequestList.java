package app.call.listener;

import com.google.api.services.vision.v1.model.AnnotateImageRequest;
import com.telnono.realtime.randomlivevideochat.DialogActivity.MyProfileDialogActivity;

import java.util.ArrayList;

/**
 * List of Vision image requests that also keeps the profile activity it was built for.
 */
public class AnnotateRequestList extends ArrayList<AnnotateImageRequest> {
    public final MyProfileDialogActivity activity;

    public AnnotateRequestList(MyProfileDialogActivity activity) {
        super();
        this.activity = activity;
    }
}
