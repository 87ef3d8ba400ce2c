/*
 * Declares the chat, group, blacklist, nearby-people, service-account and message-list endpoints
 * as a Retrofit interface, and Retrofit builds its implementation. Each method only describes a
 * request: calling it returns an unstarted Call that the caller must execute or enqueue. A Call
 * can run once, so a retry needs clone(). Responses are decoded into BaseEntity wrappers whose
 * payload type is the generic argument, with Void where no payload is read. Paths are relative and
 * resolve against the base URL of whichever Retrofit instance creates the interface.
 */
package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.chat.AddGroupCheckEntity;
import com.talvaza.forum.entity.chat.CanAddGroupEntity;
import com.talvaza.forum.entity.chat.ChatFriendEntity;
import com.talvaza.forum.entity.chat.ChatGroupConnectedHomePageEntity;
import com.talvaza.forum.entity.chat.ChatInitEntity;
import com.talvaza.forum.entity.chat.ChatMessageEntity;
import com.talvaza.forum.entity.chat.ChatPermissionEntity;
import com.talvaza.forum.entity.chat.EnterServiceListEntity;
import com.talvaza.forum.entity.chat.GroupCanCreateEntity;
import com.talvaza.forum.entity.chat.GroupDetailEntity;
import com.talvaza.forum.entity.chat.GroupInfoEntity;
import com.talvaza.forum.entity.chat.GroupInformEntity;
import com.talvaza.forum.entity.chat.GroupMemberAddEntity;
import com.talvaza.forum.entity.chat.GroupMembersEntity;
import com.talvaza.forum.entity.chat.GroupPendEntity;
import com.talvaza.forum.entity.chat.GroupSelectContactsEntity;
import com.talvaza.forum.entity.chat.GroupsEntity;
import com.talvaza.forum.entity.chat.InfoFlowNearByPeople;
import com.talvaza.forum.entity.chat.MyGroupEntity;
import com.talvaza.forum.entity.chat.RecommendListEntity;
import com.talvaza.forum.entity.chat.RelateEntity;
import com.talvaza.forum.entity.chat.ResultContactsEntity;
import com.talvaza.forum.entity.chat.service.ServiceDetailEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChatApi {
  /** Asks the site's admin account to send its welcome chat message to the signed-in user. */
  @POST("site/welcome") Call<BaseEntity<Void>> sendAdminWelcome();

  /**
   * 获取交友消息
   */
  @GET("message/jiaoyou-message-list") Call<BaseEntity<List<ChatFriendEntity.ChatFriendData>>> getJiaoyouMessageList(@Query("last_id") int last_id);

  /**
   * 删除交友消息
   */
  @GET("message/jiaoyou-message-list-del") Call<BaseEntity<Void>> deleteJiaoyouMessages(@Query("last_id") int last_id);

  /**
   * 获取关注用户列表
   *
   * @param gid 群id
   */
  @GET("chatgroup/follow-user-list") Call<BaseEntity<List<GroupSelectContactsEntity.ContactsEntity>>> getFollowUserList(@Query("gid") int gid);

  /**
   * 初始化聊天信息
   */
  @GET("message/chat-init") Call<BaseEntity<ChatInitEntity.DataEntity>> initChat(@Query("uid") String uid,
      @Query("hx_id") String hx_id, @Query("msg_id") String msg_id, @Query("from_username") String from_username,
      @Query("from_avatar") String from_avatar, @Query("to_username") String to_username,
      @Query("to_avatar") String to_avatar);

  /**
   * 设置群聊忽略状态
   *
   * @param group_id
   * @param ignore 忽略状态
   */
  @FormUrlEncoded @POST("chatgroup/set-ignore")  Call<BaseEntity<String>> setGroupIgnore(@Field("group_id") String group_id,
      @Field("ignore") int ignore);

  /**
   * 获取关注者列表
   */
  @GET("user/followers")  Call<BaseEntity<ResultContactsEntity.ContactsDataEntity>> getFollowers();

  /**
   * 获取消息列表
   */
  @GET("message/list")  Call<BaseEntity<List<ChatMessageEntity.ChatMessageData>>> getMessageList(@Query("type") String type,
      @Query("last_id") String last_id);

  /**
   * 查询是否被禁言
   */
  @FormUrlEncoded @POST("chatgroup/is-forbid")  Call<BaseEntity<ChatPermissionEntity>> checkForbidden(@Field("eid") String eid);

  /**
   * 删除群用户
   *
   * @param body
   */
  @POST("chatgroup/del-user")  Call<BaseEntity<Void>> deleteGroupUser(@Body Map<String, Object> body);

  /**
   * 邀请用户进群
   *
   * @param body
   */
  @POST("chatgroup/invite-user") Call<BaseEntity<GroupMemberAddEntity.DataEntity>> inviteUserToGroup(@Body Map<String, Object> body);

  /**
   * 获取群通知列表
   */
  @FormUrlEncoded @POST("chatgroup/group-notice") Call<BaseEntity<GroupInformEntity.DataEntity>> getGroupNotice(@Field("page") int page);

  /**
   * 获取申请加群相关信息
   *
   * @param apply_id
   */
  @FormUrlEncoded @POST("chatgroup/apply-info") Call<BaseEntity<AddGroupCheckEntity.DataEntity>> getApplyInfo(@Field("apply_id") int apply_id);

  /**
   * 申请加入群
   *
   * @param gid 群id
   * @param reason
   */
  @FormUrlEncoded @POST("chatgroup/apply-add") Call<BaseEntity<Void>> applyAddGroup(@Field("gid") int gid, @Field("reason") String reason);

  /**
   * 根据类型验证加群信息
   *
   * @param apply_id 申请id
   * @param type 验证结果
   * @param reason 理由
   */
  @FormUrlEncoded @POST("chatgroup/apply-verify") Call<BaseEntity<Void>> verifyApply(@Field("apply_id") int apply_id, @Field("type") int type,
      @Field("reason") String reason);

  /**
   * 设置群修改资料
   *
   * @param gid 群id
   * @param name 群名称
   * @param cover 群头像
   * @param desc 群描述
   */
  @FormUrlEncoded @POST("chatgroup/modify") Call<BaseEntity<Void>> modifyGroup(@Field("gid") int gid, @Field("name") String name,
      @Field("cover") String cover, @Field("desc") String desc);

  /**
   * 修改群公告
   *
   * @param gid 群id
   * @param notice 群公告
   */
  @FormUrlEncoded @POST("chatgroup/modify-notice") Call<BaseEntity<Void>> modifyGroupNotice(@Field("gid") int gid,
      @Field("notice") String notice);

  /**
   * 获取群信息，申请用
   *
   * @param gid 群id
   */
  @FormUrlEncoded @POST("chatgroup/info-for-apply") Call<BaseEntity<GroupInfoEntity.DataEntity>> getGroupInfoForApply(@Field("gid") int gid);

  /**
   * 用户加入黑名单
   *
   * @param badman_id 拉黑用户id
   */
  @FormUrlEncoded @POST("user/black-add") Call<BaseEntity<Void>> addBlacklistUser(@Field("badman_id") String badman_id);

  /**
   * 用户移出黑名单
   *
   * @param badman_id 拉黑用户id
   */
  @FormUrlEncoded @POST("user/black-remove") Call<BaseEntity<Void>> removeBlacklistUser(@Field("badman_id") String badman_id);

  /**
   * 改变群可搜索状态
   *
   * @param id 群id
   * @param type 可搜索状态
   */
  @FormUrlEncoded @POST("chatgroup/change-search")  Call<BaseEntity<Void>> changeGroupSearch(@Field("gid") int id, @Field("type") int type);

  /**
   * 获取我的群列表
   */
  @GET("chatgroup/my-group")  Call<BaseEntity<MyGroupEntity.MyGroupList>> getMyGroups(@Query("page") int page);

  /**
   * 获取@用户列表
   *
   * @param gid 群id
   */
  @GET("chatgroup/at-user-list")  Call<BaseEntity<List<GroupSelectContactsEntity.ContactsEntity>>> getAtUserList(@Query("gid") int gid);

  /**
   * 聊天获取群详情信息
   *
   * @param eid
   */
  @FormUrlEncoded @POST("chatgroup/info")
  Call<BaseEntity<GroupDetailEntity.GroupDetailData>> getGroupInfo(@Field("eid") String eid);

  /**
   * 查找更多群
   *
   * @param page
   * @param text
   */
  @GET("chatgroup/search") Call<BaseEntity<GroupsEntity.GroupsList>> searchGroups(@Query("page") int page, @Query("text") String text);

  /**
   * 查找群成员
   *
   * @param gid 群id
   * @param text 搜索内容
   */
  @GET("chatgroup/search-user") Call<BaseEntity<GroupMembersEntity.GroupMembersData>> searchGroupUser(@Query("gid") int gid,
      @Query("text") String text);

  /**
   * 查找可加入群组
   */
  @GET("chatgroup/list")
  Call<BaseEntity<GroupsEntity.GroupsList>> getGroupList(@Query("page") int page);

  /**
   * 获取我加入的所有群
   */
  @GET("chatgroup/my-all-group")
  Call<BaseEntity<MyGroupEntity.MyGroupList>> getMyAllGroups();

  /**
   * 检验是否拥有创建群权限
   */
  @POST("chatgroup/can-create")
  Call<BaseEntity<GroupCanCreateEntity.GroupCanCreateData>> canCreateGroup();

  /**
   * 重新创建群组
   */
  @FormUrlEncoded @POST("chatgroup/create-again")
  Call<BaseEntity<Void>> recreateGroup(@Field("gid") int gid,
      @Field("name") String name, @Field("cover") String cover, @Field("desc") String desc);

  /**
   * 创建群组
   */
  @FormUrlEncoded @POST("chatgroup/create")
  Call<BaseEntity<Void>> createGroup(@Field("name") String name, @Field("cover") String cover,
      @Field("desc") String desc);

  /**
   * 获取群组创建信息
   */
  @FormUrlEncoded @POST("chatgroup/create-info")
  Call<BaseEntity<GroupPendEntity.GroupPendData>> getCreateInfo(@Field("gid") int gid);

  /**
   * 获取群组成员
   *
   * @param gid 群id
   * @param page 页号
   */
  @GET("chatgroup/group-user-list") Call<BaseEntity<GroupMembersEntity.GroupMembersData>> getGroupMembers(@Query("gid") int gid,
      @Query("page") int page);

  /**
   * 关闭群
   */
  @FormUrlEncoded @POST("chatgroup/close")
  Call<BaseEntity<Void>> closeGroup(@Field("gid") int gid, @Field("type") int type);

  /**
   * 退出群
   */
  @FormUrlEncoded @POST("chatgroup/quit")
  Call<BaseEntity<Void>> quitGroup(@Field("gid") int gid);

  /**
   * 检查是否可加入群
   */
  @FormUrlEncoded @POST("chatgroup/can-add")
  Call<BaseEntity<CanAddGroupEntity.DataEntity>> canAddGroup(@Field("gid") int gid);

  /**
   * 获取个人主页关联群聊
   */
  @FormUrlEncoded @POST("user/profile-chatgroup")  Call<BaseEntity<ChatGroupConnectedHomePageEntity.DataEntity>> getProfileChatGroup(@Field("page") int page);

  /**
   * 切换个人主页关联群聊
   *
   * @param gid 群id
   */
  @FormUrlEncoded @POST("user/profile-chatgroup-switch")  Call<BaseEntity<RelateEntity.DataBean>> switchProfileChatGroup(@Field("gid") int gid);

  /**
   * 用户信息流获取附近的人信息
   *
   * @param longitude 经度
   * @param latitude 纬度
   * @param gender 性别
   * @param expirelimit 信息过期时间限制
   * @param age 年龄限制
   * @param page 页数
   */
  @FormUrlEncoded @POST("user/near-list")  Call<BaseEntity<List<InfoFlowNearByPeople>>> getNearbyPeople(@Field("longitude") String longitude,
      @Field("latitude") String latitude, @Field("gender") int gender, @Field("expirelimit") int expirelimit,
      @Field("age") int age, @Field("page") int page);

  /**
   * 删除lbs信息
   */
  @POST("user/del-lbs-info")
  Call<BaseEntity<Void>> deleteLbsInfo();

  /**
   * 获取服务号列表
   */
  @GET("user/service-account-list")  Call<BaseEntity<List<EnterServiceListEntity.DataEntity>>> getServiceAccountList();

  /**
   * 获取服务号推荐关键字
   *
   * @param serviceId 服务id
   */
  @GET("service/recommend-list")  Call<BaseEntity<List<RecommendListEntity.KeyWordEntity>>> getRecommendList(@Query("serviceId") int serviceId);

  /**
   * 获取服务号信息
   *
   * @param serviceId 服务号id
   * @param page 页号
   */
  @GET("user/service-account-info")  Call<BaseEntity<ServiceDetailEntity.DataEntity>> getServiceAccountInfo(@Query("serviceId") int serviceId,
      @Query("page") int page);

  /**
   * 清空消息
   *
   * @param type 消息类型
   */
  @GET("message/clear")  Call<BaseEntity<Void>> clearMessages(@Query("type") int type);

  /**
   * 站点欢迎
   */
  @POST("site/welcome")  Call<BaseEntity<Void>> welcome();

  /**
   * 清除钱包通知
   */
  @POST("wallet/clear-wallet-notice")  Call<BaseEntity<Void>> clearWalletNotice();
}
