/*
 * Sets a bottom margin on the given layout params when run.
 */
package app.chat.ui;

import android.widget.RelativeLayout;

public final class LayoutMarginRunnable implements Runnable {
    public final int bottomOffset;
    public final RelativeLayout.LayoutParams params;
    public final int baseMargin;
    public final int keyboardHeight;

    public LayoutMarginRunnable(int bottomOffset, RelativeLayout.LayoutParams params, int baseMargin, int keyboardHeight) {
        this.bottomOffset = bottomOffset;
        this.params = params;
        this.baseMargin = baseMargin;
        this.keyboardHeight = keyboardHeight;
    }

    /**
     * Zero offset restores baseMargin. Otherwise, for example, base 16, offset 800 and keyboard
     * 600 give 16 + 800 - 600 = 216. The params are changed, but no layout request is made here.
     */
    public final void run() {
        if (bottomOffset == 0) {
            params.bottomMargin = baseMargin;
        } else {
            params.bottomMargin = (baseMargin + bottomOffset) - keyboardHeight;
        }
    }
}
