/*
 * Handles a tap on a year row in the birth year dialog. When a listener is set, it reads that
 * row's year string and writes it straight into the birth year input of the listener's fragment.
 * It dismisses the dialog in every case.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.chat.ui.ListenerBinder;

public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    public final BirthYearDialog dialog;

    public DropdownItemClickListener(BirthYearDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        BirthYearDialog.OnYearSelectListener onYearSelectListener = dialog.listener;
        if (onYearSelectListener != null) {
            String item = dialog.yearAdapter.getItem(i);
            // The listener must be a ListenerBinder; any other implementation makes this cast
            // throw ClassCastException.
            ListenerBinder listenerBinder = (ListenerBinder) onYearSelectListener;
            listenerBinder.fragment.birthYearInput.setText(item);
        }
        dialog.dismiss();
    }
}
