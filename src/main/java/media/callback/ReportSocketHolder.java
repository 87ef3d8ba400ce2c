/*
 * Bundles a conference session's id, the custom data it was joined with and a NoticeHandler, plus
 * one static report socket that every session shares. Engine code posts session notices through
 * the handler, and the handler relays them to the listener on the main thread.
 */
package media.callback;

import android.os.Handler;
import android.os.Looper;

import com.superrtc.mediamanager.EMediaDefines;

/**
 * A conference session as the engine's callbacks and reporters see it: its id, the custom data
 * JSON it was joined with (which may carry "confrId"), the handler that posts its notices to the
 * session's listener, and the one report socket shared by all sessions.
 */
public class ReportSocketHolder {

    /** The socket quality reports go out on; closed when the report thread ends. */
    public interface ReportWebSocket {
        void close();
    }

    /** Hears the notices of a session. */
    public interface NoticeListener {
        void onNotice(ReportSocketHolder session, EMediaDefines.EMediaNoticeCode code,
                      Object arg1, Object arg2, Object arg3);
    }

    /** Posts notices to the listener on the main thread. */
    public static class NoticeHandler {
        /**
         * The handler is bound to the main looper explicitly, so a NoticeHandler can be built on
         * any thread and still delivers on the main one.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final NoticeListener listener;

        public NoticeHandler(NoticeListener listener) {
            this.listener = listener;
        }

        public void postNotice(ReportSocketHolder session, EMediaDefines.EMediaNoticeCode code,
                               Object arg1, Object arg2, Object arg3) {
            // With no listener, notices are dropped before anything is queued.
            if (listener != null) {
                // The arguments are captured as they are now, but the listener runs later, in
                // posting order with other main-thread work.
                handler.post(() -> listener.onNotice(session, code, arg1, arg2, arg3));
            }
        }
    }

    /**
     * Static and mutable, so every session reads and writes the same socket.
     */
    public static ReportWebSocket reportWebSocket;

    public final String id;
    public final String customData;
    public final NoticeHandler noticeHandler;

    public ReportSocketHolder(String id, String customData, NoticeListener listener) {
        this.id = id;
        this.customData = customData;
        this.noticeHandler = new NoticeHandler(listener);
    }
}
