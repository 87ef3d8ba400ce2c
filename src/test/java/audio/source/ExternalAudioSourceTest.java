/*
 * Plays WAV data through ExternalAudioSource, from a file or over HTTP, and checks that
 * readChannel(0) returns the PCM one 320-byte frame at a time. setSource is static; each test
 * resets that static state and builds a new source, then stops the source afterwards. readChunks
 * polls like the engine does, and assertFrames compares each chunk with the frame it should be,
 * using test data whose frames all differ.
 */
package audio.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class) // the engine, not the app, hosts these classes
public class ExternalAudioSourceTest {
    private static final int FRAME = 320; // 10 ms of 16 kHz mono 16-bit PCM

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ExternalAudioSource source;

    @Before
    public void setUp() {
        // Reset runs before the instance is built, so state left by an earlier test cannot reach
        // the new one.
        ExternalAudioSource.reset();
        source = new ExternalAudioSource();
    }

    @After
    public void tearDown() {
        ExternalAudioSource.stop();
        source.readChannel(0);
    }

    private static byte[] pcm(int frames) {
        byte[] data = new byte[frames * FRAME];
        for (int i = 0; i < data.length; i++) {
            // Byte i is (frame * 7 + i % 13) cast to a byte, so byte 0 of frame 1 is 7 and of
            // frame 2 is 14; a chunk from the wrong frame fails the comparison.
            data[i] = (byte) (i / FRAME * 7 + i % 13);
        }
        return data;
    }

    private static byte[] wav(byte[] data) {
        // A 44-byte RIFF/WAVE header: the RIFF size is 36 plus the data length, then a 16-byte fmt
        // chunk for PCM (format 1) with 1 channel, 16000 Hz, 32000 bytes a second (16000 × 2),
        // block align 2 and 16 bits, then the data chunk.
        ByteBuffer b = ByteBuffer.allocate(44 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(data.length).put(data);
        return b.array();
    }

    private File file(String name, byte[] bytes) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    /** Reads channel 0 every few ms, as the engine does, until n chunks came or 3 s passed. */
    private List<byte[]> readChunks(int n) throws InterruptedException {
        List<byte[]> chunks = new ArrayList<>();
        long end = System.currentTimeMillis() + 3000;
        // Stops at n chunks or after 3 s of wall time, whichever comes first, so a source that
        // gives nothing makes the test fail rather than hang.
        while (chunks.size() < n && System.currentTimeMillis() < end) {
            ByteBuffer b = source.readChannel(0);
            if (b != null) {
                // Only the bytes remaining in the buffer are copied, so a chunk is exactly what
                // the source handed out.
                byte[] chunk = new byte[b.remaining()];
                b.get(chunk);
                chunks.add(chunk);
            }
            Thread.sleep(2);
        }
        return chunks;
    }

    private static void assertFrames(byte[] data, List<byte[]> chunks, int... frames) {
        // The number of chunks must match exactly; chunk i is compared with the bytes of frame
        // frames[i], so the order is checked too.
        assertEquals(frames.length, chunks.size());
        for (int i = 0; i < frames.length; i++) {
            int f = frames[i];
            assertArrayEquals("chunk " + i, Arrays.copyOfRange(data, f * FRAME, (f + 1) * FRAME), chunks.get(i));
        }
    }

    @Test
    public void wavFilePlaysAsTenMillisecondChunks() throws Exception {
        byte[] data = pcm(20);
        ExternalAudioSource.setSource(file("song.wav", wav(data)).getPath(), 0, false);

        List<byte[]> chunks = readChunks(8);

        // The rate and channel count come from the WAV header that wav() wrote.
        assertEquals(16000, source.getSampleRate());
        assertEquals(1, source.getChannelCount());
        // Only 8 of the 20 frames are read; they must be the first eight, in order.
        assertFrames(data, chunks, 0, 1, 2, 3, 4, 5, 6, 7);
    }

    @Test
    public void wavServedOverHttpPlays() throws Exception {
        byte[] data = pcm(20);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(wav(data))));
        server.start();
        try {
            ExternalAudioSource.setSource(server.url("/song.wav").toString(), 0, false);
            assertFrames(data, readChunks(5), 0, 1, 2, 3, 4);
            // takeRequest confirms that the source asked the server for the path it was given.
            assertEquals("/song.wav", server.takeRequest().getPath());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void loopedWavStartsAgainRightAfterItsLastFrame() throws Exception {
        byte[] data = pcm(4);
        ExternalAudioSource.setSource(file("loop.wav", wav(data)).getPath(), 3, false);
        // Frame 0 follows frame 3 with no gap or silence between them; 10 reads cover two full
        // passes and the start of a third.
        assertFrames(data, readChunks(10), 0, 1, 2, 3, 0, 1, 2, 3, 0, 1);
    }

    @Test
    public void aWavFileThatIsNoWavGivesNoAudio() throws Exception {
        ExternalAudioSource.setSource(file("broken.wav", "not a wave".getBytes()).getPath(), 0, false);
        // A file that is not a WAV gives nothing, neither at once nor within the 3 s poll.
        assertNull(source.readChannel(0));
        assertEquals(0, readChunks(1).size());
    }
}
