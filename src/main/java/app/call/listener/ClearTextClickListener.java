/*
 * Empties the given EditText on any click; which view was clicked does not matter.
 */
package app.call.listener;

import android.view.View;
import android.widget.EditText;

public final class ClearTextClickListener  implements View.OnClickListener{

    public final EditText editText;

    public ClearTextClickListener(EditText editText) {
        this.editText = editText;
    }

    public final void onClick(View view) {
        editText.setText("");
    }
}
