/*
 * Dialog that shows a scrollable list of birth years, newest first, to pick from. The window is
 * sized in the constructor and the list is filled in onCreate. Taps on a year go to
 * DropdownItemClickListener, which receives this dialog.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telnono.realtime.randomlivevideochat.R;

import java.util.Calendar;

import app.ui.DensityDialog;

public class BirthYearDialog  extends DensityDialog {

    public OnYearSelectListener listener;
    public ArrayAdapter<String> yearAdapter;

    public BirthYearDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_birth_list);
        // Width is the screen width minus 80 dp, leaving a margin; height wraps the content.
        int width = getContext().getResources().getDisplayMetrics().widthPixels - dpToPx(80);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        yearAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView listView = (ListView)findViewById(R.id.year_list);
        listView.setAdapter(yearAdapter);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The list is fixed at 250 dp tall, however many years it holds.
        params.height =dpToPx(250);
        listView.setLayoutParams(params);
        listView.requestLayout();
        listView.setOnItemClickListener(new DropdownItemClickListener(this));  //ListView 列表项被单击事件处理
        // The list starts 14 years before the current year Y and runs down to 1902, since the loop
        // stops once i reaches 1901.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR) - 14;
        for(int i= currentYear; i > 1901; i--){
            yearAdapter.add(""+ i);
        }
        yearAdapter.notifyDataSetChanged();
        // Index 11 is year Y-25, so the list first opens scrolled to that year.
        listView.setSelection(11);
    }

    public interface OnYearSelectListener {
    }
}
