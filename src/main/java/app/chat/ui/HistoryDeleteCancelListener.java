/*
 * Shared stateless dialog listener exposed as INSTANCE, so no new object is needed per dialog; it
 * holds no reference to any fragment.
 */
package app.chat.ui;

import android.content.DialogInterface;

public final class HistoryDeleteCancelListener implements DialogInterface.OnClickListener {

    public static final HistoryDeleteCancelListener INSTANCE = new HistoryDeleteCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any dialog button calls SettingFragment.prepare(); which is ignored.
        SettingFragment.prepare();
    }
}
