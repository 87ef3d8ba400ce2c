/*
 * Maps TypesBean objects to TYPES_BEAN, with four columns: an autoincrement id, an int typeid,
 * nullable typename text and a boolean select. The select boolean is stored as an integer, 1 or 0.
 * bindValues writes fields into slots 1 to 4, and readEntity reads them back from cursor offsets 0
 * to 3 in the same order, converting that integer back to a boolean. The remaining overrides let
 * greenDAO's AbstractDao manage the key after inserts and on later updates.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.TypesBean;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TYPES_BEAN".
 */
public class TypesBeanDao extends AbstractDao<TypesBean, Long> {

    /**
     * Repeated literally in createTable and dropTable, so all three must change together.
     */
    public static final String TABLENAME = "TYPES_BEAN";

    /**
     * Properties of entity TypesBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 equal the cursor offsets and are one less than the bind indices.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Typeid = new Property(1, int.class, "typeid", false, "TYPEID");
        public final static Property Typename = new Property(2, String.class, "typename", false, "TYPENAME");
        /**
         * Select is a boolean held in an INTEGER column named SELECT, an SQL keyword that only
         * works as a column name because it is quoted.
         */
        public final static Property Select = new Property(3, boolean.class, "select", false, "SELECT");
    }

    public TypesBeanDao(DaoConfig config) {
        super(config);
    }

    public TypesBeanDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The double quotes around each name let the keyword SELECT serve as a column; unquoted,
        // the statement would not parse.
        db.execSQL("CREATE TABLE " + constraint + "\"TYPES_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPEID\" INTEGER NOT NULL ," + // 1: typeid
                "\"TYPENAME\" TEXT ," + // 2: typename
                "\"SELECT\" INTEGER NOT NULL);"); // 3: select
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TYPES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TypesBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // typeid is a primitive int in a NOT NULL column, so it is always bound, at index 2.
        stmt.bindLong(2, entity.getTypeid());

        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(3, typename);
        }
        // Booleans become integers: select true binds 1, false binds 0.
        stmt.bindLong(4, entity.isSelect() ? 1L : 0L);
    }

    /**
     * Same index order and conversions as the DatabaseStatement overload; the two must be kept in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TypesBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTypeid());

        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(3, typename);
        }
        stmt.bindLong(4, entity.isSelect() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TypesBean readEntity(Cursor cursor, int offset) {
        // select is read as getShort != 0, so a stored 1 gives true, 0 gives false and any other
        // nonzero value also gives true.
        TypesBean entity = new TypesBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // typeid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // typename
            cursor.getShort(offset + 3) != 0 // select
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TypesBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeid(cursor.getInt(offset + 1));
        entity.setTypename(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Same nonzero-is-true rule as the constructor variant, applied when refilling an existing
        // object.
        entity.setSelect(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(TypesBean entity, long rowId) {
        // Copies the row id from the insert into the entity; for example, row 3 sets its id to 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TypesBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TypesBean entity) {
        // The entity must not be null; a non-null id means it already has a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
