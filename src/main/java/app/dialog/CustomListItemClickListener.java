package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.chat.adapter.RadioItemAdapter;

public final class CustomListItemClickListener implements AdapterView.OnItemClickListener {
    public final CustomListDialog dialog;

    public CustomListItemClickListener(CustomListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * A tap only moves the highlight and the pending selection, the same as
     * CustomListDialog.selectItem. Nothing is reported until confirm. i must be a valid adapter
     * position.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        CustomListDialog customListDialog = dialog;
        customListDialog.selectedDesc = customListDialog.adapter.getItem(i).getDesc();
        customListDialog.selectedValue = customListDialog.adapter.getItem(i).getValue();
        customListDialog.selectedLock = customListDialog.adapter.getItem(i).isLock();
        RadioItemAdapter radioItemAdapter = customListDialog.adapter;
        radioItemAdapter.selectedIndex = i;
        radioItemAdapter.notifyDataSetChanged();
    }
}
