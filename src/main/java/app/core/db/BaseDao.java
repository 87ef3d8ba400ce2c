/*
 * Maps entities to rows by reflection instead of generated code. The constructor pairs each
 * DaoConfig property, in order, with the entity field of the same name, and every bind, read and
 * key method walks that array by index. Property i is bound at statement position i+1 and read
 * from cursor column offset+i, so the property order must match the table's column order.
 */
package app.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * A DAO for any entity whose table a generated DAO describes: the DaoConfig (built from that
 * generated DAO class) gives the table and its properties, and each property is read and written
 * through the entity field of the same name. The key is the Long "id" property.
 */
public class BaseDao<T, K> extends AbstractDao<T, K> {
    private final Class<T> entityClass;
    private final Field[] fields;
    private final int pkIndex;

    @SuppressWarnings("unchecked")
    public BaseDao(DaoConfig config) {
        super(config);
        // Works only in a subclass with concrete type arguments. Used directly, the superclass's
        // argument is a type variable, not a Class, and this cast throws.
        entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Property[] properties = config.properties;
        fields = new Field[properties.length];
        int pk = -1;
        for (int i = 0; i < properties.length; i++) {
            try {
                // getDeclaredField sees only fields declared on the entity class itself, so a
                // property backed by an inherited field fails here.
                fields[i] = entityClass.getDeclaredField(properties[i].name);
                fields[i].setAccessible(true);
            } catch (NoSuchFieldException e) {
                // A mismatch between config and entity stops construction, so it shows up when the
                // DAO is created, not on the first query.
                throw new DaoException("No field " + properties[i].name + " in " + entityClass.getName());
            }
            if (properties[i].primaryKey) {
                pk = i;
            }
        }
        // Every key method indexes fields by this value, so the config needs a primary-key
        // property. If several are marked, the last one wins.
        pkIndex = pk;
    }

    /** Inserts the entities in one transaction, keeping their ids. */
    public void insertAll(List<T> entities) {
        // This is greenDAO's insert-or-replace, so a row whose key already exists is overwritten
        // rather than rejected.
        insertOrReplaceInTx(entities);
    }

    private Object get(T entity, int i) {
        try {
            return fields[i].get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    private void set(T entity, int i, Object value) {
        try {
            fields[i].set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    private Object read(Cursor cursor, int column, Class<?> type) {
        // A SQL NULL becomes zero or false for primitive fields, because set() cannot store null
        // in them, and null for boxed and String fields.
        if (cursor.isNull(column)) {
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            if (type == boolean.class) return false;
            if (type == double.class) return 0d;
            if (type == float.class) return 0f;
            return null;
        }
        if (type == Long.class || type == long.class) return cursor.getLong(column);
        if (type == Integer.class || type == int.class) return cursor.getInt(column);
        if (type == Boolean.class || type == boolean.class) return cursor.getShort(column) != 0;
        if (type == Double.class || type == double.class) return cursor.getDouble(column);
        if (type == Float.class || type == float.class) return cursor.getFloat(column);
        // Any other field type gets a String, which set() rejects unless the field is a String.
        return cursor.getString(column);
    }

    private void bind(DatabaseStatement stmt, T entity) {
        // Nulls are skipped below, so bindings must be cleared first or the previous entity's
        // values would stay bound.
        stmt.clearBindings();
        for (int i = 0; i < fields.length; i++) {
            Object value = get(entity, i);
            if (value == null) {
                // A skipped position stays unbound and binds as NULL. A null key in an INTEGER
                // PRIMARY KEY column makes SQLite assign a new rowid.
                continue;
            }
            if (value instanceof Boolean) {
                stmt.bindLong(i + 1, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Double || value instanceof Float) {
                stmt.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                stmt.bindLong(i + 1, ((Number) value).longValue());
            } else {
                stmt.bindString(i + 1, value.toString());
            }
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        bind(stmt, entity);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        bind(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        T entity;
        try {
            entity = entityClass.newInstance();
        } catch (Exception e) {
            throw new DaoException(e);
        }
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        for (int i = 0; i < fields.length; i++) {
            set(entity, i, read(cursor, offset + i, fields[i].getType()));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public K readKey(Cursor cursor, int offset) {
        return (K) read(cursor, offset + pkIndex, fields[pkIndex].getType());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected K updateKeyAfterInsert(T entity, long rowId) {
        set(entity, pkIndex, rowId);
        // The line above wrote the new rowid into the key field as a Long, so that field must be
        // Long or long.
        return (K) Long.valueOf(rowId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K getKey(T entity) {
        return entity == null ? null : (K) get(entity, pkIndex);
    }

    @Override
    public boolean hasKey(T entity) {
        return get(entity, pkIndex) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
