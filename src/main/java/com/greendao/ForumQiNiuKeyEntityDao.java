/*
 * Maps ForumQiNiuKeyEntity objects to rows of the FORUM_QI_NIU_KEY_ENTITY table for greenDAO's
 * AbstractDao. The framework calls these hooks to create or drop the table, to bind an entity's
 * fields into insert and update statements, and to rebuild entities from query cursors. Column
 * order is fixed at nine slots. The Properties ordinals, the CREATE TABLE column list, the
 * statement parameter indexes (ordinal plus one) and the cursor positions (offset plus ordinal)
 * must all agree, so adding or moving a field means changing every one of them together. The id is
 * an auto-incremented key that the database assigns on insert and that is then written back into
 * the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FORUM_QI_NIU_KEY_ENTITY".
 */
public class ForumQiNiuKeyEntityDao extends AbstractDao<ForumQiNiuKeyEntity, Long> {

    public static final String TABLENAME = "FORUM_QI_NIU_KEY_ENTITY";

    /**
     * Properties of entity ForumQiNiuKeyEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the _id column; the true flag marks it as the
         * key, and every read and bind method below expects it first.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ImgTextId and Url are the only nullable non-key fields; the remaining int fields map to
         * NOT NULL columns and are always bound.
         */
        public final static Property ImgTextId = new Property(1, Long.class, "imgTextId", false, "IMG_TEXT_ID");
        public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property UrlIndex = new Property(4, int.class, "urlIndex", false, "URL_INDEX");
        public final static Property Width = new Property(5, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(6, int.class, "height", false, "HEIGHT");
        public final static Property Duration = new Property(7, int.class, "duration", false, "DURATION");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
    }

    public ForumQiNiuKeyEntityDao(DaoConfig config) {
        super(config);
    }

    public ForumQiNiuKeyEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FORUM_QI_NIU_KEY_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMG_TEXT_ID\" INTEGER ," + // 1: imgTextId
                "\"POSITION\" INTEGER NOT NULL ," + // 2: position
                "\"URL\" TEXT ," + // 3: url
                "\"URL_INDEX\" INTEGER NOT NULL ," + // 4: urlIndex
                "\"WIDTH\" INTEGER NOT NULL ," + // 5: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 6: height
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"TYPE\" INTEGER NOT NULL);"); // 8: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FORUM_QI_NIU_KEY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ForumQiNiuKeyEntity entity) {
        // Clearing first resets every parameter to NULL, so a null field left unbound below is
        // written as NULL rather than keeping a value from the entity previously bound to this
        // reused statement.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, which makes SQLite pick the next rowid for the
        // AUTOINCREMENT key; for example, inserting with id null into a table whose highest rowid
        // is 7 stores the row as 8.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long imgTextId = entity.getImgTextId();
        if (imgTextId != null) {
            stmt.bindLong(2, imgTextId);
        }
        stmt.bindLong(3, entity.getPosition());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getUrlIndex());
        stmt.bindLong(6, entity.getWidth());
        stmt.bindLong(7, entity.getHeight());
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ForumQiNiuKeyEntity entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; both
        // must change together or the two statement paths would write different rows.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long imgTextId = entity.getImgTextId();
        if (imgTextId != null) {
            stmt.bindLong(2, imgTextId);
        }
        stmt.bindLong(3, entity.getPosition());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getUrlIndex());
        stmt.bindLong(6, entity.getWidth());
        stmt.bindLong(7, entity.getHeight());
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is read at
        // offset + 0; a NULL key yields null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ForumQiNiuKeyEntity readEntity(Cursor cursor, int offset) {
        // Argument order must match the entity's all-fields constructor; nullable columns are
        // checked with isNull first so a NULL Long becomes null rather than 0, while the NOT NULL
        // int columns are read directly.
        ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // imgTextId
            cursor.getInt(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.getInt(offset + 4), // urlIndex
            cursor.getInt(offset + 5), // width
            cursor.getInt(offset + 6), // height
            cursor.getInt(offset + 7), // duration
            cursor.getInt(offset + 8) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ForumQiNiuKeyEntity entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // form; every setter is called, so no field keeps its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImgTextId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrlIndex(cursor.getInt(offset + 4));
        entity.setWidth(cursor.getInt(offset + 5));
        entity.setHeight(cursor.getInt(offset + 6));
        entity.setDuration(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ForumQiNiuKeyEntity entity, long rowId) {
        // Called after an insert with the rowid SQLite assigned; storing it in the entity lets
        // later updates and deletes find the row, and the returned value becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ForumQiNiuKeyEntity entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ForumQiNiuKeyEntity entity) {
        // True once the entity has an id, whether set by the caller or written back by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates through this DAO, which use the id from getKey to locate the row.
        return true;
    }
}
