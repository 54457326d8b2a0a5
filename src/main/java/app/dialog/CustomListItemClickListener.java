/*
 * Records a tapped row as the list dialog's selection. It copies that item's desc, value and lock
 * flag into the dialog, then stores the row in the adapter's selectedIndex and redraws the list,
 * the same steps as CustomListDialog.selectItem.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class CustomListItemClickListener implements AdapterView.OnItemClickListener {
    public final CustomListDialog dialog;

    public CustomListItemClickListener(CustomListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        dialog.selectedDesc = dialog.adapter.getItem(i).getDesc();
        dialog.selectedValue = dialog.adapter.getItem(i).getValue();
        dialog.selectedLock = dialog.adapter.getItem(i).isLock();
        dialog.adapter.selectedIndex = i;
        dialog.adapter.notifyDataSetChanged();
    }
}
