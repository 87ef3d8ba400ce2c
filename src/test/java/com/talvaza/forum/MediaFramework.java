/*
 * Shadows MediaMetadataRetriever so that a clip set as the source answers from its own MP4 header.
 * setDataSource parses the file with read and boxes into a {duration ms, width, height, bitrate}
 * array. The extract and frame calls ask Robolectric's retriever first and use that array only
 * when nothing was registered. read is public, and MediaLibrary calls it too.
 */
package com.talvaza.forum;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The phone's media framework as MediaMetadataRetriever reads a clip: its duration, width, height
 * and bitrate from the MP4 file's own header (moov: mvhd, tkhd), and a frame of the clip's size at
 * any time within it (no video decoder here: a plain grey frame). Robolectric's retriever answers
 * only what it was told; what it was told still comes first. Registered in robolectric.properties
 * (tests and the start).
 */
@Implements(MediaMetadataRetriever.class)
public class MediaFramework extends ShadowMediaMetadataRetriever {
    /** {duration ms, width, height, bitrate} of the clip set as source; null when it is no MP4. */
    private long[] clip;

    @Implementation
    protected void setDataSource(String path) {
        // The header is read again on every setDataSource, so a new source replaces the last
        // clip's values, or sets null when it is not an MP4.
        clip = read(new File(path));
        super.setDataSource(path);
    }

    @Implementation
    protected String extractMetadata(int key) {
        // A value registered with Robolectric always wins; the header fills in only the four keys
        // below, and only for a file that parsed.
        String told = super.extractMetadata(key);
        if (told != null || clip == null) {
            return told;
        }
        switch (key) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(clip[0]);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return String.valueOf(clip[1]);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return String.valueOf(clip[2]);
            case MediaMetadataRetriever.METADATA_KEY_BITRATE:
                return String.valueOf(clip[3]);
            default:
                return null;
        }
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap told = super.getFrameAtTime(timeUs, option);
        // Passing 0 × 0 asks frame for the clip's own size.
        return told != null ? told : frame(timeUs, 0, 0);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        Bitmap told = super.getScaledFrameAtTime(timeUs, option, width, height);
        return told != null ? told : frame(timeUs, width, height);
    }

    /** The frame fitted into width x height as Android scales it (its own size when either is 0). */
    private Bitmap frame(long timeUs, int width, int height) {
        // No frame without a clip, without a track size, or past the end: clip[0] is in ms and ×
        // 1000 gives µs, so a 2000 ms clip answers times up to 2,000,000 µs.
        if (clip == null || clip[1] == 0 || timeUs > clip[0] * 1000) {
            return null;
        }
        // The scale fits the frame inside both bounds and keeps its shape: 1920×1080 into 320×320
        // gives min(0.1667, 0.2963) = 0.1667, so the frame is 320×180; Math.max keeps each side at
        // least 1 pixel.
        float scale = width > 0 && height > 0 ? Math.min((float) width / clip[1], (float) height / clip[2]) : 1f;
        Bitmap frame = Bitmap.createBitmap(Math.max(1, Math.round(clip[1] * scale)), Math.max(1, Math.round(clip[2] * scale)), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        return frame;
    }

    @Resetter
    public static void reset() {
        // Clears the values registered with the parent between tests; clip lives on the shadow
        // instance itself.
        ShadowMediaMetadataRetriever.reset();
    }

    /** Reads the header of an MP4 file; null when the file is none or can't be read. */
    public static long[] read(File file) {
        long[] clip = new long[4];
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            boxes(f, 0, f.length(), clip);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        // A file with no mvhd, or one whose timescale is 0, leaves the duration at 0 and counts as
        // no clip.
        if (clip[0] <= 0) {
            return null;
        }
        // The bitrate is the whole file size over the duration, in bits a second: 1,000,000 bytes
        // over 2000 ms gives 1,000,000 × 8000 / 2000 = 4,000,000.
        clip[3] = file.length() * 8000 / clip[0];
        return clip;
    }

    private static void boxes(RandomAccessFile f, long from, long to, long[] clip) throws IOException {
        long at = from;
        // Walks the boxes at one level; each starts with a 32-bit size and a 4-character type, and
        // a box with fewer than 8 bytes left in the range ends the walk.
        while (at + 8 <= to) {
            f.seek(at);
            long size = f.readInt() & 0xffffffffL;
            byte[] kind = new byte[4];
            f.readFully(kind);
            String type = new String(kind, "ISO-8859-1");
            int header = 8;
            // A size of 1 means a 64-bit size follows and the header is 16 bytes; a size of 0
            // means the box runs to the end of its parent.
            if (size == 1) {
                size = f.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - at;
            }
            // A size smaller than its own header would keep at from moving forward, so the walk
            // stops there.
            if (size < header) {
                return;
            }
            // mvhd and tkhd are full boxes: their version is the top byte of their first int.
            // Other boxes read nothing here.
            int version = type.equals("mvhd") || type.equals("tkhd") ? f.readInt() >>> 24 : 0;
            if (type.equals("moov") || type.equals("trak")) {
                // Only moov and trak are entered; every other box, mdia included, is skipped
                // whole.
                boxes(f, at + header, at + size, clip);
            } else if (type.equals("mvhd")) {
                // Skips the creation and modification times, 8 bytes each in version 1 and 4 bytes
                // each in version 0.
                f.skipBytes(version == 1 ? 16 : 8);
                long scale = f.readInt() & 0xffffffffL;
                long duration = version == 1 ? f.readLong() : f.readInt() & 0xffffffffL;
                // Converts timescale units to ms: a duration of 1200 at a timescale of 600 gives
                // 2000.
                clip[0] = scale == 0 ? 0 : duration * 1000 / scale;
            } else if (type.equals("tkhd")) {
                // times, track id and duration; then reserved, layer, group, volume and the matrix
                f.skipBytes((version == 1 ? 32 : 20) + 16 + 36);
                // Width and height are 16.16 fixed point; shifting by 16 drops the fraction, so
                // 0x07800000 gives 1920.
                long width = (f.readInt() & 0xffffffffL) >>> 16;
                long height = (f.readInt() & 0xffffffffL) >>> 16;
                // A track with zero size, such as an audio track, leaves the values of an earlier
                // track as they were.
                if (width > 0 && height > 0) {
                    clip[1] = width;
                    clip[2] = height;
                }
            }
            // Moves to the next box in the range, whatever was read inside this one.
            at += size;
        }
    }
}
