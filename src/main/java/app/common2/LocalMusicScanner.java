/*
 * Queries MediaStore's external audio table for entries marked as music, sorted by title, and
 * builds one SongEntity per row from its title, artist, duration, display name and file path.
 */
package app.common2;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.wangjing.dbhelper.model.SongEntity;

import java.util.ArrayList;

/** The music files on the phone, as MediaStore lists them. */
public class LocalMusicScanner {

    public static ArrayList<SongEntity> scan(Context context) {
        ArrayList<SongEntity> songs = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE)) {
            // The cursor indexes follow the order of columns above, so reordering one means
            // changing the other; a null cursor gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                SongEntity song = new SongEntity();
                song.setTitle(cursor.getString(0));
                song.setSinger(cursor.getString(1));
                song.setDuration(cursor.getInt(2));
                song.setFileName(cursor.getString(3));
                song.setFilePath(cursor.getString(4));
                songs.add(song);
            }
        }
        return songs;
    }
}
