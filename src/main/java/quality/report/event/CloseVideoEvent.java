/*
 * Event record tagged CLOSE_VIDEO by its constructor, carrying the room, user and stream IDs for
 * callers to fill.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class CloseVideoEvent extends ReportEvent{
    public CloseVideoEvent()
    {
        eventType = ReportEventType.CLOSE_VIDEO;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
    public String streamId;//流Id
}
