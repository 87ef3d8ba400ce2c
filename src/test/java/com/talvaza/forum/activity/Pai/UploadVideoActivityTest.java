/*
 * Drives the video upload path end to end under Robolectric. A real UpLoadService is created and
 * handed out as the binder for its own component, and the pager is opened with a start intent for
 * it. Progress is then fed in twice: first through the upload handler chain, then through the
 * service's publish listener. The upload screen is opened only from the pager's upload bar, so its
 * starting intent is whatever that click started. The same service instance is read again at the
 * end to see which listener it holds once the screen is gone.
 */
package com.talvaza.forum.activity.Pai;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.fragment.pai.PaiDetailVideoFragment;
import com.talvaza.forum.service.ImageUploadHandler;
import com.talvaza.forum.service.UpLoadService;
import com.talvaza.forum.service.VideoUploadProgressHandler;
import com.talvaza.forum.service.VideoUploadTokenCallback;
import com.wangjing.dbhelper.model.Pai_PublishEntity;

import app.base.data.DbManager;
import app.user.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadVideoActivityTest {

    @BeforeClass
    public static void stands() {
        // Stands.start runs once for the class, before the first test.
        Stands.start();
    }

    /** The pager's upload bar opens the upload screen, which shows the service's progress from what it had reported (the pager's bar follows too) and hands the pager its listener back on close. */
    @Test
    public void uploadBarOpensTheProgressOfTheUpload() {
        Application app = RuntimeEnvironment.getApplication();
        UpLoadService upload = Robolectric.buildService(UpLoadService.class).create().get();
        // Without this registration, a bindService call for UpLoadService would not reach this
        // instance, and the pager and the screen would watch a different service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpLoadService.class), upload.onBind(new Intent()));
        // The pager receives this service intent as its serviceIntent extra, with a type of 3.
        Intent service = new Intent().setComponent(new ComponentName(app, UpLoadService.class)).putExtra("type", 3);
        PaiDetailActivity pager = Robolectric.buildActivity(PaiDetailActivity.class, new Intent(app, PaiDetailActivity.class).putExtra("serviceIntent", service)).setup().get();
        // Runs the bind and start callbacks posted to the main looper before the clip is stored.
        shadowOf(Looper.getMainLooper()).idle();

        // A clip that needs no compressing is stored in state 3 before any byte is sent; its upload reports 88%.
        Pai_PublishEntity clip = new Pai_PublishEntity();
        // The clip's uid is the signed-in user's id, turned into text.
        clip.setUid(String.valueOf(UserManager.getInstance().getUserId()));
        clip.setState(3);
        DbManager.getPaiPublishDao().insert(clip);
        // The fraction 0.88 is reported before the screen exists, yet the screen must later show
        // it as 88 on its bar.
        new VideoUploadProgressHandler(new ImageUploadHandler(new VideoUploadTokenCallback(upload, clip, null, clip.getId(), 0), null, null, null)).progress("clip", 0.88);

        pager.findViewById(R.id.ll_top).performClick();
        // The intent that the bar's click started is built into the screen, and setup runs it
        // through create, start and resume.
        ActivityController<UploadVideoActivity> screen = Robolectric.buildActivity(UploadVideoActivity.class, shadowOf(pager).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上传中", ((TextView) screen.get().findViewById(R.id.tv_state)).getText().toString());
        assertEquals(88, ((ProgressBar) screen.get().findViewById(R.id.progressBar)).getProgress());
        // The listener is read from the service after the screen opened, and the events below go
        // to whatever it holds now.
        UpLoadService.PublishListener listener = UpLoadService.getPublishListener(upload);
        // The events come in the service's order: compressing starts and reaches 1, then the
        // upload starts with size 2.5 and reaches 0.4.
        listener.onVideoCompressStart(7);
        listener.onVideoCompressProgress(7, 1);
        listener.onVideoUploadStart(7, 2.5);
        listener.onVideoUploadProgress(7, 0.4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上传中", ((TextView) screen.get().findViewById(R.id.tv_state)).getText().toString());
        // An upload fraction of 0.4 reads as 40 on the screen's bar, and the size 2.5 appears in
        // the info text as 2.5M.
        assertEquals(40, ((ProgressBar) screen.get().findViewById(R.id.progressBar)).getProgress());
        assertTrue(((TextView) screen.get().findViewById(R.id.tv_info)).getText().toString().contains("2.5M"));
        // The pager's own bar reacts to the same events and shows 66.
        assertEquals(66, ((ProgressBar) pager.findViewById(R.id.progressbar)).getProgress());

        screen.pause().stop().destroy();
        // Destroying the screen must leave the pager's video fragment as the service's listener
        // again.
        assertTrue(UpLoadService.getPublishListener(upload) instanceof PaiDetailVideoFragment);
    }
}
