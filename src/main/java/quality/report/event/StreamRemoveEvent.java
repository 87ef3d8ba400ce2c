/*
 * Event record tagged STREAM_REMOVE on construction, holding room, user and stream IDs plus an
 * integer media track type.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class StreamRemoveEvent extends ReportEvent{
    public StreamRemoveEvent()
    {
        eventType = ReportEventType.STREAM_REMOVE;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
    public String streamId;//流Id
	public int mediaType; //媒体Track类型
}
