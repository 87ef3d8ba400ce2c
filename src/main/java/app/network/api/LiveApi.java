/*
 * Declares the live-room calls as Retrofit services: entering and leaving rooms, likes, comments,
 * the live's product list and starting or ending a live. Every call except getRankInfo takes its
 * address as an @Url argument, which Retrofit uses in place of a path on the base URL. getRankInfo
 * instead resolves gift/rank against the client's base URL. Each method returns a Call that does
 * nothing until it is executed or enqueued.
 */
package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.forum.RankInfoEntity;
import com.talvaza.forum.entity.live.LiveEntity;
import com.talvaza.forum.entity.live.LiveGoodsEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The live endpoints. Each call takes its full address from LiveApiUrls (HOST + "live/…").
 */
public interface LiveApi {
    /** The host's own room: whether they may go live, the room and its push address. */
    @GET
    Call<BaseEntity<LiveEntity>> requestLive(@Url String url);

    /**
     * enterRoom and enterRoomWithLiveId differ only by the extra live_id field; exitRoom and
     * likeRoom pair with their WithLiveId forms the same way.
     */
    @FormUrlEncoded
    @POST
    Call<BaseEntity<LiveEntity>> enterRoom(@Url String url, @Field("device_token") String deviceToken,
                                           @Field("room_id") int roomId);

    @FormUrlEncoded
    @POST
    Call<BaseEntity<LiveEntity>> enterRoomWithLiveId(@Url String url, @Field("device_token") String deviceToken,
                                                     @Field("room_id") int roomId, @Field("live_id") int liveId);

    @FormUrlEncoded
    @POST
    Call<BaseEntity<String>> exitRoom(@Url String url, @Field("device_token") String deviceToken,
                                      @Field("room_id") int roomId);

    @FormUrlEncoded
    @POST
    Call<BaseEntity<String>> exitRoomWithLiveId(@Url String url, @Field("device_token") String deviceToken,
                                                @Field("room_id") int roomId, @Field("live_id") int liveId);

    @FormUrlEncoded
    @POST
    Call<BaseEntity<LiveEntity>> likeRoom(@Url String url, @Field("room_id") int roomId, @Field("num") int num);

    @FormUrlEncoded
    @POST
    Call<BaseEntity<LiveEntity>> likeRoomWithLiveId(@Url String url, @Field("room_id") int roomId,
                                                    @Field("num") int num, @Field("live_id") int liveId);

    /** A comment (bullet) into the room; the server broadcasts it over the room's socket. */
    @FormUrlEncoded
    @POST
    Call<BaseEntity<String>> sendBullet(@Url String url, @Field("room_id") int roomId,
                                        @Field("live_id") int liveId, @Field("content") String content);

    /**
     * live_id is appended to the passed address as a query parameter of the GET.
     */
    @GET
    Call<BaseEntity<List<LiveGoodsEntity>>> getProductList(@Url String url, @Query("live_id") int liveId);

    /**
     * Retrofit sends one field per array element, so ids 3 and 7 go as
     * product_ids[]=3&product_ids[]=7, and an empty array sends no product field at all.
     */
    @FormUrlEncoded
    @POST
    Call<BaseEntity<String>> createProduct(@Url String url, @Field("live_id") int liveId,
                                           @Field("product_ids[]") int[] productIds);

    /**
     * Removes one product per call, while createProduct adds many at once.
     */
    @FormUrlEncoded
    @POST
    Call<BaseEntity<String>> deleteProduct(@Url String url, @Field("live_id") int liveId,
                                           @Field("product_id") int productId);

    /** The host starts (status 1) or ends (status 2) their live; the answer carries the room's figures. */
    @FormUrlEncoded
    @POST
    Call<BaseEntity<LiveEntity>> updateLive(@Url String url, @Field("live_id") int liveId, @Field("status") int status);

    /** The contribution ranking of a host (uid) for gifts of one source type (6 = live), a page at a time. */
    @GET("gift/rank")
    Call<BaseEntity<RankInfoEntity>> getRankInfo(@Query("uid") int uid, @Query("type") int type, @Query("page") int page);
}
