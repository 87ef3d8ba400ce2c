/*
 * Holds one greenDAO DAO for each of the twenty-two entity tables, all bound to one database and
 * one chosen identity scope. The constructor takes the DaoConfig map built by AppDaoMaster, clones
 * each entry so this session gets its own entity cache, builds each DAO from its clone, and
 * registers it under its entity class so the base session's generic methods can find it. Getters
 * hand out those DAOs, and clearDaoCache empties every cache at once. Configs must be cloned and
 * scoped before the DAOs are built, since each DAO takes the config it is given.
 */
package app.dao;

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
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.CityInfoEntity;
import com.wangjing.dbhelper.model.ColumnEditEntity;
import com.wangjing.dbhelper.model.DiscoverViewStateEntity;
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.ForumViewStateEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.ImageEntity;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.MyDraftEntity;
import com.wangjing.dbhelper.model.NewReadEntify;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;
import com.wangjing.dbhelper.model.SearchHistoryItemEntity;
import com.wangjing.dbhelper.model.SongEntity;
import com.wangjing.dbhelper.model.StatisticsEntity;
import com.wangjing.dbhelper.model.TypesBean;
import com.wangjing.dbhelper.model.UMengInfoEntity;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;
import com.wangjing.dbhelper.model.ViewHistoryItemEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends the greenDAO base session, which supplies the generic entity methods that depend on the
 * registrations made in the constructor.
 */
public class AppDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, each carrying this session's identity scope;
     * they are kept as fields so clearDaoCache can reach the caches after construction.
     */
    private final DaoConfig addImgTextDaoConfig;
    private final DaoConfig cityInfoDaoConfig;
    private final DaoConfig columnEditDaoConfig;
    private final DaoConfig discoverViewStateDaoConfig;
    private final DaoConfig forumImagePathDaoConfig;
    private final DaoConfig forumQiNiuKeyDaoConfig;
    private final DaoConfig forumViewStateDaoConfig;
    private final DaoConfig forumPublishDaoConfig;
    private final DaoConfig imageDaoConfig;
    private final DaoConfig imagePathDaoConfig;
    private final DaoConfig myDraftDaoConfig;
    private final DaoConfig newReadDaoConfig;
    private final DaoConfig paiPublishDaoConfig;
    private final DaoConfig publishVideoDaoConfig;
    private final DaoConfig searchHistoryItemDaoConfig;
    private final DaoConfig songDaoConfig;
    private final DaoConfig statisticsDaoConfig;
    private final DaoConfig typesBeanDaoConfig;
    private final DaoConfig umengInfoDaoConfig;
    private final DaoConfig userDataDaoConfig;
    private final DaoConfig userLoginDaoConfig;
    private final DaoConfig viewHistoryItemDaoConfig;

    /**
     * One DAO per table, created once in the constructor and final, so every getter call returns
     * the same instance for the life of the session.
     */
    private final AddImgTextEntityDao addImgTextDao;
    private final CityInfoEntityDao cityInfoDao;
    private final ColumnEditEntityDao columnEditDao;
    private final DiscoverViewStateEntityDao discoverViewStateDao;
    private final ForumImagePathEntityDao forumImagePathDao;
    private final ForumQiNiuKeyEntityDao forumQiNiuKeyDao;
    private final ForumViewStateEntityDao forumViewStateDao;
    private final Forum_PublishEntityDao forumPublishDao;
    private final ImageEntityDao imageDao;
    private final ImagePathEntityDao imagePathDao;
    private final MyDraftEntityDao myDraftDao;
    private final NewReadEntifyDao newReadDao;
    private final Pai_PublishEntityDao paiPublishDao;
    private final PublishVideoEntityDao publishVideoDao;
    private final SearchHistoryItemEntityDao searchHistoryItemDao;
    private final SongEntityDao songDao;
    private final StatisticsEntityDao statisticsDao;
    private final TypesBeanDao typesBeanDao;
    private final UMengInfoEntityDao umengInfoDao;
    private final UserDataEntityDao userDataDao;
    private final UserLoginEntityDao userLoginDao;
    private final ViewHistoryItemEntityDao viewHistoryItemDao;

    /**
     * map must hold an entry for every DAO class used below; if one is missing, map.get returns
     * null and the clone call throws a NullPointerException, so the session is never built. type
     * sets the caching for all twenty-two tables alike.
     */
    public AppDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            map) {
        // The base session keeps db for its generic operations, while the DAOs built below reach
        // the database through their configs.
        super(db);

        // clone gives this session its own config, so the identity scope set on the next line
        // belongs to this session and not to the master's shared entry that later sessions also
        // clone.
        addImgTextDaoConfig = map.get(AddImgTextEntityDao.class).clone();
        // initIdentityScope sets up the cache for type: with IdentityScopeType.Session, loading
        // the same key twice yields one object; with None, no cache is made and each load builds a
        // new entity.
        addImgTextDaoConfig.initIdentityScope(type);

        cityInfoDaoConfig = map.get(CityInfoEntityDao.class).clone();
        cityInfoDaoConfig.initIdentityScope(type);

        columnEditDaoConfig = map.get(ColumnEditEntityDao.class).clone();
        columnEditDaoConfig.initIdentityScope(type);

        discoverViewStateDaoConfig = map.get(DiscoverViewStateEntityDao.class).clone();
        discoverViewStateDaoConfig.initIdentityScope(type);

        forumImagePathDaoConfig = map.get(ForumImagePathEntityDao.class).clone();
        forumImagePathDaoConfig.initIdentityScope(type);

        forumQiNiuKeyDaoConfig = map.get(ForumQiNiuKeyEntityDao.class).clone();
        forumQiNiuKeyDaoConfig.initIdentityScope(type);

        forumViewStateDaoConfig = map.get(ForumViewStateEntityDao.class).clone();
        forumViewStateDaoConfig.initIdentityScope(type);

        forumPublishDaoConfig = map.get(Forum_PublishEntityDao.class).clone();
        forumPublishDaoConfig.initIdentityScope(type);

        imageDaoConfig = map.get(ImageEntityDao.class).clone();
        imageDaoConfig.initIdentityScope(type);

        imagePathDaoConfig = map.get(ImagePathEntityDao.class).clone();
        imagePathDaoConfig.initIdentityScope(type);

        myDraftDaoConfig = map.get(MyDraftEntityDao.class).clone();
        myDraftDaoConfig.initIdentityScope(type);

        newReadDaoConfig = map.get(NewReadEntifyDao.class).clone();
        newReadDaoConfig.initIdentityScope(type);

        paiPublishDaoConfig = map.get(Pai_PublishEntityDao.class).clone();
        paiPublishDaoConfig.initIdentityScope(type);

        publishVideoDaoConfig = map.get(PublishVideoEntityDao.class).clone();
        publishVideoDaoConfig.initIdentityScope(type);

        searchHistoryItemDaoConfig = map.get(SearchHistoryItemEntityDao.class).clone();
        searchHistoryItemDaoConfig.initIdentityScope(type);

        songDaoConfig = map.get(SongEntityDao.class).clone();
        songDaoConfig.initIdentityScope(type);

        statisticsDaoConfig = map.get(StatisticsEntityDao.class).clone();
        statisticsDaoConfig.initIdentityScope(type);

        typesBeanDaoConfig = map.get(TypesBeanDao.class).clone();
        typesBeanDaoConfig.initIdentityScope(type);

        umengInfoDaoConfig = map.get(UMengInfoEntityDao.class).clone();
        umengInfoDaoConfig.initIdentityScope(type);

        userDataDaoConfig = map.get(UserDataEntityDao.class).clone();
        userDataDaoConfig.initIdentityScope(type);

        userLoginDaoConfig = map.get(UserLoginEntityDao.class).clone();
        userLoginDaoConfig.initIdentityScope(type);

        viewHistoryItemDaoConfig = map.get(ViewHistoryItemEntityDao.class).clone();
        viewHistoryItemDaoConfig.initIdentityScope(type);

        // Each DAO is built from its scoped clone and this session, and takes its table statements
        // and cache from that config, so these lines must come after the cloning above.
        addImgTextDao = new AddImgTextEntityDao(addImgTextDaoConfig, this);
        cityInfoDao = new CityInfoEntityDao(cityInfoDaoConfig, this);
        columnEditDao = new ColumnEditEntityDao(columnEditDaoConfig, this);
        discoverViewStateDao = new DiscoverViewStateEntityDao(discoverViewStateDaoConfig, this);
        forumImagePathDao = new ForumImagePathEntityDao(forumImagePathDaoConfig, this);
        forumQiNiuKeyDao = new ForumQiNiuKeyEntityDao(forumQiNiuKeyDaoConfig, this);
        forumViewStateDao = new ForumViewStateEntityDao(forumViewStateDaoConfig, this);
        forumPublishDao = new Forum_PublishEntityDao(forumPublishDaoConfig, this);
        imageDao = new ImageEntityDao(imageDaoConfig, this);
        imagePathDao = new ImagePathEntityDao(imagePathDaoConfig, this);
        myDraftDao = new MyDraftEntityDao(myDraftDaoConfig, this);
        newReadDao = new NewReadEntifyDao(newReadDaoConfig, this);
        paiPublishDao = new Pai_PublishEntityDao(paiPublishDaoConfig, this);
        publishVideoDao = new PublishVideoEntityDao(publishVideoDaoConfig, this);
        searchHistoryItemDao = new SearchHistoryItemEntityDao(searchHistoryItemDaoConfig, this);
        songDao = new SongEntityDao(songDaoConfig, this);
        statisticsDao = new StatisticsEntityDao(statisticsDaoConfig, this);
        typesBeanDao = new TypesBeanDao(typesBeanDaoConfig, this);
        umengInfoDao = new UMengInfoEntityDao(umengInfoDaoConfig, this);
        userDataDao = new UserDataEntityDao(userDataDaoConfig, this);
        userLoginDao = new UserLoginEntityDao(userLoginDaoConfig, this);
        viewHistoryItemDao = new ViewHistoryItemEntityDao(viewHistoryItemDaoConfig, this);

        // Registering by entity class lets base-class methods such as insert, update, delete or
        // load, called with an entity, find the right DAO; an entity class left out here makes
        // those generic calls fail for it.
        registerDao(AddImgTextEntity.class, addImgTextDao);
        registerDao(CityInfoEntity.class, cityInfoDao);
        registerDao(ColumnEditEntity.class, columnEditDao);
        registerDao(DiscoverViewStateEntity.class, discoverViewStateDao);
        registerDao(ForumImagePathEntity.class, forumImagePathDao);
        registerDao(ForumQiNiuKeyEntity.class, forumQiNiuKeyDao);
        registerDao(ForumViewStateEntity.class, forumViewStateDao);
        registerDao(Forum_PublishEntity.class, forumPublishDao);
        registerDao(ImageEntity.class, imageDao);
        registerDao(ImagePathEntity.class, imagePathDao);
        registerDao(MyDraftEntity.class, myDraftDao);
        registerDao(NewReadEntify.class, newReadDao);
        registerDao(Pai_PublishEntity.class, paiPublishDao);
        registerDao(PublishVideoEntity.class, publishVideoDao);
        registerDao(SearchHistoryItemEntity.class, searchHistoryItemDao);
        registerDao(SongEntity.class, songDao);
        registerDao(StatisticsEntity.class, statisticsDao);
        registerDao(TypesBean.class, typesBeanDao);
        registerDao(UMengInfoEntity.class, umengInfoDao);
        registerDao(UserDataEntity.class, userDataDao);
        registerDao(UserLoginEntity.class, userLoginDao);
        // Once this line runs the session is complete, and DAOs can be used through the getters or
        // through the generic entity methods.
        registerDao(ViewHistoryItemEntity.class, viewHistoryItemDao);
    }
    
    /**
     * Clears the cache of every table, so entities held before the call are no longer returned by
     * later loads and the next query builds fresh objects from the database; rows on disk are
     * untouched.
     */
    public void clearDaoCache(){
        addImgTextDaoConfig.clearIdentityScope();
        cityInfoDaoConfig.clearIdentityScope();
        columnEditDaoConfig.clearIdentityScope();
        discoverViewStateDaoConfig.clearIdentityScope();
        forumImagePathDaoConfig.clearIdentityScope();
        forumQiNiuKeyDaoConfig.clearIdentityScope();
        forumViewStateDaoConfig.clearIdentityScope();
        forumPublishDaoConfig.clearIdentityScope();
        imageDaoConfig.clearIdentityScope();
        imagePathDaoConfig.clearIdentityScope();
        myDraftDaoConfig.clearIdentityScope();
        newReadDaoConfig.clearIdentityScope();
        paiPublishDaoConfig.clearIdentityScope();
        publishVideoDaoConfig.clearIdentityScope();
        searchHistoryItemDaoConfig.clearIdentityScope();
        songDaoConfig.clearIdentityScope();
        statisticsDaoConfig.clearIdentityScope();
        typesBeanDaoConfig.clearIdentityScope();
        umengInfoDaoConfig.clearIdentityScope();
        userDataDaoConfig.clearIdentityScope();
        userLoginDaoConfig.clearIdentityScope();
        // Needed after tables change outside these DAOs, for example through raw SQL, since cached
        // entities would otherwise keep showing the old values.
        viewHistoryItemDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; under a session scope it shares this session's
     * cache, so it returns the same instances other queries in this session return for the same
     * key.
     */
    public AddImgTextEntityDao getAddImgTextDao() {
        return addImgTextDao;
    }

    public CityInfoEntityDao getCityInfoDao() {
        return cityInfoDao;
    }

    public ColumnEditEntityDao getColumnEditDao() {
        return columnEditDao;
    }

    public DiscoverViewStateEntityDao getDiscoverViewStateDao() {
        return discoverViewStateDao;
    }

    public ForumImagePathEntityDao getForumImagePathDao() {
        return forumImagePathDao;
    }

    public ForumQiNiuKeyEntityDao getForumQiNiuKeyDao() {
        return forumQiNiuKeyDao;
    }

    public ForumViewStateEntityDao getForumViewStateDao() {
        return forumViewStateDao;
    }

    public Forum_PublishEntityDao getForumPublishDao() {
        return forumPublishDao;
    }

    public ImageEntityDao getImageDao() {
        return imageDao;
    }

    public ImagePathEntityDao getImagePathDao() {
        return imagePathDao;
    }

    public MyDraftEntityDao getMyDraftDao() {
        return myDraftDao;
    }

    public NewReadEntifyDao getNewReadDao() {
        return newReadDao;
    }

    public Pai_PublishEntityDao getPaiPublishDao() {
        return paiPublishDao;
    }

    public PublishVideoEntityDao getPublishVideoDao() {
        return publishVideoDao;
    }

    public SearchHistoryItemEntityDao getSearchHistoryItemDao() {
        return searchHistoryItemDao;
    }

    public SongEntityDao getSongDao() {
        return songDao;
    }

    public StatisticsEntityDao getStatisticsDao() {
        return statisticsDao;
    }

    public TypesBeanDao getTypesBeanDao() {
        return typesBeanDao;
    }

    public UMengInfoEntityDao getUMengInfoDao() {
        return umengInfoDao;
    }

    public UserDataEntityDao getUserDataDao() {
        return userDataDao;
    }

    public UserLoginEntityDao getUserLoginDao() {
        return userLoginDao;
    }

    /**
     * Like the other getters, this never creates a DAO; a fresh cache comes only from
     * clearDaoCache or a new session.
     */
    public ViewHistoryItemEntityDao getViewHistoryItemDao() {
        return viewHistoryItemDao;
    }
}
