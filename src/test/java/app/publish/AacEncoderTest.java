/*
 * Runs both AAC encoders, the MediaCodec one and PLAacEncoderAdapter, through the same script and
 * checks the frames their EncodeSession receives. run builds a session whose sink records each
 * frame's buffer info, then feeds two 2048-byte buffers of silent PCM at 0 and 23219 µs, then
 * stops the encoder. Each input is expected to come out as one frame that keeps its timestamp.
 */
package app.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.qiniu.pili.droid.streaming.av.common.PLBufferInfo;
import com.talvaza.forum.Stands;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.ArrayList;
import java.util.List;

import app.publish.encode.AudioParams;
import app.publish.encode.MediaCodecAacEncoder;
import app.publish.encode.aac.PLAacEncoderAdapter;
import stream.session.EncodeSession;
import stream.session.StreamConfig;

/** Both AAC encoders of the host's stream take PCM and hand encoded frames, in order, to their session. */
@RunWith(RobolectricTestRunner.class)
public class AacEncoderTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** The device's AAC encoder as Robolectric plays it: 16 KiB buffers, as the format asks (the default is 512 bytes). */
    @Before
    public void aacCodec() {
        // The codec lambda copies each input buffer straight to its output, so every encoded frame
        // mirrors one PCM buffer.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(16 * 1024, 16 * 1024, (in, out) -> out.put(in)));
    }

    private static List<PLBufferInfo> run(boolean platform) {
        List<PLBufferInfo> frames = new ArrayList<>();
        // The sink keeps only each frame's buffer info, in delivery order.
        EncodeSession session = new EncodeSession(new StreamConfig(new AudioParams(44100, 1, 64000)), (frame, info) -> frames.add(info));
        BaseEncoder encoder = platform ? new MediaCodecAacEncoder(session) : new PLAacEncoderAdapter(session);
        // Constructing an encoder registers it with its session, and it reports state 0 before any
        // input.
        assertSame(encoder, session.getEncoder());
        assertEquals(0, encoder.getState());
        encoder.encode(new byte[2048], 0, false);
        // The second buffer is stamped 23219 µs, and the test expects that value back unchanged as
        // the second frame's presentationTimeUs.
        encoder.encode(new byte[2048], 23_219, false);
        // stop comes after both buffers, and the test still expects exactly two frames, so
        // stopping adds none.
        encoder.stop();
        return frames;
    }

    @Test
    public void pcmBecomesFramesOfTheSession() {
        for (boolean platform : new boolean[]{true, false}) {
            List<PLBufferInfo> frames = run(platform);
            assertEquals(2, frames.size());
            assertEquals(0, frames.get(0).presentationTimeUs);
            assertEquals(23_219, frames.get(1).presentationTimeUs);
            // The last data frame is not flagged as end of stream.
            assertEquals(0, frames.get(1).flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }
}
