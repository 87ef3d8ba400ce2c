/*
 * Event tagged STREAM_RECIEVE_FIRST_AUDIO_FRAME reporting, for one stream, its audio codec, the
 * muted flag, whether a first frame arrived and the delay in milliseconds.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class StreamReceiveFirstAudioFrameEvent extends ReportEvent{
    public StreamReceiveFirstAudioFrameEvent()
    {
        eventType = ReportEventType.STREAM_RECIEVE_FIRST_AUDIO_FRAME;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
    public String streamId;//流Id
    public String codec; //音频编码格式
    public boolean muted; //是否静音
    public boolean received; //是否收到首个音频帧
    public int delayMs; //收到首个音频帧时间
}
