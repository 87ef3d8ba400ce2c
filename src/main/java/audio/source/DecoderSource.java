package audio.source;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import com.superrtc.mediamanager.EMediaManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Audio source that decodes files, assets and http streams with MediaCodec
 */
public class DecoderSource implements AudioSource {
    /**
     * Log tag
     */
    private static final String TAG = "DecoderSource";

    /**
     * Log level error
     */
    private static final int LOG_LEVEL_ERROR = 6;

    /**
     * Max retry times for dequeueInputBuffer and dequeueOutputBuffer
     */
    private static final int MAX_RETRIES = 100;

    /**
     * static logger
     */
    static private AudioSource.LogCallback logger = (i, s) -> {};

    /**
     * Connection if using network stream
     */
    private HttpURLConnection connection;

    /**
     * MediaCodec for audio decoding
     */
    private MediaCodec codec = null;

    /**
     * MediaExtractor for media stream, used to extract audio clip from stream
     */
    private MediaExtractor extractor = null;

    /**
     * MediaFormat for the audio stream
     */
    private MediaFormat format = null;

    /**
     * Indicate whether has touch the end of input stream
     */
    private boolean finished = false;

    /**
     * Indicate whether decoding has been stopped because no input buffer was available
     */
    private boolean stopped = false;

    /**
     * Audio sample rate
     */
    private int sampleRate = 0;

    /**
     * Audio channel count
     */
    private int channelCount = 0;

    /**
     * Indicate whether using double buffer
     */
    private boolean doubleBuffered;

    /**
     * Source url or path
     */
    private String sourcePath;

    /**
     * Android application context, provided by EMediaManager and used for loading assets
     */
    private Context context = EMediaManager.Z();

    /**
     * AudioFrameDecoding thread, waiting for decode requests and decodes audio frames
     * into the queues read by the consumer.
     */
    private Thread decodeThread;

    /**
     * Current retry times, will reset after succeed
     */
    private int retryCount = 0;

    /**
     * Audio stream duration
     */
    private long durationUs;

    /**
     * 10 milliseconds audio pcm 16bit chunk size;
     */
    private int chunkSize = 0;

    /**
     * 10 milliseconds audio chunks
     */
    private final byte[][] chunks = new byte[2][];

    /**
     * Direct buffer used to hand audio frame data to the consumer
     */
    private final ByteBuffer[] directBuffers = new ByteBuffer[2];

    /**
     * Current reading buffer, once the buffer is empty, completely read, we try to poll buffer
     * from the queue to consume
     */
    private final ByteBuffer[] pendingBuffers = new ByteBuffer[2];

    /**
     * Queue to store the decoded audio frames
     */
    private final ArrayDeque<ByteBuffer>[] queues = new ArrayDeque[2];

    /**
     * The queue will be init with zero data, and request to the decoder thread to decode
     * first few frames. This logic will simplify the decode logic.
     */
    private final LinkedBlockingDeque<Integer> decodeRequests = new LinkedBlockingDeque<>(6);

    /**
     * Whether need to rewind the decoder source, may due to it touch the end of stream and
     * loop times not reaches
     */
    private boolean needRewind = false;

    /**
     * Whether need to release the decoder source after touching the end of the output stream
     */
    private boolean needRelease = false;

    /**
     * Loop times
     */
    private int loopCount;

    /**
     * Clone the audio buffer to queue
     * @param byteBuffer The audio buffer to be cloned.
     */
    private void cloneToQueues(ByteBuffer byteBuffer) {
        // Every non-null queue gets its own copy, so the two channels consume the same decoded
        // frame independently.
        try {
            for (int i = 0; i < queues.length; i++) {
                if (queues[i] == null) {
                    continue;
                }

                // The size comes from limit(), which on API 21+ output buffers marks the end of
                // the decoded data.
                ByteBuffer clone = ByteBuffer.allocateDirect(byteBuffer.limit());
                // Rewind before each copy, because put advances the source position to its limit.
                byteBuffer.position(0);
                clone.put(byteBuffer);
                clone.position(0);
                synchronized (queues[i]) {
                    queues[i].offerLast(clone);
                }
            }
        }
        catch (Exception ex) {
            logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Error when clone byte buffer: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Clone the audio buffer to queue
     * @param byteBuffer The audio buffer to be cloned.
     * @param size Number of bytes to clone.
     */
    private void cloneSliceToQueues(ByteBuffer byteBuffer, int size) {
        try {
            for (int i = 0; i < queues.length; i++) {
                if (queues[i] == null) {
                    continue;
                }
                // The limit is taken from bufferInfo.size, so only the decoded bytes are copied
                // and not the whole shared buffer.
                byteBuffer.limit(size);
                ByteBuffer clone = ByteBuffer.allocateDirect(size);
                byteBuffer.position(0);
                clone.put(byteBuffer);
                clone.position(0);
                synchronized (queues[i]) {
                    queues[i].offerLast(clone);
                }
            }
        }
        catch (Exception ex) {
            logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Error when clone byte buffer: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Decode one audio frame from the stream to queues.
     */
    private void decodeFrame() {
        // Each call queues at most one input sample and takes at most one output buffer.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (!finished) {
            // input
            int inputBufferIndex;
            // The timeout is 1000 µs. With MAX_RETRIES of 100, this gives up after roughly 100 ms.
            inputBufferIndex = codec.dequeueInputBuffer(1000);
            while (inputBufferIndex < 0) {
                retryCount++;
                if (retryCount >= MAX_RETRIES) {
                    logger.log(LOG_LEVEL_ERROR,"[DecoderSource] dequeueInputBuffer failed after "+MAX_RETRIES+" times retry.");
                    // The output step below still runs, so draining the codec frees input buffers
                    // for later calls.
                    break;
                }
                inputBufferIndex = codec.dequeueInputBuffer(1000);
            }
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer;
                if (sdkVersion >= 21) {
                    inputBuffer = codec.getInputBuffer(inputBufferIndex);
                } else {
                    inputBuffer = codec.getInputBuffers()[inputBufferIndex];
                }
                int sampleSize = extractor.readSampleData(inputBuffer, 0);
                // readSampleData returns a negative size at end of input. Because of the
                // post-decrement, loopTimes 2 rewinds twice and plays the stream three times, and
                // 0 plays it once. A negative count never reaches zero and keeps rewinding.
                if (sampleSize <= 0) {
                    logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Touch the end of the input stream, current loop times: " + this.loopCount);
                    if (this.loopCount-- != 0) {
                        needRewind = true;
                    } else {
                        finished = true;
                    }
                    // queueInputBuffer needs a non-negative size, so the empty buffer carries only
                    // flags.
                    sampleSize = 0;
                }

                long presentationTimeUs = extractor.getSampleTime();

                int sampleFlags = extractor.getSampleFlags();

                // End of stream is signalled to the codec only on the final pass. A rewinding pass
                // queues an empty buffer without it.
                if (finished) {
                    sampleFlags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                }
                codec.queueInputBuffer(
                        inputBufferIndex,
                        0,
                        sampleSize,
                        presentationTimeUs,
                        sampleFlags);
                extractor.advance();
            }
        }
        // Reset so the output step gets its own full retry budget.
        retryCount = 0;

        // output
        if (!stopped) {
            int outputBufferIndex;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 1000);
            while (outputBufferIndex < 0) {
                retryCount++;
                if (retryCount >= MAX_RETRIES) {
                    logger.log(LOG_LEVEL_ERROR,"[DecoderSource] dequeueOutputBuffer failed after "+MAX_RETRIES+" times retry.");
                    // Re-request a decode so output is tried again on a later loop turn instead of
                    // stalling.
                    decodeRequests.offerLast(0);
                    break;
                }
                outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 1000);
            }
            if (outputBufferIndex >= 0) {
                retryCount = 0;
                // An end-of-stream output means the final pass ended, unless a rewind was
                // requested in this same call.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Touch the end of the output stream");
                    needRelease = !needRewind;
                }

                if (sdkVersion >= 21) {
                    ByteBuffer outputBuffer = codec.getOutputBuffer(outputBufferIndex);
                    cloneToQueues(outputBuffer);
                } else {
                    ByteBuffer[] outputBuffers = codec.getOutputBuffers();
                    cloneSliceToQueues(outputBuffers[outputBufferIndex], bufferInfo.size);
                }
                // Returns the buffer to the codec. Its data was already copied into the queues.
                codec.releaseOutputBuffer(outputBufferIndex, false);
            }
        }
        // Release runs on the decode thread and interrupts it, so the next takeFirst throws and
        // the loop exits.
        if (needRelease) {
            logger.log(LOG_LEVEL_ERROR, "[DecoderSource] decodeFrame, need to release DecoderSource");
            needRelease = false;
            release();
        }

        if (needRewind) {
            logger.log(LOG_LEVEL_ERROR, "[DecoderSource] decodeFrame, need to rewind DecoderSource");
            needRewind = false;
            // If rewind has to release and reopen, open2 starts a fresh decode thread.
            rewind();
        }
    }

    /**
     * Decode loop for AudioDecode thread.
     */
    private void decodeLoop() {
        // Runs one decodeFrame per request. Requests come from open2, pollQueue and the output
        // retry path.
        while (true) {
            try {
                //noinspection ResultOfMethodCallIgnored
                decodeRequests.takeFirst(); // wait for decode request
            } catch (InterruptedException ignored) {
                // An interrupt, sent by release, is the only way this loop ends.
                break;
            }
            try {
                // Decoding errors are logged, and the thread keeps serving requests.
                decodeFrame();
            } catch (Exception exception) {
                logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Error when decoding audio file stream: " + exception.getMessage());
                exception.printStackTrace();
            }
        }
    }

    /**
     * Poll the buffer from queue if present.
     * @param index queue index
     * @return buffer if present, else return null
     */
    private ByteBuffer pollQueue(int index) {
        // Null after release, and for the second channel when not double buffered.
        if (queues[index] == null) {
            return null;
        }
        ByteBuffer byteBuffer;
        synchronized (queues[index]) {
            byteBuffer = queues[index].pollFirst();
        }
        boolean needDecode = true;
        // Decode more only while every other channel's queue is below MAX_QUEUED_CHUNKS, so the
        // channel read least often caps decoding. With one channel there is nothing to compare,
        // and each poll requests a decode.
        for (int i = 0; i < queues.length; i++) {
            if (i == index || queues[i] == null) {
                continue;
            }
            synchronized (queues[i]) {
                needDecode = queues[i].size() < MAX_QUEUED_CHUNKS;
            }
            if (!needDecode) {
                break;
            }
        }
        // The request deque holds six. offerLast drops a request when it is full.
        if (needDecode) {
            // send decode request
            decodeRequests.offerLast(0);
        }
        return byteBuffer;
    }

    /**
     * Read the specified channel to direct buffer
     * @param index Channel index
     * @return direct buffer with the next chunk, or null if no data is ready
     */
    private synchronized ByteBuffer readChannel(int index) {
        // Only indices 0 and 1 have buffers.
        if ((index + 1) > pendingBuffers.length) {
            return null;
        }
        // Empty slot: fetch the next decoded buffer and return null this time. Data starts on the
        // next call.
        if (pendingBuffers[index] == null || pendingBuffers[index].remaining() <= 0) {
            pendingBuffers[index] = pollQueue(index);
            return null;
        }
        // chunkSize bytes is 10 ms of audio. The shorter tail of a decoded buffer gives a short
        // read.
        int size = Math.min(chunkSize,  pendingBuffers[index].remaining());
        // read specified channel data
        pendingBuffers[index].get(chunks[index], 0, size);
        if (pendingBuffers[index].remaining() == 0) {
            pendingBuffers[index] = pollQueue(index);
            // Tops up a short chunk from the next decoded buffer, so chunks can span buffer
            // boundaries.
            if (pendingBuffers[index] != null && size < chunkSize) {
                int fillSize = Math.min(chunkSize - size, pendingBuffers[index].remaining());
                pendingBuffers[index].get(chunks[index], size, fillSize);
            }
        }
        // The same direct buffer is returned on every call for this channel. Its contents are only
        // valid until the next read of that channel.
        directBuffers[index].clear();
        directBuffers[index].put(chunks[index]);

        return directBuffers[index];
    }

    /**
     * Set static logger
     * @param logCallback Logging callback
     */
    static public void setLogger(LogCallback logCallback) {
        if (logCallback != null) {
            logger = logCallback;
        }
    }

    /**
     * Rewind the whole stream, if rewind failed it will reopen the stream.
     */
    private void rewind() {
        try {
            // Seek first, then flush, so samples already queued in the codec from the old position
            // are dropped.
            extractor.seekTo(0, MediaExtractor.SEEK_TO_NEXT_SYNC);
            codec.flush();
            finished = false;
            stopped = false;
            logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Source restarted by rewind.");
        } catch (Exception ex) {
            // Saved before release, which clears sourcePath and zeroes loopCount.
            String path = sourcePath;
            int times = this.loopCount;
            boolean buffered = this.doubleBuffered;
            release();
            open2(path, times, buffered);
            logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Source restarted by recreate.");
        }
    }

    /**
     * Start decoding thread
     */
    private void startDecodeThread() {
        logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Start audio frame decode thread.");

        // Prevents a second decode thread. release nulls the field, so reopening starts a new one.
        if (decodeThread != null) {
            logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Audio frame decode thread already started, return.");
            return;
        }

        decodeThread = new Thread(() -> {
            decodeLoop();
        }, "AudioDecodeThread");

        decodeThread.start();
    }

    @Override
    public ByteBuffer readSecondChannel() {
        return readChannel(1);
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
    public ByteBuffer readFirstChannel() {
        return readChannel(0);
    }

    @Override
    public void open2(String url, int loopTimes, boolean doubleBuffered) {
        logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Try to create decoder source: " + url + ", loop times: " + loopTimes);

        sourcePath = url;
        loopCount = loopTimes;
        this.doubleBuffered = doubleBuffered;

        try {
            retryCount = 0;
            // The asset check comes first: "/assets/music.mp3" opens asset "music.mp3".
            boolean isAsset = url.startsWith(ASSETS_PREFIX);
            // The "http" prefix check is case-insensitive, so https URLs take this path too.
            boolean isNetwork = url.toLowerCase().startsWith("http");

            extractor = new MediaExtractor();
            if (isAsset) {
                // try to load asset for url
                if (context == null) {
                    logger.log(LOG_LEVEL_ERROR, "[DecoderSource] mContext is null, return.");
                    // Returning here starts no codec and no decode thread, and reads then return
                    // null.
                    return;
                }
                String assetName = url.substring(ASSETS_PREFIX.length());
                AssetFileDescriptor afd = context.getAssets().openFd(assetName);
                extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } else if (isNetwork) {
                // try to load url as http stream with http-get method
                try {
                    // This static setting affects every HttpURLConnection in the process. A
                    // redirect response therefore fails the 200 check below.
                    HttpURLConnection.setFollowRedirects(false);
                    // Probes with TIMEOUT_MS for both connect and read before handing the URL to
                    // the extractor. The connection stays open until release.
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.connect();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Connect to URL : " + url + " return response " + connection.getResponseCode());
                        return;
                    }
                    extractor.setDataSource(url);
                } catch (SocketTimeoutException ste) {
                    logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Connect timeout on URL : " + url);
                    return;
                } catch (IOException ioe) {
                    logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Connect IOException on URL : " + url);
                    return;
                }
            } else {
                // try to load url as file source
                extractor.setDataSource(url);
            }
            // Start with nothing selected, so only the audio track chosen below is read.
            int numTracks = extractor.getTrackCount();
            // unselect all the tracks of extractor
            for (int i = 0; i < numTracks; ++i) {
                extractor.unselectTrack(i);
            }
            // select audio track and create media codec for audio
            for (int i = 0; i < numTracks; ++i) {
                format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);

                // The first track with an audio MIME type wins, and the rest stay unselected.
                if (mime.contains("audio/")) {
                    extractor.selectTrack(i);
                    codec = MediaCodec.createDecoderByType(mime);
                    codec.configure(format, null, null, 0);
                    break;
                }
            }
            if (codec != null) {
                codec.start();
            }
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                durationUs = format.getLong(MediaFormat.KEY_DURATION);
            }
            // Example: 44100 Hz stereo gives 441 samples per channel and 441 * 2 * 2 = 1764 bytes
            // per chunk. 16000 Hz mono gives 320 bytes.
            int samplesPerChannel = sampleRate / 100; // 10ms per chunk
            chunkSize = samplesPerChannel * 2 * channelCount;  // 2 bytes per sample

            // With one buffer, only the first channel gets a queue, and readSecondChannel always
            // returns null.
            int bufferCount = doubleBuffered ? 2 : 1; // if double buffered is true, allocate two buffers

            // allocate buffers
            for (int i = 0; i < bufferCount; i++) {
                chunks[i] = new byte[chunkSize];
            }

            for (int i = 0; i < bufferCount; i++) {
                directBuffers[i] = ByteBuffer.allocateDirect(chunkSize);
                directBuffers[i].order(ByteOrder.nativeOrder());
            }

            for (int i = 0; i < bufferCount; i++) {
                queues[i] = new ArrayDeque<>(MAX_QUEUED_CHUNKS);
            }

            // try to send decode requests to decoder thread to decode the first few frames
            for (int i = 0; i < MAX_QUEUED_CHUNKS; ++i) {
                // Primes the decoder with MAX_QUEUED_CHUNKS requests. After that, pollQueue keeps
                // it going.
                decodeRequests.offerLast(0);
            }

            logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Decoder header: " + format.toString() + ", 10ms buffer size: " + chunkSize);
        } catch (Exception exception) {
            logger.log(LOG_LEVEL_ERROR, "[DecoderSource] Error when creating audio file decoder, " + exception.getMessage());
            exception.printStackTrace();
            // Any failure returns before the decode thread starts, so nothing is decoded.
            return;
        }
        // start the decoder thread
        startDecodeThread();
    }

    @Override
    public boolean supportsSource(String url) {
        // Accepts every URL, so it serves as the fallback after WavSource.
        return true;
    }

    /**
     * Get position of the stream
     * @return position in micro seconds
     */
    public long getSampleTime() {
        // Requires an open source, because extractor is null after release.
        return extractor.getSampleTime();
    }

    /**
     * Get stream duration
     * @return Duration in micro seconds
     */
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public synchronized void release() {
        // Interrupt first so the decode thread ends at its next wait.
        if (decodeThread != null) {
            decodeThread.interrupt();
            decodeThread = null;
        }
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        sourcePath = null;
        loopCount = 0;

        // Drops leftover requests, so only the priming requests of the next open2 remain.
        decodeRequests.clear();

        for (int i = 0; i < queues.length; i++) {
            if (queues[i] != null) {
                queues[i].clear();
                queues[i] = null;
            }
        }
        for (int i = 0; i < pendingBuffers.length; i++) {
            if (pendingBuffers[i] != null) {
                pendingBuffers[i].clear();
                pendingBuffers[i] = null;
            }
        }
        for (int i = 0; i < chunks.length; i++) {
            chunks[i] = null;
        }
        for (int i = 0; i < directBuffers.length; i++) {
            if (directBuffers[i] != null) {
                directBuffers[i].clear();
                directBuffers[i] = null;
            }
        }

        sampleRate = 0;
        channelCount = 0;
        // Cleared so the next open2 starts with both decode steps enabled.
        stopped = false;
        finished = false;

        logger.log(LOG_LEVEL_ERROR, "[DecoderSource] DecoderSource released.");
    }

    /**
     * Seek to audio stream's position
     * @param position Position in micro seconds
     */
    public void seek(long position) {
        extractor.seekTo(position, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
    }
}
