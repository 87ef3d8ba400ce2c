package app.network.api;

import retrofit2.Call;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.NoticeEntity;
import com.talvaza.forum.entity.pai.PaiChatEntity;
import com.talvaza.forum.entity.pai.PaiFriendChooseEntity;
import com.talvaza.forum.entity.pai.PaiFriendMeetEntity;
import com.talvaza.forum.entity.pai.PaiFriendRecommendAdEntity;
import com.talvaza.forum.entity.pai.PaiFriendRecommendEntity;
import com.talvaza.forum.entity.pai.PaiHiEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *       接口请求
 */
public interface PaiFriendService {
    /**
     * 获取相遇数据
     */
    @GET("meet/view")
    Call<BaseEntity<PaiFriendMeetEntity.PaiFriendMeetData>> getFriendMeet(@Query("page") int page, @Query("last_user_id") int last_user_id);

    /**
     * 筛选列表
     *
     * @param page         页码
     * @param gender       性别
     * @param is_recommend is_recommend
     */
    @GET("meet/list")
    Call<BaseEntity<List<PaiFriendRecommendEntity.PaiFriendRecommendData>>> getFriendRecommendList(@Query("page") int page, @Query("gender") int gender, @Query("is_recommend") int is_recommend);

    /**
     * 打招呼
     */
    @POST("meet/say-hi")
    Call<BaseEntity<PaiChatEntity.PaiChatData>> sayHi(@Query("uid") int uid, @Query("notifytext_id") int notifytext_id);

    /**
     * 用来获取hi列表
     */
    @GET("meet/hi-list")
    Call<BaseEntity<List<PaiHiEntity.PaiHiData>>> getHiList(@Query("uid") int uid);

    /**
     * 筛选 选择某一位用户
     */
    @FormUrlEncoded
    @POST("meet/choice")
    Call<BaseEntity<PaiFriendChooseEntity.PaiFriendChooseData>> chooseFriend(@Field("user_id") int user_id,
                                                                             @Field("type") int type,
                                                                             @Field("times") int times,
                                                                             @Field("position") int position);


    /**
     * 获取推荐广告位
     */
    @GET("meet/recommend-ad")
    Call<BaseEntity<List<PaiFriendRecommendAdEntity.DataBean>>> getRecommendAds();

    /**
     * 获取相遇通知
     */
    @GET("meet/notice")
    Call<BaseEntity<NoticeEntity.NoticeEntityData>> getMeetNotice(@Query("longitude") String longitude, @Query("latitude") String latitude);

    /**
     * 再看一次请求
     *
     * @param page 页码
     */
    @GET("meet/view-again")
    Call<BaseEntity<PaiFriendMeetEntity.PaiFriendMeetData>> getFriendMeetAgain(@Query("page") int page);
}
