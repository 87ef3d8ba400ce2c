/*
 * Event record tagged STREAM_ADD on construction, carrying room, user and stream IDs.
 */
package quality.report;

import com.superrtc.qualityReport.ReportEventType;

public class StreamAddEvent extends ReportEvent{
    public StreamAddEvent()
    {
        eventType = ReportEventType.STREAM_ADD;
    }

    public String confId;//房间ID
    public String uid;//用户ID
    public String streamId;//流Id
}
