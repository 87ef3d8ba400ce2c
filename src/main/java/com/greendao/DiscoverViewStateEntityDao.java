/*
 * Saves and restores DiscoverViewStateEntity rows through greenDAO's AbstractDao hooks; each row
 * is a URL with integer SCROLL_Y and TYPE values. The same column order is used to create the
 * table, bind statement parameters and read cursor rows. The auto-increment id is copied back into
 * the entity after an insert.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.DiscoverViewStateEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISCOVER_VIEW_STATE_ENTITY".
 */
public class DiscoverViewStateEntityDao extends AbstractDao<DiscoverViewStateEntity, Long> {

    public static final String TABLENAME = "DISCOVER_VIEW_STATE_ENTITY";

    /**
     * Properties of entity DiscoverViewStateEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        /**
         * scrollY and type are primitive ints backed by NOT NULL columns, so they are bound every
         * time and read without a null check.
         */
        public final static Property ScrollY = new Property(2, int.class, "scrollY", false, "SCROLL_Y");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    public DiscoverViewStateEntityDao(DaoConfig config) {
        super(config);
    }

    public DiscoverViewStateEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column positions follow the Properties ordinals: _id 0, URL 1, SCROLL_Y 2, TYPE 3.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOVER_VIEW_STATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT ," + // 1: url
                "\"SCROLL_Y\" INTEGER NOT NULL ," + // 2: scrollY
                "\"TYPE\" INTEGER NOT NULL);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOVER_VIEW_STATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscoverViewStateEntity entity) {
        // Resets all parameters, so a null id or url is inserted as NULL rather than a value left
        // from the previous entity bound to this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        // The ints widen to long for binding; parameters 3 and 4 are ordinals 2 and 3.
        stmt.bindLong(3, entity.getScrollY());
        stmt.bindLong(4, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscoverViewStateEntity entity) {
        // Must stay identical to the DatabaseStatement overload above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
        stmt.bindLong(3, entity.getScrollY());
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiscoverViewStateEntity readEntity(Cursor cursor, int offset) {
        // For offset 0, a row (5, NULL, 240, 1) becomes an entity with id 5, a null url, scrollY
        // 240 and type 1.
        DiscoverViewStateEntity entity = new DiscoverViewStateEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.getInt(offset + 2), // scrollY
            cursor.getInt(offset + 3) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiscoverViewStateEntity entity, int offset) {
        // Overwrites every field of the given entity, including setting the url back to null when
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScrollY(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(DiscoverViewStateEntity entity, long rowId) {
        // The id SQLite assigned becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiscoverViewStateEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiscoverViewStateEntity entity) {
        // Needs a non-null entity, and is true only once an id is set, either by the caller or
        // after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
