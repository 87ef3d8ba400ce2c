package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FORUM_PUBLISH_ENTITY".
 */
public class Forum_PublishEntityDao extends AbstractDao<Forum_PublishEntity, Long> {

    public static final String TABLENAME = "FORUM_PUBLISH_ENTITY";

    /**
     * Properties of entity Forum_PublishEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column names given here are the ones QueryBuilder conditions use; they must match
         * the names in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Uid and Cid are Strings stored as TEXT, so they can be null; Fid, Anonymous, Typeid and
         * Sortid are primitive ints in NOT NULL columns.
         */
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Cid = new Property(2, String.class, "cid", false, "CID");
        public final static Property Fid = new Property(3, int.class, "fid", false, "FID");
        public final static Property ForumTitle = new Property(4, String.class, "forumTitle", false, "FORUM_TITLE");
        public final static Property ForumContent = new Property(5, String.class, "forumContent", false, "FORUM_CONTENT");
        public final static Property Anonymous = new Property(6, int.class, "anonymous", false, "ANONYMOUS");
        public final static Property Typeid = new Property(7, int.class, "typeid", false, "TYPEID");
        public final static Property Sortid = new Property(8, int.class, "sortid", false, "SORTID");
    }

    /**
     * Set only by the two-argument constructor; when the one-argument constructor is used it stays
     * null, and attachEntity passes null to every entity.
     */
    private AppDaoSession daoSession;

    public Forum_PublishEntityDao(DaoConfig config) {
        super(config);
    }

    public Forum_PublishEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FID, ANONYMOUS, TYPEID and SORTID are NOT NULL, so every row needs a value for them;
        // bindValues always binds them from the primitive getters.
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_PUBLISH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT ," + // 1: uid
                "\"CID\" TEXT ," + // 2: cid
                "\"FID\" INTEGER NOT NULL ," + // 3: fid
                "\"FORUM_TITLE\" TEXT ," + // 4: forumTitle
                "\"FORUM_CONTENT\" TEXT ," + // 5: forumContent
                "\"ANONYMOUS\" INTEGER NOT NULL ," + // 6: anonymous
                "\"TYPEID\" INTEGER NOT NULL ," + // 7: typeid
                "\"SORTID\" INTEGER NOT NULL);"); // 8: sortid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_PUBLISH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Forum_PublishEntity entity) {
        // Clearing all bindings first makes the skipped null fields below end up as NULL; without
        // it a reused statement would keep the previous entity's strings.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each nullable text field is bound only when present; for example, an entity with uid
        // "12", cid null and forumTitle "Hi" binds parameters 2 and 5, while parameter 3 stays
        // NULL.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }
        // fid is a primitive int and is always bound, so an unset value is stored as 0.
        stmt.bindLong(4, entity.getFid());

        String forumTitle = entity.getForumTitle();
        if (forumTitle != null) {
            stmt.bindString(5, forumTitle);
        }

        String forumContent = entity.getForumContent();
        if (forumContent != null) {
            stmt.bindString(6, forumContent);
        }
        stmt.bindLong(7, entity.getAnonymous());
        stmt.bindLong(8, entity.getTypeid());
        stmt.bindLong(9, entity.getSortid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Forum_PublishEntity entity) {
        // Same parameter layout as the DatabaseStatement overload, used when the platform
        // SQLiteStatement is passed; the two must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(3, cid);
        }
        stmt.bindLong(4, entity.getFid());

        String forumTitle = entity.getForumTitle();
        if (forumTitle != null) {
            stmt.bindString(5, forumTitle);
        }

        String forumContent = entity.getForumContent();
        if (forumContent != null) {
            stmt.bindString(6, forumContent);
        }
        stmt.bindLong(7, entity.getAnonymous());
        stmt.bindLong(8, entity.getTypeid());
        stmt.bindLong(9, entity.getSortid());
    }

    @Override
    protected final void attachEntity(Forum_PublishEntity entity) {
        // Runs the base attach step first, then stores this DAO's session in the entity through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0; NULL there returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Forum_PublishEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's order: id, uid, cid, fid, forumTitle,
        // forumContent, anonymous, typeid, sortid. Nullable columns go through isNull first so a
        // NULL id becomes null rather than 0.
        Forum_PublishEntity entity = new Forum_PublishEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cid
            cursor.getInt(offset + 3), // fid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // forumTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // forumContent
            cursor.getInt(offset + 6), // anonymous
            cursor.getInt(offset + 7), // typeid
            cursor.getInt(offset + 8) // sortid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Forum_PublishEntity entity, int offset) {
        // In-place variant of the read above; every setter is called, so no field of the passed
        // entity keeps its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFid(cursor.getInt(offset + 3));
        entity.setForumTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setForumContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAnonymous(cursor.getInt(offset + 6));
        entity.setTypeid(cursor.getInt(offset + 7));
        entity.setSortid(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Forum_PublishEntity entity, long rowId) {
        // The rowid returned by the insert becomes both the entity's id and the key handed back to
        // the framework.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Forum_PublishEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Forum_PublishEntity entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates, which find the row by the id that getKey returns.
        return true;
    }
}
