/*
 * Maps AddImgTextEntity objects to rows of a six-column SQLite table for greenDAO's AbstractDao.
 * AbstractDao calls these hooks to create or drop the table, bind an entity's fields into insert
 * and update statements, and rebuild entities from cursor rows. Column positions agree throughout:
 * Property ordinal n is cursor column offset+n and statement parameter n+1. The Long id is the
 * key, and after an insert it is filled in from the row id.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADD_IMG_TEXT_ENTITY".
 */
public class AddImgTextEntityDao extends AbstractDao<AddImgTextEntity, Long> {

    public static final String TABLENAME = "ADD_IMG_TEXT_ENTITY";

    /**
     * Properties of entity AddImgTextEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ForumPublishId = new Property(1, Long.class, "forumPublishId", false, "FORUM_PUBLISH_ID");
        public final static Property Cid = new Property(2, Long.class, "cid", false, "CID");
        /**
         * Position maps to a primitive int and a NOT NULL column, so unlike the other fields it is
         * never null on either side.
         */
        public final static Property Position = new Property(3, int.class, "position", false, "POSITION");
        public final static Property InputContent = new Property(4, String.class, "inputContent", false, "INPUT_CONTENT");
        public final static Property AtContent = new Property(5, String.class, "atContent", false, "AT_CONTENT");
    }

    public AddImgTextEntityDao(DaoConfig config) {
        super(config);
    }

    public AddImgTextEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Properties ordinals, because bindValues and readEntity
        // address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_IMG_TEXT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FORUM_PUBLISH_ID\" INTEGER ," + // 1: forumPublishId
                "\"CID\" INTEGER ," + // 2: cid
                "\"POSITION\" INTEGER NOT NULL ," + // 3: position
                "\"INPUT_CONTENT\" TEXT ," + // 4: inputContent
                "\"AT_CONTENT\" TEXT);"); // 5: atContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_IMG_TEXT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddImgTextEntity entity) {
        // The statement is reused for many entities. Clearing it first makes every parameter left
        // unbound below NULL, instead of a value from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the AUTOINCREMENT primary key assigns one on insert.
            stmt.bindLong(1, id);
        }

        Long forumPublishId = entity.getForumPublishId();
        if (forumPublishId != null) {
            stmt.bindLong(2, forumPublishId);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(3, cid);
        }
        // Bound unconditionally because getPosition returns a primitive; parameter 4 is ordinal 3.
        stmt.bindLong(4, entity.getPosition());

        String inputContent = entity.getInputContent();
        if (inputContent != null) {
            stmt.bindString(5, inputContent);
        }

        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(6, atContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddImgTextEntity entity) {
        // Same binding as the DatabaseStatement overload above, used on the plain SQLiteStatement
        // path; the two must stay in step when a column changes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long forumPublishId = entity.getForumPublishId();
        if (forumPublishId != null) {
            stmt.bindLong(2, forumPublishId);
        }

        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(3, cid);
        }
        stmt.bindLong(4, entity.getPosition());

        String inputContent = entity.getInputContent();
        if (inputContent != null) {
            stmt.bindString(5, inputContent);
        }

        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(6, atContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, and the key is that
        // first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddImgTextEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first. For example, a row with no CID yields a
        // null cid rather than 0 from getLong.
        AddImgTextEntity entity = new AddImgTextEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // forumPublishId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // cid
            cursor.getInt(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // inputContent
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // atContent
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddImgTextEntity entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setForumPublishId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPosition(cursor.getInt(offset + 3));
        entity.setInputContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAtContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AddImgTextEntity entity, long rowId) {
        // The row id SQLite returned becomes the entity's id. For example, inserting with a null
        // id that lands in row 12 leaves getId() at 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddImgTextEntity entity) {
        // Tolerates null, whereas hasKey below requires a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddImgTextEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that entities of this type can be changed in place, as
        // the three-argument readEntity does.
        return true;
    }
}
