/*
 * Maps NewReadEntify objects to rows of the NEW_READ_ENTIFY table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the bindValues overloads copy an entity into a
 * statement, and readKey and readEntity rebuild keys and entities from a cursor. Every method
 * assumes the same column order, _id first and READ_ID second, matching the Properties ordinals,
 * so a new column has to be added at the same position in all of them. After an insert,
 * updateKeyAfterInsert writes the generated row id back into the entity.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.NewReadEntify;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEW_READ_ENTIFY".
 */
public class NewReadEntifyDao extends AbstractDao<NewReadEntify, Long> {

    public static final String TABLENAME = "NEW_READ_ENTIFY";

    /**
     * Properties of entity NewReadEntify.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set ties the id field to the _id column; the
         * ordinals must match the order used when binding and reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReadId = new Property(1, String.class, "readId", false, "READ_ID");
    }

    public NewReadEntifyDao(DaoConfig config) {
        super(config);
    }

    public NewReadEntifyDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, calling this on a database that already has the table makes
        // execSQL fail.
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_READ_ENTIFY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"READ_ID\" TEXT);"); // 1: readId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_READ_ENTIFY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewReadEntify entity) {
        // Clearing first is needed because null fields are skipped below; a parameter left unbound
        // is NULL, so a value bound for an earlier entity on a reused statement cannot carry over
        // into this row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so column ordinal 0 binds at index 1; a null id
            // stays unbound, and on insert SQLite then assigns the AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }

        String readId = entity.getReadId();
        if (readId != null) {
            stmt.bindString(2, readId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewReadEntify entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String readId = entity.getReadId();
        if (readId != null) {
            stmt.bindString(2, readId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is added to every column index, so the same mapping works when this entity's
        // columns start partway through a wider row; with offset 2, the key is read from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewReadEntify readEntity(Cursor cursor, int offset) {
        NewReadEntify entity = new NewReadEntify( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // readId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewReadEntify entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReadId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(NewReadEntify entity, long rowId) {
        // Copies the row id SQLite produced into the entity, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewReadEntify entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewReadEntify entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
