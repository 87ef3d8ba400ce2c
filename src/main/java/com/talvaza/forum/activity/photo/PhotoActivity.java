/*
 * Serves two kinds of callers, chosen by whether the intent has extras. With no extras it works
 * for the shared PhotoUploader flow. With extras it works for screens that read MyApplication's
 * selection. The request code routes each result in onActivityResult: REQUEST_PICK builds
 * FileEntity objects for the uploader, while REQUEST_ALBUM and REQUEST_CAMERA go through
 * answerCaller. cameraFile is the only state kept across recreation.
 */
package com.talvaza.forum.activity.photo;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.activity.Pai.PaiPublishActivity;
import com.talvaza.forum.activity.photo.refactor.NewEditVideoActivity;
import com.talvaza.forum.activity.publish.camera.CameraConfig;
import com.talvaza.forum.entity.photo.FileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common2.FilePathUtils2;
import app.common2.FileUriUtils;
import app.common2.VideoMetadataUtils;
import app.network.AppConstants;
import app.photo.upload.PhotoPickCallback;
import app.photo.upload.PhotoUploader;

/**
 * The photo picker. Opened by PhotoUploader.start (a bare intent), it offers the camera (when the
 * flow's showCamera is set: PhotoUploader.openCamera, whose photo goes into the flow) and the album,
 * else asks Android's own picker at once, for the media the flow allows; picked images go to
 * PhotoUploader.upload (which compresses and
 * uploads them as the flow was set up, closes this screen and answers the flow's callback), a
 * picked video goes to the trimmer first. Opened by other screens with extras (show_take_photo,
 * PHOTO_NUM, from_type), it offers the camera (when show_take_photo) and the album, adds the
 * picked pictures' paths to MyApplication's shared selection (up to PHOTO_NUM) and answers
 * RESULT_OK; opened without a result (the pai editor's add tile), it brings the pai editor back;
 * a video for the pai editor goes through the trimmer first.
 * When the caller allows video (SHOW_VIDEO, SHOW_VIDEO_ONLY), the album offers videos and the camera
 * records one.
 */
public class PhotoActivity extends Activity {
    /**
     * Marks a pick made for the PhotoUploader flow; only these results are turned into FileEntity
     * objects and uploaded.
     */
    static final int REQUEST_PICK = 1;

    /**
     * Shared by the album picker and the video recorder, so both results go to answerCaller.
     */
    static final int REQUEST_ALBUM = 2;
    /**
     * The capture is told to write into cameraFile, so onActivityResult reads the photo from that
     * file rather than from the result data.
     */
    static final int REQUEST_CAMERA = 3;
    /**
     * Where the camera was told to write. It is saved in onSaveInstanceState and restored at the
     * top of onCreate, so a recreated screen still finds the photo when the result arrives.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file is restored before either branch runs, because the camera result can arrive in
        // a freshly recreated instance.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
        Bundle extras = getIntent().getExtras();
        // No extras selects the PhotoUploader mode; this branch returns before the extras-driven
        // layout below.
        if (extras == null) {
            PhotoUploader uploader = PhotoUploader.getSharedInstance();
            LinearLayout flow = new LinearLayout(this);
            flow.setOrientation(LinearLayout.VERTICAL);
            TextView text = new TextView(this);
            text.setText(getTitle());
            flow.addView(text);
            // The camera and album buttons exist only when the flow's showCamera is set; otherwise
            // the layout shows just the title.
            if (uploader.showCamera) {
                TextView camera = new TextView(this);
                camera.setText("拍照");
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploader.openCamera(PhotoActivity.this);
                    }
                });
                flow.addView(camera);
                TextView album = new TextView(this);
                album.setText("相册");
                album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(pickIntent(uploader), REQUEST_PICK);
                    }
                });
                flow.addView(album);
            }
            setContentView(flow);
            // Without a camera choice the picker opens at once. This happens only on first
            // creation, so a rotation does not open a second picker.
            if (!uploader.showCamera && savedInstanceState == null) {
                startActivityForResult(pickIntent(uploader), REQUEST_PICK);
            }
            return;
        }
        LinearLayout choices = new LinearLayout(this);
        choices.setOrientation(LinearLayout.VERTICAL);
        if (extras.getBoolean("show_take_photo")) {
            TextView camera = new TextView(this);
            camera.setText("拍照");
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCamera();
                }
            });
            choices.addView(camera);
        }
        // The video button needs both show_take_photo and SHOW_VIDEO; SHOW_VIDEO alone only widens
        // the album's types.
        if (extras.getBoolean("show_take_photo") && extras.getBoolean("SHOW_VIDEO")) {
            TextView video = new TextView(this);
            video.setText("录像");
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses REQUEST_ALBUM, so the recorded clip's uri is handled exactly like a
                    // video picked from the album.
                    startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_ALBUM);
                }
            });
            choices.addView(video);
        }
        TextView album = new TextView(this);
        album.setText("相册");
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        choices.addView(album);
        setContentView(choices);
        // Without a camera choice the album opens at once, and only on first creation, for the
        // same reason as in the flow branch.
        if (!extras.getBoolean("show_take_photo") && savedInstanceState == null) {
            openAlbum();
        }
    }

    private void openAlbum() {
        // Free slots left in the shared selection. For example, PHOTO_NUM 9 with 8 already
        // selected gives 1, so single pick; with 7 selected it gives 2, so multi-pick is allowed.
        int room = getIntent().getIntExtra("PHOTO_NUM", 9) - MyApplication.getmSeletedImg().size();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        if (getIntent().getBooleanExtra("SHOW_VIDEO_ONLY", false)) {
            pick.setType("video/*");
        } else if (getIntent().getBooleanExtra("SHOW_VIDEO", false)) {
            pick.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        startActivityForResult(pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, room > 1), REQUEST_ALBUM);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getPath());
        }
    }

    private void openCamera() {
        // A timestamped name gives each capture its own file, so an earlier photo still referenced
        // by the selection is not overwritten.
        cameraFile = new File(AppConstants.tempDir, "camera_" + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.toUri(cameraFile));
        startActivityForResult(capture, REQUEST_CAMERA);
    }

    /**
     * The picked pictures join the shared selection; the caller reads it on RESULT_OK. A video
     * picked for the pai editor goes to it as VIDEO_PATH (its new intent) once trimmed, other callers read it
     * from the selection.
     */
    private void answerCaller(List<Uri> uris) {
        int max = getIntent().getIntExtra("PHOTO_NUM", 9);
        // With no calling activity, the screen is for pai only when from_type is the PAI constant
        // (== is valid because enum constants are unique). With a caller, it is for pai only when
        // the caller is PaiPublishActivity.
        boolean forPai = getCallingActivity() == null ? getIntent().getSerializableExtra("from_type") == CameraConfig.CAMERA_USE_MODE.PAI
                : PaiPublishActivity.class.getName().equals(getCallingActivity().getClassName());
        // The editor intent is built first so the loop can attach VIDEO_PATH to it.
        Intent editor = new Intent(this, PaiPublishActivity.class).putExtra("need_start_photo_select_activity", false);
        for (Uri uri : uris) {
            String path = localPath(this, uri);
            String mime = getContentResolver().getType(uri);
            // A video is recognised by its mime type, or by a .mp4 suffix when the resolver gives
            // none; String.valueOf turns a null path into "null", which fails the test. If several
            // videos are picked, each overwrites VIDEO_PATH, so the last one wins.
            if (forPai && (mime != null ? mime.startsWith("video/") : String.valueOf(path).endsWith(".mp4"))) {
                editor.putExtra("VIDEO_PATH", path);
            } else if (MyApplication.getmSeletedImg().size() < max) {
                MyApplication.getmSeletedImg().add(path);
            }
        }
        // CLEAR_TOP with SINGLE_TOP brings an editor already in the task back, handing it the
        // intent as a new intent instead of stacking a second editor.
        editor.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A pai video takes precedence: the trimmer starts and no RESULT_OK is set, so a caller
        // waiting for a result sees this screen finish without one.
        if (editor.hasExtra("VIDEO_PATH")) {
            trimForPai(editor);
        } else if (getCallingActivity() == null && forPai) {
            startActivity(editor);
        } else if (getCallingActivity() != null) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * The pai editor's video goes through the trimmer first, in a PhotoUploader flow of its own
     * (nothing uploaded); the trimmed clip comes back to the editor as VIDEO_PATH with its size.
     */
    private void trimForPai(final Intent editor) {
        // Type 2 is the same value onActivityResult gives videos; the duration is measured from
        // the file before the trimmer opens.
        FileEntity video = new FileEntity();
        video.setPath(editor.getStringExtra("VIDEO_PATH"));
        video.setType(2);
        video.setDuration(VideoMetadataUtils.getVideoDuration(video.getPath()));
        // The callback fires after this screen has finished, so the editor is started from the
        // application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
        final Context app = getApplicationContext();
        PhotoUploader.getInstance().setMediaType(PhotoUploader.TYPE_VIDEO).setUploadAfterPick(false).callback = new PhotoPickCallback() {
            @Override
            public void onResult(List<FileEntity> files) {
                // Only the first returned file is used. Its compressed path is preferred, and the
                // original path is used when there is none.
                FileEntity trimmed = files.get(0);
                app.startActivity(editor.putExtra("VIDEO_PATH", trimmed.getCompressPath() != null ? trimmed.getCompressPath() : trimmed.getPath())
                        .putExtra("width", trimmed.getWidth()).putExtra("height", trimmed.getHeight()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        startActivity(new Intent(this, NewEditVideoActivity.class).putExtra("video", video));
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
        // When GIFs are not allowed, the image picker is narrowed to jpeg, png and webp; a mixed
        // or video picker is left unchanged.
        if (!uploader.showGif && "image/*".equals(pick.getType())) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp"});
        }
        // Multi-select is offered only when the flow allows it and more than one file may be
        // chosen, so a max count of 1 always gives a single pick.
        return pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, uploader.multiSelect && uploader.getMaxCount() > 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera branch comes before the data check, because a capture written to EXTRA_OUTPUT
        // can return with no data intent.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            answerCaller(Collections.singletonList(Uri.fromFile(cameraFile)));
            return;
        }
        // A cancel, or a result with no data, closes the screen. In the flow mode this means no
        // upload call is made.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // Multiple picks arrive as ClipData and a single pick as getData; a result with neither
        // leaves the list empty.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (requestCode == REQUEST_ALBUM) {
            answerCaller(uris);
            return;
        }
        PhotoUploader uploader = PhotoUploader.getSharedInstance();
        // Extra picks are cut to the flow's maximum. For example, max 3 with 5 picked keeps the
        // first 3.
        if (uris.size() > uploader.getMaxCount()) {
            uris = uris.subList(0, uploader.getMaxCount());
        }
        for (Uri uri : uris) {
            FileEntity file = new FileEntity();
            file.setPath(localPath(this, uri));
            String mime = getContentResolver().getType(uri);
            // The first video stops the loop and opens the trimmer. Images added before it stay in
            // selectedFiles, upload is not called, and this screen is not finished here.
            if (mime != null ? mime.startsWith("video/") : String.valueOf(file.getPath()).endsWith(".mp4")) {
                file.setType(2);
                file.setDuration(VideoMetadataUtils.getVideoDuration(file.getPath()));
                // The media id is taken only from content uris whose last segment is numeric. For
                // example, .../video/media/42 gives 42.
                if ("content".equals(uri.getScheme()) && String.valueOf(uri.getLastPathSegment()).matches("\\d+")) {
                    file.setVideoId(ContentUris.parseId(uri));
                }
                startActivity(new Intent(this, NewEditVideoActivity.class).putExtra("video", file));
                return;
            }
            file.setType(0);
            uploader.selectedFiles.add(file);
        }
        // The callback is empty because, in this flow, upload itself closes the screen and answers
        // the flow.
        uploader.upload(new PhotoUploader.UploadCallback() {
            @Override
            public void onSuccess() {
            }
        });
    }

    /** The file behind a picked uri; a document without one is copied into the temp folder. */
    public static String localPath(Context context, Uri uri) {
        // A resolvable path is used only if the file really exists; otherwise the content is
        // copied.
        String path = FilePathUtils2.getPath(context, uri);
        if (path != null && new File(path).exists()) {
            return path;
        }
        // The copy's name is a timestamp plus the uri's last segment reduced to its file name. For
        // example, a segment primary:DCIM/a.jpg becomes pick_<time>_a.jpg.
        File copy = new File(AppConstants.tempDir, "pick_" + System.currentTimeMillis() + "_" + new File(String.valueOf(uri.getLastPathSegment())).getName());
        copy.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            // The loop stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            // Any failure, including a null stream, returns the resolver's path instead, which may
            // be null or point to a missing file.
            return path;
        }
        return copy.getPath();
    }
}
