/*
 * Stores ForumImagePathEntity rows through greenDAO's AbstractDao hooks; each row is a local image
 * path tied to a forumPublishId. It also supplies the lookup that loads all rows for one
 * forumPublishId. Table creation, statement binding and cursor reading share one column order. The
 * lookup query is built once and kept in a field guarded by this DAO's lock. Each call then copies
 * it for the current thread and sets its parameter.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "FORUM_IMAGE_PATH_ENTITY".
 */
public class ForumImagePathEntityDao extends AbstractDao<ForumImagePathEntity, Long> {

    public static final String TABLENAME = "FORUM_IMAGE_PATH_ENTITY";

    /**
     * Properties of entity ForumImagePathEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A nullable link column: rows with a NULL FORUM_PUBLISH_ID never match the per-id lookup
         * below, because SQL equality with NULL is never true.
         */
        public final static Property ForumPublishId = new Property(1, Long.class, "forumPublishId", false, "FORUM_PUBLISH_ID");
        public final static Property LocalImagePath = new Property(2, String.class, "localImagePath", false, "LOCAL_IMAGE_PATH");
    }
    /**
     * Built on the first lookup and reused after that; only the lookup method reads or writes it.
     */
    private Query<ForumImagePathEntity> forum_PublishEntity_ImagePathListQuery;

    public ForumImagePathEntityDao(DaoConfig config) {
        super(config);
    }

    public ForumImagePathEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order matches the Properties ordinals used by bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_IMAGE_PATH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FORUM_PUBLISH_ID\" INTEGER ," + // 1: forumPublishId
                "\"LOCAL_IMAGE_PATH\" TEXT);"); // 2: localImagePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_IMAGE_PATH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForumImagePathEntity entity) {
        // Clearing first means a null id, forumPublishId or localImagePath goes in as NULL rather
        // than whatever value the statement last held.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long forumPublishId = entity.getForumPublishId();
        if (forumPublishId != null) {
            stmt.bindLong(2, forumPublishId);
        }

        String localImagePath = entity.getLocalImagePath();
        if (localImagePath != null) {
            stmt.bindString(3, localImagePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ForumImagePathEntity entity) {
        // Mirror of the DatabaseStatement overload; change both together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long forumPublishId = entity.getForumPublishId();
        if (forumPublishId != null) {
            stmt.bindLong(2, forumPublishId);
        }

        String localImagePath = entity.getLocalImagePath();
        if (localImagePath != null) {
            stmt.bindString(3, localImagePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ForumImagePathEntity readEntity(Cursor cursor, int offset) {
        // Reads three columns from offset in Property order; each nullable one becomes null when
        // its column is NULL.
        ForumImagePathEntity entity = new ForumImagePathEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // forumPublishId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // localImagePath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ForumImagePathEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setForumPublishId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLocalImagePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ForumImagePathEntity entity, long rowId) {
        // Copies the generated row id into the entity, so row 9 gives id 9.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ForumImagePathEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ForumImagePathEntity entity) {
        // Expects a non-null entity, and is false while no id has been assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "imagePathList" to-many relationship of Forum_PublishEntity. */
    public List<ForumImagePathEntity> _queryForum_PublishEntity_ImagePathList(Long forumPublishId) {
        // The lock makes the lazy build happen only once, even when several threads call at the
        // same time.
        synchronized (this) {
            if (forum_PublishEntity_ImagePathListQuery == null) {
                QueryBuilder<ForumImagePathEntity> queryBuilder = queryBuilder();
                // The condition's value is replaced through setParameter on each call, so this one
                // built query serves every forumPublishId.
                queryBuilder.where(Properties.ForumPublishId.eq(null));
                forum_PublishEntity_ImagePathListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb a lookup running on another thread.
        Query<ForumImagePathEntity> query = forum_PublishEntity_ImagePathListQuery.forCurrentThread();
        query.setParameter(0, forumPublishId);
        // Returns every matching row as an entity, for example all image paths with
        // FORUM_PUBLISH_ID 42; an id with no rows yields an empty list.
        return query.list();
    }
}
