package app.chat.ui;

import android.widget.RelativeLayout;

public final class LayoutMarginRunnable implements Runnable {
    public final int bottomOffset;
    public final RelativeLayout.LayoutParams params;
    public final int baseMargin;
    public final int keyboardHeight;

    public LayoutMarginRunnable(int i, RelativeLayout.LayoutParams layoutparams, int j, int k) {
        bottomOffset = i;
        params = layoutparams;
        baseMargin = j;
        keyboardHeight = k;
    }

    public final void run() {
        int i = bottomOffset;
        RelativeLayout.LayoutParams layoutparams = params;
        int j = baseMargin;
        int k = keyboardHeight;
        // An offset of 0 restores the base margin. Otherwise the margin is base plus offset minus
        // keyboard height, e.g. 20 + 300 - 280 = 40.
        if (i == 0) {
            layoutparams.bottomMargin = j;
            return;
        } else {
            layoutparams.bottomMargin = (j + i) - k;
            return;
        }
    }
}
