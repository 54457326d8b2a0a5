/*
 * Yes/no dialog whose confirm and cancel buttons each get their own click listener and whose text
 * is set through setDialogContent. Cancelling the dialog also informs the optional
 * ConfirmListener.
 */
package app.dialog;

import android.content.Context;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.R;

import app.ui.DensityDialog;

public class ConfirmDialog extends DensityDialog{
    public ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.dialog_confirm).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.dialog_cancel).setOnClickListener(new CancelClickListener(this));
    }

    public void setDialogContent(String content) {
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
    }

    @Override
    public void cancel() {
        super.cancel();

        // listener may be null; then cancel only closes the dialog.
        if(listener != null){
            listener.onCancel();
        }
    }

    public interface ConfirmListener{
        void onConfirm();
        void onCancel();
    }

}
