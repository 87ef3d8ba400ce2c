/*
 * Stores UMengInfoEntity objects in UMENG_INFO_ENTITY, with columns id, HUANXIN_ID, CONTENT and
 * TIMESTAMP, for greenDAO's AbstractDao. bindValues fills statement slots 1 to 4 from the entity,
 * skipping null text fields so they become SQL NULL. readKey and the readEntity methods read
 * cursor offsets 0 to 3 in that same order. The timestamp is a primitive long and is read and
 * written as a 64-bit value throughout. After an insert, updateKeyAfterInsert stores the assigned
 * row id in the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.UMengInfoEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UMENG_INFO_ENTITY".
 */
public class UMengInfoEntityDao extends AbstractDao<UMengInfoEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; each is a separate literal.
     */
    public static final String TABLENAME = "UMENG_INFO_ENTITY";

    /**
     * Properties of entity UMengInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the cursor offsets; bind indices are one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HuanxinId = new Property(1, String.class, "huanxinId", false, "HUANXIN_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        /**
         * Timestamp is a primitive long in a NOT NULL INTEGER column; SQLite integers hold up to
         * 64 signed bits, so the full long range fits.
         */
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "TIMESTAMP");
    }

    public UMengInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public UMengInfoEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true, an existing table is kept as is; with false, creating it again
        // raises an error.
        db.execSQL("CREATE TABLE " + constraint + "\"UMENG_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HUANXIN_ID\" TEXT ," + // 1: huanxinId
                "\"CONTENT\" TEXT ," + // 2: content
                "\"TIMESTAMP\" INTEGER NOT NULL);"); // 3: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UMENG_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UMengInfoEntity entity) {
        // Clears values from any earlier use of the statement, so the skipped null text fields
        // below are stored as NULL.
        stmt.clearBindings();

        // A null id stays unbound so AUTOINCREMENT assigns one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String huanxinId = entity.getHuanxinId();
        if (huanxinId != null) {
            stmt.bindString(2, huanxinId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // Always bound, since the field is primitive; bindLong takes the long as is, with no
        // narrowing.
        stmt.bindLong(4, entity.getTimestamp());
    }

    /**
     * Must mirror the DatabaseStatement overload index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UMengInfoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String huanxinId = entity.getHuanxinId();
        if (huanxinId != null) {
            stmt.bindString(2, huanxinId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key; offset is where this entity's columns begin.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UMengInfoEntity readEntity(Cursor cursor, int offset) {
        // The timestamp uses getLong rather than getInt, so values above the int maximum survive;
        // for example, 5,000,000,000 exceeds 2,147,483,647 and would not fit an int.
        UMengInfoEntity entity = new UMengInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // huanxinId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getLong(offset + 3) // timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UMengInfoEntity entity, int offset) {
        // Refills an existing entity using the same offsets and null handling as the constructor
        // variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHuanxinId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(UMengInfoEntity entity, long rowId) {
        // For example, an insert stored as row 12 sets the entity's id to 12 and returns 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UMengInfoEntity entity) {
        // Returns null for a null entity rather than failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UMengInfoEntity entity) {
        // The entity must not be null; a non-null id means it already has a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class apply updateKeyAfterInsert after inserts.
        return true;
    }
}
