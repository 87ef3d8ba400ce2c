/*
 * Event tagged STREAM_SUB naming the room, user, subscriber, publisher and stream IDs, plus the
 * stream's width and height.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class StreamSubscribeEvent extends ReportEvent{
    public StreamSubscribeEvent()
    {
        eventType = ReportEventType.STREAM_SUB;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
    public String subscriberId;//订阅者ID
    public String publisherId;//发流者ID
    public String streamId;//流Id
    public int width;//宽
    public int height;//高
}
