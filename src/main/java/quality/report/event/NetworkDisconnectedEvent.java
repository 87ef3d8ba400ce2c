/*
 * Event tagged NETWORK_DISCONNECTED, with no fields beyond those inherited from ReportBase and
 * ReportEvent.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class NetworkDisconnectedEvent extends ReportEvent{
    public NetworkDisconnectedEvent()
    {
        eventType = ReportEventType.NETWORK_DISCONNECTED;
    }
}
