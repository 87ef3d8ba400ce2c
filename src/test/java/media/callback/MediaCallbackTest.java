/*
 * Checks how the engine's media callbacks pass results on. PictureCallback turns a photo's success
 * or failure into a notice for the ReportSocketHolder's listener, and that notice is posted to the
 * main looper. SessionCallback calls the caller's block straight away with an error code and a
 * text.
 */
package media.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.superrtc.mediamanager.EMediaDefines.EMediaNoticeCode;
import com.superrtc.mediamanager.EMediaManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class) // the engine, not the app, hosts these classes
public class MediaCallbackTest {

    @Test
    public void pictureOutcomesArePostedAsNotices() {
        List<Object[]> notices = new ArrayList<>();
        // The lambda is the listener; it records each notice's five arguments in the order they
        // arrive.
        ReportSocketHolder session = new ReportSocketHolder("s1", null,
                (s, code, a1, a2, a3) -> notices.add(new Object[]{s, code, a1, a2, a3}));
        PictureCallback callback = new PictureCallback(new EMediaManager.f(), session);

        callback.onSuccess("/sdcard/p.jpg");
        callback.onError(3, "no camera");
        // Nothing arrives until the main looper is idled, which shows both notices are posted
        // rather than delivered on the calling thread.
        assertEquals(0, notices.size());
        shadowOf(Looper.getMainLooper()).idle();

        // A success puts the path last with two nulls before it; a failure puts the message first
        // and the code (3) last.
        assertArrayEquals(new Object[]{session, EMediaNoticeCode.EMEDIA_NOTICE_TAKE_CAMERA_PICTURE, null, null, "/sdcard/p.jpg"}, notices.get(0));
        assertArrayEquals(new Object[]{session, EMediaNoticeCode.EMEDIA_NOTICE_TAKE_CAMERA_PICTURE_FAILED, "no camera", null, 3}, notices.get(1));
    }

    @Test
    public void sessionOutcomesReachTheCallersBlock() {
        List<Object[]> results = new ArrayList<>();
        Object session = "session-1";
        SessionCallback callback = new SessionCallback(new EMediaManager.j(EMediaManager.a0(),
                (data, error, s) -> results.add(new Object[]{error.errorCode, error.errorDescription, s}), session));

        callback.onSuccess("joined");
        callback.onError(7, "refused");

        // Success becomes error code 0 with the result as the description. Any failure becomes 1
        // whatever its own code (7 here), and the session object passes through unchanged.
        assertArrayEquals(new Object[]{0, "joined", session}, results.get(0));
        assertArrayEquals(new Object[]{1, "refused", session}, results.get(1));
    }
}
