package app.live.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.opengl.GLSurfaceView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.common.media.LiveStreamKt;
import app.prefs.PrefsStore;
import app.streaming.listener.StreamSessionListener;
import app.streaming.listener.StreamStateListener;
import shared.toolkit.util.AppContext;

/** J32, host side: the push streamer as MyApplication and the host screen drive it through LiveStreamKt. */
@RunWith(RobolectricTestRunner.class)
// MyApplication (which calls LiveStreamKt.initialize in onCreate) is not in the build yet.
public class LiveStreamHostTest {
    private Application app;
    private final List<Integer> states = new ArrayList<>();
    private final StreamStateListener stateListener = states::add;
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
        AppContext.init(app);
        LiveStreamKt.initialize(app);
    }

    private void openCamera() {
        LiveStreamKt.startStreaming(app, new GLSurfaceView(app), "rtmp://127.0.0.1:1935/live/room1",
                stateListener, sessionListener, false);
        LiveStreamKt.resumeStream();
    }

    @Test
    public void startingAPushIsRefusedByTheLicenceCheck() {
        openCamera();
        assertEquals("camera preview reports READY", List.of(1), states);

        List<Integer> results = new ArrayList<>();
        LiveStreamKt.setCallback(results::add);
        assertEquals("licence check answers unauthorized", List.of(0), results);
        assertTrue(ShadowLog.getLogsForTag("===Authorized-1").stream()
                .anyMatch(l -> "0".equals(l.msg)));

        assertFalse("push does not start", LiveStreamKt.startPush("rtmp://127.0.0.1:1935/live/room1"));
    }

    @Test
    public void cameraFacingIsStoredAndReadBack() {
        PrefsStore.getInstance().putInt("liveCamera", 7);
        openCamera();
        assertEquals("only a stored 1 selects the front camera", 0, PrefsStore.getInstance().getInt("liveCamera", -1));

        LiveStreamKt.toggleFlash();
        assertEquals(1, PrefsStore.getInstance().getInt("liveCamera", -1));
        assertEquals(List.of(1, 12), states);
    }
}
