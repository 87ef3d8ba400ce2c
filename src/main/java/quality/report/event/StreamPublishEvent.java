/*
 * Event tagged STREAM_PUB holding publish settings: track flags, width, height, frame rate, codec
 * name and bitrate. StreamPublishDetailEvent carries the same tag.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class StreamPublishEvent extends ReportEvent{
    public StreamPublishEvent()
    {
        eventType = ReportEventType.STREAM_PUB;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
    public String streamId;//流Id
    public boolean hasAudio;//是否含有音频轨
    public boolean hasVideo;//是否含有视频轨
    public int width;//宽
    public int height;//高
    public int frameRate;//帧率
    public String codec;//编码格式
    public int bitrate;//码率
}
