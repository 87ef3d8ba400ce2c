/*
 * Turns call, connection, device, session and network events into CSV records written through
 * FileLogger. Each public report method captures its arguments and queues a task on one
 * single-thread executor; that task stamps the current time and writes one or two lines, so
 * records reach the file in submission order. startSession and endSession open and close the log
 * file through the same queue, so lines queued between them land in that session's file.
 * reportStats first reduces raw StatRecord arrays to per-direction audio and video summaries.
 */
package rtc.stats.report;

import android.text.TextUtils;

import com.superrtc.sdk.RtcConnection;

import rtc.stats.StatRecord;
import media.callback.ReportSocketHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {
    /**
     * Event codes are written as the second column of each line, right after the timestamp.
     */
    private static final String EVENT_CONNECT = "11";
    private static final String EVENT_MEDIA_STATE = "12";
    private static final String EVENT_CALL_END = "13";
    private static final String EVENT_STATS = "14";
    private static final String EVENT_DEVICE = "15";
    private static final String EVENT_SESSION_START = "21";
    private static final String EVENT_SESSION_UPDATE = "22";
    private static final String EVENT_SESSION_ERROR = "23";
    private static final String EVENT_SESSION_STATE = "24";

    /**
     * Shared by all getInstance callers; its executor is also the queue FileLogger uses for
     * listener notifications.
     */
    private static StatsReporter INSTANCE = new StatsReporter();
    /**
     * Set and cleared on the caller's thread, not on the executor.
     */
    private ReportSocketHolder session;
    private static final String TAG = "reporter";
    private ExecutorService executor;

    public StatsReporter() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the confrId string from the socket's JSON customData, falling back to socket.id when
     * customData is empty, is not valid JSON, or has no non-empty confrId. Example: customData
     * {"confrId":"c7"} gives "c7"; customData "x" fails to parse and gives socket.id.
     */
    private String parseConfrId(ReportSocketHolder socket) {
        String customData = socket.customData;
        if (!TextUtils.isEmpty(customData)) {
            try {
                JSONObject object = new JSONObject(customData);
                String confId = object.optString("confrId");
                if (!TextUtils.isEmpty(confId)) {
                    return confId;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return socket.id;
    }

    /**
     * Takes the first non-empty of M, L and H0(), in that order; if all three are empty the result
     * is whatever H0() returned.
     */
    private String resolveConnId(RtcConnection connection) {
        String rid = connection.M;
        if (TextUtils.isEmpty(rid)) {
            rid = connection.L;
        }
        if (TextUtils.isEmpty(rid)) {
            rid = connection.H0();
        }
        return rid;
    }

    /**
     * Never returns null: a null map, null key, missing key, null value or an exception from get
     * all yield an empty string.
     */
    private String getValue(Map<String, String> data, String key) {
        String value = "";
        try {
            if (data != null && key != null) {
                value = data.get(key);
                if (value == null) {
                    value = "";
                }
            }
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    /**
     * The executor has one thread, so tasks run one at a time in submission order.
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * The session is cleared at once, while the file is closed only when the queued task runs,
     * after every task queued earlier.
     */
    public void endSession(ReportSocketHolder socket) {
        this.session = null;
        execute(new Runnable() {
            @Override
            public void run() {
                FileLogger.getInstance().closeFile();
            }
        });
    }

    public void reportDevice(final int cameraStatus, final int showWinOpenStatus, final int backgroundAudioCaptureBlockStatus) {
        execute(new Runnable() {
            @Override
            public void run() {
                long rawTime = System.currentTimeMillis();
                // Writes event 15 with the three ints as decimal text; 1, 0, 1 gives "15,1,0,1"
                // after the timestamp.
                FileLogger.getInstance().writeRecord(rawTime, EVENT_DEVICE, cameraStatus + "", showWinOpenStatus + "", backgroundAudioCaptureBlockStatus + "");
            }
        });
    }

    public void reportConnectionStats(RtcConnection connection, final int fps, final int width, final int height) {
        // The id is resolved on the caller's thread, so the task holds only the string.
        final String connId = resolveConnId(connection);
        execute(new Runnable() {
            @Override
            public void run() {
                long rawTime = System.currentTimeMillis();
                // Event 14 with fps, width and height as decimal text after the id.
                FileLogger.getInstance().writeRecord(rawTime, EVENT_STATS, connId, fps + "", width + "", height + "");
            }
        });
    }

    public void startSession(ReportSocketHolder socket) {
        // Ending the previous session first queues its closeFile ahead of the new openLogFile, so
        // the old file is released before the new name is selected.
        if (this.session != null) {
            endSession(this.session);
        }
        this.session = socket;
        execute(new Runnable() {
            @Override
            public void run() {
                // The name part is worked out on the executor thread from the socket captured
                // here.
                FileLogger.getInstance().openLogFile(parseConfrId(socket));
            }
        });
    }

    public void reportSignal(final int what, final String error, final int type) {
        execute(new Runnable() {
            @Override
            public void run() {
                long rawTime = System.currentTimeMillis();
                // type 0 is written as "1" and any other value as "0"; a null error is written as
                // the text null.
                FileLogger.getInstance().writeRecord(rawTime, EVENT_SESSION_ERROR, String.valueOf(what), error, type == 0 ? "1" : "0");
            }
        });
    }

    public void reportCallState(RtcConnection connection, final boolean isIncoming, final int reason) {
        final String connId = resolveConnId(connection);
        execute(new Runnable() {
            @Override
            public void run() {
                long rawTime = System.currentTimeMillis();
                // Direction is "0" for incoming and "1" otherwise; a reason of zero or below
                // leaves the last field empty, so the line ends in a comma.
                FileLogger.getInstance().writeRecord(rawTime, EVENT_CALL_END, connId, isIncoming ? "0" : "1", reason > 0 ? reason + "" : "");
            }
        });
    }

    public void reportMediaState(RtcConnection connection, final boolean state) {
        final String connId = resolveConnId(connection);
        execute(new Runnable() {
            @Override
            public void run() {
                long rawTime = System.currentTimeMillis();
                // Shares event 12 with reportVideoState; the third column is "1" here and "0"
                // there, and the last column is "0" when state is true.
                FileLogger.getInstance().writeRecord(rawTime, EVENT_MEDIA_STATE, connId, "1", state ? "0" : "1");
            }
        });
    }

    public void reportStats(RtcConnection connection, StatRecord[] records) {
        // Both the records array and the connection are read on the executor thread after this
        // method returns, so changes made to them in between are seen by the task.
        execute(new Runnable() {
            @Override
            public void run() {
                StatsBundle bundle = collectStats(records);
                String connId = resolveConnId(connection);
                long rawTime = System.currentTimeMillis();
                // C0() picks the side that is logged: when true only outbound audio and video are
                // written, otherwise only inbound, one line per kind present.
                if (connection.C0()) {
                    if (bundle.audioOut != null) {
                        // toCsv returns one string holding commas, so the line comes out flat:
                        // timestamp, eventType, connection id, then the stat columns.
                        FileLogger.getInstance().writeRecord(rawTime, bundle.audioOut.eventType, connId, bundle.audioOut.toCsv());
                    }
                    if (bundle.videoOut != null) {
                        FileLogger.getInstance().writeRecord(rawTime, bundle.videoOut.eventType, connId, bundle.videoOut.toCsv());
                    }
                } else {
                    if (bundle.audioIn != null) {
                        FileLogger.getInstance().writeRecord(rawTime, bundle.audioIn.eventType, connId, bundle.audioIn.toCsv());
                    }
                    if (bundle.videoIn != null) {
                        FileLogger.getInstance().writeRecord(rawTime, bundle.videoIn.eventType, connId, bundle.videoIn.toCsv());
                    }
                }
            }
        });
    }

    /**
     * Keeps at most one summary per media kind and direction; a later matching record replaces an
     * earlier one, so the last in the array wins, and kinds never matched stay null.
     */
    private StatsBundle collectStats(StatRecord[] records) {
        AudioInStats audioInStats = null;
        VideoInStats videoInStats = null;
        AudioOutStats audioOutStats = null;
        VideoOutStats videoOutStats = null;
        for (StatRecord record : records) {
            String streamId = record.id;
            String detail = record.type;
            double timestamp = record.timestamp;
            Map<String, String> values = toMap(record.values);
            if (detail.equals("")) {
                String media = getValue(values, "mediaType");
                // 1 marks audio and 2 video; any other mediaType leaves 0, and the record
                // contributes nothing even if it carries byte counters.
                int mediaType = 0;
                if ("audio".equalsIgnoreCase(media)) {
                    mediaType = 1;
                } else if ("video".equalsIgnoreCase(media)) {
                    mediaType = 2;
                }
                // bytesReceived marks inbound stats and bytesSent outbound; a record carrying both
                // fills one summary of each.
                if (values.get("bytesReceived") != null) {
                    if (mediaType == 1) {
                        audioInStats = new AudioInStats();
                        audioInStats.bytesReceived = getValue(values, "bytesReceived");
                        audioInStats.packetsReceived = getValue(values, "packetsReceived");
                        audioInStats.packetsLost = getValue(values, "packetsLost");
                        audioInStats.extraStat = getValue(values, "");
                        // Inbound audio reads audioOutputLevel, while the outbound summary below
                        // reads audioInputLevel.
                        audioInStats.audioLevel = getValue(values, "audioOutputLevel");
                        audioInStats.totalAudioEnergy = getValue(values, "totalAudioEnergy");
                    } else if (mediaType == 2) {
                        videoInStats = new VideoInStats();
                        videoInStats.bytesReceived = getValue(values, "bytesReceived");
                        videoInStats.packetsReceived = getValue(values, "packetsReceived");
                        videoInStats.packetsLost = getValue(values, "packetsLost");
                        videoInStats.extraStat = getValue(values, "");
                        videoInStats.framesDecoded = getValue(values, "framesDecoded");
                        videoInStats.plisSent = getValue(values, "googPlisSent");
                        videoInStats.nacksSent = getValue(values, "googNacksSent");
                        videoInStats.frameWidth = getValue(values, "googFrameWidthReceived");
                        videoInStats.frameHeight = getValue(values, "googFrameHeightReceived");
                    }
                }
                if (values.get("bytesSent") != null) {
                    if (mediaType == 1) {
                        audioOutStats = new AudioOutStats();
                        audioOutStats.bytesSent = getValue(values, "bytesSent");
                        audioOutStats.packetsSent = getValue(values, "packetsSent");
                        audioOutStats.packetsLost = getValue(values, "packetsLost");
                        audioOutStats.extraStat = getValue(values, "");
                        audioOutStats.audioLevel = getValue(values, "audioInputLevel");
                        audioOutStats.totalAudioEnergy = getValue(values, "totalAudioEnergy");
                    } else if (mediaType == 2) {
                        videoOutStats = new VideoOutStats();
                        videoOutStats.bytesSent = getValue(values, "bytesSent");
                        videoOutStats.packetsSent = getValue(values, "packetsSent");
                        videoOutStats.packetsLost = getValue(values, "packetsLost");
                        videoOutStats.extraStat = getValue(values, "");
                        videoOutStats.framesEncoded = getValue(values, "framesEncoded");
                        videoOutStats.plisReceived = getValue(values, "googPlisReceived");
                        videoOutStats.nacksReceived = getValue(values, "googNacksReceived");
                        videoOutStats.frameWidth = getValue(values, "googFrameWidthSent");
                        videoOutStats.frameHeight = getValue(values, "googFrameHeightSent");
                    }
                }
            }
        }
        StatsBundle bundle = new StatsBundle();
        bundle.audioIn = audioInStats;
        bundle.videoIn = videoInStats;
        bundle.audioOut = audioOutStats;
        bundle.videoOut = videoOutStats;
        return bundle;
    }

    public void reportVideoState(RtcConnection connection, final boolean closeVideo) {
        final String connId = resolveConnId(connection);
        execute(new Runnable() {
            @Override
            public void run() {
                long rawTime = System.currentTimeMillis();
                // Same layout as reportMediaState with "0" in the third column; closeVideo true
                // writes "0" last.
                FileLogger.getInstance().writeRecord(rawTime, EVENT_MEDIA_STATE, connId, "0", closeVideo ? "0" : "1");
            }
        });
    }

    public void reportConnect(RtcConnection connection) {
        final String connId = resolveConnId(connection);
        execute(new Runnable() {
            @Override
            public void run() {
                long rawTime = System.currentTimeMillis();
                // Writes event 11 with the resolved id, then H0() and the static N0(); H0() here
                // runs on the executor thread, unlike the id resolved above.
                FileLogger.getInstance().writeRecord(rawTime, EVENT_CONNECT, connId, connection.H0(), RtcConnection.N0());
            }
        });
    }

    public void reportSessionEvent(ReportSocketHolder socket, final String sessionKey, final boolean authorized, final int statusCode) {
        execute(new Runnable() {
            @Override
            public void run() {
                long rawTime = System.currentTimeMillis();
                // Both lines share one timestamp; the first carries the authorized flag, the
                // second a fixed "1", and each ends with "1" only when statusCode is 0.
                FileLogger.getInstance().writeRecord(rawTime, EVENT_SESSION_START, sessionKey, authorized ? "1" : "0", statusCode == 0 ? "1" : "0");
                FileLogger.getInstance().writeRecord(rawTime, EVENT_SESSION_UPDATE, sessionKey, "1", statusCode == 0 ? "1" : "0");
            }
        });
    }

    public void reportNetwork(final int what, final String error, final int errno) {
        execute(new Runnable() {
            @Override
            public void run() {
                long rawTime = System.currentTimeMillis();
                // Event 24; errno 0 is written as "1" and any non-zero value as "0".
                FileLogger.getInstance().writeRecord(rawTime, EVENT_SESSION_STATE, String.valueOf(what), error, errno == 0 ? "1" : "0");
            }
        });
    }

    /**
     * Duplicate names keep the last value; a null value is stored as-is and later turned into an
     * empty string by getValue.
     */
    private static Map<String, String> toMap(StatRecord.StatField[] fields) {
        Map<String, String> values = new HashMap<>();
        for (StatRecord.StatField field : fields) {
            values.put(field.name, field.value);
        }
        return values;
    }

    /**
     * Holds the collectStats result; any member is null when no record of that kind was found.
     */
    public class StatsBundle {
        public AudioInStats audioIn;
        public VideoInStats videoIn;
        public AudioOutStats audioOut;
        public VideoOutStats videoOut;
    }

    /**
     * eventType is written as the event column in reportStats; the other fields hold stat values
     * as text.
     */
    public class VideoInStats {
        public String eventType = "";
        public String bytesReceived;
        public String packetsReceived;
        public String packetsLost;
        public String extraStat;
        public String framesDecoded;
        public String plisSent;
        public String nacksSent;
        public String frameWidth;
        public String frameHeight;

        /**
         * Nine columns in field order, bytesReceived through frameHeight; a null field prints as
         * null.
         */
        public String toCsv() {
            return bytesReceived + ","
                    + packetsReceived + ","
                    + packetsLost + ","
                    + extraStat + ","
                    + framesDecoded + ","
                    + plisSent + ","
                    + nacksSent + ","
                    + frameWidth + ","
                    + frameHeight;
        }
    }

    public class AudioInStats {
        public String eventType = "";
        public String bytesReceived;
        public String packetsReceived;
        public String packetsLost;
        public String extraStat;
        public String audioLevel;
        public String totalAudioEnergy;

        /**
         * Six columns in field order, bytesReceived through totalAudioEnergy.
         */
        public String toCsv() {
            return bytesReceived + ","
                    + packetsReceived + ","
                    + packetsLost + ","
                    + extraStat + ","
                    + audioLevel + ","
                    + totalAudioEnergy;
        }
    }

    public class VideoOutStats {
        public String eventType = "";
        public String bytesSent;
        public String packetsSent;
        public String packetsLost;
        public String extraStat;
        public String framesEncoded;
        public String plisReceived;
        public String nacksReceived;
        public String frameWidth;
        public String frameHeight;

        /**
         * Same nine-column layout as VideoInStats.toCsv, with bytesSent, packetsSent,
         * framesEncoded, plisReceived and nacksReceived in the matching slots.
         */
        public String toCsv() {
            return bytesSent + ","
                    + packetsSent + ","
                    + packetsLost + ","
                    + extraStat + ","
                    + framesEncoded + ","
                    + plisReceived + ","
                    + nacksReceived + ","
                    + frameWidth + ","
                    + frameHeight;
        }
    }

    public class AudioOutStats {
        public String eventType = "";
        public String bytesSent;
        public String packetsSent;
        public String packetsLost;
        public String extraStat;
        public String audioLevel;
        public String totalAudioEnergy;

        /**
         * Six columns mirroring AudioInStats.toCsv, with bytesSent and packetsSent first.
         */
        public String toCsv() {
            return bytesSent + ","
                    + packetsSent + ","
                    + packetsLost + ","
                    + extraStat + ","
                    + audioLevel + ","
                    + totalAudioEnergy;
        }
    }
}
