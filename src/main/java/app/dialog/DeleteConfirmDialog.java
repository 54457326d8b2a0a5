/*
 * Dialog offering a single Delete entry, built on the shared list dialog layout. Title and buttons
 * are hidden, so the list is the only content. A tap on the entry is handled by
 * DeleteHistoryItemListener, which reads this dialog's listener.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telnono.realtime.randomlivevideochat.R;

import app.ui.DensityDialog;

public class DeleteConfirmDialog extends DensityDialog {

    public final OnDeleteListener listener;

    public DeleteConfirmDialog(Context context, OnDeleteListener listener) {
        super(context);
        setContentView(R.layout.dialog_custom_list_base);
        // Transparent window background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout's title, confirm and cancel views stay hidden; the list entry is the
        // only action.
        findViewById(R.id.dialog_title).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm).setVisibility(View.GONE);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);

        String deleteStr = getContext().getString(R.string.LN_DELETE);
        ArrayAdapter<String> adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1);
        adapter.add(deleteStr);
        ListView list = (ListView) findViewById(R.id.item_container);
        // The item listener gets the adapter and the label so it can tell the tapped entry by its
        // text.
        list.setOnItemClickListener(new DeleteHistoryItemListener(this, adapter, deleteStr));
        list.setAdapter(adapter);
    }

    public interface OnDeleteListener {
    }
}
