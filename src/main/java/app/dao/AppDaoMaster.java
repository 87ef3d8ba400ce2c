/*
 * Builds and opens the SQLite schema for twenty-two greenDAO entity tables and hands out sessions
 * over it. createAllTables and dropAllTables call each DAO's static table helper, OpenHelper
 * creates the tables in a new database file, and UpgradeHelper rebuilds them from nothing when the
 * stored version is lower than SCHEMA_VERSION. The constructor registers each DAO class so the
 * base class holds one DaoConfig per table, which newSession passes to AppDaoSession. openSession
 * runs the steps in the needed order: open a writable database, wrap it in a master, then open a
 * session.
 */
package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.greendao.AddImgTextEntityDao;
import com.greendao.CityInfoEntityDao;
import com.greendao.ColumnEditEntityDao;
import com.greendao.DiscoverViewStateEntityDao;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.ForumViewStateEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImageEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.MyDraftEntityDao;
import com.greendao.NewReadEntifyDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.greendao.SearchHistoryItemEntityDao;
import com.greendao.SongEntityDao;
import com.greendao.StatisticsEntityDao;
import com.greendao.TypesBeanDao;
import com.greendao.UMengInfoEntityDao;
import com.greendao.UserDataEntityDao;
import com.greendao.UserLoginEntityDao;
import com.greendao.ViewHistoryItemEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The same twenty-two DAO classes are listed in createAllTables, dropAllTables and the
 * constructor, and AppDaoSession looks each one up by class; a DAO added to one list but not the
 * others leaves its table missing or makes the session constructor fail on a null config.
 */
public class AppDaoMaster extends AbstractDaoMaster {
    /** The schema version of the schema managed by this master. */
    public static final int SCHEMA_VERSION = 25;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false each call issues a plain CREATE TABLE, which fails if the table
        // already exists; true adds IF NOT EXISTS.
        AddImgTextEntityDao.createTable(db, ifNotExists);
        CityInfoEntityDao.createTable(db, ifNotExists);
        ColumnEditEntityDao.createTable(db, ifNotExists);
        DiscoverViewStateEntityDao.createTable(db, ifNotExists);
        ForumImagePathEntityDao.createTable(db, ifNotExists);
        ForumQiNiuKeyEntityDao.createTable(db, ifNotExists);
        ForumViewStateEntityDao.createTable(db, ifNotExists);
        Forum_PublishEntityDao.createTable(db, ifNotExists);
        ImageEntityDao.createTable(db, ifNotExists);
        ImagePathEntityDao.createTable(db, ifNotExists);
        MyDraftEntityDao.createTable(db, ifNotExists);
        NewReadEntifyDao.createTable(db, ifNotExists);
        Pai_PublishEntityDao.createTable(db, ifNotExists);
        PublishVideoEntityDao.createTable(db, ifNotExists);
        SearchHistoryItemEntityDao.createTable(db, ifNotExists);
        SongEntityDao.createTable(db, ifNotExists);
        StatisticsEntityDao.createTable(db, ifNotExists);
        TypesBeanDao.createTable(db, ifNotExists);
        UMengInfoEntityDao.createTable(db, ifNotExists);
        UserDataEntityDao.createTable(db, ifNotExists);
        UserLoginEntityDao.createTable(db, ifNotExists);
        ViewHistoryItemEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true each call adds IF EXISTS, so a table absent from an older schema is
        // skipped rather than raising an error; dropping removes every stored row.
        AddImgTextEntityDao.dropTable(db, ifExists);
        CityInfoEntityDao.dropTable(db, ifExists);
        ColumnEditEntityDao.dropTable(db, ifExists);
        DiscoverViewStateEntityDao.dropTable(db, ifExists);
        ForumImagePathEntityDao.dropTable(db, ifExists);
        ForumQiNiuKeyEntityDao.dropTable(db, ifExists);
        ForumViewStateEntityDao.dropTable(db, ifExists);
        Forum_PublishEntityDao.dropTable(db, ifExists);
        ImageEntityDao.dropTable(db, ifExists);
        ImagePathEntityDao.dropTable(db, ifExists);
        MyDraftEntityDao.dropTable(db, ifExists);
        NewReadEntifyDao.dropTable(db, ifExists);
        Pai_PublishEntityDao.dropTable(db, ifExists);
        PublishVideoEntityDao.dropTable(db, ifExists);
        SearchHistoryItemEntityDao.dropTable(db, ifExists);
        SongEntityDao.dropTable(db, ifExists);
        StatisticsEntityDao.dropTable(db, ifExists);
        TypesBeanDao.dropTable(db, ifExists);
        UMengInfoEntityDao.dropTable(db, ifExists);
        UserDataEntityDao.dropTable(db, ifExists);
        UserLoginEntityDao.dropTable(db, ifExists);
        ViewHistoryItemEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * Leaves onUpgrade to subclasses; each instance opens the database at SCHEMA_VERSION, so
     * Android calls onCreate for a new file and onUpgrade when the file's stored version is lower,
     * for example 24 against 25.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here because onCreate runs on a freshly created database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class UpgradeHelper extends OpenHelper {
        public UpgradeHelper(Context context, String name) {
            super(context, name);
        }

        public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // Nothing is migrated: all rows in all twenty-two tables are lost, and IF EXISTS keeps
            // a table missing from the old version from aborting the drop.
            dropAllTables(db, true);
            // Recreates the empty tables at the current schema so the DAOs find every table they
            // expect.
            onCreate(db);
        }
    }

    public AppDaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database adapter so both constructors share one
        // registration path.
        this(new StandardDatabase(db));
    }

    public AppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        
        // Each registration makes the base class build a DaoConfig for that DAO in daoConfigMap;
        // AppDaoSession later clones these by DAO class.
        registerDaoClass(AddImgTextEntityDao.class);
        registerDaoClass(CityInfoEntityDao.class);
        registerDaoClass(ColumnEditEntityDao.class);
        registerDaoClass(DiscoverViewStateEntityDao.class);
        registerDaoClass(ForumImagePathEntityDao.class);
        registerDaoClass(ForumQiNiuKeyEntityDao.class);
        registerDaoClass(ForumViewStateEntityDao.class);
        registerDaoClass(Forum_PublishEntityDao.class);
        registerDaoClass(ImageEntityDao.class);
        registerDaoClass(ImagePathEntityDao.class);
        registerDaoClass(MyDraftEntityDao.class);
        registerDaoClass(NewReadEntifyDao.class);
        registerDaoClass(Pai_PublishEntityDao.class);
        registerDaoClass(PublishVideoEntityDao.class);
        registerDaoClass(SearchHistoryItemEntityDao.class);
        registerDaoClass(SongEntityDao.class);
        registerDaoClass(StatisticsEntityDao.class);
        registerDaoClass(TypesBeanDao.class);
        registerDaoClass(UMengInfoEntityDao.class);
        registerDaoClass(UserDataEntityDao.class);
        registerDaoClass(UserLoginEntityDao.class);
        registerDaoClass(ViewHistoryItemEntityDao.class);
    }
    
    @Override
    public AppDaoSession newSession() {
        // Defaults to a session identity scope, so within one session loading the same row twice
        // returns the same entity object.
        return new AppDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public AppDaoSession newSession(IdentityScopeType type) {
        return new AppDaoSession(db, type, daoConfigMap);
    }

    /*获取升级数据库的一个实例*/
    public static AppDaoSession openSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or the destructive onUpgrade
        // before it returns.
        Database db = new UpgradeHelper(context, name)
				.getWritableDb();
        AppDaoMaster daoMaster = new AppDaoMaster(db);
        // Each call builds a new helper, master and session over the named database.
        return daoMaster.newSession();
    }
}
