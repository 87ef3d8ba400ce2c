/*
 * Event record tagged STREAM_UNPUB on construction, holding room, user and stream IDs and the
 * stream's width and height.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class StreamUnpublishEvent extends ReportEvent{
    public StreamUnpublishEvent()
    {
        eventType = ReportEventType.STREAM_UNPUB;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
    public String streamId;//流Id
    public int width;//宽
    public int height;//高
}
