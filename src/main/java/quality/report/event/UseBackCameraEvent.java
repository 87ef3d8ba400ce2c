/*
 * Event record tagged USE_BACKCAMERA on construction, holding room, user and stream IDs and an
 * integer camera index.
 */
package quality.report.event;

import com.superrtc.qualityReport.ReportEventType;
import quality.report.ReportEvent;

public class UseBackCameraEvent extends ReportEvent{
    public UseBackCameraEvent()
    {
        eventType = ReportEventType.USE_BACKCAMERA;
    }

    public String roomId;//房间ID
    public String uid;//用户ID
    public String streamId;//流Id
    public int cameraId;//摄像头序号
}
