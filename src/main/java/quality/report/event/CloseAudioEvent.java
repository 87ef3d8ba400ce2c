/*
 * Event record tagged CLOSE_AUDIO by its constructor, carrying the room, user and stream IDs for
 * callers to fill.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class CloseAudioEvent extends ReportEvent{
    public CloseAudioEvent()
    {
        eventType = ReportEventType.CLOSE_AUDIO;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
    public String streamId;//流Id
}
