package quality.report;

import com.superrtc.qualityReport.ReportType;

public class ReportBase
{
  public  ReportType type;//数据类型
  /**
   * Overwritten by SendReportThread just before each non-init entry is sent.
   */
  public  int counterId;//上报数据序号（递增）
  public  long timestamp;//时间戳
  public  String appId;//appId
  public  String sessionId;//会话ID
  public  String userId;//用户ID
}
