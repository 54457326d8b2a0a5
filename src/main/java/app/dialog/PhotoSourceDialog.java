/*
 * Offers a two-row pick list, camera then photo album, in the shared list-dialog layout. Its
 * confirm and cancel buttons are hidden, so the user chooses by tapping a row. Row taps go to
 * ProfilePhotoPickListener, which is constructed with this dialog.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.R;

import app.ui.DensityDialog;

public class PhotoSourceDialog extends DensityDialog {
    public final PhotoSourceListener listener;
    public ArrayAdapter<String> adapter;

    public interface PhotoSourceListener {
        /** 1 = camera, 0 = photo album. */
        void onPhotoSourceSelected(int choice);
    }

    public PhotoSourceDialog(Context context, PhotoSourceListener listener) {
        super(context);
        setContentView(R.layout.dialog_custom_list_base);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.dialog_title)).setText(context.getString(R.string.LN_FRIEND_MY_FRIEND));
        // With both buttons gone, tapping a row is the only choice the dialog itself offers.
        findViewById(R.id.dialog_confirm).setVisibility(View.GONE);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        // Add order sets the position passed to the item listener: camera is 0 and photo album is
        // 1.
        adapter.add(context.getString(R.string.LN_FRIEND_CAMERA));
        adapter.add(context.getString(R.string.LN_FRIEND_PHOTO_ALBUM));
        ListView list = (ListView) findViewById(R.id.item_container);
        list.setOnItemClickListener(new ProfilePhotoPickListener(this));
        list.setAdapter(adapter);
    }
}
