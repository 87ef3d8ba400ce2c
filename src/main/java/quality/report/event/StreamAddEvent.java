/*
 * Event tagged STREAM_ADD describing one stream: room, user and stream IDs, audio and video track
 * flags, and an integer media type.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class StreamAddEvent extends ReportEvent{
    public StreamAddEvent()
    {
        eventType = ReportEventType.STREAM_ADD;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
    public String streamId;//流Id
    public boolean hasAudio;//是否有音频轨
    public boolean hasVideo;//是否有视频轨
	public int mediaType; //媒体Track类型
}
