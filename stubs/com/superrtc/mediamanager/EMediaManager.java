// Stand-in for com.superrtc.mediamanager.EMediaManager, the Java face of the native chat engine
// (com.superrtc), which can't load here. Called members only, under the engine's short names:
// Z() = the application context, a0() = the manager, f2(entry) = send one quality-report entry
// (here: kept in the order sent, for whoever reads sentReports()), access$200() = its logger,
// access$1700(...) = build an error result, g = the dispatcher that hands a result to a block,
// f and j = the engine's callback holders for taking a picture and for a session operation.
package com.superrtc.mediamanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import shared.toolkit.util.AppContext;

public class EMediaManager {

    public enum logLevel {
        LS_DEBUG,
        LS_ERROR
    }

    /** The engine's logger: a(level, message). */
    public static class Log {
        public void a(int level, String msg) {
            System.out.println("[EMediaManager] " + logLevel.values()[level] + " " + msg);
        }
    }

    /** An operation's outcome: error code and description. */
    public static class EMediaError {
        public final int errorCode;
        public final String errorDescription;

        public EMediaError(int errorCode, String errorDescription) {
            this.errorCode = errorCode;
            this.errorDescription = errorDescription;
        }
    }

    /** What a session operation's caller passes to hear its outcome. */
    public interface EMediaIdBlockType {
        void onDone(Object data, EMediaError error, Object session);
    }

    /** Hands an outcome to the block that waits for it. */
    public static class Dispatcher {
        public void a(EMediaIdBlockType block, Object data, EMediaError error, Object session) {
            if (block != null) {
                block.onDone(data, error, session);
            }
        }
    }

    /** Holder of a take-picture request. */
    public static class f {
    }

    /** Holder of a session operation: its manager, the block to answer and the session. */
    public static class j {
        public final EMediaManager this$0;
        public final EMediaIdBlockType val$block;
        public final Object val$session;

        public j(EMediaManager manager, EMediaIdBlockType block, Object session) {
            this.this$0 = manager;
            this.val$block = block;
            this.val$session = session;
        }
    }

    private static final EMediaManager instance = new EMediaManager();
    private static final Log log = new Log();

    public final Dispatcher g = new Dispatcher();
    private final List<Object> sent = new ArrayList<>();

    public static EMediaManager a0() {
        return instance;
    }

    public static Context Z() {
        return AppContext.getContext();
    }

    public static Log access$200() {
        return log;
    }

    public static EMediaError access$1700(EMediaManager manager, int code, String msg) {
        return new EMediaError(code, msg);
    }

    /** Sends one quality-report entry to the report server: here it is kept, in order. */
    public synchronized void f2(Object entry) {
        sent.add(entry);
    }

    public synchronized List<Object> sentReports() {
        return new ArrayList<>(sent);
    }
}
