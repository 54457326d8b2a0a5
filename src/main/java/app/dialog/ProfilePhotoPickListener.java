package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.telnono.realtime.randomlivevideochat.R;

/**
 * The Class ProfilePhotoPickListener.
 */
public final class ProfilePhotoPickListener implements AdapterView.OnItemClickListener {

    /**
     * The dialog.
     */
    public final PhotoSourceDialog dialog;

    /**
     * Instantiates a new profile photo pick listener.
     *
     * @param d the d
     */
    public ProfilePhotoPickListener(PhotoSourceDialog d) {
        dialog = d;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows are matched by their localized label, not by position. A row matching neither label
        // does nothing and leaves the dialog open.
        String camera = dialog.context.getString(R.string.LN_FRIEND_CAMERA);
        String album = dialog.context.getString(R.string.LN_FRIEND_PHOTO_ALBUM);
        // 1 picks from the camera, 0 from the photo album
        if (dialog.adapter.getItem(position).equals(camera)) {
            // The dialog is dismissed before the callback runs.
            dialog.dismiss();
            dialog.listener.onPhotoSourceSelected(1);
        } else if (dialog.adapter.getItem(position).equals(album)) {
            dialog.dismiss();
            dialog.listener.onPhotoSourceSelected(0);
        }
    }
}
