/*
 * Retrofit declarations for tribe and activity endpoints, relative to the client's base URL. Most
 * of them return the shared ModuleDataEntity.DataEntity module payload wrapped in BaseEntity.
 * Retrofit leaves any String query argument passed as null out of the request.
 */
package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.MyTribeStatusEntity;
import com.talvaza.forum.entity.ZhiBuResponseEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TribeApi {

    /**
     * The siteId argument is sent under the query name side_id.
     */
    @GET("tribe/view")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getTribeView(@Query("side_id") String siteId);

    /**
     * 加入活动
     */
    @GET("tribe/activity-join")
    Call<BaseEntity<String>> joinActivity(@Query("activity_id") String activity_id);

    /**
     * 获取活动的参加人员
     */
    @GET("tribe/activity-user-list")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getActivityUsers(@Query("activity_id") String activity_id, @Query("page") int page);

    /**
     * 部落接口
     */
    @GET("tribe/index")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getTribeIndex(@Query("tribe_id") int tribeId, @Query("subject_id") String subjectId, @Query("page") String page, @Query("cursor") int cursor);

    /**
     * 部落排行
     */
    @GET("tribe/rank")
    Call<BaseEntity<ZhiBuResponseEntity>> getTribeRank(@Query("name") String q, @Query("page") int page, @Query("perPage") int limit);

    @GET("tribe/my-tribe-status")
    Call<BaseEntity<MyTribeStatusEntity>> getMyTribeStatus();

    /**
     * The final argument, named type, is sent as the page query value, and the tribe and category
     * ids travel as strings.
     */
    @GET("home/activities")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getHomeActivities(@Query("tribe_id") String tribeId, @Query("cate_id")
            String cateId, @Query("me") String me, @Query("page") String type);

}
