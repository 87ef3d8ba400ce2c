/*
 * Holds the one greenDAO session and two user-table DAOs, all set by init, and hands out query
 * builders and DAOs for users, search history, cities, posts waiting for upload and view states.
 * Every accessor reads the session field, so init must run before any of them; until then the
 * session is null and a call throws NullPointerException. The static getters go through the single
 * instance, so static and instance calls share one session. The two UserDataDao objects read the
 * same table layout over different databases, which lets rows be copied from the legacy store to
 * the current one.
 */
package app.base.data;

import com.greendao.ForumViewStateEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.greendao.UserDataEntityDao;
import com.greendao.ViewHistoryItemEntityDao;
import com.wangjing.dbhelper.model.CityInfoEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.SearchHistoryItemEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import app.dao.AppDaoSession;
import app.db.dao.UserDataDao;
import app.user.UserManager;

/**
 * The app's access to its database: the session DbInitializer opened, the user table, and the
 * DAOs and queries the screens use.
 */
public class DbManager {
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final DbManager instance = new DbManager();
    private AppDaoSession session;
    private UserDataDao store;
    private UserDataDao legacyStore;

    private DbManager() {
    }

    public static DbManager getInstance() {
        return instance;
    }

    /** Called by DbInitializer with the open session and the legacy dbhelper database. */
    public void init(AppDaoSession session, Database legacy) {
        this.session = session;
        // Both stores use the UserDataEntityDao table config and differ only in their Database, so
        // the same table layout is read from two files.
        this.store = new UserDataDao(new DaoConfig(session.getDatabase(), UserDataEntityDao.class));
        this.legacyStore = new UserDataDao(new DaoConfig(legacy, UserDataEntityDao.class));
    }

    public AppDaoSession getSession() {
        return session;
    }

    /** The user rows of the dbhelper library's database, moved over by MyApplication.migrateDatabase. */
    public static UserDataDao getLegacyStore() {
        return instance.legacyStore;
    }

    /** The user table of the app's database, where migrated rows go. */
    public static UserDataDao getStore() {
        return instance.store;
    }

    // ---- user ----

    public QueryBuilder<UserDataEntity> getUserDataQuery() {
        return session.getUserDataDao().queryBuilder();
    }

    public List<UserDataEntity> getAll() {
        return session.getUserDataDao().loadAll();
    }

    /** The table holds the signed-in user only: the rows before are replaced. */
    public void saveUserData(UserDataEntity user) {
        // Deleting before inserting leaves one user row, the new one.
        session.getUserDataDao().deleteAll();
        session.getUserDataDao().insert(user);
        // Drops UserManager's held user so it is read again from this table.
        UserManager.getInstance().clear();
    }

    public void saveOrUpdate(UserDataEntity user) {
        // Unlike saveUserData, this keeps the other rows and replaces only a row with the same
        // key.
        session.getUserDataDao().insertOrReplace(user);
    }

    public void updateUserData(UserDataEntity user) {
        session.getUserDataDao().update(user);
    }

    public void clearUserData() {
        session.getUserDataDao().deleteAll();
    }

    /** Updates an entity of any table through its DAO. */
    public void update(Object entity) {
        // The session finds the DAO by the entity's class, so the class must be one that the
        // session knows.
        session.update(entity);
    }

    // ---- search history, cities ----

    public QueryBuilder<SearchHistoryItemEntity> getSearchHistoryQuery() {
        return session.getSearchHistoryItemDao().queryBuilder();
    }

    public void insertSearchHistory(SearchHistoryItemEntity item) {
        session.getSearchHistoryItemDao().insert(item);
    }

    public QueryBuilder<CityInfoEntity> getCityDao() {
        return session.getCityInfoDao().queryBuilder();
    }

    // ---- posts waiting for upload, view states ----

    public QueryBuilder<Forum_PublishEntity> queryForumPublish() {
        return session.getForumPublishDao().queryBuilder();
    }

    public static Forum_PublishEntityDao getForumPublishDao() {
        return instance.session.getForumPublishDao();
    }

    public static Pai_PublishEntityDao getPaiPublishDao() {
        return instance.session.getPaiPublishDao();
    }

    /**
     * Returns the same DAO as getPaiPublishDao; both names lead to the one session.
     */
    public static Pai_PublishEntityDao paiPublishDao() {
        return getPaiPublishDao();
    }

    public static ImagePathEntityDao getImagePathDao() {
        return instance.session.getImagePathDao();
    }

    public static ImagePathEntityDao imagePathDao() {
        return getImagePathDao();
    }

    public static PublishVideoEntityDao getPublishVideoDao() {
        return instance.session.getPublishVideoDao();
    }

    public static PublishVideoEntityDao publishVideoDao() {
        return getPublishVideoDao();
    }

    public static ForumViewStateEntityDao getForumViewStateDao() {
        return instance.session.getForumViewStateDao();
    }

    public static ViewHistoryItemEntityDao getViewHistoryDao() {
        return instance.session.getViewHistoryItemDao();
    }
}
