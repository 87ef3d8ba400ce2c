package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.MyDraftEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_DRAFT_ENTITY".
 */
public class MyDraftEntityDao extends AbstractDao<MyDraftEntity, Long> {

    public static final String TABLENAME = "MY_DRAFT_ENTITY";

    /**
     * Properties of entity MyDraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n corresponds to cursor position offset + n and to statement parameter n + 1;
         * for example Fid, at ordinal 8, is read from offset + 8 and bound as parameter 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property TargetId = new Property(3, int.class, "targetId", false, "TARGET_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property AtContent = new Property(6, String.class, "atContent", false, "AT_CONTENT");
        public final static Property TypeId = new Property(7, int.class, "typeId", false, "TYPE_ID");
        /**
         * Fid is a String stored in a TEXT column, so it can be null.
         */
        public final static Property Fid = new Property(8, String.class, "fid", false, "FID");
        public final static Property ForumName = new Property(9, String.class, "forumName", false, "FORUM_NAME");
        public final static Property FileType = new Property(10, int.class, "fileType", false, "FILE_TYPE");
        public final static Property FileUrl = new Property(11, String.class, "fileUrl", false, "FILE_URL");
        public final static Property ForumPublishJson = new Property(12, String.class, "forumPublishJson", false, "FORUM_PUBLISH_JSON");
        public final static Property Publish = new Property(13, int.class, "publish", false, "PUBLISH");
        /**
         * Pid and Time are primitive longs in NOT NULL columns, while Cid is a boxed Long in a
         * nullable column; only Cid among the numeric fields can be absent.
         */
        public final static Property Pid = new Property(14, long.class, "pid", false, "PID");
        public final static Property Cid = new Property(15, Long.class, "cid", false, "CID");
        public final static Property Address = new Property(16, String.class, "address", false, "ADDRESS");
        public final static Property Longitude = new Property(17, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(18, String.class, "latitude", false, "LATITUDE");
        /**
         * Both boolean properties are stored as INTEGER, written as 1 or 0 by bindValues and read
         * back as true for any nonzero value.
         */
        public final static Property LongClickPublish = new Property(19, boolean.class, "longClickPublish", false, "LONG_CLICK_PUBLISH");
        public final static Property JoinMeet = new Property(20, boolean.class, "joinMeet", false, "JOIN_MEET");
        public final static Property AtUsers = new Property(21, String.class, "atUsers", false, "AT_USERS");
        public final static Property Time = new Property(22, long.class, "time", false, "TIME");
    }

    public MyDraftEntityDao(DaoConfig config) {
        super(config);
    }

    public MyDraftEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, because readEntity addresses
        // columns by position rather than by name.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_DRAFT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT ," + // 1: uid
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"TARGET_ID\" INTEGER NOT NULL ," + // 3: targetId
                "\"TITLE\" TEXT ," + // 4: title
                "\"CONTENT\" TEXT ," + // 5: content
                "\"AT_CONTENT\" TEXT ," + // 6: atContent
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 7: typeId
                "\"FID\" TEXT ," + // 8: fid
                "\"FORUM_NAME\" TEXT ," + // 9: forumName
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 10: fileType
                "\"FILE_URL\" TEXT ," + // 11: fileUrl
                "\"FORUM_PUBLISH_JSON\" TEXT ," + // 12: forumPublishJson
                "\"PUBLISH\" INTEGER NOT NULL ," + // 13: publish
                "\"PID\" INTEGER NOT NULL ," + // 14: pid
                "\"CID\" INTEGER ," + // 15: cid
                "\"ADDRESS\" TEXT ," + // 16: address
                "\"LONGITUDE\" TEXT ," + // 17: longitude
                "\"LATITUDE\" TEXT ," + // 18: latitude
                "\"LONG_CLICK_PUBLISH\" INTEGER NOT NULL ," + // 19: longClickPublish
                "\"JOIN_MEET\" INTEGER NOT NULL ," + // 20: joinMeet
                "\"AT_USERS\" TEXT ," + // 21: atUsers
                "\"TIME\" INTEGER NOT NULL);"); // 22: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_DRAFT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyDraftEntity entity) {
        // Clearing first is required because only non-null object fields are bound; without it a
        // reused statement would carry the previous draft's title, address or other text into this
        // row.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns the next rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // Primitive fields are always bound, so a draft whose type was never set is stored as 0,
        // not NULL.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getTargetId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(7, atContent);
        }
        // typeId is a separate int column from type; it is bound as parameter 8, matching ordinal
        // 7.
        stmt.bindLong(8, entity.getTypeId());

        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(9, fid);
        }

        String forumName = entity.getForumName();
        if (forumName != null) {
            stmt.bindString(10, forumName);
        }
        stmt.bindLong(11, entity.getFileType());

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(12, fileUrl);
        }

        String forumPublishJson = entity.getForumPublishJson();
        if (forumPublishJson != null) {
            stmt.bindString(13, forumPublishJson);
        }
        stmt.bindLong(14, entity.getPublish());
        // pid is a primitive long and is always bound, while cid below is a Long and is bound only
        // when present.
        stmt.bindLong(15, entity.getPid());

        // cid is the only non-key numeric field that can be stored as NULL.
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(16, cid);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(17, address);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(18, longitude);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(19, latitude);
        }
        // Booleans become 1L or 0L because the column is INTEGER; readEntity reverses this with
        // getShort != 0.
        stmt.bindLong(20, entity.isLongClickPublish() ? 1L : 0L);
        stmt.bindLong(21, entity.isJoinMeet() ? 1L : 0L);

        String atUsers = entity.getAtUsers();
        if (atUsers != null) {
            stmt.bindString(22, atUsers);
        }
        // time is a primitive long and is always bound, so an unset time is stored as 0.
        stmt.bindLong(23, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyDraftEntity entity) {
        // Same 23 bindings as the DatabaseStatement overload, for the platform SQLiteStatement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getTargetId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(7, atContent);
        }
        stmt.bindLong(8, entity.getTypeId());

        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(9, fid);
        }

        String forumName = entity.getForumName();
        if (forumName != null) {
            stmt.bindString(10, forumName);
        }
        stmt.bindLong(11, entity.getFileType());

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(12, fileUrl);
        }

        String forumPublishJson = entity.getForumPublishJson();
        if (forumPublishJson != null) {
            stmt.bindString(13, forumPublishJson);
        }
        stmt.bindLong(14, entity.getPublish());
        stmt.bindLong(15, entity.getPid());

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(16, cid);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(17, address);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(18, longitude);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(19, latitude);
        }
        // Keep the boolean encoding identical to the other overload so both paths store the same 1
        // or 0.
        stmt.bindLong(20, entity.isLongClickPublish() ? 1L : 0L);
        stmt.bindLong(21, entity.isJoinMeet() ? 1L : 0L);

        String atUsers = entity.getAtUsers();
        if (atUsers != null) {
            stmt.bindString(22, atUsers);
        }
        stmt.bindLong(23, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first of this entity's columns, offset + 0; a NULL there returns
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MyDraftEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the entity constructor's parameter order, which equals the
        // column order; swapping two columns of the same type, such as title and content, would
        // still compile but would read the wrong data.
        MyDraftEntity entity = new MyDraftEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // targetId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // atContent
            cursor.getInt(offset + 7), // typeId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // forumName
            cursor.getInt(offset + 10), // fileType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fileUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // forumPublishJson
            cursor.getInt(offset + 13), // publish
            cursor.getLong(offset + 14), // pid
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // cid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // address
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // longitude
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // latitude
            cursor.getShort(offset + 19) != 0, // longClickPublish
            cursor.getShort(offset + 20) != 0, // joinMeet
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // atUsers
            cursor.getLong(offset + 22) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MyDraftEntity entity, int offset) {
        // Refills an existing entity in place; every setter is called, so no field keeps its
        // previous value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setTargetId(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAtContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTypeId(cursor.getInt(offset + 7));
        entity.setFid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setForumName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFileType(cursor.getInt(offset + 10));
        entity.setFileUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setForumPublishJson(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPublish(cursor.getInt(offset + 13));
        // pid and time are read with getLong and no null check, relying on their NOT NULL columns.
        entity.setPid(cursor.getLong(offset + 14));
        entity.setCid(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setAddress(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLongitude(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLatitude(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // A stored 1 reads back as true and 0 as false; any other nonzero integer would also read
        // as true.
        entity.setLongClickPublish(cursor.getShort(offset + 19) != 0);
        entity.setJoinMeet(cursor.getShort(offset + 20) != 0);
        entity.setAtUsers(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTime(cursor.getLong(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(MyDraftEntity entity, long rowId) {
        // The rowid from the insert becomes the draft's id, which later updates and deletes use to
        // find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MyDraftEntity entity) {
        // A null entity returns a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyDraftEntity entity) {
        // Expects a non-null entity; a draft counts as stored once its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates are permitted; they locate the row by the id returned from getKey.
        return true;
    }
}
