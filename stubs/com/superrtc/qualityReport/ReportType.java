// Stand-in for com.superrtc.qualityReport.ReportType of the native chat engine (com.superrtc):
// the kinds of quality-report entries (called members only).
package com.superrtc.qualityReport;

public enum ReportType {
    REPORT_OP_INIT,
    REPORT_OP_DATA,
    REPORT_OP_EVENT,
    REPORT_OP_EXIT
}
