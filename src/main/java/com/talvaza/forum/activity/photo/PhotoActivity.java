package com.talvaza.forum.activity.photo;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.talvaza.forum.activity.photo.refactor.NewEditVideoActivity;
import com.talvaza.forum.entity.photo.FileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.common2.FilePathUtils2;
import app.common2.VideoMetadataUtils;
import app.network.AppConstants;
import app.photo.upload.PhotoUploader;

/**
 * The photo picker. Opened by PhotoUploader.start (a bare intent), it asks Android's own picker
 * for the media the flow allows; picked images go to PhotoUploader.upload (which compresses and
 * uploads them as the flow was set up, closes this screen and answers the flow's callback), a
 * picked video goes to the trimmer first. Opened by other screens, it shows its title and the
 * extras it was opened with.
 */
public class PhotoActivity extends Activity {
    static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Bundle extras = getIntent().getExtras();
        StringBuilder shown = new StringBuilder(getTitle());
        if (extras != null) {
            for (String key : extras.keySet()) shown.append('\n').append(key).append(": ").append(extras.get(key));
        }
        text.setText(shown);
        setContentView(text);
        if (extras == null && savedInstanceState == null) {
            startActivityForResult(pickIntent(PhotoUploader.getSharedInstance()), REQUEST_PICK);
        }
    }

    private static Intent pickIntent(PhotoUploader uploader) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (uploader.isUploadTypeVideo()) {
            pick.setType("video/*");
        } else if (uploader.isUploadTypeImage() || !uploader.isEnableVideo()) {
            pick.setType("image/*");
        } else {
            pick.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        if (!uploader.showGif && "image/*".equals(pick.getType())) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp"});
        }
        return pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, uploader.multiSelect && uploader.getMaxCount() > 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        PhotoUploader uploader = PhotoUploader.getSharedInstance();
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount() && uris.size() < uploader.getMaxCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            FileEntity file = new FileEntity();
            file.setPath(localPath(this, uri));
            String mime = getContentResolver().getType(uri);
            if (mime != null ? mime.startsWith("video/") : String.valueOf(file.getPath()).endsWith(".mp4")) {
                file.setType(2);
                file.setDuration(VideoMetadataUtils.getVideoDuration(file.getPath()));
                if ("content".equals(uri.getScheme())) {
                    file.setVideoId(ContentUris.parseId(uri));
                }
                startActivity(new Intent(this, NewEditVideoActivity.class).putExtra("video", file));
                return;
            }
            file.setType(0);
            uploader.selectedFiles.add(file);
        }
        uploader.upload(new PhotoUploader.UploadCallback() {
            @Override
            public void onSuccess() {
            }
        });
    }

    /** The file behind a picked uri; a document without one is copied into the temp folder. */
    public static String localPath(Context context, Uri uri) {
        String path = FilePathUtils2.getPath(context, uri);
        if (path != null && new File(path).exists()) {
            return path;
        }
        File copy = new File(AppConstants.tempDir, "pick_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        copy.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            return path;
        }
        return copy.getPath();
    }
}
