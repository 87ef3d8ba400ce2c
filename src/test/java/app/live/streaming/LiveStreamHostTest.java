/*
 * Exercises the host side of live push streaming through LiveStreamKt and the host screen
 * StartLiveActivity. One test taps start on the host screen and expects three things: a refusal
 * dialog, the pre-live layout still showing, and no toast. The other test seeds the stored camera
 * facing, starts and resumes streaming into a GLSurfaceView, flips the camera, and checks both the
 * stored facing and the states sent to the state listener. The states list is shared between that
 * listener and the assertions.
 */
package app.live.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talvaza.forum.R;
import com.talvaza.forum.activity.live.StartLiveActivity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.media.LiveStreamKt;
import app.prefs.PrefsStore;
import app.streaming.listener.StreamSessionListener;
import app.streaming.listener.StreamStateListener;

/** Host side: the push streamer as MyApplication and the host screen drive it through LiveStreamKt. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamHostTest {
    private Application app;
    private final List<Integer> states = new ArrayList<>();
    /**
     * The method reference appends every reported state, so the list keeps arrival order and
     * duplicates.
     */
    private final StreamStateListener stateListener = states::add;
    /**
     * The session callbacks do nothing; neither test checks restart or audio-record results.
     */
    private final StreamSessionListener sessionListener = new StreamSessionListener() {
        @Override
        public void onRestartStreamingHandled(int code) {
        }

        @Override
        public void onRecordAudioFailedHandled(int code) {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void openCamera() {
        // Starting and then resuming the stream is what opens the camera in these tests; the state
        // listener records whatever the streamer reports along the way.
        LiveStreamKt.startStreaming(app, new GLSurfaceView(app), "rtmp://127.0.0.1:1935/live/room1",
                stateListener, sessionListener, false);
        LiveStreamKt.resumeStream();
    }

    /** The licence check refuses: the host screen says so and stays before the live; nothing is pushed. */
    @Test
    public void aRefusedPushIsShownAndNothingStreams() {
        Intent open = new Intent(app, StartLiveActivity.class).putExtra("push_stream", "rtmp://127.0.0.1:1935/live/room1");
        StartLiveActivity screen = Robolectric.buildActivity(StartLiveActivity.class, open).setup().get();
        screen.findViewById(R.id.btn_start_startlive).performClick();
        // Runs the work the click posted, so the dialog already exists when it is fetched below.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        // The dialog's text is read from its tv_message view and must match the refusal message
        // exactly.
        assertEquals("直播推流未获授权，无法开始直播", ((TextView) refused.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_before_startlive).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_info_top_startlive_processing).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cameraFacingIsStoredAndReadBack() {
        // A stored 7 is neither 0 nor 1, so this checks how an unexpected stored value is treated.
        PrefsStore.getInstance().putInt("liveCamera", 7);
        openCamera();
        // Opening the camera rewrote the stored 7 as 0: any value other than 1 selects the back
        // camera, and that choice is written back.
        assertEquals("only a stored 1 selects the front camera", 0, PrefsStore.getInstance().getInt("liveCamera", -1));

        // Flipping from the back camera (0) stores 1.
        LiveStreamKt.flipCamera();
        assertEquals(1, PrefsStore.getInstance().getInt("liveCamera", -1));
        // Start, resume and flip together produce exactly two states, 1 and then 12, in that
        // order.
        assertEquals(List.of(1, 12), states);
    }
}
