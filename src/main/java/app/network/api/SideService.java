package app.network.api;

import retrofit2.Call;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.pai.PaiParticipateActivityEntity;
import com.talvaza.forum.entity.pai.Pai_PublishSuccessEntity;
import com.talvaza.forum.entity.pai.Pai_Reply_Parmer_Entity;
import com.talvaza.forum.entity.pai.Pai_Upload_Parmer_Entity;
import com.talvaza.forum.entity.pai.TopicEntity;
import com.talvaza.forum.entity.pai.newpai.PaiReplyCallBackEntity;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *     派
 */
public interface SideService {
    /**
     * 派TAB列表
     */
    @GET("side/index")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getSideIndex(@Query("type") int type, @Query("page") int page, @Query("cursor") int cursor);

    /**
     * 热门列表
     */
    @GET("side/hot-list")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getHotList(@Query("page") int page, @Query("type") int type);


    /**
     * 发布页标签列表
     */
    @GET("side/publish-tag-list")
    Call<BaseEntity<List<TopicEntity.DataEntity>>> getPublishTagList();

    /**
     * 搜索话题
     *
     * @param page    分页
     * @param keyword 搜索关键字
     */

    @GET("side/search-topic")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> searchTopic(@Query("page") int page, @Query("keyword") String keyword);

    /**
     * 推荐话题
     *
     * @param page 分页
     */
    @GET("side/recommand-topics")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getRecommendTopics(@Query("page") int page);

    /**
     * 发布页话题列表
     *
     * @param page 分页
     */
    @GET("side/post-topic-list")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getPostTopicList(@Query("page") int page);

    /**
     * 附近的用户列表
     *
     * @param longitude   经度
     * @param latitude    纬度
     * @param gender      性别
     * @param expirelimit expirelimit
     * @param age         年龄
     * @param page        分页
     */
    @GET("side/near-user-list")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getNearUserList(@Query("longitude") String longitude, @Query("latitude") String latitude, @Query("gender") int gender, @Query("expirelimit") int expirelimit, @Query("age") int age, @Query("page") int page);

    /**
     * 热门用户列表
     *
     * @param page   分页
     * @param tab_id 分栏id
     */
    @GET("side/hot-user-list")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getHotUserList(@Query("page") int page, @Query("tab_id") int tab_id);

    /**
     * 点赞用户列表
     *
     * @param page    分页
     * @param side_id 动态id
     */
    @GET("side/like-user-list")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getLikeUserList(@Query("page") int page, @Query("side_id") String side_id);

    /**
     * 关注话题
     *
     * @param topic_id 话题id
     */
    @POST("side/follow-topic")
    Call<BaseEntity<Void>> followTopic(@Query("topic_id") String topic_id);

    /**
     * 已关注过的话题
     */
    @GET("side/my-followed-topics")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getMyFollowedTopics(@Query("page") int page);

    /**
     * 创建的话题
     */
    @GET("side/my-created-topics")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getMyCreatedTopics(@Query("page") int page);

    /**
     * 话题聚合列表
     */
    @GET("side/topic-info")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getTopicInfo(@Query("page") int page,
                                                               @Query("topic_id") String topic_id,
                                                               @Query("tab_id") int tab_id);

    /**
     * 最新话题
     */
    @GET("side/latest-topics")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getLatestTopics(@Query("page") int page);

    /**
     * 回复列表
     *
     * @param side_id  动态id
     * @param page     分页
     * @param cursor   分页
     * @param reply_id 回复id
     */
    @GET("side/reply-list")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getReplyList(@Query("side_id") String side_id,
                                                               @Query("page") int page,
                                                               @Query("cursor") int cursor,
                                                               @Query("reply_id") int reply_id);

    /**
     * 回复
     */
    @POST("side/reply")
    Call<BaseEntity<PaiReplyCallBackEntity>> replySide(@Body Pai_Reply_Parmer_Entity body);

    /**
     * 发布
     */
    @POST("side/create")
    Call<BaseEntity<Pai_PublishSuccessEntity.DataEntity>> createSide(@Body Pai_Upload_Parmer_Entity body);

    /**
     * 附近的动态列表
     *
     * @param tab_id 作为 side_id 传递
     */
    @GET("side/near-side-list")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getNearSideList(@Query("side_id") int tab_id,
                                                                  @Query("page") int page,
                                                                  @Query("latitude") String latitude,
                                                                  @Query("longitude") String longitude);

    /**
     * 话题参与用户列表
     *
     * @param side_id 作为 topic_id 传递
     */
    @GET("side/topic-user-list")
    Call<BaseEntity<List<PaiParticipateActivityEntity>>> getTopicUserList(@Query("topic_id") String side_id,
                                                                          @Query("page") String page);

    /**
     * 点赞
     *
     * @param side_id 动态id
     */
    @POST("side/like")
    Call<BaseEntity<Void>> likeSide(@Query("side_id") String side_id,
                                    @Query("force") int force, @Query("position") int position);


    /**
     * 收藏
     */
    @POST("side/collect")
    Call<BaseEntity<Void>> collectSide(@Query("side_id") String site_id);


    /**
     * 删除动态
     */
    @POST("side/delete")
    Call<BaseEntity<Void>> deleteSide(@Query("side_id") int side_id);

    /**
     * 删除回复
     */
    @POST("side/delete-reply")
    Call<BaseEntity<Void>> deleteReply(@Query("reply_id") int reply_id);


    /**
     * 视频列表
     *
     * @param page        分页
     * @param type        类型
     * @param new_post_id new_post_id
     */
    @GET("side/video-list")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getVideoList(@Query("page") String page, @Query("type") int type, @Query("new_post_id") int new_post_id);


    /**
     * 详情页
     *
     * @param id       id
     * @param reply_id 回复id
     */
    @GET("side/view")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getSideViewById(@Query("id") int id,
                                                                  @Query("reply_id") int reply_id);


    /**
     * 详情页（详细）
     *
     * @param id       id
     * @param reply_id 回复id
     * @param cursor   cursor
     * @param prepare  prepare
     * @param scenario scenario
     */
    @GET("side/view")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getSideView(@Query("id") String id,
                                                              @Query("reply_id") int reply_id,
                                                              @Query("cursor") int cursor,
                                                              @Query("prepare") int prepare,
                                                              @Query("scenario") String scenario);

}
