/*
 * Flips the notice dialog's checkbox on each tap, because a CheckedTextView does not toggle itself
 * when clicked.
 */
package app.dialog;

import android.view.View;
import android.widget.CheckedTextView;

public class CheckToggleListener implements View.OnClickListener {
    public final NoticeDialog dialog;

    public CheckToggleListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        CheckedTextView checkedTextView = dialog.visibleOption;
        checkedTextView.setChecked(!checkedTextView.isChecked());
    }
}
