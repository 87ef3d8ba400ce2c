/*
 * Maps SongEntity objects to the seven-column SONG_ENTITY table for greenDAO's AbstractDao.
 * Writing goes through bindValues, which fills statement slots 1 to 7. Reading goes through
 * readKey and the two readEntity methods, which take cursor offsets 0 to 6 in the same column
 * order. Duration is the only primitive field; every other value may be null and becomes SQL NULL.
 * updateKeyAfterInsert, hasKey and getKey let the base class track the autoincrement key, so it
 * can tell stored entities from new ones.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.SongEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SONG_ENTITY".
 */
public class SongEntityDao extends AbstractDao<SongEntity, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable; the strings are independent,
     * so a rename must change all three.
     */
    public static final String TABLENAME = "SONG_ENTITY";

    /**
     * Properties of entity SongEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the column order in createTable, the cursor offsets in readEntity
         * and, plus one, the bind indices.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Singer = new Property(2, String.class, "singer", false, "SINGER");
        /**
         * Duration is the only primitive property; it maps to a NOT NULL INTEGER column and is
         * never null-checked when bound or read.
         */
        public final static Property Duration = new Property(3, int.class, "duration", false, "DURATION");
        public final static Property FileName = new Property(4, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileUrl = new Property(6, String.class, "fileUrl", false, "FILE_URL");
    }

    public SongEntityDao(DaoConfig config) {
        super(config);
    }

    public SongEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // For example, createTable(db, false) on a database that already has SONG_ENTITY fails,
        // while createTable(db, true) leaves the existing table and its rows untouched.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"SINGER\" TEXT ," + // 2: singer
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"FILE_NAME\" TEXT ," + // 4: fileName
                "\"FILE_PATH\" TEXT ," + // 5: filePath
                "\"FILE_URL\" TEXT);"); // 6: fileUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error; with true, nothing
        // happens.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SongEntity entity) {
        // Clearing drops values left from an earlier use of the statement, so each null text field
        // skipped below is stored as NULL.
        stmt.clearBindings();

        // Leaving slot 1 unbound when id is null lets AUTOINCREMENT pick the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String singer = entity.getSinger();
        if (singer != null) {
            stmt.bindString(3, singer);
        }
        // Bound unconditionally at index 4, which is ordinal 3 plus one.
        stmt.bindLong(4, entity.getDuration());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(7, fileUrl);
        }
    }

    /**
     * Same indices and null rules as the DatabaseStatement overload; the base class calls
     * whichever matches the statement type it holds, so the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SongEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String singer = entity.getSinger();
        if (singer != null) {
            stmt.bindString(3, singer);
        }
        stmt.bindLong(4, entity.getDuration());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(5, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(7, fileUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset lets the entity's columns start after other columns,
        // as in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SongEntity readEntity(Cursor cursor, int offset) {
        // The arguments are read from offset+0 to offset+6 in column order; each text column is
        // tested with isNull, so NULL comes back as null.
        SongEntity entity = new SongEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // singer
            cursor.getInt(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // filePath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // fileUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SongEntity entity, int offset) {
        // Refills an existing entity in place with the same column layout as the constructor
        // variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSinger(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.getInt(offset + 3));
        entity.setFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(SongEntity entity, long rowId) {
        // For example, an insert with a null id that SQLite stores as row 42 sets the entity's id
        // to 42 and returns 42 as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SongEntity entity) {
        // Tolerates a null entity and returns null for it.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SongEntity entity) {
        // A non-null id counts as the entity already having a key; the entity itself must not be
        // null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class call updateKeyAfterInsert, so inserted entities
        // receive their row id.
        return true;
    }
}
