/*
 * Shows a titled single-choice list of CustomRadioItem rows with confirm and cancel buttons, and
 * reports the chosen row. The constructor builds everything: it fills a RadioItemAdapter from
 * items, preselects the first row and wires row taps to CustomListItemClickListener. Like
 * selectItem, that listener updates the selected fields and the adapter's selectedIndex. Confirm
 * passes the current value and lock flag to OnConfirmListener and then dismisses. Cancel calls
 * cancel without notifying the listener.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Model.CustomRadioItem;
import com.telnono.realtime.randomlivevideochat.R;

import app.chat.adapter.RadioItemAdapter;
import app.ui.DensityDialog;

import java.util.ArrayList;

public class CustomListDialog extends DensityDialog {
    public ListView listView;
    public OnConfirmListener onConfirmListener;
    public String selectedDesc;
    public String selectedValue;
    public boolean selectedLock;

    public RadioItemAdapter adapter;
    public ArrayList<CustomRadioItem> items;


    /**
     * Selects a row from code. position must be inside the adapter's range, and the list redraws
     * to show the new index.
     */
    public void selectItem(int position) {
        selectedDesc = adapter.getItem(position).getDesc();
        selectedValue = adapter.getItem(position).getValue();
        selectedLock = adapter.getItem(position).isLock();
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
    }

    /**
     * 리스너 인터페이스
     */
    public interface OnConfirmListener {
        void onConfirm(Selection selection, boolean lock);
    }

    public CustomListDialog(Context context, ArrayList<CustomRadioItem> items, OnConfirmListener onConfirmListener) {
        super(context);
        setContentView(R.layout.dialog_custom_list_base);

        this.onConfirmListener = onConfirmListener;

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.items = items;
        listView = (ListView) findViewById(R.id.item_container);

        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onConfirmListener must be non-null here. With an empty item list the selection
                // fields are never set, so the listener gets a Selection with a null value and
                // lock false.
                CustomListDialog.this.onConfirmListener.onConfirm(new Selection(selectedDesc, selectedValue), selectedLock);
                dismiss();
            }
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(new CustomListCancelListener(this));

        // Each row is taken as 50dp. With six or more items the list height is fixed at
        // dpToPx(250) and the list scrolls. With five or fewer, the height from the layout file
        // stays.
        int visibleCount = 5;
        if (items.size() > visibleCount) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = dpToPx(50 * visibleCount);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }

        adapter = new RadioItemAdapter(context, android.R.layout.simple_list_item_1);
        listView = (ListView) findViewById(R.id.item_container);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CustomListItemClickListener(this));

        for (CustomRadioItem item : this.items) {
            adapter.add(item);
        }

        // Preselects the first item, so confirming without any tap reports that item.
        if (adapter.getCount() != 0) {
            selectedDesc = adapter.getItem(0).getDesc();
            selectedValue = adapter.getItem(0).getValue();
            selectedLock = adapter.getItem(0).isLock();
        }
    }

    public class Selection {
        public String value;

        /**
         * Only value is kept; the description stays available as the dialog's selectedDesc.
         */
        public Selection(String desc, String value) {
            this.value = value;
        }
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
    }

    public void setConfirmText(String text) {
        ((TextView) findViewById(R.id.dialog_confirm)).setText(text);
    }
}
