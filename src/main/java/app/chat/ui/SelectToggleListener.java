package app.chat.ui;

import android.view.View;

import app.webrtc.SelectListener;

public final class SelectToggleListener implements View.OnClickListener {

    public final CallFragment fragment;

    public SelectToggleListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The selection flips before it is read, so the listener receives the new state.
        view.setSelected(!view.isSelected());
        // This cast assumes the parent fragment is CallPagerFragment. With no listener set, the
        // toggle changes only the view.
        CallPagerFragment parentFragment = (CallPagerFragment) fragment.getParentFragment();
        boolean isSelected = view.isSelected();
        SelectListener selectListener = parentFragment.toggleListener;
        if (selectListener != null) {
            selectListener.onSelect(isSelected);
        }
    }
}
