/*
 * Event record tagged JOIN_CONFR on construction, holding the room ID, the user ID and the SDK
 * version string.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class JoinConferenceEvent extends ReportEvent{
    public JoinConferenceEvent()
    {
        eventType = ReportEventType.JOIN_CONFR;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
    public String sdkVersion;//SDK版本号
}
