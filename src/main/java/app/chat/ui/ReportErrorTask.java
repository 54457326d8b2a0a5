package app.chat.ui;

/**
 * Shows the error dialog and ends the call at most once per activity, however many errors are
 * reported.
 */
public class ReportErrorTask implements Runnable {

    public final CallPagerFragment fragment;
    public final String errorMessage;

    public ReportErrorTask(CallPagerFragment fragment, String errorMessage) {
        this.fragment = fragment;
        this.errorMessage = errorMessage;
    }

    public void run() {
        if (!fragment.errorReported) {
            // The flag is set before showing, so a failing show or endCall still blocks repeats. A
            // failing show still ends the call.
            fragment.errorReported = true;

            try {
                fragment.errorDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                fragment.endCall();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
