/*
 * Carries one saved draft in flat fields that the all-argument constructor fills in declaration
 * order, so a loader can rebuild a draft from one row. It implements Serializable, so a whole
 * draft can be written with Java serialization, and every field must stay serializable for that to
 * keep working. Mentions live as JSON text in atUsers and are turned back into MentionMarker
 * objects by getAtUsersList through fastjson. The boxed id and cid may be null, while the
 * primitive fields read 0 or false when the empty constructor is used.
 */
package com.wangjing.dbhelper.model;

import app.mention.MentionMarker;
import com.alibaba.fastjson.JSON;
import java.util.ArrayList;
import java.util.List;

/**
 * A saved draft of a forum post (forumPublishJson) or a pai post (content, images in ImageEntity).
 */
public class MyDraftEntity implements java.io.Serializable {
    /**
     * Boxed, so it can be null, unlike the primitive pid below, which reads 0 when unset.
     */
    private Long id;
    private String uid;
    private int type;
    private int targetId;
    private String title;
    private String content;
    private String atContent;
    private int typeId;
    private String fid;
    private String forumName;
    private int fileType;
    private String fileUrl;
    /**
     * Stored as an opaque string; this class never parses or checks it.
     */
    private String forumPublishJson;
    private int publish;
    private long pid;
    /**
     * Boxed Long, unlike pid, so it may be null; unboxing it into a long while unset throws
     * NullPointerException.
     */
    private Long cid;
    private String address;
    /**
     * Longitude and latitude are kept as strings, so no numeric range is checked here and parsing
     * is left to whoever reads them.
     */
    private String longitude;
    private String latitude;
    private boolean longClickPublish;
    private boolean joinMeet;
    /**
     * JSON array text of MentionMarker objects that getAtUsersList parses; null stands for no
     * mentions.
     */
    private String atUsers;
    /**
     * Primitive long, so it reads 0 when the empty constructor is used and setTime never ran.
     */
    private long time;

    /**
     * Arguments follow field declaration order; swapping same-typed neighbours such as longitude
     * and latitude, or longClickPublish and joinMeet, compiles but stores the values crossed.
     */
    public MyDraftEntity(Long id, String uid, int type, int targetId, String title, String content, String atContent, int typeId, String fid, String forumName, int fileType, String fileUrl, String forumPublishJson, int publish, long pid, Long cid, String address, String longitude, String latitude, boolean longClickPublish, boolean joinMeet, String atUsers, long time) {
        this.id = id;
        this.uid = uid;
        this.type = type;
        this.targetId = targetId;
        this.title = title;
        this.content = content;
        this.atContent = atContent;
        this.typeId = typeId;
        this.fid = fid;
        this.forumName = forumName;
        this.fileType = fileType;
        this.fileUrl = fileUrl;
        this.forumPublishJson = forumPublishJson;
        this.publish = publish;
        this.pid = pid;
        this.cid = cid;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.longClickPublish = longClickPublish;
        this.joinMeet = joinMeet;
        this.atUsers = atUsers;
        this.time = time;
    }

    public MyDraftEntity() {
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

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetId() {
        return this.targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getTypeId() {
        return this.typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getFid() {
        return this.fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getForumName() {
        return this.forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public int getFileType() {
        return this.fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getForumPublishJson() {
        return this.forumPublishJson;
    }

    public void setForumPublishJson(String forumPublishJson) {
        this.forumPublishJson = forumPublishJson;
    }

    public int getPublish() {
        return this.publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public long getPid() {
        return this.pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public Long getCid() {
        return this.cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean isLongClickPublish() {
        return this.longClickPublish;
    }

    public void setLongClickPublish(boolean longClickPublish) {
        this.longClickPublish = longClickPublish;
    }

    public boolean isJoinMeet() {
        return this.joinMeet;
    }

    public void setJoinMeet(boolean joinMeet) {
        this.joinMeet = joinMeet;
    }

    public String getAtUsers() {
        return this.atUsers;
    }

    public void setAtUsers(String atUsers) {
        this.atUsers = atUsers;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The mentioned users kept as JSON in atUsers. */
    public List<MentionMarker> getAtUsersList() {
        // A null atUsers yields a fresh empty list, so callers can iterate the result without a
        // null check.
        if (atUsers == null) {
            return new ArrayList<>();
        }
        // Every call parses the text again and returns a new list, so edits to the returned list
        // are not written back into atUsers; malformed JSON makes parseArray throw.
        return JSON.parseArray(atUsers, MentionMarker.class);
    }
}
