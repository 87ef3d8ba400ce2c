/*
 * Maps Pai_PublishEntity objects to rows of the PAI_PUBLISH_ENTITY table for greenDAO's
 * AbstractDao, using eleven columns in one fixed order. createTable and dropTable manage the
 * schema, the two bindValues overloads write an entity into a statement, and readKey and both
 * readEntity methods rebuild data from a cursor. Nullable object fields are bound or read only
 * when non-null, while the int fields fromEdit and state are NOT NULL columns that are always
 * written and read. The session passed to the two-argument constructor is stored and handed to
 * each entity that attachEntity processes.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAI_PUBLISH_ENTITY".
 */
public class Pai_PublishEntityDao extends AbstractDao<Pai_PublishEntity, Long> {

    public static final String TABLENAME = "PAI_PUBLISH_ENTITY";

    /**
     * Properties of entity Pai_PublishEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 give the column order that createTable, both bindValues methods and
         * both readEntity methods all follow; the statement parameter index is always the ordinal
         * plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property AtContent = new Property(3, String.class, "atContent", false, "AT_CONTENT");
        public final static Property AtUsers = new Property(4, String.class, "atUsers", false, "AT_USERS");
        public final static Property Latitude = new Property(5, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, String.class, "longitude", false, "LONGITUDE");
        public final static Property Address = new Property(7, String.class, "address", false, "ADDRESS");
        public final static Property Video = new Property(8, Long.class, "video", false, "VIDEO");
        /**
         * fromEdit and state are declared int, so they have no null state and map to NOT NULL
         * columns, unlike video, which is a Long and can be NULL.
         */
        public final static Property FromEdit = new Property(9, int.class, "fromEdit", false, "FROM_EDIT");
        public final static Property State = new Property(10, int.class, "state", false, "STATE");
    }

    /**
     * Set only by the two-argument constructor; when the one-argument constructor is used it stays
     * null, and attachEntity then passes null to each entity.
     */
    private AppDaoSession daoSession;

    public Pai_PublishEntityDao(DaoConfig config) {
        super(config);
    }

    public Pai_PublishEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only FROM_EDIT and STATE carry NOT NULL, matching the two primitive fields; with
        // ifNotExists false, running this against an existing table makes execSQL fail.
        db.execSQL("CREATE TABLE " + constraint + "\"PAI_PUBLISH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT ," + // 1: uid
                "\"CONTENT\" TEXT ," + // 2: content
                "\"AT_CONTENT\" TEXT ," + // 3: atContent
                "\"AT_USERS\" TEXT ," + // 4: atUsers
                "\"LATITUDE\" TEXT ," + // 5: latitude
                "\"LONGITUDE\" TEXT ," + // 6: longitude
                "\"ADDRESS\" TEXT ," + // 7: address
                "\"VIDEO\" INTEGER ," + // 8: video
                "\"FROM_EDIT\" INTEGER NOT NULL ," + // 9: fromEdit
                "\"STATE\" INTEGER NOT NULL);"); // 10: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAI_PUBLISH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pai_PublishEntity entity) {
        // Clearing matters because each null object field below is skipped; its parameter then
        // stays NULL instead of keeping a value from an earlier entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so on insert SQLite assigns the AUTOINCREMENT key, which
            // updateKeyAfterInsert then copies back.
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(4, atContent);
        }

        String atUsers = entity.getAtUsers();
        if (atUsers != null) {
            stmt.bindString(5, atUsers);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(6, latitude);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(7, longitude);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }

        Long video = entity.getVideo();
        if (video != null) {
            stmt.bindLong(9, video);
        }
        // The primitive fields are bound without a null check, so these parameters always receive
        // a value and the NOT NULL constraints hold.
        stmt.bindLong(10, entity.getFromEdit());
        stmt.bindLong(11, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Pai_PublishEntity entity) {
        // Same steps as the DatabaseStatement overload, for Android's SQLiteStatement; both must
        // keep identical parameter indexes, or inserts through one path would put values in the
        // wrong columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String atContent = entity.getAtContent();
        if (atContent != null) {
            stmt.bindString(4, atContent);
        }

        String atUsers = entity.getAtUsers();
        if (atUsers != null) {
            stmt.bindString(5, atUsers);
        }

        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(6, latitude);
        }

        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(7, longitude);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }

        Long video = entity.getVideo();
        if (video != null) {
            stmt.bindLong(9, video);
        }
        stmt.bindLong(10, entity.getFromEdit());
        stmt.bindLong(11, entity.getState());
    }

    @Override
    protected final void attachEntity(Pai_PublishEntity entity) {
        super.attachEntity(entity);
        // The base attach step runs first, then the entity receives the stored session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Pai_PublishEntity readEntity(Cursor cursor, int offset) {
        // Column i of this entity is read from cursor column offset + i; with offset 11, for
        // example, uid comes from column 12 and state from column 21. The constructor arguments
        // follow the Properties ordinals.
        Pai_PublishEntity entity = new Pai_PublishEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // atContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // atUsers
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // video
            cursor.getInt(offset + 9), // fromEdit
            cursor.getInt(offset + 10) // state
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Pai_PublishEntity entity, int offset) {
        // Overwrites every field of an existing instance in place, rather than building a new one,
        // using the same offset rule as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAtContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAtUsers(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideo(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setFromEdit(cursor.getInt(offset + 9));
        entity.setState(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Pai_PublishEntity entity, long rowId) {
        // Stores the generated row id in the entity, so later updates or deletes of this object
        // address the right row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Pai_PublishEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Pai_PublishEntity entity) {
        // Unlike getKey, this calls getId directly, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update and refresh existing rows of this entity.
        return true;
    }
}
