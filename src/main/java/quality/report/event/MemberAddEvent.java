/*
 * Event record tagged MEM_ADD on construction, holding the room ID, the member's ID and the room's
 * total member count.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class MemberAddEvent extends ReportEvent{
    public MemberAddEvent()
    {
        eventType = ReportEventType.MEM_ADD;
    }

    public String roomId;//房间ID
    public String memberId;//用户ID
    public int memberCount;//房间内用户总数
}
