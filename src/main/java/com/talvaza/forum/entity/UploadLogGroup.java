/*
 * Immutable holder of three upload answers, so the three uploads can be reported as one item. Each
 * slot holds whatever the constructor was given, including null.
 */
package com.talvaza.forum.entity;

/** The answers for the three logs uploaded together: the crash log, the login log, the request log. */
public class UploadLogGroup {
    private final UploadLogEntity erorLog;
    private final UploadLogEntity loginLog;
    private final UploadLogEntity httpLog;

    public UploadLogGroup(UploadLogEntity erorLog, UploadLogEntity loginLog, UploadLogEntity httpLog) {
        this.erorLog = erorLog;
        this.loginLog = loginLog;
        this.httpLog = httpLog;
    }

    public UploadLogEntity getErorLog() {
        return erorLog;
    }

    public UploadLogEntity getLoginLog() {
        return loginLog;
    }

    public UploadLogEntity getHttpLog() {
        return httpLog;
    }
}
