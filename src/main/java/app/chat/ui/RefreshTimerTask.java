/*
 * Timer task that refreshes the FriendListFragment's list: the timer thread posts
 * notifyDataSetChanged to the fragment's handler, so the adapter is notified on that handler's
 * thread.
 */
package app.chat.ui;

import java.util.TimerTask;

public class RefreshTimerTask extends TimerTask {

// main data

    public final FriendListFragment host;

// constructor

    public RefreshTimerTask(FriendListFragment fragment) {
        this.host = fragment;
    }

// base class interface

    @Override
    public void run() {
        this.host.handler.post(new Runnable() {
            @Override
            public void run() {
                host.adapter.notifyDataSetChanged();
            }
        });
    }

}
