/*
 * Checks the hand-off of PCM buffers between ExternalInputAudioManager, where the app writes, and
 * ExternalInputAudioBridge, which reads what was written. The manager is used through static
 * calls, so the queue is shared by every bridge and by every test in this class. tearDown releases
 * it so that the next test starts empty.
 */
package audio.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Test;

public class ExternalInputAudioTest {

    @After
    public void tearDown() {
        // getInstance is called before release so that release always follows a created manager,
        // even when the test never created one.
        ExternalInputAudioManager.getInstance();
        ExternalInputAudioManager.release();
    }

    private static byte[] buffer(int n) {
        // The buffer is always 320 bytes whatever n is, and every byte is n cast to a byte, so the
        // first byte read tells which write it came from.
        byte[] b = new byte[320];
        java.util.Arrays.fill(b, (byte) n);
        return b;
    }

    @Test
    public void pcmWrittenByTheAppIsReadByTheEngineInOrder() {
        ExternalInputAudioManager.getInstance();
        ExternalInputAudioManager.configure(false, 48000, 2);
        // A return of 0 means the buffer was accepted.
        assertEquals(0, ExternalInputAudioManager.write(buffer(1), 320));
        assertEquals(0, ExternalInputAudioManager.write(buffer(2), 320));

        ExternalInputAudioBridge bridge = new ExternalInputAudioBridge();
        assertEquals(48000, bridge.getSampleRate());
        assertEquals(2, bridge.getChannelCount());
        assertFalse(bridge.isDisabled());
        // Buffers come back in the order written; once the queue is empty, read gives null.
        assertEquals(1, bridge.read().get(0));
        assertEquals(2, bridge.read().get(0));
        assertNull(bridge.read());
    }

    @Test
    public void aFullQueueRefusesWithMinusTwo() {
        ExternalInputAudioManager.getInstance();
        // The queue takes 500 buffers; the 501st write returns -2, and a single read frees room
        // for one more.
        for (int i = 0; i < 500; i++) {
            assertEquals(0, ExternalInputAudioManager.write(buffer(i), 320));
        }
        assertEquals(-2, ExternalInputAudioManager.write(buffer(0), 320));
        new ExternalInputAudioBridge().read();
        assertEquals(0, ExternalInputAudioManager.write(buffer(0), 320));
    }

    @Test
    public void tenSecondsOfAudioAllComeThrough() {
        ExternalInputAudioBridge bridge = new ExternalInputAudioBridge();
        // Each buffer is read straight after it is written, so the queue never holds more than
        // one; the expected first byte is (byte) i, so i = 300 expects 44.
        for (int i = 0; i < 1000; i++) {
            ExternalInputAudioManager.write(buffer(i), 320);
            ByteBuffer read = bridge.read();
            assertEquals((byte) i, read.get(0));
        }
    }
}
