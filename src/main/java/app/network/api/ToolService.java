package app.network.api;

import retrofit2.Call;

import okhttp3.ResponseBody;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.CheckShareWordEntity;
import com.talvaza.forum.entity.CheckVersionEntity;
import com.talvaza.forum.entity.HasFilterEntity;
import com.talvaza.forum.entity.SharePacketEntity;
import com.talvaza.forum.entity.js.UploadTokenEntity;
import com.talvaza.forum.entity.pai.PaiLocationPoiEntity;
import com.talvaza.forum.entity.weather.Weather15DayEntity;
import com.talvaza.forum.entity.weather.WeatherCityEntity;
import com.talvaza.forum.entity.weather.WeatherDetailDataEntity;
import com.wangjing.dbhelper.model.StatisticsEntity;

import java.util.List;


import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 *        工具
 */
public interface ToolService {
    /**
     * 日志上报接口
     *
     * @param entitys 统计数据
     */
    @POST("log/card-item")
    Call<BaseEntity<Void>> uploadStatistics(@Body List<StatisticsEntity> entitys);

    /**
     * 获取更多城市信息
     *
     * @param name 城市名称
     */
    @FormUrlEncoded
    @POST("tool/city-more")
    Call<BaseEntity<WeatherCityEntity.DataBean>> getCityMore(@Field("name") String name);

    /**
     * 检查分享口令
     *
     * @param word 口令
     */
    @FormUrlEncoded
    @POST("site/check-share-word")
    Call<BaseEntity<CheckShareWordEntity.DataBean>> checkShareWord(@Field("word") String word);

    /**
     * 获取城市天气详情
     *
     * @param name 城市名称
     */
    @FormUrlEncoded
    @POST("tool/city-weather-detail")
    Call<BaseEntity<WeatherDetailDataEntity>> getCityWeatherDetail(@Field("name") String name);

    /**
     * 获取城市多日天气
     *
     * @param name 城市名称
     */
    @FormUrlEncoded
    @POST("tool/city-weather-more")
    Call<BaseEntity<List<Weather15DayEntity.DataEntity>>> getCityWeatherMore(@Field("name") String name);

    /**
     * 派 - 获得Poi列表
     *
     * @param url 请求地址
     */

    @GET
    Call<PaiLocationPoiEntity> getLocationPoi(@Url String url);

    /**
     * 上传device_token
     *
     * @param token umeng_token
     * @param umid  umid
     */
    @FormUrlEncoded
    @POST("home/up-token")
    Call<BaseEntity<Void>> uploadToken(@Field("umeng_token") String token,
                                       @Field("umid") String umid);

    /**
     * 检查版本更新
     */
    @FormUrlEncoded
    @POST("site/update-remote")
    Call<BaseEntity<CheckVersionEntity.VersionInfoEntity>> checkVersion(@Field("version_code_out") String versionCode);

    /**
     * 下载文件
     *
     * @param url 文件地址
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * 上传token
     *
     * @param type      type
     * @param mine_type mine_type
     * @param multi     multi
     */
    @GET("tool/upload-token")
    Call<BaseEntity<UploadTokenEntity.Data>> getUploadToken(@Query("type") int type,
                                                            @Query("mine_type") String mine_type,
                                                            @Query("multi") int multi);

    /**
     * 分享统计
     *
     * @param id         id
     * @param share_type 分享方式
     * @param type       类型
     * @param url        分享地址
     */
    @FormUrlEncoded
    @Headers(value = "Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("site/share-sum")
    Call<BaseEntity<SharePacketEntity.DataEntity>> reportShareSum(
            @Field("id") String id,
            @Field("share_type") int share_type,
            @Field("type") int type,
            @Field("url") String url
    );

    /**
     * 检查内容是否需要过滤
     */
    @POST("tool/has-filter")
    Call<BaseEntity<HasFilterEntity>> hasFilter(@Query("type") String type,
                                                @Query("content") String content);

}
