/*
 * Event record tagged MEM_ADD on construction, carrying a room ID, a member ID and the room's
 * member count.
 */
package quality.report;

import com.superrtc.qualityReport.ReportEventType;

public class MemberAddEvent extends ReportEvent{
    public MemberAddEvent()
    {
        eventType = ReportEventType.MEM_ADD;
    }

    public String confId;//房间ID
    public String memberId;//用户ID
    public int memberCount;//房间内用户总数
}
