/*
 * Declares the cloud promotion calls as form-encoded POSTs against the client's base URL, each
 * answered inside a CloudAdBaseEntity wrapper. requestAd and reportAdClick both take the uuid
 * string that the user report yields. Every argument becomes a form field of the name shown. Each
 * method returns a Call that sends nothing until it is executed or enqueued.
 */
package app.network.api;

import com.talvaza.forum.entity.cloudad.AdContentEntity;
import com.talvaza.forum.entity.cloudad.CloudAdBaseEntity;
import com.talvaza.forum.entity.cloudad.CloudAdUuidEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Cloud promotion: ad requests, the user report that yields the ad uuid, click reports. */
public interface CloudAdApi {

    @FormUrlEncoded
    @POST("cloud-ad/request")
    Call<CloudAdBaseEntity<AdContentEntity>> requestAd(@Field("site_id") int siteId, @Field("ad_type") int adType,
                                                       @Field("page") int page, @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("cloud-ad/user-info")
    Call<CloudAdBaseEntity<CloudAdUuidEntity>> reportUserInfo(@Field("site_id") int siteId, @Field("user_id") int userId,
                                                              @Field("gender") int gender, @Field("phone") String phone,
                                                              @Field("birthday") String birthday, @Field("platform") int platform,
                                                              @Field("umid") String umid, @Field("phone_type") String phoneType,
                                                              @Field("province") String province, @Field("city") String city,
                                                              @Field("district") String district, @Field("longitude") String longitude,
                                                              @Field("latitude") String latitude);

    @FormUrlEncoded
    @POST("cloud-ad/click")
    Call<CloudAdBaseEntity<Void>> reportAdClick(@Field("site_id") int siteId, @Field("ad_id") int adId,
                                                @Field("ad_type") int adType, @Field("page") int page, @Field("uuid") String uuid);
}
