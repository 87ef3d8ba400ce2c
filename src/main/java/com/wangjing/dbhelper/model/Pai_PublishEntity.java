/*
 * Keeps a pai post waiting for upload as a greenDAO entity: plain fields mirror the row, and two
 * relations load lazily through an AppDaoSession that __setDaoSession attaches. The video id links
 * to one PublishVideoEntity, which getPublishVideoEntity loads and caches under the key it was
 * read with, while the image list comes from ImagePathEntityDao and stays cached until
 * resetImagePath. delete, refresh and update go through the Pai_PublishEntityDao taken from the
 * same session. Until __setDaoSession has run with a non-null session, both relation getters and
 * those three calls throw DaoException.
 */
package com.wangjing.dbhelper.model;

import app.dao.AppDaoSession;
import app.mention.MentionMarker;
import com.alibaba.fastjson.JSON;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * A pai post waiting for upload; state 1 to compress, 2 uploading, 3 ready, 4 failed.
 */
public class Pai_PublishEntity {
    private Long id;
    private String uid;
    private String content;
    private String atContent;
    private String atUsers;
    private String latitude;
    private String longitude;
    private String address;
    private Long video;
    private int fromEdit;
    /**
     * Plain int with no range check; setState accepts any value.
     */
    private int state;
    /**
     * Cached relation list; null means not loaded yet, which getImagePath takes as the signal to
     * query.
     */
    private List<ImagePathEntity> imagePath;
    private PublishVideoEntity publishVideoEntity;
    /**
     * The video key the cached publishVideoEntity was loaded for; getPublishVideoEntity compares
     * it with video on each call so that a changed video id triggers a fresh load.
     */
    private transient Long publishVideoEntity__resolvedKey;

    /** Used to resolve relations */
    private transient AppDaoSession daoSession;

    /** Used for active entity operations. */
    private transient Pai_PublishEntityDao myDao;

    /**
     * Leaves daoSession and myDao null, so an object built here is detached until __setDaoSession
     * runs.
     */
    public Pai_PublishEntity(Long id, String uid, String content, String atContent, String atUsers, String latitude, String longitude, String address, Long video, int fromEdit, int state) {
        this.id = id;
        this.uid = uid;
        this.content = content;
        this.atContent = atContent;
        this.atUsers = atUsers;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.video = video;
        this.fromEdit = fromEdit;
        this.state = state;
    }

    public Pai_PublishEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAtContent() {
        return this.atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getAtUsers() {
        return this.atUsers;
    }

    public void setAtUsers(String atUsers) {
        this.atUsers = atUsers;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getVideo() {
        return this.video;
    }

    public void setVideo(Long video) {
        this.video = video;
    }

    public int getFromEdit() {
        return this.fromEdit;
    }

    public void setFromEdit(int fromEdit) {
        this.fromEdit = fromEdit;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** To-one relationship, resolved on first access. */
    public PublishVideoEntity getPublishVideoEntity() {
        // Example: video goes from 5 to 7 after a load; the resolved key still holds 5, equals
        // fails and the entity is loaded for 7. A null video never caches: the resolved key is set
        // back to null, so every call goes to the DAO again.
        Long __key = this.video;
        if (publishVideoEntity__resolvedKey == null || !publishVideoEntity__resolvedKey.equals(__key)) {
            // Copied into a local so a concurrent __setDaoSession(null) cannot clear the field
            // between the null check and its use.
            final AppDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PublishVideoEntityDao targetDao = daoSession.getPublishVideoDao();
            PublishVideoEntity publishVideoEntityNew = targetDao.load(__key);
            // Entity and key are written together under the lock, so setPublishVideoEntity, which
            // takes the same lock, cannot interleave between the two writes.
            synchronized (this) {
                publishVideoEntity = publishVideoEntityNew;
                publishVideoEntity__resolvedKey = __key;
            }
        }
        return publishVideoEntity;
    }

    /**
     * Keeps video and the cache in step: video becomes the new entity's id, or null for a null
     * entity, and the resolved key matches it, so the next get returns this object without a load.
     * An entity whose id is still null also leaves video null.
     */
    public void setPublishVideoEntity(PublishVideoEntity publishVideoEntity) {
        synchronized (this) {
            this.publishVideoEntity = publishVideoEntity;
            video = publishVideoEntity == null ? null : publishVideoEntity.getId();
            publishVideoEntity__resolvedKey = video;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ImagePathEntity> getImagePath() {
        if (imagePath == null) {
            final AppDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImagePathEntityDao targetDao = daoSession.getImagePathDao();
            // Queries by this post's id outside the lock, so the database call does not hold the
            // monitor.
            List<ImagePathEntity> imagePathNew = targetDao._queryPai_PublishEntity_ImagePath(id);
            synchronized (this) {
                // Checked again inside the lock: if another thread filled the list in the
                // meantime, its list is kept and this query result is dropped.
                if (imagePath == null) {
                    imagePath = imagePathNew;
                }
            }
        }
        // Callers share this same list instance until resetImagePath clears it.
        return imagePath;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImagePath() {
        // Call it after adding or deleting ImagePathEntity rows for this post, because the cached
        // list is not refreshed otherwise.
        imagePath = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(AppDaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null, and every relation getter as
        // well as delete, refresh and update throw DaoException from then on.
        myDao = daoSession != null ? daoSession.getPaiPublishDao() : null;
    }

    /** Keeps the mentioned users as JSON in atUsers. */
    public void setAtUsersArray(List<MentionMarker> users) {
        // A null list stores null, so getAtUserIdsList later returns an empty list; an empty list
        // is stored as an empty JSON array instead.
        this.atUsers = users == null ? null : JSON.toJSONString(users);
    }

    /** The ids (MentionMarker.index) of the mentioned users. */
    public List<Integer> getAtUserIdsList() {
        // Collects MentionMarker.getIndex values in stored order, keeping duplicates; example:
        // atUsers holding two markers with index 3 and 8 gives [3, 8], and a null atUsers gives an
        // empty list.
        List<Integer> ids = new ArrayList<>();
        if (atUsers != null) {
            for (MentionMarker user : JSON.parseArray(atUsers, MentionMarker.class)) {
                ids.add(user.getIndex());
            }
        }
        return ids;
    }
}
