/*
 * Event record for joining a room. The constructor tags it JOIN_CONFR, and callers fill the public
 * fields before queuing it.
 */
package quality.report;

import com.superrtc.qualityReport.ReportEventType;

public class JoinConferenceEvent extends ReportEvent{
    public JoinConferenceEvent()
    {
        eventType = ReportEventType.JOIN_CONFR;
    }
    public String confId;//房间ID
    public String uid;//用户ID
    public String sdkVersion;//SDK版本号
    public String deviceInfo;//设备信息
    public String streamId;//流ID
    public int clientType;//平台类型
}
