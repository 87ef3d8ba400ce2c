/*
 * Retrofit interface for reward endpoints: one form-encoded POST that sends a reward, and two GETs
 * that read a paged reward list and one user's reward info. Each method returns an unexecuted
 * Call, so the caller chooses whether to execute or enqueue it.
 */
package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.forum.RankInfoEntity;
import com.talvaza.forum.entity.reward.RewardInfoEntity;
import com.talvaza.forum.entity.reward.RewardResultEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RewardApi {

    /**
     * Each argument becomes the form field of the same name; gold is written as a float, so 5 is
     * sent as 5.0.
     */
    @FormUrlEncoded
    @POST("reward/reward")
    Call<BaseEntity<RewardResultEntity> > reward(
            @Field("rewardtype") int rewardtype,
            @Field("targetid") int targetid,
            @Field("targettype") int targettype,
            @Field("targetlink") String targetlink,
            @Field("targetsource") int targetsource,
            @Field("touid") int touid,
            @Field("gold") float gold,
            @Field("desc") String desc
    );

    @GET("reward/reward-list")
    Call<BaseEntity<RankInfoEntity>> getRewardList(
            @Query("type") int type,
            @Query("id") String id,
            @Query("page") int page
    );

    @GET("reward/user-info")
    Call<BaseEntity<RewardInfoEntity>> getRewardUserInfo(@Query("uid") int uid);
}
