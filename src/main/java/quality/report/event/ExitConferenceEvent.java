/*
 * Event tagged EXIT_CONFR. Its type stays REPORT_OP_EVENT, so the sending thread forwards it
 * instead of stopping.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class ExitConferenceEvent extends ReportEvent{
    public ExitConferenceEvent()
    {
        eventType = ReportEventType.EXIT_CONFR;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
}
