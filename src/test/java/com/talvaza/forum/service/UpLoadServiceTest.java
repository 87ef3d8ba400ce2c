/*
 * Runs UpLoadService's upload and publish paths by calling onHandleIntent directly on services
 * that Robolectric builds, against an in-process ForumServer whose store records blobs, upload
 * tokens, thread forms and sides. Each test seeds the local database and the app's forum part
 * list, sends an intent with a type code, then polls the main looper until an app-bus event or a
 * store table shows the outcome. The four onEvent subscribers registered in signIn all write the
 * one lastEvent field, so every wait checks the event's class. Tests that call serveExpiredTokens
 * put the normal upload routes back in a finally block, so later tests get valid tokens.
 */
package com.talvaza.forum.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.Stands;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.MyDraftEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.chat.UserProfile;
import app.forum.core.event.select.SelectEvent;
import app.forum.main.event.publish.PaiPublishFailEvent;
import app.forum.main.event.publish.PublishStatusEvent;
import app.prefs.PrefsStore;
import app.user.UserManager;
import server.ForumServer;
import server.ForumStore;

/**
 * The upload service puts a forum post's files into storage through the Qiniu SDK (token from
 * tool/upload-token, upload to the server stand-in's storage endpoint) and then sends the thread
 * form. UpLoadService's blanked map key ("" instead of the board id) means the server never learns
 * the board, so it refuses the thread: the draft is marked refused and PublishStatusEvent follows.
 */
@RunWith(RobolectricTestRunner.class)
public class UpLoadServiceTest {
    /**
     * Written as the content of both the video and the voice file; the first test finds its stored
     * blob by comparing stored bytes with these.
     */
    private static final byte[] CLIP = "clip bytes".getBytes();
    private ForumStore store;
    /**
     * JUnit makes a new instance for each test, so this starts null every time and then holds only
     * the most recent event of any subscribed type.
     */
    private Object lastEvent;

    @BeforeClass
    public static void stands() {
        // Runs once for the class, before any test method.
        Stands.start();
    }

    @Before
    public void signIn() {
        // Called before every test; the store it returns is what the assertions read.
        store = ForumServer.start().store();
        // Gives server user 1 the same token as the bearer token saved locally below, so the two
        // sides agree on the signed-in user.
        store.find("users", "id", 1).put("token", "tok-pub");
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setUsername("admin");
        user.setBearerToken("tok-pub");
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        // After this the four onEvent methods receive bus events by their parameter type.
        MyApplication.getBus().register(this);
    }

    /**
     * Each of the four subscribers only stores its event, so a later event of another type
     * replaces an earlier one.
     */
    public void onEvent(PublishStatusEvent event) {
        lastEvent = event;
    }

    public void onEvent(SelectEvent event) {
        lastEvent = event;
    }

    public void onEvent(UserProfile event) {
        lastEvent = event;
    }

    public void onEvent(PaiPublishFailEvent event) {
        lastEvent = event;
    }

    /**
     * Links the publish row and the draft through the returned row id (pid) and the shared cid 77,
     * then makes one text part with one image the only entry of the app's forum part list; send
     * passes the returned id as postid.
     */
    private long forumPost(String path) throws Exception {
        Forum_PublishEntity post = new Forum_PublishEntity();
        post.setUid("1");
        post.setCid("77");
        post.setFid(1);
        post.setForumTitle("Hello");
        long id = DbManager.getForumPublishDao().insert(post);
        MyDraftEntity draft = new MyDraftEntity();
        draft.setUid("1");
        draft.setType(0);
        draft.setCid(77L);
        draft.setPid(id);
        DbManager.getInstance().getSession().getMyDraftDao().insert(draft);
        AddImgTextEntity part = new AddImgTextEntity();
        part.setInputContent("first words");
        ForumQiNiuKeyEntity photo = new ForumQiNiuKeyEntity();
        photo.setUrl(path);
        part.addImage(photo);
        // Cleared first so the service sees only this part.
        MyApplication.getForumPTList().clear();
        MyApplication.getForumPTList().add(part);
        return id;
    }

    private void send(long postId) {
        // The service is created but onHandleIntent runs on the test thread, not on an intent
        // queue, so work it starts elsewhere must be waited for with await.
        UpLoadService service = Robolectric.buildService(UpLoadService.class).create().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpLoadService.class);
        intent.putExtra("type", 9);
        intent.putExtra("postid", postId);
        service.onHandleIntent(intent);
    }

    /**
     * Polls for at most 15000 ms: each round moves the main looper on by 100 ms so posted
     * callbacks and bus deliveries run, then sleeps 20 ms so network threads progress. On timeout
     * it returns without failing, so the assertions that follow report it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * A picked video (its duration as Android's metadata reader gives it). The service's blanked
     * endsWith("") treats every file as a video, and reads its duration; a photo has none, so a
     * photo post ends in "qiniu_image_fail" after its upload: only video posts get through.
     */
    private File clipFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), CLIP);
        // Robolectric's shadow retriever answers "3000" only for this exact path, so the service
        // must read the duration of the same file.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        return file;
    }

    @Test
    public void forumPostVideoGoesToStorageAndTheThreadFormWithoutBoardIsRefused() throws Exception {
        long postId = forumPost(clipFile().getPath());
        // Counted first so that the check below demands exactly one new blob from this upload.
        int blobsBefore = store.blobs().size();

        send(postId);
        await(() -> lastEvent instanceof PublishStatusEvent);

        assertEquals(blobsBefore + 1, store.blobs().size());
        String key = null;
        // If several stored blobs hold the clip's bytes, the last key the loop meets wins.
        for (String k : store.blobs().keySet()) {
            if (new String(store.blobs().get(k)).equals(new String(CLIP))) {
                key = k;
            }
        }
        assertNotNull("the clip's bytes are in storage", key);
        JSONArray forms = store.table("thread_forms");
        // The newest form is the last entry of thread_forms.
        JSONObject form = forms.getJSONObject(forms.size() - 1);
        assertEquals("Hello", form.getString("title"));
        // The thread body must name the stored key, which proves the upload's key was put into the
        // content.
        assertTrue(form.getString("content").contains(key));
        assertTrue(form.getString("content").contains("first words"));
        assertFalse("no board id reaches the server", form.containsKey("fid"));
        // Takes the first draft row, which is the one forumPost inserted.
        MyDraftEntity draft = DbManager.getInstance().getSession().getMyDraftDao().queryBuilder().list().get(0);
        assertEquals(3, draft.getPublish());
    }

    /** tool/upload-token answers a token past its deadline, so storage refuses the upload. */
    private void serveExpiredTokens() {
        // Replaces the upload-token route on the running server until UploadRoutes registers the
        // normal routes again.
        ForumServer.start().route("tool/upload-token", req -> {
            JSONObject expired = new JSONObject();
            expired.put("scope", "forum");
            // A deadline of 1 as Unix time lies long in the past, so storage refuses uploads
            // signed with this token.
            expired.put("deadline", 1);
            String token = "stand-in:old:" + java.util.Base64.getUrlEncoder().encodeToString(expired.toJSONString().getBytes());
            JSONObject row = new JSONObject();
            row.put("token", token);
            row.put("deadline", 1);
            // Each answered token is also recorded, which lets the audio test see that a token was
            // fetched.
            store.insert("upload_tokens", row);
            JSONObject data = new JSONObject();
            // The same expired token is handed out for both images and videos.
            data.put("img", token);
            data.put("video", token);
            data.put("rename", 1);
            return ForumServer.ok(data);
        });
    }

    @Test
    public void uploadWithExpiredTokenFailsAndNothingIsPublished() throws Exception {
        long postId = forumPost(clipFile().getPath());
        // Counted first: a refused upload must leave the number of thread forms unchanged.
        int formsBefore = store.table("thread_forms").size();
        serveExpiredTokens();
        try {
            send(postId);
            await(() -> lastEvent instanceof SelectEvent);
        } finally {
            // Runs even when send or the wait throws, so the expired-token route never leaks into
            // other tests.
            server.UploadRoutes.register(ForumServer.start());
        }

        // A refused video upload also ends with the image failure type.
        assertEquals("qiniu_image_fail", ((SelectEvent) lastEvent).getType());
        assertEquals(formsBefore, store.table("thread_forms").size());
    }

    /** A voice recording storage refuses (expired token) is not handed on as an uploaded one. */
    @Test
    public void refusedAudioUploadPostsNoAudio() throws Exception {
        File record = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        Files.write(record.toPath(), CLIP);
        // The type-6 request below takes its recording from this preference.
        PrefsStore.getInstance().putString("audio_record_path", record.getPath());
        // Counted first so the first wait can tell that a token was fetched, that is, that the
        // upload was tried.
        int tokensBefore = store.table("upload_tokens").size();
        serveExpiredTokens();
        try {
            Robolectric.buildService(UpLoadService.class).create().get()
                    .onHandleIntent(new Intent(RuntimeEnvironment.getApplication(), UpLoadService.class).putExtra("type", 6));
            // Ends as soon as the expired-token route has answered once.
            await(() -> store.table("upload_tokens").size() > tokensBefore);
            // In the passing case no UserProfile arrives, so this wait runs its full 15 seconds.
            await(() -> lastEvent instanceof UserProfile);
        } finally {
            server.UploadRoutes.register(ForumServer.start());
        }

        // Only a UserProfile of type 15 fails this; another UserProfile type or any other event
        // passes.
        assertFalse("no audio event for a refused upload", lastEvent instanceof UserProfile && ((UserProfile) lastEvent).getType() == 15);
    }

    /**
     * Inserts one pai row for user 1, then one image path row per argument, each carrying the pai
     * row's id.
     */
    private long paiPost(String... paths) {
        Pai_PublishEntity pai = new Pai_PublishEntity();
        pai.setUid("1");
        pai.setContent("pai");
        long id = DbManager.getPaiPublishDao().insert(pai);
        for (String path : paths) {
            DbManager.getImagePathDao().insert(new ImagePathEntity(null, id, path));
        }
        return id;
    }

    /**
     * A pai publish whose local picture fails (the blanked res.getInt("")) after its remote one went
     * into the service's image map; the next publish, with one remote picture, sends just that one.
     */
    @Test
    public void paiPublishAfterAFailedOneSendsOnlyItsOwnImages() throws Exception {
        // One service instance handles both intents, so state it keeps between calls carries from
        // the failed publish into the next.
        UpLoadService service = Robolectric.buildService(UpLoadService.class).create().get();
        // The first publish mixes a local path (the file is never written) with a remote URL
        // carrying width and height segments.
        Intent first = new Intent(RuntimeEnvironment.getApplication(), UpLoadService.class).putExtra("type", 3)
                .putExtra("upload_entity_id", paiPost(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg").getPath(), "http://127.0.0.1/p/b.jpg/width/30/height/40"));
        service.onHandleIntent(first);
        await(() -> lastEvent instanceof PaiPublishFailEvent);
        // Counted after the failure, so the next wait and checks cover only the second publish.
        int before = store.table("sides").size();

        Intent second = new Intent(RuntimeEnvironment.getApplication(), UpLoadService.class).putExtra("type", 3)
                .putExtra("upload_entity_id", paiPost("http://127.0.0.1/p/c.jpg/width/30/height/40"));
        service.onHandleIntent(second);
        await(() -> store.table("sides").size() > before);

        assertEquals(before + 1, store.table("sides").size());
        // The table grew by exactly one, so the new side sits at index before.
        JSONArray attaches = store.table("sides").getJSONObject(before).getJSONArray("attaches");
        assertEquals(1, attaches.size());
        assertEquals("c.jpg", attaches.getJSONObject(0).getString("url"));
    }
}
