/*
 * Event record tagged STREAM_PUBFAIL on construction, naming the room, user and stream whose
 * publish failed.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class StreamPublishFailEvent extends ReportEvent{
    public StreamPublishFailEvent()
    {
        eventType = ReportEventType.STREAM_PUBFAIL;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
    public String streamId;//流Id
}
