/*
 * Event record tagged NETWORK_POORQUALITY on construction, identifying the affected room, user and
 * stream by their string IDs.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class NetworkPoorQualityEvent extends ReportEvent{
    public NetworkPoorQualityEvent()
    {
        eventType = ReportEventType.NETWORK_POORQUALITY;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
    public String streamId;//流Id
}
