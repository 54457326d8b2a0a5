/*
 * Shows a list of CustomRadioItem entries and reports a tap straight away. A tap passes the row's
 * description, value and lock flag to the ItemSelectListener. It then marks that row as selected
 * in the inherited adapter, and the dialog stays open. When there are more than five items, the
 * list height is fixed from the measured height of the first row.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telnono.realtime.randomlivevideochat.Model.CustomRadioItem;

import java.util.ArrayList;

/**
 * The Class ListPickerDialog.
 */
public class ListPickerDialog extends CustomListDialog {

    /**
     * The listener.
     */
    public final ItemSelectListener listener;

    /**
     * The unspecified spec.
     */
    public final int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    /**
     * The item count.
     */
    public int itemCount;

    /**
     * Instantiates a new list picker dialog.
     *
     * @param context the context
     * @param list the list
     * @param listener the listener
     */
    public ListPickerDialog(Context context, ArrayList<CustomRadioItem> list, ItemSelectListener listener) {
        super(context, list, listener);
        this.listener = listener;
        // Item count is taken once, at construction. Changes to the list after that do not affect
        // the height rule in onCreate.
        this.itemCount = list.size();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row's fields are stored in inherited fields before the callback, so
                // they hold the latest pick even after the listener returns.
                selectedDesc = adapter.getItem(position).getDesc();
                selectedValue = adapter.getItem(position).getValue();
                selectedLock = adapter.getItem(position).isLock();
                listener.onConfirm(selectedDesc, selectedValue, selectedLock);
                // The highlight is moved after the listener is told. notifyDataSetChanged makes
                // the list redraw its rows, so the new selectedIndex shows.
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });

        // Row 0 is inflated with no recycled view and measured with UNSPECIFIED specs, which gives
        // its natural height with no parent limit.
        View item = listView.getAdapter().getView(0, null, listView);
        item.measure(unspecifiedSpec, unspecifiedSpec);
        int itemHeight = item.getMeasuredHeight();

        if (itemCount > 5) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();

            // Example: with 8 items and a 100 px row, the list is set to 750 px, which is seven
            // and a half rows; the rest scroll.
            params.height = (int) (itemHeight * 7.5);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    /**
     * The Interface ItemSelectListener.
     */
    public interface ItemSelectListener extends OnConfirmListener {
        /**
         * Called on every tap with the item's desc, value and lock flag.
         */
        void onConfirm(String desc, String value, boolean lock);
    }
}
