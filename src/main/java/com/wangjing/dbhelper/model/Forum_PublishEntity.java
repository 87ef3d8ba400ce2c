/*
 * A stored post draft: its ids, title, content, anonymous flag, type and sort ids, plus a list of
 * local images. The list is loaded lazily through the DAO session. __setDaoSession must attach the
 * entity before getImagePathList, delete, refresh or update are used; while detached, each of them
 * throws DaoException. The image list is cached after its first load until resetImagePathList
 * clears it.
 */
package com.wangjing.dbhelper.model;

import app.dao.AppDaoSession;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.Forum_PublishEntityDao;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * A forum post waiting for upload or whose upload failed.
 */
public class Forum_PublishEntity {
    private Long id;
    private String uid;
    private String cid;
    private int fid;
    private String forumTitle;
    private String forumContent;
    private int anonymous;
    private int typeid;
    private int sortid;
    /**
     * Null means not loaded yet. getImagePathList fills it on first use, and resetImagePathList
     * sets it back to null.
     */
    private List<ForumImagePathEntity> imagePathList;

    /** Used to resolve relations */
    private transient AppDaoSession daoSession;

    /** Used for active entity operations. */
    private transient Forum_PublishEntityDao myDao;

    public Forum_PublishEntity(Long id, String uid, String cid, int fid, String forumTitle, String forumContent, int anonymous, int typeid, int sortid) {
        this.id = id;
        this.uid = uid;
        this.cid = cid;
        this.fid = fid;
        this.forumTitle = forumTitle;
        this.forumContent = forumContent;
        this.anonymous = anonymous;
        this.typeid = typeid;
        this.sortid = sortid;
    }

    public Forum_PublishEntity() {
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

    public String getCid() {
        return this.cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getFid() {
        return this.fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getForumTitle() {
        return this.forumTitle;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public String getForumContent() {
        return this.forumContent;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public int getAnonymous() {
        return this.anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public int getTypeid() {
        return this.typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getSortid() {
        return this.sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ForumImagePathEntity> getImagePathList() {
        if (imagePathList == null) {
            // Copied into a local so that a detach during the call cannot switch sessions between
            // the check and the query.
            final AppDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ForumImagePathEntityDao targetDao = daoSession.getForumImagePathDao();
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is kept and the other is dropped.
            List<ForumImagePathEntity> imagePathListNew = targetDao._queryForum_PublishEntity_ImagePathList(id);
            // The second null check inside the lock stops a later thread from replacing a list
            // that another thread has already returned.
            synchronized (this) {
                if (imagePathList == null) {
                    imagePathList = imagePathListNew;
                }
            }
        }
        return imagePathList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetImagePathList() {
        // Synchronized on the same monitor as the assignment in getImagePathList, so a reset never
        // interleaves with that assignment.
        imagePathList = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until the entity is attached, and again after a null session detaches it.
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
        // Both fields are set together, so attaching enables the relation and the DAO calls at
        // once, and passing null turns off both.
        myDao = daoSession != null ? daoSession.getForumPublishDao() : null;
    }
}
