/*
 * Maps UserDataEntity objects to the fourteen-column USER_DATA_ENTITY table for greenDAO's
 * AbstractDao. Three columns are numeric and NOT NULL: the autoincrement id, user_id and gender.
 * The other eleven are nullable text. bindValues writes them into slots 1 to 14, and readKey and
 * the readEntity methods read cursor offsets 0 to 13 in the same order. Ordinals, offsets and bind
 * indices therefore have to stay aligned across Properties, createTable and every read and write
 * method.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import app.dao.AppDaoSession;
import com.wangjing.dbhelper.model.UserDataEntity;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_DATA_ENTITY".
 */
public class UserDataEntityDao extends AbstractDao<UserDataEntity, Long> {

    /**
     * Must match the quoted name in createTable and dropTable, which repeat it as separate
     * literals.
     */
    public static final String TABLENAME = "USER_DATA_ENTITY";

    /**
     * Properties of entity UserDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 13 follow the column order; each column name here must equal the one in
         * createTable, or queries built from these properties will name a column that does not
         * exist.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * User_id is a primitive int in a NOT NULL column; its field name, with the underscore,
         * carries through to getUser_id and setUser_id.
         */
        public final static Property User_id = new Property(1, int.class, "user_id", false, "USER_ID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Sign = new Property(4, String.class, "sign", false, "SIGN");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        /**
         * Gender is the second primitive int; like user_id it is always bound and read without a
         * null check.
         */
        public final static Property Gender = new Property(6, int.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(7, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Easeaccount = new Property(8, String.class, "easeaccount", false, "EASEACCOUNT");
        public final static Property Easemob = new Property(9, String.class, "easemob", false, "EASEMOB");
        public final static Property Intelcode = new Property(10, String.class, "intelcode", false, "INTELCODE");
        public final static Property BbsCookieName = new Property(11, String.class, "bbsCookieName", false, "BBS_COOKIE_NAME");
        public final static Property BbsCookieValue = new Property(12, String.class, "bbsCookieValue", false, "BBS_COOKIE_VALUE");
        /**
         * BearerToken is the last property: ordinal 13, cursor offset 13, bind index 14.
         */
        public final static Property BearerToken = new Property(13, String.class, "bearerToken", false, "BEARER_TOKEN");
    }

    public UserDataEntityDao(DaoConfig config) {
        super(config);
    }

    public UserDataEntityDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A column added here only appears in newly created tables; with ifNotExists true, an
        // existing table keeps its old columns.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"USERNAME\" TEXT ," + // 2: username
                "\"PHONE\" TEXT ," + // 3: phone
                "\"SIGN\" TEXT ," + // 4: sign
                "\"AVATAR\" TEXT ," + // 5: avatar
                "\"GENDER\" INTEGER NOT NULL ," + // 6: gender
                "\"BIRTHDAY\" TEXT ," + // 7: birthday
                "\"EASEACCOUNT\" TEXT ," + // 8: easeaccount
                "\"EASEMOB\" TEXT ," + // 9: easemob
                "\"INTELCODE\" TEXT ," + // 10: intelcode
                "\"BBS_COOKIE_NAME\" TEXT ," + // 11: bbsCookieName
                "\"BBS_COOKIE_VALUE\" TEXT ," + // 12: bbsCookieValue
                "\"BEARER_TOKEN\" TEXT);"); // 13: bearerToken
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDataEntity entity) {
        // Clearing matters here because eleven text fields may be skipped; without it each would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id is left unbound so SQLite assigns the next AUTOINCREMENT key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, at index 2, since user_id is a primitive int.
        stmt.bindLong(2, entity.getUser_id());

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(5, sign);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        // Index 7 is gender's ordinal 6 plus one; it is always bound.
        stmt.bindLong(7, entity.getGender());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(8, birthday);
        }

        String easeaccount = entity.getEaseaccount();
        if (easeaccount != null) {
            stmt.bindString(9, easeaccount);
        }

        String easemob = entity.getEasemob();
        if (easemob != null) {
            stmt.bindString(10, easemob);
        }

        String intelcode = entity.getIntelcode();
        if (intelcode != null) {
            stmt.bindString(11, intelcode);
        }

        String bbsCookieName = entity.getBbsCookieName();
        if (bbsCookieName != null) {
            stmt.bindString(12, bbsCookieName);
        }

        String bbsCookieValue = entity.getBbsCookieValue();
        if (bbsCookieValue != null) {
            stmt.bindString(13, bbsCookieValue);
        }

        String bearerToken = entity.getBearerToken();
        if (bearerToken != null) {
            // Index 14 is the last of the fourteen placeholders.
            stmt.bindString(14, bearerToken);
        }
    }

    /**
     * Must keep the same indices 1 to 14 and the same null skipping as the DatabaseStatement
     * overload, because either may be used for a write.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDataEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(5, sign);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        stmt.bindLong(7, entity.getGender());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(8, birthday);
        }

        String easeaccount = entity.getEaseaccount();
        if (easeaccount != null) {
            stmt.bindString(9, easeaccount);
        }

        String easemob = entity.getEasemob();
        if (easemob != null) {
            stmt.bindString(10, easemob);
        }

        String intelcode = entity.getIntelcode();
        if (intelcode != null) {
            stmt.bindString(11, intelcode);
        }

        String bbsCookieName = entity.getBbsCookieName();
        if (bbsCookieName != null) {
            stmt.bindString(12, bbsCookieName);
        }

        String bbsCookieValue = entity.getBbsCookieValue();
        if (bbsCookieValue != null) {
            stmt.bindString(13, bbsCookieValue);
        }

        String bearerToken = entity.getBearerToken();
        if (bearerToken != null) {
            stmt.bindString(14, bearerToken);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key; offset marks where this entity's columns begin in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserDataEntity readEntity(Cursor cursor, int offset) {
        // The arguments run from offset+0 to offset+13 in column order; many neighbouring
        // parameters are String, so two swapped lines would still compile while filling the wrong
        // fields.
        UserDataEntity entity = new UserDataEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sign
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.getInt(offset + 6), // gender
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // birthday
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // easeaccount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // easemob
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // intelcode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bbsCookieName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // bbsCookieValue
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // bearerToken
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDataEntity entity, int offset) {
        // Refills an existing entity in place with the same offsets and null handling as the
        // constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // user_id and gender are read without isNull, since their columns are NOT NULL.
        entity.setUser_id(cursor.getInt(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSign(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.getInt(offset + 6));
        entity.setBirthday(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEaseaccount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEasemob(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIntelcode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBbsCookieName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBbsCookieValue(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBearerToken(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDataEntity entity, long rowId) {
        // For example, an insert stored as row 5 sets the entity's id to 5 and returns 5 as its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDataEntity entity) {
        // Returns null when given a null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserDataEntity entity) {
        // The entity must not be null; a non-null id means it already has a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write the inserted row id back through updateKeyAfterInsert.
        return true;
    }
}
