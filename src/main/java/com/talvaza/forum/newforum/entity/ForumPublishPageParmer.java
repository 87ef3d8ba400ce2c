/*
 * Passed whole as one Serializable extra, so the FileEntity list and MyDraftEntity are written
 * with it and must be serializable too when set; fields that are not set keep 0 or null.
 */
package com.talvaza.forum.newforum.entity;

import com.talvaza.forum.entity.photo.FileEntity;
import com.wangjing.dbhelper.model.MyDraftEntity;

import java.io.Serializable;
import java.util.List;

/**
 * How an editor was opened (extra "pageParmer"): forumPublishEnterFrom 1 from JS (tag,
 * functionName), 2 from the draft box (myDraftEntity), 3 from inside a post (forumId), 4 from the
 * + button or the album (fid, ext, list), 7 editing a stored post (publishId).
 */
public class ForumPublishPageParmer implements Serializable {
    public int forumPublishEnterFrom;
    public int fid;
    public String ext;
    public int forumId;
    public int publishId;
    public String tag;
    public String functionName;
    public List<FileEntity> list;
    public MyDraftEntity myDraftEntity;
}
