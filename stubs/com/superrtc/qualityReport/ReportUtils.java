// Stand-in for com.superrtc.qualityReport.ReportUtils of the native chat engine (com.superrtc):
// its report logger (c.a(level, tag, msg)), the last counter the server acknowledged (b) and the
// running counter of sent entries (a_181). Called members only.
package com.superrtc.qualityReport;

public class ReportUtils {

    public enum logLevel {
        LS_INFO,
        LS_ERROR
    }

    public static class Log {
        public void a(int level, String tag, String msg) {
            System.out.println("[" + tag + "] " + logLevel.values()[level] + " " + msg);
        }
    }

    public static final Log c = new Log();

    public static int b;

    public static int a_181;
}
