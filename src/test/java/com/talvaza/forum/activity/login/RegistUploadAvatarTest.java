/*
 * Robolectric tests of the avatar screen that follows registration, against the same in-process
 * forum server. Before each test, server user 1 gets a token, and a matching user record is saved
 * locally, so the screens act as that user. The album test follows one avatar through
 * `PhotoActivity`, `CropImageActivity` and `UpLoadService`, checking the crop's size and the bytes
 * that land in the server's storage. Other tests cover a finish refused for missing storage
 * permission, the post phone limit after the avatar is saved, and the camera choice.
 */
package com.talvaza.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.My.BindPhoneActivity;
import com.talvaza.forum.activity.My.CropImageActivity;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.activity.publish.camera.CameraActivity;
import com.talvaza.forum.service.UpLoadService;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.common2.InitDataManager;
import app.common2.NavigationUtils;
import app.network.AppConstants;
import app.user.UserManager;
import server.ForumServer;
import server.ForumStore;

/**
 * After registering, the user picks a photo from the album, it is cropped to a square and
 * handed to UpLoadService (type 4), which puts it into storage. UpLoadService's blanked
 * res.getInt("") fails on the storage answer, so the avatar upload ends on the failure path: the
 * screen stays open and says "上传头像失败".
 */
@RunWith(RobolectricTestRunner.class)
public class RegistUploadAvatarTest {
    /**
     * The server's data, shared with the running server; set in `signIn` before each test.
     */
    private ForumStore store;
    private Application app;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        store = ForumServer.start().store();
        // Gives user 1 on the server the token saved locally below, so the screen's requests act
        // as that user.
        store.find("users", "id", 1).put("token", "tok-avatar");
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setUsername("admin");
        user.setBearerToken("tok-avatar");
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        // Granting the permissions up front lets the pickers and the camera open without a system
        // prompt; one test denies two of them itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // The same polling as in `LoginTest`, with a fixed 15 s deadline.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Moves the looper's clock 100 ms per round, so posted work and answers delivered to
            // the main thread run.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private RegistUploadAvatarActivity open() throws InterruptedException {
        // Gender 1 makes the screen request the default avatars for that gender.
        Intent intent = new Intent(app, RegistUploadAvatarActivity.class).putExtra("regist_key_gender", 1);
        RegistUploadAvatarActivity activity = Robolectric.buildActivity(RegistUploadAvatarActivity.class, intent).setup().get();
        // The server's two default avatars for men fill slots 1 and 2.
        assertTrue("default avatars shown", await(() -> activity.findViewById(R.id.rl_avatar2).getVisibility() == View.VISIBLE));
        return activity;
    }

    private Dialog openChoice(Activity activity) {
        activity.findViewById(R.id.btn_camera_regist).performClick();
        // Idles the looper so the dialog is actually shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The last dialog shown is taken to be the photo-source choice.
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        return choice;
    }

    @Test
    public void albumPhotoIsCroppedAndUploaded() throws Exception {
        RegistUploadAvatarActivity activity = open();
        // The button takes the server's register text once init/avatar answers.
        assertTrue(await(() -> "完成".equals(((android.widget.TextView) activity.findViewById(R.id.btn_finish_regist)).getText().toString())));

        openChoice(activity).findViewById(R.id.tv_choice_album).performClick();
        // The album choice starts `PhotoActivity` for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoActivity.class.getName(), pick.getComponent().getClassName());

        // PhotoActivity asks Android's picker for one picture and answers through the shared selection.
        File photo = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 200×100 picture, wider than tall, so the crop step must change its size.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class, pick).setup().get();
        // Sets the calling activity so the picker's result has a caller.
        shadowOf(picker).setCallingActivity(activity.getComponentName());
        Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // Feeds the picker the Android picker's answer: the file URI of the test photo.
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The avatar screen receives no data in the result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper does its work during `setup()` and finishes with OK.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        File face = new File(AppConstants.faceImagePath);
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(face.getPath(), size);
        // A 200×100 photo comes out as 100×100: a square sized by its shorter side.
        assertEquals(100, size.outWidth);
        assertEquals(100, size.outHeight);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        // The crop now shows in slot 1 and slot 2 is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_avatar1_st).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_avatar2).getVisibility());
        // Tapping the slot that shows the crop keeps the crop chosen.
        activity.findViewById(R.id.rl_avatar1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_finish_regist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing finish starts the upload service rather than uploading on the screen.
        Intent upload = shadowOf(app).getNextStartedService();
        assertNotNull("upload service started", upload);
        assertEquals(UpLoadService.class.getName(), upload.getComponent().getClassName());
        // Type 4 is the value `UpLoadService` receives for the avatar upload in this flow.
        assertEquals(4, upload.getIntExtra("type", 0));
        // Robolectric does not run the service's work itself, so `onHandleIntent` is called
        // directly on the test thread.
        Robolectric.buildService(UpLoadService.class, upload).create().get().onHandleIntent(upload);

        byte[] cropped = Files.readAllBytes(face.toPath());
        // Compares the stored blobs byte for byte with the cropped file, which shows the crop, not
        // the original, was sent.
        assertTrue("storage holds the cropped avatar", await(() -> store.blobs().values().stream().anyMatch(b -> Arrays.equals(cropped, b))));
        // The upload ends on the failure path described above: a toast and no close.
        assertTrue(await(() -> "上传头像失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!activity.isFinishing());
    }

    /** A 完成 refused for want of storage permission does not fix the avatar: the one chosen next is saved. */
    @Test
    public void avatarChosenAfterARefusedFinishIsSaved() throws Exception {
        RegistUploadAvatarActivity activity = open();
        // Denies only the storage permissions, so finishing has to ask for them.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_finish_regist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The user denies the system prompt.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Picks default slot 2 after the refusal and with the permissions now granted.
        activity.findViewById(R.id.rl_avatar2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_finish_regist).performClick();
        assertTrue(await(activity::isFinishing));
        // The server's user now has the second default male avatar, so the choice made after the
        // refusal is the one saved.
        assertTrue(store.find("users", "id", 1).getString("avatar").contains("avatar/default-male-2.png"));
    }

    /** The saved avatar drops the user part of the settings; the post phone limit holds again for a user without a phone. */
    @Test
    public void afterTheAvatarIsSavedThePostPhoneLimitStillAsksToBind() throws Exception {
        Object limits = store.value("phone_limit");
        // Sets a post limit of 1 on the server; the `finally` block restores the server's own
        // value.
        store.setValue("phone_limit", com.alibaba.fastjson.JSONObject.parseObject("{\"post\": 1}"));
        try {
            // Clears the phone in the local user data, so the limit applies to this user.
            UserManager.getInstance().getUserData().setPhone("");
            InitDataManager.getInstance().reset();
            // Waits until a fresh fetch has loaded the limit.
            assertTrue(await(() -> InitDataManager.getInstance().getPhoneLimit().getPost() == 1));
            RegistUploadAvatarActivity activity = open();
            activity.findViewById(R.id.btn_finish_regist).performClick();
            assertTrue(await(activity::isFinishing));
            // After the avatar is saved, the limit must be loaded again, because the saved avatar
            // drops the user part of the settings.
            assertTrue(await(() -> InitDataManager.getInstance().getPhoneLimit().getPost() == 1));
            // Drains the activities started so far, so the next one read is the one the check
            // starts.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the screens opened before: the main screen
            }
            // The check refuses a user without a phone for level 1 and starts the bind screen.
            assertFalse(NavigationUtils.checkPhoneBound(activity, 1));
            assertEquals(BindPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restored even if an assertion fails, since the store is shared with later tests.
            store.setValue("phone_limit", limits);
        }
    }

    @Test
    public void cameraChoiceOpensTheCamera() throws Exception {
        RegistUploadAvatarActivity activity = open();
        openChoice(activity).findViewById(R.id.tv_choice_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera choice starts `CameraActivity` for a result; the test checks only that it was
        // started.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
    }
}
