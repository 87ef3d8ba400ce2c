/*
 * Buffers PCM audio from an outside producer so a reader can take it as direct ByteBuffers, oldest
 * first. write copies each byte array into a new direct buffer and appends it to a queue capped at
 * 500 entries, and read takes from the head. Both sides synchronize on one shared lock object.
 * When the queue is full or empty, each side makes a single timed wait of up to 10 ms for the
 * other side's notifyAll, then gives up. Format values set through configure or the setters are
 * only stored and reported; the data itself is never changed.
 */
package audio.input;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class ExternalInputAudio implements ExternalInputSource {
    private static final String TAG = "ExternalInputAudio";
    private static final int MAX_BUFFER_COUNT = 500;
    /**
     * Shared by every instance; setLogger ignores null, so this is never null and needs no check
     * before use.
     */
    static private ExternalInputSource.LogCallback logger = (i, s) -> {};
    private int channelCount = 1;
    private int sampleRate = 16000;
    private boolean disabled = false;

    /**
     * Each counter rises with every successful write or read and is reset to 0 when it reaches
     * logInterval, so with the default 1000 every thousandth operation is logged.
     */
    public int writeCount = 0;
    public int readCount = 0;
    public int logInterval = 1000;
    private final ArrayDeque<ByteBuffer> buffers = new ArrayDeque<>(MAX_BUFFER_COUNT);

    /**
     * Guards buffers and both counters; readers and writers wait on it and wake each other with
     * notifyAll, and since it is public, outside code can synchronize on it too.
     */
    public Object lock = new Object();

    /**
     * read first external audio buffer from source
     */
    private ByteBuffer readBuffer() {
        synchronized (lock) {
            ByteBuffer byteBuffer;
            // A single timed wait, not a loop: afterwards the queue is checked once more and null
            // is returned if it is still empty, so a caller gets null after about 10 ms without
            // data; an interrupt only ends the wait early.
            if (buffers.isEmpty()) {
                try {
                    lock.wait(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!buffers.isEmpty()) {
                byteBuffer = buffers.pollFirst();
                if (++readCount == logInterval) {
                    logger.log(ExternalInputSource.LOG_LEVEL_ERROR, "[ExternalInputAudio] readExternalAudioBuffer Succeed bufferSize: " + byteBuffer.capacity());
                    readCount = 0;
                }
                // Wakes a writer that may be waiting for room in a full queue.
                lock.notifyAll();
                return byteBuffer;
            } else {
                lock.notifyAll();
                return null;
            }
        }
    }

    /**
     * set logger
     */
    static public void setLogger(ExternalInputSource.LogCallback logCallback) {
        if (logCallback != null) {
            logger = logCallback;
        }
    }

    @Override
    public ByteBuffer read() {
        return readBuffer();
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getChannelCount() {
        return channelCount;
    }

    @Override
    public void configure(boolean disabled, int sampleRate, int channel) {
        logger.log(ExternalInputSource.LOG_LEVEL_ERROR, "[ExternalInputAudio] Try to create ExternalAudio "
                + " Disabled: " + disabled
                + ", SampleRate: " + sampleRate
                + ", channel: " + channel);
        this.disabled = disabled;
        this.sampleRate = sampleRate;
        this.channelCount = channel;
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * set audio channel, this will be set to 1 default.
     * @param count 2: left and right, 1: mono.
     */
    public void setChannelCount(int count) {
        channelCount = count;
    }

    /**
     * set audio sample rate, this will be set to 16000 default.
     * @param sr sample rate value.
     */
    public void setSampleRate(int sr) {
        sampleRate = sr;
    }

    /**
     * write audio data to buffers.
     */
    public int write(byte[] data) {
        synchronized (lock) {
            // The same single 10 ms wait as in readBuffer, here waiting for room rather than data.
            if (buffers.size() == MAX_BUFFER_COUNT) {
                try {
                    lock.wait(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Returns 0 when the data is stored, -1 if the deque refuses it, or -2 if the queue is
            // still full after the wait; in the last case the data is dropped.
            if (buffers.size() < MAX_BUFFER_COUNT) {
                // The caller's array is copied, so it may be reused once this returns; a null
                // array throws NullPointerException here.
                ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
                buffer.put(data);
                // Rewinds after put so the reader sees the whole copy from position 0.
                buffer.position(0);
                if (!buffers.offerLast(buffer)) {
                    logger.log(ExternalInputSource.LOG_LEVEL_ERROR, "[ExternalInputAudio] writeExternalAudioBuffer Failed  dataSize: " + data.length);
                    lock.notifyAll();
                    return -1;
                }
                if (++writeCount == logInterval) {
                    logger.log(ExternalInputSource.LOG_LEVEL_ERROR, "[ExternalInputAudio] writeExternalAudioBuffer Succeed  dataSize: " + data.length);
                    writeCount = 0;
                }
                lock.notifyAll();
                return 0;
            } else {
                logger.log(ExternalInputSource.LOG_LEVEL_ERROR, "[ExternalInputAudio] ExternalAudioBuffer is Full");
                lock.notifyAll();
                return -2;
            }
        }
    }

    /**
     * release audio buffers.
     */
    @Override
    public void release() {
        // Drops queued audio that has not been read; sample rate, channel count and the disabled
        // flag are kept.
        if (buffers != null) {
            buffers.clear();
        }
    }


}
