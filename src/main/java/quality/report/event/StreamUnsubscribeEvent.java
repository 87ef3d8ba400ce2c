/*
 * Event tagged STREAM_UNSUB holding user, stream, room, subscriber and publisher IDs, plus the
 * stream's width and height.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class StreamUnsubscribeEvent extends ReportEvent{
    public StreamUnsubscribeEvent()
    {
        eventType = ReportEventType.STREAM_UNSUB;
    }

    public String uid;//用户ID
    public String streamId;//流Id
    public String roomId;//房间ID
    public int width;//宽
    public int height;//高
    public String subscriberId;//订阅者ID
    public String publisherId;//发流者ID
}
