/*
 * Maps ViewHistoryItemEntity objects to a seven-column SQLite table for greenDAO, with a nullable
 * Long key assigned by SQLite and six value columns, of which only CONTENT may be NULL. The schema
 * methods are static, so they can run before any DAO instance exists. Binding and reading depend
 * on one shared column order, in which property ordinal n is statement parameter n + 1 and cursor
 * column offset + n. After an insert the new row id is written back into the entity, which is how
 * later updates and deletes locate the row.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.ViewHistoryItemEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIEW_HISTORY_ITEM_ENTITY".
 */
public class ViewHistoryItemEntityDao extends AbstractDao<ViewHistoryItemEntity, Long> {

    public static final String TABLENAME = "VIEW_HISTORY_ITEM_ENTITY";

    /**
     * Properties of entity ViewHistoryItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property maps to "_id"; ordinals 0 to 6 fix the order used by createTable,
         * bindValues and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        /**
         * Every value column except Content is a primitive int, so its column is NOT NULL and is
         * read with getInt and no null check.
         */
        public final static Property Side_id = new Property(2, int.class, "side_id", false, "SIDE_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Num_replay = new Property(4, int.class, "num_replay", false, "NUM_REPLAY");
        public final static Property Num_like = new Property(5, int.class, "num_like", false, "NUM_LIKE");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
    }

    public ViewHistoryItemEntityDao(DaoConfig config) {
        super(config);
    }

    public ViewHistoryItemEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint produces a plain CREATE TABLE, which fails if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must equal the Properties ordinals, because binding and reading go
        // by position and not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"VIEW_HISTORY_ITEM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"SIDE_ID\" INTEGER NOT NULL ," + // 2: side_id
                "\"CONTENT\" TEXT ," + // 3: content
                "\"NUM_REPLAY\" INTEGER NOT NULL ," + // 4: num_replay
                "\"NUM_LIKE\" INTEGER NOT NULL ," + // 5: num_like
                "\"TYPE\" INTEGER NOT NULL);"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIEW_HISTORY_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ViewHistoryItemEntity entity) {
        // Resets all seven parameters so that a null id or content is sent as NULL, not as the
        // value bound for the previous entity on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        // The int getters are widened to long for bindLong, and SQLite stores the values as
        // INTEGER.
        stmt.bindLong(3, entity.getSide_id());

        // Content is the only nullable value field, so it is the only one guarded.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getNum_replay());
        stmt.bindLong(6, entity.getNum_like());
        stmt.bindLong(7, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ViewHistoryItemEntity entity) {
        // Mirrors the DatabaseStatement overload parameter for parameter, so the two must change
        // together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getSide_id());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getNum_replay());
        stmt.bindLong(6, entity.getNum_like());
        stmt.bindLong(7, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset + 0, so the key is available without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ViewHistoryItemEntity readEntity(Cursor cursor, int offset) {
        // For a row that starts at offset 2, id comes from column 2 and type from column 8; only
        // the id and content columns are null-checked.
        ViewHistoryItemEntity entity = new ViewHistoryItemEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // uid
            cursor.getInt(offset + 2), // side_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getInt(offset + 4), // num_replay
            cursor.getInt(offset + 5), // num_like
            cursor.getInt(offset + 6) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ViewHistoryItemEntity entity, int offset) {
        // Overwrites every field of the given instance, id included, from the same column
        // positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setSide_id(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNum_replay(cursor.getInt(offset + 4));
        entity.setNum_like(cursor.getInt(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(ViewHistoryItemEntity entity, long rowId) {
        // rowId is the id SQLite assigned; storing it makes hasKey return true for this entity
        // from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ViewHistoryItemEntity entity) {
        // Returns null for a null entity, whereas hasKey dereferences its argument.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ViewHistoryItemEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update calls run for this entity type.
        return true;
    }
}
