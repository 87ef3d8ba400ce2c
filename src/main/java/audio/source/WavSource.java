/*
 * Streams 10 ms PCM frames from a WAV file and hands them out as direct ByteBuffers; the file can
 * come from app assets, an HTTP URL or the file system. open2 picks the input, parses the header
 * through WavReader, sizes the frame and starts a background thread running runDecodeLoop. That
 * thread takes one token from readyQueue per frame, and pollBuffer puts a token back after each
 * read, so decoding keeps pace with the readers. At end of data the reader is rewound up to
 * loopTimes times, after which release tears down all state.
 */
package audio.source;

import android.content.Context;
import android.util.Log;

import com.superrtc.mediamanager.EMediaManager;

import audio.wav.WavHeader;
import audio.wav.WavReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class WavSource implements AudioSource {
    private static final String TAG = "WavSource";
    /**
     * Sets both the capacity of readyQueue and the number of starting tokens, so at most six
     * frames are decoded ahead of any read; pollBuffer also uses it as the fullness limit.
     */
    private static final int QUEUE_SIZE = 6;

    /**
     * The default does nothing, so logging calls never need a null check; the field is static and
     * shared by every instance.
     */
    private static LogCallback logger = (level, message) -> {};

    private Context context;
    private String path;
    private boolean loop;
    private int loopTimes;

    private WavReader reader;
    private HttpURLConnection connection;
    private int frameSize = 0;
    private byte[] frameBuffer;
    private Thread decodeThread;

    private int channels;
    private int sampleRate;

    private final ByteBuffer[] directBuffers = new ByteBuffer[2];
    /**
     * Index 0 feeds readFirstChannel and index 1 feeds readSecondChannel; each deque is locked on
     * itself because the decode thread adds to it while readers poll it.
     */
    private final ArrayDeque<ByteBuffer>[] pcmQueues = new ArrayDeque[2];
    /**
     * Only the count of tokens matters; the value 0 carries no meaning.
     */
    private final LinkedBlockingDeque<Integer> readyQueue = new LinkedBlockingDeque<>(QUEUE_SIZE);

    public WavSource() {
        // The context is needed only for /assets/ sources, and open2 refuses them when it is null.
        this.context = EMediaManager.Z();
    }

    /**
     * A null argument is ignored and the previous logger is kept.
     */
    public static void setLogger(LogCallback logger) {
        if (logger != null) {
            WavSource.logger = logger;
        }
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getChannelCount() {
        return channels;
    }

    @Override
    public ByteBuffer readFirstChannel() {
        return this.pollBuffer(0);
    }

    @Override
    public ByteBuffer readSecondChannel() {
        return this.pollBuffer(1);
    }

    @Override
    public void release() {
        // The interrupt ends runDecodeLoop at its next takeFirst; release can also run on the
        // decode thread itself, from decodeFrame or rewind.
        if (decodeThread != null) {
            decodeThread.interrupt();
            decodeThread = null;
        }

        if (connection != null) {
            connection.disconnect();
            connection = null;
        }

        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            reader = null;
        }
        channels = 0;
        sampleRate = 0;

        path = null;
        loopTimes = 0;

        // With the queues dropped, pollBuffer returns null until open2 builds them again.
        readyQueue.clear();
        for (int i = 0; i < pcmQueues.length; ++i) {
            if (pcmQueues[i] != null) {
                pcmQueues[i].clear();
                pcmQueues[i] = null;
            }
        }
        for (int i = 0; i < directBuffers.length; ++i) {
            if (directBuffers[i] != null) {
                directBuffers[i].clear();
                directBuffers[i] = null;
            }
        }
        frameBuffer = null;
        logger.log(Log.ERROR, "[" + TAG + "] WavSource released.");
    }

    @Override
    public boolean supportsSource(String source) {
        // Check input file is WAV format or not by file extension.
        return source.endsWith(".wav");
    }

    @Override
    public void open2(String source,int loop_times,boolean needloop) {
        logger.log(Log.ERROR, "[" + TAG + "] Try to create wav source: " + source + ", loop times: " + loop_times);
        path = source;
        loopTimes = loop_times;
        loop = needloop;
        // The "/assets/" prefix is checked first, then an "http" prefix in any case, which also
        // matches https; anything else is opened as a file path.
        final boolean isAssetFile = source.startsWith("/assets/");
        final boolean isUrl = source.toLowerCase().startsWith("http");
        InputStream is = null;
        if (isAssetFile) {
            if (context == null) {
                logger.log(Log.ERROR, "[" + TAG + "] mContext is null, return.");
                return;
            }
            // Index 8 strips the eight-character "/assets/" prefix, so "/assets/tone.wav" opens
            // "tone.wav".
            String assetName = source.substring(8);
            try {
                is = context.getAssets().open(assetName);
            } catch (IOException e) {
                logger.log(Log.ERROR, "[" + TAG + "] Error when creating wav file reader from assets: " + e.getMessage());
                e.printStackTrace();
                return;
            }
        } else if (isUrl) {
            try {
                // This setting is static and applies to every HttpURLConnection created
                // afterwards, so a redirect status is not followed and fails the 200 check below.
                HttpURLConnection.setFollowRedirects(false);
                URL url = new URL(source);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setDoInput(true);
                connection.connect();
                // Any status other than 200 ends open2 without a reader; the connection stays in
                // the field until release disconnects it.
                if (connection.getResponseCode() != 200) {
                    logger.log(Log.ERROR, "[" + TAG + "] Connect to URL : " + source + " return response " + connection.getResponseCode());
                    return;
                }
                is = connection.getInputStream();
            } catch (SocketTimeoutException e) {
                logger.log(Log.ERROR, "[" + TAG + "] Connect timeout on URL : " + source);
                return;
            } catch (IOException e) {
                logger.log(Log.ERROR, "[" + TAG + "] Connect IOException on URL : " + source);
                return;
            }
        } else {
            try {
                is = new FileInputStream(source);
            } catch (IOException e) {
                logger.log(Log.ERROR, "[" + TAG + "] Error when creating wav file reader from sdcard: " + e.getMessage());
                e.printStackTrace();
                return;
            }
        }
        // Each earlier return leaves the queues null and starts no thread, so both read methods
        // return null.
        reader = new WavReader();
        try {
            reader.open(is);
        } catch (IOException e) {
            logger.log(Log.ERROR, "[" + TAG + "] Error when wav reader open input stream: " + e.getMessage());
            e.printStackTrace();
            return;
        }
        WavHeader header = reader.getHeader();
        short numChannels = (short) (channels = header.numChannels);
        sampleRate = header.sampleRate;
        int bytesPerSample = header.bitsPerSample / 8;
        // One frame holds 10 ms of PCM data.
        long frameBytes = (long) (sampleRate / 100) * bytesPerSample * numChannels;
        // Rejects bit depths under 8, which make bytesPerSample 0, along with any nonpositive
        // field and any frame larger than an int.
        if (sampleRate <= 0 || bytesPerSample <= 0 || numChannels <= 0
                || frameBytes <= 0 || frameBytes > Integer.MAX_VALUE) {
            logger.log(Log.ERROR, "[" + TAG + "] Invalid wav header: " + header.toString());
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            reader = null;
            channels = 0;
            sampleRate = 0;
            return;
        }
        frameSize = (int) frameBytes;
        frameBuffer = new byte[frameSize];
        // The second queue exists only when loop is true; without it readSecondChannel returns
        // null and each frame goes only to the first queue.
        final int queueCount = loop ? pcmQueues.length : 1;
        for (int i = 0; i < queueCount; ++i) {
            pcmQueues[i] = new ArrayDeque<>(QUEUE_SIZE);
        }
        for (int i = 0; i < QUEUE_SIZE; ++i) {
            readyQueue.offerLast(0);
        }
        logger.log(Log.ERROR, "[" + TAG + "] WavSource header: " + header.toString() + ", 10ms buffer size: " + frameSize);
        startDecodeThread();
    }

    private void decodeFrame() {
        if (reader == null) {
            return;
        }
        // A read that returns 0 bytes is treated as end of data.
        if (reader.read(frameBuffer, 0, frameBuffer.length) == 0) {
            // This is a post-decrement: a start value of 3 rewinds at 3, 2 and 1 and then releases
            // at 0. A negative start value moves away from zero and keeps rewinding.
            if (loopTimes-- != 0) {
                logger.log(Log.ERROR, "[" + TAG + "] decodeFrame, need to rewind WavSource");
                rewind();
                // The token taken for this frame is spent without queuing anything, so the next
                // frame waits for the next poll to return a token.
                return;
            } else {
                logger.log(Log.ERROR, "[" + TAG + "] decodeFrame, need to release WavSource");
                release();
            }
        }
        for (int i = 0; i < pcmQueues.length; ++i) {
            if (pcmQueues[i] != null) {
                // Each queue gets its own direct copy, so the two channel readers never share a
                // buffer; the position is reset so the reader sees the whole frame.
                ByteBuffer pcm = ByteBuffer.allocateDirect(frameBuffer.length);
                pcm.put(frameBuffer);
                pcm.position(0);
                synchronized (pcmQueues[i]) {
                    pcmQueues[i].offerLast(pcm);
                }
            }
        }
    }

    private void runDecodeLoop() {
        while (true) {
            try {
                readyQueue.takeFirst();
            } catch (InterruptedException ie) {
                break;
            }
            try {
                decodeFrame();
            } catch (Exception e) {
                logger.log(Log.ERROR, "[" + TAG + "] Error when decoding audio file stream: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private ByteBuffer pollBuffer(int i) {
        final ArrayDeque<ByteBuffer> queue = pcmQueues[i];
        if (queue == null) {
            return null;
        }
        ByteBuffer pcm;
        boolean shouldRefetch = true;
        synchronized (queue) {
            pcm = queue.pollFirst();
        }
        // Decode another frame only while no other queue is already full.
        for (int x = 0; x < pcmQueues.length; ++x) {
            final ArrayDeque<ByteBuffer> other = pcmQueues[x];
            if (x != i && other != null) {
                synchronized (other) {
                    shouldRefetch = other.size() < QUEUE_SIZE;
                    if (!shouldRefetch) {
                        break;
                    }
                }
            }
        }
        // If another queue is full, for example queue 1 holding six frames because the second
        // channel is never read, no token is returned and decoding stalls until that queue drains.
        // A token is still returned when the polled queue was empty.
        if (shouldRefetch) {
            readyQueue.offerLast(0);
        }
        return pcm;
    }

    private void rewind() {
        try {
            reader.rewind();
            logger.log(Log.ERROR, "[" + TAG + "] Source restarted by rewind.");
        } catch (Exception e) {
            // Copies are taken because release clears path and loopTimes.
            final String tmppath = path;
            final int tmploopTimes = loopTimes;
            final boolean tmploop = loop;
            release();
            // The reopen keeps the remaining loop count. release has interrupted the current
            // decode thread, so it exits at its next takeFirst, and open2 starts a new one.
            open2(tmppath,tmploopTimes,tmploop);
            logger.log(Log.ERROR, "[" + TAG + "] Source restarted by recreate.");
        }
    }

    private void startDecodeThread() {
        logger.log(Log.ERROR, "[" + TAG + "] Start audio frame decode thread.");
        // release sets this field to null, so only a reopen after release starts a new thread.
        if (decodeThread != null) {
            logger.log(Log.ERROR, "[" + TAG + "] Audio frame decode thread already started, return.");
        } else {
            decodeThread = new Thread(() -> runDecodeLoop(), "PcmReadThread");
            decodeThread.start();
        }
    }
}
