/*
 * Retrofit interface for user pages. It has a form-encoded profile POST, a GET list that sends
 * uid, last_year, last_side_id and last_post_id as query parameters, and a form-encoded user info
 * POST with cursor and user_id. All three return module data wrapped in BaseEntity.
 */
package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi2 {
    // 获取用户个人主页
    @FormUrlEncoded
    @POST("user/profile")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getUserProfile(@Field("uid") int uid);

    /**
     * Retrofit leaves a null last_year out of the query string.
     */
    @GET("user/list")
    Call< BaseEntity<ModuleDataEntity.DataEntity> >getUserList(
            @Query("uid") int uid,
            @Query("last_year") String last_year,
            @Query("last_side_id") long last_side_id,
            @Query("last_post_id") long last_post_id
    );

    /**
     * 个人资料
     */
    @FormUrlEncoded
    @POST("fenlei/user-infoes")
    Call<BaseEntity<ModuleDataEntity.DataEntity> > getUserInfoes(
            @Field("cursor") int cursor,
            @Field("user_id") int user_id
    );
}
