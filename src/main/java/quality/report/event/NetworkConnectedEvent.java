/*
 * Event tagged NETWORK_CONNECTED, with no fields beyond those inherited from ReportBase and
 * ReportEvent.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class NetworkConnectedEvent extends ReportEvent{
    public NetworkConnectedEvent()
    {
        eventType = ReportEventType.NETWORK_CONNECTED;
    }
}
