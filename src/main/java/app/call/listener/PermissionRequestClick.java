/*
 * When a dialog button is pressed, asks the system for one runtime permission for the profile
 * activity. It uses the permission and request code fixed at construction. The answer reaches the
 * activity's onRequestPermissionsResult with that same request code.
 */
package app.call.listener;

import androidx.core.app.ActivityCompat;
import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.DialogActivity.MyProfileDialogActivity;

public final class PermissionRequestClick implements DialogInterface.OnClickListener {
    public final MyProfileDialogActivity activity;
    public final String mPermission;
    public final int mRequestCode;

    public PermissionRequestClick(MyProfileDialogActivity activity, String permission, int requestCode) {
        this.activity = activity;
        this.mPermission = permission;
        this.mRequestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The single permission is wrapped in a one-element array, as requestPermissions expects.
        ActivityCompat.requestPermissions(activity, new String[]{this.mPermission}, this.mRequestCode);
    }
}
