/*
 * Static database helpers over greenDAO: each method opens its DAO from DbManager's session and
 * runs one query, insert, update or delete, keeping no state here. Drafts link to their parts by
 * key. ImageEntity rows carry a draft id, text/image parts carry a publish row id or a content id,
 * and media rows carry a part id. Removing a post therefore takes one delete per table. Bulk
 * deletes use executeDeleteWithoutDetachingEntities, which leaves objects already loaded in
 * greenDAO's identity cache. Scroll positions and read marks are only ever appended and looked up.
 */
package app.forum.core.manager;

import com.greendao.AddImgTextEntityDao;
import com.greendao.DiscoverViewStateEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ForumViewStateEntityDao;
import com.greendao.ImageEntityDao;
import com.greendao.MyDraftEntityDao;
import com.greendao.NewReadEntifyDao;
import com.wangjing.dbhelper.model.NewReadEntify;
import com.greendao.SongEntityDao;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.CityInfoEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.DiscoverViewStateEntity;
import com.wangjing.dbhelper.model.ForumViewStateEntity;
import com.wangjing.dbhelper.model.ImageEntity;
import com.wangjing.dbhelper.model.MyDraftEntity;
import com.wangjing.dbhelper.model.SongEntity;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import app.base.data.DbManager;
import app.dao.AppDaoSession;

/**
 * The screens' access to what they keep in the database: post drafts and their images, the
 * music history, the city list, and the saved scroll positions of pages (by url) and threads
 * (by tid).
 */
public class DiscoverViewStateManager {

    /**
     * Fetched on each call rather than kept in a field, so nothing here holds a session of its
     * own.
     */
    private static AppDaoSession session() {
        return DbManager.getInstance().getSession();
    }

    // ---- drafts ----

    /**
     * Saves an editor's draft: updates the row with this id when there is one, else inserts a new
     * row. Returns the row's id.
     */
    public static Long saveDraft(Long id, int targetId, String uid, String title, String content, int typeId,
                                 String fid, String forumName, int fileType, String fileUrl,
                                 String forumPublishJson, int publish) {
        MyDraftEntityDao dao = session().getMyDraftDao();
        // A null id and a key with no row both lead to a new entity. For example, id 7 with no row
        // 7 inserts a fresh row and returns its new key, not 7.
        MyDraftEntity draft = id == null ? null : dao.load(id);
        if (draft == null) {
            draft = new MyDraftEntity();
        }
        // Only these fields are written. On update, type, pid, cid, place and mentions keep their
        // stored values; on insert they keep the entity's defaults.
        draft.setUid(uid);
        draft.setTargetId(targetId);
        draft.setTitle(title);
        draft.setContent(content);
        draft.setTypeId(typeId);
        draft.setFid(fid);
        draft.setForumName(forumName);
        draft.setFileType(fileType);
        draft.setFileUrl(fileUrl);
        draft.setForumPublishJson(forumPublishJson);
        draft.setPublish(publish);
        // The time is renewed on every save, which moves the draft to the top of getDraftList.
        draft.setTime(System.currentTimeMillis());
        // A null key means the entity was never stored, so it is inserted and the key the database
        // gave is returned.
        if (draft.getId() == null) {
            return dao.insert(draft);
        }
        dao.update(draft);
        return draft.getId();
    }

    /**
     * Saves a new draft of a post (type 0 a forum post, 1 a pai post) as its editor holds it:
     * both forms of its text, its first picture or video cover (fileType 0 / 1), the publish row
     * it belongs to (pid), its place and its mentioned users. Returns the new row's id.
     */
    public static Long insertDraft(String uid, String title, String content, String atContent, int type, String fid,
                                   String forumName, String fileUrl, int fileType, int publish, Long pid, long cid,
                                   String address, String longitude, String latitude, boolean longClickPublish,
                                   boolean joinMeet, List<app.mention.MentionMarker> atUsers, int targetId) {
        // Always a new row, even when a draft for the same pid already exists.
        MyDraftEntity draft = new MyDraftEntity();
        draft.setUid(uid);
        draft.setTitle(title);
        draft.setContent(content);
        draft.setAtContent(atContent);
        draft.setType(type);
        draft.setFid(fid);
        draft.setForumName(forumName);
        draft.setFileUrl(fileUrl);
        draft.setFileType(fileType);
        draft.setPublish(publish);
        draft.setPid(pid);
        draft.setCid(cid);
        draft.setAddress(address);
        draft.setLongitude(longitude);
        draft.setLatitude(latitude);
        draft.setLongClickPublish(longClickPublish);
        draft.setJoinMeet(joinMeet);
        // Mentions are stored as fastjson text: a null list stays null and an empty list becomes
        // [].
        draft.setAtUsers(atUsers == null ? null : com.alibaba.fastjson.JSON.toJSONString(atUsers));
        draft.setTargetId(targetId);
        draft.setTime(System.currentTimeMillis());
        return session().getMyDraftDao().insert(draft);
    }

    public static MyDraftEntity getDraft(long id) {
        // greenDAO's load returns null when no row has this key.
        return session().getMyDraftDao().load(id);
    }

    /** The drafts of one user, newest first. */
    public static List<MyDraftEntity> getDraftList(String uid) {
        return session().getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Uid.eq(uid))
                .orderDesc(MyDraftEntityDao.Properties.Time)
                .list();
    }

    public static void deleteDraft(Long id) {
        // A null id is skipped rather than passed to deleteByKey.
        if (id != null) {
            session().getMyDraftDao().deleteByKey(id);
        }
    }

    // ---- drafts of posts handed to the upload service ----
    // A draft's type is 0 for a forum post and 1 for a pai post; pid is the id of the post's
    // publish row (Forum_PublishEntity / Pai_PublishEntity) and cid the post's content id.
    // publish: 0 not sent, 1 sending, 2 sending failed, 3 refused by the server.

    /** Deletes the drafts of the post with this publish row id. */
    public static void deleteDraft(int type, long pid) {
        // Matches type and pid together, so a forum draft and a pai draft with the same pid are
        // kept apart.
        session().getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Type.eq(type), MyDraftEntityDao.Properties.Pid.eq(pid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void markSendFailed(int type, long key) {
        setPublishState(type, key, 2);
    }

    public static void markSendRejected(int type, long key) {
        setPublishState(type, key, 3);
    }

    /** Sets the publish state of the drafts of this type whose content id or publish row id is key. */
    private static void setPublishState(int type, long key, int state) {
        MyDraftEntityDao dao = session().getMyDraftDao();
        QueryBuilder<MyDraftEntity> qb = dao.queryBuilder();
        // key is compared with both cid and pid, so callers may pass either. For type 1 and key
        // 42, the draft with cid 42 and the one with pid 42 are both updated, each with its own
        // update call.
        qb.where(MyDraftEntityDao.Properties.Type.eq(type),
                qb.or(MyDraftEntityDao.Properties.Cid.eq(key), MyDraftEntityDao.Properties.Pid.eq(key)));
        for (MyDraftEntity draft : qb.list()) {
            draft.setPublish(state);
            dao.update(draft);
        }
    }

    public static void deleteDraftByCid(Long cid) {
        // No type filter: drafts of both types with this cid are removed.
        session().getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Cid.eq(cid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Deletes the forum drafts of board fid whose publish row id is pid. */
    public static void deleteForumDraft(String fid, String pid) {
        // Type is fixed to 0. pid must be decimal text, since Long.parseLong throws
        // NumberFormatException on null or other text, and then no row is deleted.
        session().getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Type.eq(0), MyDraftEntityDao.Properties.Fid.eq(fid),
                        MyDraftEntityDao.Properties.Pid.eq(Long.parseLong(pid)))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteForumPublish(Long id) {
        // Removes only the publish row; its drafts and parts are deleted through their own
        // methods.
        if (id != null) {
            session().getForumPublishDao().deleteByKey(id);
        }
    }

    /** The text/image parts of the forum post with this publish row id, in order. */
    public static List<AddImgTextEntity> getImgTextList(Long forumPublishId) {
        // Parts come back sorted by Position; parts that share a Position have no fixed order
        // among themselves.
        return session().getAddImgTextDao().queryBuilder()
                .where(AddImgTextEntityDao.Properties.ForumPublishId.eq(forumPublishId))
                .orderAsc(AddImgTextEntityDao.Properties.Position).list();
    }

    public static List<AddImgTextEntity> getImgTextListByCid(Long cid) {
        return session().getAddImgTextDao().queryBuilder()
                .where(AddImgTextEntityDao.Properties.Cid.eq(cid))
                .orderAsc(AddImgTextEntityDao.Properties.Position).list();
    }

    public static void deleteImgTextByCid(Long cid) {
        // Media rows of these parts are not removed here. Read the part ids with
        // getImgTextListByCid and call deleteImagePaths for each of them first, because afterwards
        // those ids can no longer be found by cid.
        session().getAddImgTextDao().queryBuilder()
                .where(AddImgTextEntityDao.Properties.Cid.eq(cid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** The media of one text/image part. */
    public static List<ForumQiNiuKeyEntity> getImagePaths(Long imgTextId) {
        return session().getForumQiNiuKeyDao().queryBuilder()
                .where(ForumQiNiuKeyEntityDao.Properties.ImgTextId.eq(imgTextId))
                .orderAsc(ForumQiNiuKeyEntityDao.Properties.UrlIndex).list();
    }

    public static void deleteImagePaths(Long imgTextId) {
        session().getForumQiNiuKeyDao().queryBuilder()
                .where(ForumQiNiuKeyEntityDao.Properties.ImgTextId.eq(imgTextId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static List<ImageEntity> getDraftImages(Long draftId) {
        // No order is asked for, so the rows come in whatever order the database returns.
        return session().getImageDao().queryBuilder()
                .where(ImageEntityDao.Properties.DraftId.eq(draftId)).list();
    }

    public static void insertDraftImage(String imageUrl, Long draftId) {
        // Each call adds a row; the same url saved twice for one draft gives two rows.
        ImageEntity image = new ImageEntity();
        image.setDraftId(draftId);
        image.setImageUrl(imageUrl);
        session().getImageDao().insert(image);
    }

    public static void deleteDraftImages(Long draftId) {
        session().getImageDao().queryBuilder()
                .where(ImageEntityDao.Properties.DraftId.eq(draftId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // ---- music history ----

    /** Keeps a chosen song in the history (one row per file). */
    public static void saveSong(SongEntity song) {
        SongEntityDao dao = session().getSongDao();
        // Earlier rows for the same file are deleted first, which keeps one entry per file path.
        dao.queryBuilder().where(SongEntityDao.Properties.FilePath.eq(song.getFilePath()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Clearing the key makes the insert take a fresh one, which SQLite places above the
        // current largest. A song chosen again therefore moves to the front of getHistorySongs,
        // and the passed object ends up holding the new key.
        song.setId(null);
        dao.insert(song);
    }

    /** The songs chosen before, latest first. */
    public static List<SongEntity> getHistorySongs() {
        // Id descending stands for latest first because each save gets a new, larger key.
        return session().getSongDao().queryBuilder().orderDesc(SongEntityDao.Properties.Id).list();
    }

    // ---- cities ----

    /** The cities saved by the weather city search, in the order they were added. */
    public static List<CityInfoEntity> loadCities() {
        // Reads through DbManager's city DAO rather than through the session.
        return DbManager.getInstance().getCityDao().list();
    }

    // ---- read marks ----

    /** Whether the item with this id (a thread, an ad) was opened before. */
    public static boolean isRead(String readId) {
        // A count query: any row with this id counts, however many there are.
        return DbManager.getInstance().getSession().getNewReadDao().queryBuilder()
                .where(NewReadEntifyDao.Properties.ReadId.eq(readId)).count() > 0;
    }

    /** Marks the item with this id as opened (once). */
    public static void markAsRead(String readId) {
        // Checking first stops repeated calls from adding more rows for an id already marked.
        if (!isRead(readId)) {
            // A null key lets the database assign one.
            DbManager.getInstance().getSession().getNewReadDao().insert(new NewReadEntify(null, readId));
        }
    }

    // ---- saved scroll positions ----

    public static DiscoverViewStateEntity getState(String url) {
        // saveState never replaces a row, so one url can have several. limit(1) keeps unique()
        // from throwing on more than one match, and it returns null when there is none. Which of
        // several rows comes back is not ordered.
        return session().getDiscoverViewStateDao().queryBuilder()
                .where(DiscoverViewStateEntityDao.Properties.Url.eq(url)).limit(1).unique();
    }

    public static void saveState(String url, int scrollY, int type) {
        // Always inserts; the only removal is clearState, which drops every page's position at
        // once.
        DiscoverViewStateEntity state = new DiscoverViewStateEntity();
        state.setUrl(url);
        state.setScrollY(scrollY);
        state.setType(type);
        session().getDiscoverViewStateDao().insert(state);
    }

    public static void clearState() {
        // Thread positions in the ForumViewStateEntity table are not touched.
        session().getDiscoverViewStateDao().deleteAll();
    }

    public static ForumViewStateEntity getViewState(int tid) {
        // Same lookup as getState, keyed by tid in the thread table: null when there is no row,
        // one row when there are several.
        return session().getForumViewStateDao().queryBuilder()
                .where(ForumViewStateEntityDao.Properties.Tid.eq(tid)).limit(1).unique();
    }

    public static void saveViewState(int tid, int scrollY, int type) {
        // Inserts without removing older rows for the same tid.
        ForumViewStateEntity state = new ForumViewStateEntity();
        state.setTid(tid);
        state.setScrollY(scrollY);
        state.setType(type);
        session().getForumViewStateDao().insert(state);
    }

    /** The push messages kept until they are saved into their chat conversations. */
    public static List<com.wangjing.dbhelper.model.UMengInfoEntity> getUMengMessages() {
        // Loads every stored push message in no set order and leaves them in the table.
        return DbManager.getInstance().getSession().getUMengInfoDao().loadAll();
    }
}
