/*
 * Declares the forum endpoints: thread detail and replies, forum and sub-forum listings, thread
 * search, and collecting and deleting threads. It also covers the publish flow of init, preview,
 * add, info, refund and failed-draft listing. Most methods return a Retrofit Call that the caller
 * must execute or enqueue. getPublishInitObservable, getPublishInfoByTarget and
 * getPublishInfoObservable return RxJava Observables instead, which only work if the creating
 * Retrofit instance has an RxJava call adapter registered. publish/init and publish/info are each
 * reached through more than one method, which differ in return type or in sending the target pair
 * versus a publish_id.
 */
package app.network.api;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.forum.CheckAnonymous;
import com.talvaza.forum.entity.forum.CustomReplyEntity;
import com.talvaza.forum.entity.forum.ForumInitEntity;
import com.talvaza.forum.entity.forum.PostData;
import com.talvaza.forum.entity.forum.ResultAllForumEntity;
import com.talvaza.forum.entity.forum.ResultPublishForumEntity;
import com.talvaza.forum.entity.forum.SubForumEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.my.PublishFailDraftResponse;
import com.talvaza.forum.newforum.entity.ForumItemEntity;
import com.talvaza.forum.newforum.entity.ForumPublishResultData;
import com.talvaza.forum.newforum.entity.PreviewForumResultData;
import com.talvaza.forum.newforum.entity.PublishForumPageData;
import com.talvaza.forum.newforum.entity.PublishInitConfig;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ForumApi {
    /**
     * 获取帖子详情页
     *
     * @param extraHeaders   扩展请求头
     * @param tid            帖子id
     * @param page           页码
     * @param isSeeMaster    只看楼主
     * @param replyOrder     评论排序
     * @param supportOrder   点赞排序
     * @param isAdmin        是否管理员
     * @param viewpid        查看单评论
     */
    @GET("wap/view-thread-advance") Call<BaseEntity<PostData>> getThreadAdvanced(@HeaderMap Map<String, String> extraHeaders,
        @Query("tid") String tid, @Query("page") int page,
        @Query("isSeeMaster") int isSeeMaster, @Query("replyOrder") int replyOrder,
        @Query("supportOrder") int supportOrder, @Query("isAdmin") int isAdmin,
        @Query("viewpid") String viewpid);

    /**
     * 获取论坛首页
     */
    @GET("forum/index") Call<BaseEntity<ModuleDataEntity.DataEntity>> getForumIndex(@Query("tabid") int tabid, @Query("page") int page);

    /**
     * 论坛预览
     */
    @POST("publish/preview")  Call<BaseEntity<PreviewForumResultData>> previewPublish(@Body PublishForumPageData forumPublishPageData);

    /**
     * 发布退款
     *
     * @param publish_id 发布id
     */
    @FormUrlEncoded @POST("publish/refund")
    Call<BaseEntity<String>> refundPublish(@Field("publish_id") int publish_id);

    /**
     * 回复帖子
     *
     * @param body 实体
     */
    @POST("forum/reply-thread") Call<BaseEntity<ResultPublishForumEntity.ResultForumEntity>> replyThread(@Body Map body);

    /**
     * 获取新版论坛发布信息初始化
     *
     * @param fid 论坛id
     */
    @GET("publish/init")  Observable<BaseEntity<PublishInitConfig>> getPublishInitObservable(@Query("fid") int fid);

    /**
     * 获取新版论坛发布信息初始化
     *
     * @param fid 论坛id
     */
    @GET("publish/init") Call<BaseEntity<PublishInitConfig>> getPublishInit(@Query("fid") int fid);

    /**
     * 添加发布
     */
    @POST("publish/add") Call<BaseEntity<ForumPublishResultData>> addPublish(@Body PublishForumPageData forumPublishPageData);

    /**
     * 获取版块首页帖子
     */
    @GET("forum/forum-index") Call<BaseEntity<ModuleDataEntity.DataEntity>> getForumIndexPage(@Query("page") int page,
        @Query("typeid") int typeid, @Query("fid") String fid,
        @Query("tabid") int tabid, @Query("sortid") int sortid, @Query("sortinfo") String sortinfo);

    /**
     * 获取全部版块
     */
    @GET("forum/forums") Call<BaseEntity<ResultAllForumEntity.DataEntity>> getForums(@Query("id") int id,
        @Query("type") int type);

    /**
     * 获取发布失败列表
     *
     * @param page 页号
     */
    @GET("publish/fail-list") Call<BaseEntity<PublishFailDraftResponse>> getPublishFailList(@Query("page") int page);

    /**
     * 获取圈子信息
     *
     * @param body 实体
     */
    @POST("forum/get-forum") Call<BaseEntity<ForumInitEntity.DataEntity>> getForum(@Body Map body);

    /**
     * 获取发布信息
     *
     * @param targetType 目标类型
     * @param targetId 目标id
     */
    @GET("publish/info") Observable<BaseEntity<PublishForumPageData>> getPublishInfoByTarget(@Query("target_type") int targetType,
        @Query("target_id") int targetId);

    /**
     * 获取发布信息
     *
     * @param publish_id 发布id
     */
    @GET("publish/info")  Observable<BaseEntity<PublishForumPageData>> getPublishInfoObservable(@Query("publish_id") int publish_id);

    /**
     * 获取发布信息
     *
     * @param target_id 目标id
     */
    @GET("publish/info")  Call<BaseEntity<PublishForumPageData>> getPublishInfo(@Query("target_type") int target_type,
        @Query("target_id") int target_id);

    /**
     * 获取子版块
     */
    @GET("forum/sub-forums")  Call<BaseEntity<List<SubForumEntity>>> getSubForums(@Query("fid") String fid,
        @Query("page") String page);

    /**
     * 获取商品列表
     */
    @GET("publish/goods-list")
    Call<BaseEntity<List<ForumItemEntity>>> getGoodsList(@Query("keywords") String keywords, @Query("page") int page);

    /**
     * 搜索帖子
     */
    @GET("publish/search-thread")  Call<BaseEntity<ModuleDataEntity.DataEntity>> searchThreads(@Query("keyword") String keyword,
        @Query("me") int me,
        @Query("page") int page, @Query("cursor") int cursor);

    /**
     * 用户收藏帖子
     *
     * @param tid
     */
    @POST("forum/collect-thread") Call<BaseEntity<Void>> collectThread(@Query("tid") int tid, @Query("is_collect") int is_collect);

    /**
     * 用户收藏圈子
     *
     * @param fid
     */
    @POST("forum/collect-forum") Call<BaseEntity<Void>> collectForum(@Query("fid") String fid,
        @Query("is_collect") int is_collect);

    /**
     * 删除我的主题
     */
    @POST("forum/delete-my-thread") Call<BaseEntity<Void>> deleteMyThread(@Query("tid") String tid, @Query("fid") String fid);

    /**
     * 对帖子执行ping操作
     *
     * @param type 类型
     * @param touid 目标用户id
     * @param tid 帖子id
     * @param threadtitle 帖子标题
     * @param position 位置
     */
    @POST("forum/ping-thread") Call<BaseEntity<Void>> pingThread(@Query("type") int type, @Query("touid") String touid,
        @Query("tid") String tid, @Query("threadtitle") String threadtitle, @Query("position") int position);

    /**
     * 获取推荐页
     */
    @GET("forum/recommend-result") Call<BaseEntity<ModuleDataEntity.DataEntity>> getRecommendResult(@Query("tid") int tid,
        @Query("page") int page);

    /**
     * 检验是否可匿名
     *
     * @param body 实体
     */
    @POST("forum/check-anonymous") Call<BaseEntity<CheckAnonymous>> checkAnonymous(@Body Map body);

    /**
     * 获取自定义评论接口
     *
     * @param requestUrl 自定义地址
     * @param body 实体参数
     */
    @POST  Call<BaseEntity<CustomReplyEntity>> postCustomUrl(@Url String requestUrl, @Body Map body);

    /**
     * 发布新帖子
     *
     * @param body 实体
     */
    @POST("forum/post-new-thread") Call<BaseEntity<ResultPublishForumEntity.ResultForumEntity>> postNewThread(@Body Map body);
}
