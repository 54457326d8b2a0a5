/*
 * Handles an emoticon chosen in the filter grid. If the .webp file is already cached, its path
 * goes to the fragment's handler; if not, a download starts. In both cases the wizard view is
 * hidden and the gender and region filter buttons are shown again.
 */
package app.chat.ui;

import android.os.Message;
import android.view.View;

import app.chat.adapter.FilterAdapter;

import com.telnono.realtime.randomlivevideochat.R;

import java.io.File;

public class EmoticonClickListener implements FilterAdapter.FilterItemListener {
        public final MainFragment filterFragment;

        public EmoticonClickListener(final MainFragment fragment){
            this.filterFragment = fragment;
        }

        @Override
        public void onItemSelected(View view, int position, String path) {
            // The path serves as a local path stem, and ".webp" is appended to find the cached
            // file.
            final String fileName = path + ".webp";
            File file = new File(fileName);
            if(file.exists()){
                // Message 103 carries the full file path in obj and 0 in arg1 for the fragment's
                // handler.
                Message imageAction = new Message();
                imageAction.what = 103;
                imageAction.obj  = fileName;
                imageAction.arg1 = 0;
                filterFragment.handler.sendMessage(imageAction);

                ((CallPagerFragment)filterFragment.getParentFragment()).setSwipeEnabled(true);
            } else {
                // Only the last path segment is sent, tagged EMOTICON; for example, a path of
                // a/b/smile requests smile.
                filterFragment.downLoadImage(path.substring(path.lastIndexOf(File.separator) + 1), "EMOTICON");
            }

            filterFragment.rootView.findViewById(R.id.include_wizard_view).setVisibility(View.GONE);

            filterFragment.rootView.findViewById(R.id.btn_gender_filter).setVisibility(View.VISIBLE);
            filterFragment.rootView.findViewById(R.id.btn_region_filter).setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemDownload(View view, int position, String itemId) {
        }
}
