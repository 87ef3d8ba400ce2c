/*
 * Event tagged ROLE_CHANGE on construction, recording a user ID and the old and new roles as plain
 * ints.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

//角色切换事件
public class RoleChangeEvent extends ReportEvent{
    public RoleChangeEvent()
    {
        eventType = ReportEventType.ROLE_CHANGE;
    }

    public String uid;//用户ID
    public int oldRole;//原角色
    public int newRole;//新角色
}
