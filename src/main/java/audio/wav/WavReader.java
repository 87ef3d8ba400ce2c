/*
 * open walks the RIFF chunks and counts the bytes it consumes, so dataStart ends up as the first
 * sample's offset from where the stream stood at open. It stops at the data chunk's payload. read
 * then serves only that chunk's bytes, counting remaining down, and rewind returns to the first
 * sample and restores remaining. Until open succeeds, getHeader returns null and read returns 0.
 */
package audio.wav;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the PCM data of a RIFF/WAVE stream: open parses the header up to the "data" chunk, read
 * hands out the samples, rewind goes back to the first sample where the stream allows it.
 */
public class WavReader {
    private InputStream in;
    private WavHeader header;
    private long dataStart;
    private long remaining;

    public void open(InputStream is) throws IOException {
        in = is;
        header = null;
        long pos = 0;
        byte[] riff = readBytes(12);
        pos += 12;
        if (!"RIFF".equals(new String(riff, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(riff, 8, 4, "US-ASCII"))) {
            throw new IOException("not a RIFF/WAVE stream");
        }
        WavHeader h = null;
        while (true) {
            byte[] chunk = readBytes(8);
            pos += 8;
            String id = new String(chunk, 0, 4, "US-ASCII");
            // Sizes are unsigned little-endian; the mask keeps sizes above 2 GiB positive.
            long size = le32(chunk, 4) & 0xffffffffL;
            if ("fmt ".equals(id)) {
                byte[] fmt = readBytes((int) size);
                pos += size;
                h = new WavHeader();
                h.audioFormat = (short) le16(fmt, 0);
                h.numChannels = (short) le16(fmt, 2);
                h.sampleRate = le32(fmt, 4);
                h.byteRate = le32(fmt, 8);
                h.blockAlign = (short) le16(fmt, 12);
                h.bitsPerSample = (short) le16(fmt, 14);
                // RIFF pads odd-sized chunks to an even length, so one byte is skipped here. The
                // same rule gives size + (size & 1) below, e.g. 7 becomes 8.
                if ((size & 1) != 0) {
                    skip(1);
                    pos++;
                }
            } else if ("data".equals(id)) {
                if (h == null) {
                    throw new IOException("data chunk before fmt chunk");
                }
                h.dataSize = size;
                // Stops with the stream at the first sample; chunks after the data chunk are never
                // read.
                break;
            } else {
                long skip = size + (size & 1);
                skip(skip);
                pos += skip;
            }
        }
        header = h;
        dataStart = pos;
        remaining = header.dataSize;
        // The mark sits at the first sample, which is where rewind's reset returns.
        if (in.markSupported()) {
            in.mark(Integer.MAX_VALUE);
        }
    }

    public WavHeader getHeader() {
        return header;
    }

    /**
     * Reads up to len bytes of samples; fewer only at the end of the data. Returns 0 at the end
     * or when the stream fails.
     */
    public int read(byte[] buffer, int offset, int len) {
        if (in == null) {
            return 0;
        }
        int total = 0;
        try {
            while (total < len && remaining > 0) {
                // Each read is capped by remaining, so bytes after the data chunk are never
                // returned. With 100 left and len 4096, this call yields at most 100 and the next
                // call returns 0.
                int n = in.read(buffer, offset + total, (int) Math.min(len - total, remaining));
                if (n < 0) {
                    remaining = 0;
                    break;
                }
                total += n;
                remaining -= n;
            }
        } catch (IOException e) {
            // A failure ends the data for this reader: later reads return 0 until rewind.
            remaining = 0;
        }
        return total;
    }

    /**
     * Goes back to the first sample. Throws when the stream can't go back (a network stream):
     * the caller then opens it anew.
     */
    public void rewind() throws IOException {
        // The channel position is absolute in the file, so it equals the first sample only if the
        // stream was at the file's start when open ran.
        if (in instanceof FileInputStream) {
            ((FileInputStream) in).getChannel().position(dataStart);
        } else if (in != null && in.markSupported()) {
            in.reset();
        } else {
            throw new IOException("stream can't rewind");
        }
        remaining = header.dataSize;
    }

    public void close() throws IOException {
        if (in != null) {
            in.close();
            in = null;
        }
    }

    private byte[] readBytes(int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new EOFException("WAV header cut short");
            }
            off += r;
        }
        return b;
    }

    private void skip(long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            // skip may return 0 before the end of the stream. Reading one byte tells a real end
            // apart, and that byte counts as skipped.
            if (s <= 0) {
                if (in.read() < 0) {
                    throw new EOFException("WAV header cut short");
                }
                s = 1;
            }
            n -= s;
        }
    }

    private static int le16(byte[] b, int i) {
        // Little-endian: bytes 0x44 0xAC give 0xAC44, which is 44100. The masks stop sign
        // extension of negative bytes.
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    private static int le32(byte[] b, int i) {
        return le16(b, i) | le16(b, i + 2) << 16;
    }
}
