/*
 * Robolectric tests of the app database that DbInitializer opens and DbManager queries. setUp
 * opens the database and resets UserManager before each test. The tests check the schema version
 * and table count, search history filtered by user on ForumSearchActivity, pai posts with their
 * images and video, drafts and cities, and moving legacy user rows into the app database when the
 * application starts again.
 */
package app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.greendao.CityInfoEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.MyDraftEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.wangjing.dbhelper.model.CityInfoEntity;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.MyDraftEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;
import com.wangjing.dbhelper.model.SearchHistoryItemEntity;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.talvaza.forum.activity.Forum.ForumSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.base.data.DbManager;
import app.base.db.DbInitializer;
import app.user.UserManager;

/** The schema DbInitializer opens and the queries the screens run through DbManager. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // init runs before every test. The pai post test calls it a second time before reading its
        // post back.
        DbInitializer.init(app);
        UserManager.getInstance().clear();
    }

    @Test
    public void initCreatesSchemaV25WithEveryTable() {
        // The raw SQLite user version must equal AppDaoMaster.SCHEMA_VERSION.
        assertEquals(AppDaoMaster.SCHEMA_VERSION, ((SQLiteDatabase) DbManager.getInstance().getSession().getDatabase().getRawDatabase()).getVersion());
        Cursor c = DbManager.getInstance().getSession().getDatabase()
                .rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata','sqlite_sequence')", null);
        c.moveToFirst();
        assertEquals(22, c.getInt(0));
        c.close();
    }

    @Test
    public void searchHistoryListsOnlyTheUsersKeywords() {
        for (String keyword : new String[]{"a", "b", "c"}) {
            SearchHistoryItemEntity item = new SearchHistoryItemEntity();
            item.setKeyword(keyword);
            // Three keywords belong to the current uid and one to uid 8. Only the current user's
            // should reach the screen.
            item.setUid(UserManager.getInstance().getUid());
            DbManager.getInstance().insertSearchHistory(item);
        }
        SearchHistoryItemEntity other = new SearchHistoryItemEntity();
        other.setKeyword("x");
        other.setUid(8);
        DbManager.getInstance().insertSearchHistory(other);

        ActivityController<ForumSearchActivity> screen = Robolectric.buildActivity(ForumSearchActivity.class).setup();
        RecyclerView shown = screen.get().recyclerView;
        // Gives the list a 480 by 800 size before its adapter is counted.
        shown.measure(0, 0);
        shown.layout(0, 0, 480, 800);
        // Three keywords plus one clear row gives 4; the uid 8 row must not count.
        assertEquals("the user's three keywords and the clear row", 4, shown.getAdapter().getItemCount());
        screen.pause().stop().destroy();
    }

    @Test
    public void paiPostKeepsItsImagesAndVideoAndDeletesByPost() {
        PublishVideoEntity video = new PublishVideoEntity();
        video.setCover("/sd/cover.jpg");
        DbManager.publishVideoDao().insertOrReplace(video);
        Pai_PublishEntity post = new Pai_PublishEntity();
        post.setUid("7");
        post.setState(3);
        // The video is inserted before the post, so the post can refer to it. Each image is
        // inserted after the post, so it can point at post.getId().
        post.setPublishVideoEntity(video);
        DbManager.paiPublishDao().insertOrReplace(post);
        for (String path : new String[]{"/sd/1.jpg", "/sd/2.jpg"}) {
            ImagePathEntity image = new ImagePathEntity();
            image.setPath(path);
            image.setPaiPublish(post.getId());
            DbManager.imagePathDao().insertOrReplace(image);
        }

        DbInitializer.init(app);
        // Uid was stored as the string "7" but is matched with the int 7. unique() allows at most
        // one matching row; orderDesc puts the newest Id first.
        Pai_PublishEntity loaded = DbManager.getPaiPublishDao().queryBuilder()
                .where(Pai_PublishEntityDao.Properties.Uid.eq(7)).orderDesc(Pai_PublishEntityDao.Properties.Id).unique();
        assertEquals(2, loaded.getImagePath().size());
        assertEquals("/sd/cover.jpg", loaded.getPublishVideoEntity().getCover());

        DbManager.getImagePathDao().queryBuilder().where(ImagePathEntityDao.Properties.PaiPublish.eq(loaded.getId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        assertEquals(0, DbManager.getImagePathDao().count());
    }

    @Test
    public void draftsAreListedByTypeAndCityDeletedById() {
        // Types 1, 2 and 1 give uid "7" two drafts of type 1.
        for (int type : new int[]{1, 2, 1}) {
            MyDraftEntity draft = new MyDraftEntity();
            draft.setUid("7");
            draft.setType(type);
            DbManager.getInstance().getSession().getMyDraftDao().insert(draft);
        }
        List<MyDraftEntity> pai = DbManager.getInstance().getSession().getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Uid.eq("7"), MyDraftEntityDao.Properties.Type.eq(1)).list();
        assertEquals(2, pai.size());

        CityInfoEntity city = new CityInfoEntity(null, "101010100", "Beijing");
        DbManager.getInstance().getSession().getCityInfoDao().insert(city);
        // The city row is deleted by City_id through getCityDao's query builder; count() confirms
        // the table is empty.
        DbManager.getInstance().getCityDao().where(CityInfoEntityDao.Properties.City_id.eq("101010100"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        assertEquals(0, DbManager.getInstance().getSession().getCityInfoDao().count());
    }

    @Test
    public void legacyStoreRowsMoveIntoTheAppDatabase() {
        UserDataEntity old = new UserDataEntity();
        old.setUser_id(42);
        old.setUsername("old");
        old.setBearerToken("t42");
        // Goes into the legacy store, not the app database.
        DbManager.getLegacyStore().insert(old);

        // The next start of the app moves them.
        app.onCreate();

        // After the move the legacy store is empty, the row cannot be loaded from it by its id,
        // and user 42 named "old" is the one signed in.
        assertEquals(0, DbManager.getLegacyStore().count());
        assertEquals(42, UserManager.getInstance().getUserId());
        assertEquals("old", UserManager.getInstance().getUserName());
        assertNull(DbManager.getLegacyStore().load(old.getId()));
        assertTrue(UserManager.getInstance().isLoggedIn());
    }
}
