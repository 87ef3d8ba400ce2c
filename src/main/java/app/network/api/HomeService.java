package app.network.api;

import retrofit2.Call;

import io.reactivex.Flowable;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.DynamicTimeOut;
import com.talvaza.forum.entity.InitIndexEntity;
import com.talvaza.forum.entity.InitStartEntity;
import com.talvaza.forum.entity.column.HomeColumnsEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talvaza.forum.entity.weather.WeatherEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *     home
 */
public interface HomeService {
    /**
     * 获取首页分栏
     */
    @GET("home/get-tabs")
    Call<BaseEntity<HomeColumnsEntity>> getTabs();

    /**
     * 首页获取每个分栏数据
     *
     * @param tab_id     分栏id
     * @param channel_id 频道id
     * @param page       页码
     * @param cursor     cursor
     * @param city       当前城市
     */
    @GET("home/tab-data")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getTabData(
            @Query("tab_id") int tab_id,
            @Query("channel_id") int channel_id,
            @Query("page") int page,
            @Query("cursor") int cursor,
            @Query("city") String city);

    /**
     * 按标签获取分栏数据
     *
     * @param tab_id     tab_id
     * @param tag_id     tag_id
     * @param channel_id channel_id
     * @param page       page
     * @param cursor     cursor
     * @param city       city
     */
    @GET("home/tab-data")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getTabDataByTag(
            @Query("tab_id") int tab_id,
            @Query("tag_id") int tag_id,
            @Query("channel_id") int channel_id,
            @Query("page") int page,
            @Query("cursor") int cursor,
            @Query("city") String city);

    /**
     * 拉取广告数据
     */
    @GET("home/box-ad")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getBoxAd();

    /**
     * 初始化启动接口
     */
    @DynamicTimeOut(timeout = 3)
    @GET("init/start")
    Flowable<BaseEntity<InitStartEntity>> getInitStart();

    /**
     * 启动广告接口
     */
    @DynamicTimeOut(timeout = 3)
    @GET("init/start_ad")
    Flowable<BaseEntity<List<ModuleItemEntity>>> getStartAd();

    /**
     * 初始化主界面接口
     */
    @GET("init/index")
    Flowable<BaseEntity<InitIndexEntity>> getInitIndex();

    /**
     * 获取天气
     */
    @FormUrlEncoded
    @POST("tool/weather")
    Call<BaseEntity<WeatherEntity>> getWeather(@Field("name") String location);

    /**
     * 获取活动栏
     */
    @GET("home/activities")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getActivities(@Query("page") int page);


    /**
     * 专题详情页
     *
     * @param sid    专题id
     * @param tab_id 分栏id
     * @param page   分页
     * @param cursor cursor
     */
    @GET("subject/index")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getSubjectIndex(@Query("sid") int sid,
                                                                  @Query("tab_id") int tab_id,
                                                                  @Query("page") int page,
                                                                  @Query("cursor") int cursor);

    /**
     * 获取分享词列表
     */
    @GET("init/share-words")
    Call<BaseEntity<List<String>>> getShareWords();

}
