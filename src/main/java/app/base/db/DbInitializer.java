/*
 * Opens both databases and gives them to DbManager in one step, so DbManager's accessors work only
 * after init has run.
 */
package app.base.db;

import app.user.UserManager;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

import app.base.data.DbManager;
import app.dao.AppDaoMaster;
import app.dao.AppDaoSession;

/**
 * Opens the app's database (schema AppDaoMaster.SCHEMA_VERSION) and the store the dbhelper library
 * kept before it, and hands both to DbManager. MyApplication calls it once at start, before
 * migrateDatabase.
 */
public final class DbInitializer {
    public static final String DB_NAME = "forum.db";
    public static final String LEGACY_DB_NAME = "dbhelper.db";

    private DbInitializer() {
    }

    public static void init(Context context) {
        AppDaoSession session = AppDaoMaster.openSession(context, DB_NAME);
        // The legacy file is opened writable through the app's upgrade helper under its own file
        // name.
        Database legacy = new AppDaoMaster.UpgradeHelper(context, LEGACY_DB_NAME).getWritableDb();
        // DbManager must hold the new session before UserManager is cleared, because the user is
        // read back through it.
        DbManager.getInstance().init(session, legacy);
        // The current user is read again from the database just opened.
        UserManager.getInstance().clear();
    }
}
