/*
 * Retrofit declarations for user, profile, gift, privacy, red-envelope and messaging endpoints,
 * relative to the client's base URL, each returning a Call whose payload is wrapped in BaseEntity.
 * Requests come in three styles. @Body maps are serialized as the whole request body by the
 * configured converter. @FormUrlEncoded methods build a form body from their @Field values. GETs
 * are built from @Query values. The request classes create this interface through RetrofitClient
 * and enqueue the returned Call, and nothing here holds state.
 */
package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.BaseListEntity;
import com.talvaza.forum.entity.ForbidEntity;
import com.talvaza.forum.entity.MyFriendsEntity;
import com.talvaza.forum.entity.SettingPrivacyEntity;
import com.talvaza.forum.entity.chat.CheckChatPrivacyEntity;
import com.talvaza.forum.entity.chat.ContactsDetailEntity;
import com.talvaza.forum.entity.chat.service.ServiceNoticeStatusEntity;
import com.talvaza.forum.entity.gift.GiftCashDetailEntity;
import com.talvaza.forum.entity.gift.GiftCashEntity;
import com.talvaza.forum.entity.gift.GiftIncomeEntity;
import com.talvaza.forum.entity.gift.GiftListEntity;
import com.talvaza.forum.entity.gift.GiftReceiveEntity;
import com.talvaza.forum.entity.gift.GiftSendEntity;
import com.talvaza.forum.entity.gift.HotListEntity;
import com.talvaza.forum.entity.gold.ResultGoldLevelEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.talvaza.forum.entity.login.UserDefaultAvatarEntity;
import com.talvaza.forum.entity.my.AuthInfoEntity;
import com.talvaza.forum.entity.my.BlackListEntity;
import com.talvaza.forum.entity.my.CompanyActivityEntity;
import com.talvaza.forum.entity.my.MakeFriendsData;
import com.talvaza.forum.entity.my.NewMyPublishOrReplyEntity;
import com.talvaza.forum.entity.my.OpenRedPacketEntity;
import com.talvaza.forum.entity.my.PhotoBackEntity;
import com.talvaza.forum.entity.my.PrivateStatusEntity;
import com.talvaza.forum.entity.my.ProfileEntity;
import com.talvaza.forum.entity.my.RedPacketListEntity;
import com.talvaza.forum.entity.my.ResultUploadAvatarEntity;
import com.talvaza.forum.entity.my.ResultUserDynamicEntity;
import com.talvaza.forum.entity.my.SelectContactsEntity;
import com.talvaza.forum.entity.my.SettingEMChatEntity;
import com.talvaza.forum.entity.my.TagsData;
import com.talvaza.forum.entity.pai.UserAlbumEntity;
import com.talvaza.forum.entity.wallet.PrivilegesPayPriceEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * The params map becomes the whole request body, so its keys must match what the server reads,
     * e.g. envelop_id, source and scheme from UserProfileRequest.openRedPacket.
     */
    @POST("evnelope/consume")
    Call<BaseEntity<OpenRedPacketEntity.RedPacketContentEntity>> consumeEnvelope(@Body Map<String, Object> params);

    /**
     * Receives the map built by UserProfileRequest.updateProfile, whose photos, audio and
     * declaration keys are present only when that method adds them.
     */
    @POST("meet/edit")
    Call<BaseEntity<PhotoBackEntity.DataEntity>> editMeet(@Body Map<String, Object> params);

    @GET("init/avatar")
    Call<BaseEntity<UserDefaultAvatarEntity.Data>> getDefaultAvatar(@Query("gender") int gender);

    @GET("user/view")
    Call<BaseEntity<UserDataEntity>> getUserView(@Query("id") int id);

    /**
     * Shared by updateAvatar and updateProfileField in UserProfileRequest; both put user_id and
     * isDefaultAvatar 0 plus the changed fields.
     */
    @POST("user/update")
    Call<BaseEntity<ResultUploadAvatarEntity.AvatarEntity>> updateUser(@Body Map<String, Object> params);

    /**
     * Page-numbered list; type and target_id are plain int query values, so they are always sent,
     * even when zero.
     */
    @GET("side/gift-list")
    Call<BaseEntity<GiftListEntity.DataEntity>> getGiftList(@Query("type") int type, @Query("target_id") int target_id,
									  @Query("page") int page);

    @GET("user/hot-list")
    Call<BaseEntity<HotListEntity.DataEntity>> getHotList(@Query("type") int type, @Query("uid") int uid, @Query("page") int page);

    @GET("gift/convert-list")
    Call<BaseEntity<GiftCashDetailEntity.DataEntity>> getGiftConvertList(@Query("type") int type, @Query("page") int page);

    @GET("gift/convert-index")
    Call<BaseEntity<GiftIncomeEntity.DataEntity>> getGiftIndex();

    @FormUrlEncoded
    @POST("gift/convert")
    Call<BaseEntity<GiftCashEntity.DataEntity>> convertGift(@Field("type") int type);

    @GET("user/mygift-receive")
    Call<BaseEntity<GiftReceiveEntity.DataEntity>> getMyGiftReceive(@Query("page") int page);

    @GET("user/mygift-send")
    Call<BaseEntity<GiftSendEntity.DataEntity>> getMyGiftSend(@Query("page") int page);

    @FormUrlEncoded
    @POST("message/chat-privacy-check")
    Call<BaseEntity<CheckChatPrivacyEntity.DataBean>> checkChatPrivacy(@Field("user_ids") List<String> ids, @Field("is_radio")int isRadio);

    @FormUrlEncoded
    @POST("user/profile-judge")
    Call<BaseEntity<ProfileEntity.DataEntity>> getProfileJudge(@Field("uid") int uid);

    /**
     * Here uid is a String while getProfileJudge takes an int; a null uid is dropped from the
     * query.
     */
    @GET("user/profile")
    Call<BaseEntity<CompanyActivityEntity.DataEntity>> getUserProfile(@Query("uid") String uid);

    /**
     * Same path as getAuthListByType; this variant adds the permission query value, which is left
     * out when null.
     */
    @GET("auth/list")
    Call<BaseEntity<AuthInfoEntity>> getAuthList(@Query("type") int type, @Query("permission") String permission);

    @FormUrlEncoded
    @POST("meet/set-tag")
    Call<BaseEntity<String>> setMeetTag(@Field("tags_id") String tagsId);

    /**
     * The long cursor values are always sent; page, uid and last_year are strings and are dropped
     * from the query when null.
     */
    @GET("user/list")
    Call<BaseEntity<ResultUserDynamicEntity>> getUserList(@Query("page") String page, @Query("uid") String uid, @Query("last_side_id") long last_side_id, @Query("last_post_id") long last_post_id, @Query("last_year") String last_year);

    /**
     * Same endpoint as getAuthList, without the permission query.
     */
    @GET("auth/list")
    Call<BaseEntity<AuthInfoEntity>> getAuthListByType(@Query("type") int type);

    @FormUrlEncoded
    @POST("auth/tag-switch")
    Call<BaseEntity<Integer>> switchAuthTag(@Field("group_id") int groupId);

    /**
     * Paged by last_id rather than by a page number, and the int value is always present in the
     * query.
     */
    @GET("user/gallery")
    Call<BaseEntity<List<UserAlbumEntity.DataEntity>>> getGallery(@Query("uid") int uid, @Query("last_id") int last_id);

    @GET("user/my-sides")
    Call<BaseEntity<NewMyPublishOrReplyEntity>> getMySides(@Query("tab_id") int tab_id, @Query("page") int page);

    @GET("user/my-threads")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getMyThreads(@Query("tabid") int tabid, @Query("page") int page);

    @GET("user/privacy-list")
    Call<BaseEntity<PrivateStatusEntity.Data>> getPrivacyList();

    /**
     * The follow argument is an int flag sent with follower_id as form fields.
     */
    @FormUrlEncoded
    @POST("user/follow")
    Call<BaseEntity<String>> follow(@Field("follower_id") String follower_id, @Field("follow") int follow);

    @GET("user/my-friends")
    Call<BaseEntity<MyFriendsEntity>> getMyFriends(@Query("tab_id") int tab_id, @Query("page") int page);

    @GET("meet/tag-list")
    Call<BaseEntity<List<TagsData>>> getMeetTagList();

    @FormUrlEncoded
    @POST("user/meet-privacy-set")
    Call<BaseEntity<SettingPrivacyEntity.Data>> setMeetPrivacy(@Field("val") int val);

    @FormUrlEncoded
    @POST("message/chat-permissions-set")
    Call<BaseEntity<SettingPrivacyEntity.Data>> setChatPermissions(@Field("val") int val);

    /**
     * Unlike setMeetPrivacy and setChatPermissions, which send only val, this also sends a type
     * field; all three return SettingPrivacyEntity.Data.
     */
    @FormUrlEncoded
    @POST("user/privacy-set")
    Call<BaseEntity<SettingPrivacyEntity.Data>> setPrivacy(@Field("type") int type,
														   @Field("val") int val);

    @FormUrlEncoded
    @POST("user/change-show-name")
    Call<BaseEntity<String>> changeShowName(@Field("u_id") int u_id, @Field("show_name") String show_name);

    /**
     * The payload type is Void, so callers get only the BaseEntity wrapper's fields; a null sort
     * or attaches is omitted from the query.
     */
    @GET("user/toggle-attaches")
    Call<BaseEntity<Void>> toggleAttaches(@Query("sort") String sort, @Query("attaches") String attaches);


	@FormUrlEncoded
    @POST("user/set-reward-text")
    Call<BaseEntity<String>> setRewardText(@Field("text") String text);

    @GET("user/black-list")
    Call<BaseEntity<List<BlackListEntity.BadMan>>> getBlackList(@Query("page") int page);

    /**
     * The envelope list is paged by a form field in a POST rather than by a GET query.
     */
    @FormUrlEncoded
    @POST("evnelope/user-evnelope")
    Call<BaseEntity<List<RedPacketListEntity.RedPacketEntity>>> getUserEnvelopes(@Field("page") int page);

    /**
     * Both user_envelope_id and code go in the form body.
     */
    @FormUrlEncoded
    @POST("evnelope/confirm-receive")
    Call<BaseEntity<String>> confirmEnvelopeReceive(@Field("user_envelope_id") int user_envelope_id,
													@Field("code") String code);

    @GET("message/alert-list")
    Call<BaseEntity<List<SettingEMChatEntity.SettingEMChatData>>> getAlertList();

    /**
     * The item and is_ignore arguments are both ints, so every call sends both fields.
     */
    @FormUrlEncoded
    @POST("message/alert-change")
    Call<BaseEntity<SettingEMChatEntity>> changeMessageAlert(@Field("item") int item,
															 @Field("is_ignore") int is_ignore);

    /**
     * A POST carrying its only argument in the query string, with no body parameter.
     */
    @POST("user/is-forbid")
    Call<BaseEntity<ForbidEntity>> isForbid(@Query("type") String type);

    @GET("user/jiaoyou-info")
    Call<BaseEntity<MakeFriendsData>> getJiaoyouInfo(@Query("user_id") int user_id);

    @GET("user/contacts")
    Call<BaseEntity<List<SelectContactsEntity.ContactsEntity>>> getContacts();

    @FormUrlEncoded
    @POST("user/select-cover")
    Call<BaseEntity<String>> selectCover(@Field("id") String id);

    /**
     * Has no arguments, so Retrofit sends this POST with an empty body.
     */
    @POST("user/register-easemob")
    Call<BaseEntity<String>> registerEasemob();

    //等级信息
    @POST("user/gold-level")
    Call<BaseEntity<ResultGoldLevelEntity.GoldLevelEntity>> getGoldLevel(@Body Map<String, Object> params);

    //获取vip价格信息
    @GET("meet/vip-shop-view")
    Call<BaseEntity<PrivilegesPayPriceEntity.PriceData>> getVipShopView();

    //服务消息盒里免打扰
    @FormUrlEncoded
    @POST("user/change-service-notice-status")
    Call<BaseEntity<ServiceNoticeStatusEntity.DataEntity>> changeServiceNoticeStatus(@Field("serviceId") int service_id);

    /**
     * Results come wrapped twice, a BaseEntity around a BaseListEntity of ContactsDetailEntity,
     * paged by page number with keyword as a query.
     */
    @GET("user/search-list")
    Call<BaseEntity<BaseListEntity<ContactsDetailEntity>>> searchContacts(@Query("keyword") String keyword, @Query("page") int page);
}
