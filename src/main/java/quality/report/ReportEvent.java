/*
 * Base for operation events. Its constructor sets type to REPORT_OP_EVENT, and each subclass then
 * sets eventType.
 */
package quality.report;

import com.superrtc.qualityReport.ReportEventType;
import com.superrtc.qualityReport.ReportType;

public class ReportEvent extends ReportBase
{
  public ReportEvent()
  {
    this.type = ReportType.REPORT_OP_EVENT;
  }
  public ReportEventType eventType;//事件类型
}
