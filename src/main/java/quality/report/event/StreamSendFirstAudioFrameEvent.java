/*
 * Event tagged STREAM_SEND_FIRST_AUDIO_FRAME with the stream ID, codec, muted flag, user ID,
 * whether the first frame was sent, and its delay in milliseconds.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class StreamSendFirstAudioFrameEvent extends ReportEvent{
    public StreamSendFirstAudioFrameEvent()
    {
        eventType = ReportEventType.STREAM_SEND_FIRST_AUDIO_FRAME;
    }

    public String streamId;//流Id
    public String codec; //音频编码格式
    public boolean muted; //是否静音
    public String uid;//用户ID
    public boolean sent; //是否已发送首个音频帧
    public int delayMs; //发送首个音频帧时间
}
