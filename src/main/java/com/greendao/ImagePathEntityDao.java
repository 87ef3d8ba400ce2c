package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.ImagePathEntity;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "IMAGE_PATH_ENTITY".
 */
public class ImagePathEntityDao extends AbstractDao<ImagePathEntity, Long> {

    public static final String TABLENAME = "IMAGE_PATH_ENTITY";

    /**
     * Properties of entity ImagePathEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * PaiPublish is the column the relationship query filters on; it is a nullable Long, so
         * rows can exist with no value there.
         */
        public final static Property PaiPublish = new Property(1, Long.class, "paiPublish", false, "PAI_PUBLISH");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
    }
    /**
     * Lazily built query shared by every call; it is created under the DAO's lock and never
     * rebuilt afterwards.
     */
    private Query<ImagePathEntity> pai_PublishEntity_ImagePathQuery;

    public ImagePathEntityDao(DaoConfig config) {
        super(config);
    }

    public ImagePathEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PAI_PUBLISH carries no foreign-key constraint in this schema, so nothing in the database
        // requires it to match an existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_PATH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PAI_PUBLISH\" INTEGER ," + // 1: paiPublish
                "\"PATH\" TEXT);"); // 2: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_PATH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImagePathEntity entity) {
        // Clearing bindings first makes a null paiPublish or path reach the row as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long paiPublish = entity.getPaiPublish();
        if (paiPublish != null) {
            stmt.bindLong(2, paiPublish);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImagePathEntity entity) {
        // Keep identical to the DatabaseStatement overload so both statement paths write the same
        // row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long paiPublish = entity.getPaiPublish();
        if (paiPublish != null) {
            stmt.bindLong(2, paiPublish);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImagePathEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are read through isNull, so a NULL paiPublish stays null rather than
        // becoming 0.
        ImagePathEntity entity = new ImagePathEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // paiPublish
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // path
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImagePathEntity entity, int offset) {
        // Refills an existing entity in place, with the same positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPaiPublish(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ImagePathEntity entity, long rowId) {
        // Copies the new rowid into the entity; this is how an entity inserted with a null id
        // gains its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImagePathEntity entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImagePathEntity entity) {
        // Expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "imagePath" to-many relationship of Pai_PublishEntity. */
    public List<ImagePathEntity> _queryPai_PublishEntity_ImagePath(Long paiPublish) {
        // Locking on the DAO ensures only one thread builds the query; a second caller waiting
        // here sees the field already set and skips the build.
        synchronized (this) {
            if (pai_PublishEntity_ImagePathQuery == null) {
                QueryBuilder<ImagePathEntity> queryBuilder = queryBuilder();
                // The condition reserves parameter 0, which setParameter fills on each call, so
                // the one built query serves every paiPublish value.
                queryBuilder.where(Properties.PaiPublish.eq(null));
                pai_PublishEntity_ImagePathQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy belonging to the calling thread, so setting its
        // parameter cannot change the query another thread is running.
        Query<ImagePathEntity> query = pai_PublishEntity_ImagePathQuery.forCurrentThread();
        query.setParameter(0, paiPublish);
        // Returns every matching row; a paiPublish with no matching rows gives an empty list.
        return query.list();
    }
}
