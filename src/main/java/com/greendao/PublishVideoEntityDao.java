/*
 * Maps PublishVideoEntity objects to rows of the PUBLISH_VIDEO_ENTITY table for greenDAO's
 * AbstractDao, using seven columns in one fixed order. createTable and dropTable manage the
 * schema, the bindValues overloads copy an entity into a statement, and readKey and both
 * readEntity methods rebuild data from a cursor. Object fields (id, url, cover, qiNiukey) may be
 * NULL and are skipped or read as null. The int fields w, h and time_length are NOT NULL columns
 * that are always bound and read directly. After an insert, updateKeyAfterInsert stores the
 * generated row id in the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.PublishVideoEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUBLISH_VIDEO_ENTITY".
 */
public class PublishVideoEntityDao extends AbstractDao<PublishVideoEntity, Long> {

    public static final String TABLENAME = "PUBLISH_VIDEO_ENTITY";

    /**
     * Properties of entity PublishVideoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        /**
         * Declared int, like H and Time_length, so these columns are created NOT NULL and are
         * never left unbound.
         */
        public final static Property W = new Property(2, int.class, "w", false, "W");
        public final static Property H = new Property(3, int.class, "h", false, "H");
        public final static Property Cover = new Property(4, String.class, "cover", false, "COVER");
        public final static Property QiNiukey = new Property(5, String.class, "qiNiukey", false, "QI_NIUKEY");
        public final static Property Time_length = new Property(6, int.class, "time_length", false, "TIME_LENGTH");
    }

    public PublishVideoEntityDao(DaoConfig config) {
        super(config);
    }

    public PublishVideoEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the three int-backed columns carry NOT NULL; without IF NOT EXISTS, creating an
        // existing table makes execSQL fail.
        db.execSQL("CREATE TABLE " + constraint + "\"PUBLISH_VIDEO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT ," + // 1: url
                "\"W\" INTEGER NOT NULL ," + // 2: w
                "\"H\" INTEGER NOT NULL ," + // 3: h
                "\"COVER\" TEXT ," + // 4: cover
                "\"QI_NIUKEY\" TEXT ," + // 5: qiNiukey
                "\"TIME_LENGTH\" INTEGER NOT NULL);"); // 6: time_length
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUBLISH_VIDEO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublishVideoEntity entity) {
        // Clearing first matters because null object fields are skipped; those parameters then
        // stay NULL instead of keeping a value from a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns the AUTOINCREMENT key on insert.
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        // Primitive fields are bound unconditionally, at parameter index = ordinal + 1, which here
        // is 3 and 4 for ordinals 2 and 3.
        stmt.bindLong(3, entity.getW());
        stmt.bindLong(4, entity.getH());

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }

        String qiNiukey = entity.getQiNiukey();
        if (qiNiukey != null) {
            stmt.bindString(6, qiNiukey);
        }
        stmt.bindLong(7, entity.getTime_length());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublishVideoEntity entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must use the
        // same indexes or the columns would be written out of order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        stmt.bindLong(3, entity.getW());
        stmt.bindLong(4, entity.getH());

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(5, cover);
        }

        String qiNiukey = entity.getQiNiukey();
        if (qiNiukey != null) {
            stmt.bindString(6, qiNiukey);
        }
        stmt.bindLong(7, entity.getTime_length());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL in the row; otherwise returns the long at column offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PublishVideoEntity readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read from cursor column offset + i, so with offset 7 the url
        // comes from column 8 and time_length from column 13.
        PublishVideoEntity entity = new PublishVideoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.getInt(offset + 2), // w
            cursor.getInt(offset + 3), // h
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // qiNiukey
            cursor.getInt(offset + 6) // time_length
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PublishVideoEntity entity, int offset) {
        // Refreshes an existing instance in place, field by field, with the same column order and
        // offset rule as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setW(cursor.getInt(offset + 2));
        entity.setH(cursor.getInt(offset + 3));
        entity.setCover(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQiNiukey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime_length(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(PublishVideoEntity entity, long rowId) {
        // Writes the row id SQLite generated back into the entity, so later updates or deletes of
        // the same object reach its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PublishVideoEntity entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PublishVideoEntity entity) {
        // Calls getId directly, so unlike getKey this requires a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update and refresh stored rows of this entity.
        return true;
    }
}
