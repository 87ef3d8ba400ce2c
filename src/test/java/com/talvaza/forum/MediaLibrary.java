/*
 * Helpers that fill the media library behind MediaStore for the script. song inserts an audio row
 * through the ContentResolver, then writes the file to that row. picked uses MediaFramework.read
 * to size a grey bitmap, which becomes Robolectric's stub for every video thumbnail.
 */
package com.talvaza.forum;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The phone's part of its media library (Robolectric's FakeMediaProvider behind MediaStore):
 * {@link #song} makes a song known as the media scanner would, {@link #picked} gives a clip picked
 * its thumbnail.
 */
public final class MediaLibrary {
    /**
     * Only static methods; no instances.
     */
    private MediaLibrary() {
    }

    /**
     * Puts a song on the phone: a row in the library's audio (title: the file's name; artist
     * unknown; duration read from the file where Java can read it, WAV, AIFF or AU, else 0), and
     * the file written to the row's place in the music folder.
     */
    public static Uri song(String path) throws Exception {
        File from = new File(path);
        long duration = 0;
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(from);
            // The duration is frames × 1000 / frame rate, so 441000 frames at 44100 frames a
            // second give 10000 ms.
            duration = (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
        } catch (Exception e) {
            // Any failure, such as a format Java can't read, leaves the duration at 0 and is only
            // printed.
            System.out.println("no duration read from " + from.getName() + ": " + e);
        }
        String name = from.getName();
        String mime = URLConnection.guessContentTypeFromName(name);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/");
        // The type is guessed from the file name; anything not audio/ falls back to audio/mpeg.
        row.put(MediaStore.Audio.Media.MIME_TYPE, mime != null && mime.startsWith("audio/") ? mime : "audio/mpeg");
        // Only the last extension is dropped: "a.b.wav" gives the title "a.b".
        row.put(MediaStore.Audio.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put(MediaStore.Audio.Media.ARTIST, MediaStore.UNKNOWN_STRING);
        row.put(MediaStore.Audio.Media.DURATION, duration);
        row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        row.put(MediaStore.Audio.Media.SIZE, from.length());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri song = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        // The row must exist before this call, because the resolver opens the file that belongs to
        // that row.
        try (OutputStream out = resolver.openOutputStream(song)) {
            Files.copy(from.toPath(), out);
        }
        return song;
    }

    /** A picked clip's thumbnail in the library (MediaStore's video thumbnails): its frame. */
    public static void picked(String path) {
        long[] clip = MediaFramework.read(new File(path));
        // Only a clip whose header gave a width changes the stub; otherwise the bitmap from an
        // earlier pick stays.
        if (clip != null && clip[1] > 0) {
            Bitmap frame = Bitmap.createBitmap((int) clip[1], (int) clip[2], Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            ShadowMediaStore.setStubBitmapForThumbnails(frame);
        }
    }
}
