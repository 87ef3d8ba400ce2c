/*
 * Forwards a session result to the owner's block. Success passes the no-error code with the
 * session's text, and failure passes the unknown-error code with the message; everything else in
 * the call is the same.
 */
package media.callback;

import com.superrtc.mediamanager.EMediaDefines;
import com.superrtc.mediamanager.EMediaManager;

import media.result.ResultCallback;

public class SessionCallback implements ResultCallback {

    public final EMediaManager.j owner;

    public SessionCallback(EMediaManager.j parent) {
        this.owner = parent;
    }

    @Override
    public void onSuccess(Object session) {
        // The session must be non-null, because toString is called on it.
        final EMediaManager.j c = owner;
        c.this$0.g.a(c.val$block, null,
                EMediaManager.access$1700(owner.this$0,
                        EMediaDefines.EMediaErrorCode.EMEDIA_ERROR_NONE.errorcode,
                        session.toString()), owner.val$session);
    }

    @Override
    public void onError(int code, String msg) {
        final EMediaManager.j c = owner;
        c.this$0.g.a(c.val$block, null,
                EMediaManager.access$1700(owner.this$0,
                        EMediaDefines.EMediaErrorCode.EMEDIA_ERROR_UNKNOWN.errorcode,
                        msg), owner.val$session);
    }
}
