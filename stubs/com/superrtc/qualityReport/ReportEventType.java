// Stand-in for com.superrtc.qualityReport.ReportEventType of the native chat engine (com.superrtc):
// the conference events a quality report names (called members only).
package com.superrtc.qualityReport;

public enum ReportEventType {
    JOIN_CONFR,
    EXIT_CONFR,
    MEM_ADD,
    MEM_REMOVE,
    ROLE_CHANGE,
    STREAM_ADD,
    STREAM_REMOVE,
    STREAM_PUB,
    STREAM_PUBFAIL,
    STREAM_UNPUB,
    STREAM_SUB,
    STREAM_UNSUB,
    STREAM_SEND_FIRST_AUDIO_FRAME,
    STREAM_SEND_FIRST_VIDEO_FRAME,
    STREAM_RECIEVE_FIRST_AUDIO_FRAME,
    STREAM_RECIEVE_FIRST_VIDEO_FRAME,
    OPEN_AUDIO,
    CLOSE_AUDIO,
    OPEN_VIDEO,
    CLOSE_VIDEO,
    USE_BACKCAMERA,
    NETWORK_CONNECTED,
    NETWORK_DISCONNECTED,
    NETWORK_POORQUALITY
}
