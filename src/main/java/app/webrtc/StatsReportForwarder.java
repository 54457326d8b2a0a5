/*
 * Passes each completed batch of WebRTC stats reports straight to the session's event listener,
 * unfiltered, on whichever thread delivers them.
 */
package app.webrtc;

import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

public class StatsReportForwarder implements StatsObserver {
    public final CallSession session;

    public StatsReportForwarder(CallSession owner) {
        this.session = owner;
    }

    @Override
    public void onComplete(StatsReport[] reports) {
        this.session.events.onStatsReport(reports);
    }
}
