package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.my.MyAssetBalanceEntity;
import com.talvaza.forum.entity.my.MyRewardBalanceEntity;
import com.talvaza.forum.entity.packet.ReceiveRedPacketEntity;
import com.talvaza.forum.entity.packet.RedPacketShareEntity;
import com.talvaza.forum.entity.wallet.AddressAreaEntity;
import com.talvaza.forum.entity.wallet.BindThirdEntity;
import com.talvaza.forum.entity.wallet.CreateOrderEntity;
import com.talvaza.forum.entity.wallet.MyAssetBalanceDetailEntity;
import com.talvaza.forum.entity.wallet.MyShippingAddressEntity;
import com.talvaza.forum.entity.wallet.MyWalletDetailEntity;
import com.talvaza.forum.entity.wallet.MyWithdrawalEntity;
import com.talvaza.forum.entity.wallet.NewAccountRechargeInfoEntity;
import com.talvaza.forum.entity.wallet.NewGoldInfoEntity;
import com.talvaza.forum.entity.wallet.SendShareRedPacketEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WalletApi {
  /**
   * 申请提现
   *
   * @param type 提现方式
   * @param key
   * @param amt
   * @param account 账号
   * @param name 账户名称
   */
  @FormUrlEncoded @POST("wallet/cash-apply")  Call<BaseEntity<String>> applyCash(@Field("amt") float amt, @Field("key") String key,
      @Field("type") int type, @Field("account") String account, @Field("name") String name);

  /**
   * 充值
   *
   * @param amount 金额
   */
  @FormUrlEncoded @POST("wallet/recharge")  Call<BaseEntity<NewAccountRechargeInfoEntity>> recharge(@Field("amount") float amount);

  /**
   * 发送红包
   */
  @POST("package/send")  Call<BaseEntity<SendShareRedPacketEntity.DataEntity>> sendRedPacket(@Body Map<String, Object> body);

  /**
   * 购买金币
   */
  @FormUrlEncoded @POST("wallet/buy-gold")  Call<BaseEntity<Integer>> buyGold(@Field("gold") int gold);

  /**
   * 购买会员
   */
  @FormUrlEncoded @POST("meet/vip-buy")  Call<BaseEntity<Integer>> buyVip(@Field("type") int type, @Field("num") int num);

  /**
   * 修改第三方账号绑定
   *
   * @param body 新旧账号
   */
  @POST("user/change-platform-account")  Call<BaseEntity<String>> changePlatformAccount(@Body Map<String, Object> body);

  /**
   * 获取手机验证码
   *
   * @param sessKey 秘参
   * @param type 手机验证类型
   * @param code 验证码
   */
  @FormUrlEncoded @POST("user/send-my-verify-code")  Call<BaseEntity<String>> sendVerifyCode(@Field("code") String code,
      @Field("sessKey") String sessKey, @Field("type") int type);

  /**
   * 我的钱包明细列表
   *
   * @param type 类型
   * @param page 页号
   */
  @GET("wallet/bill-list")  Call<BaseEntity<List<MyAssetBalanceEntity.MyAssetBalanceData>>> getBillList(@Query("type") int type,
      @Query("page") int page);

  /**
   * 我的收益明细列表
   *
   * @param type
   * @param page 页号
   */
  @GET("reward/my-list")  Call<BaseEntity<List<MyRewardBalanceEntity.MyRewardBalanceData>>> getRewardList(@Query("type") int type,
      @Query("page") int page);

  /**
   * 拆红包
   */
  @POST("package/open")  Call<BaseEntity<ReceiveRedPacketEntity.DataBean>> openRedPacket(@Body Map<String, Object> body);

  /**
   * 领取红包
   */
  @POST("package/recv") Call<BaseEntity<ReceiveRedPacketEntity.DataBean>> receiveRedPacket(@Body Map<String, Object> body);

  /**
   * 获取账单详情
   *
   * @param id
   */
  @GET("wallet/bill-info") Call<BaseEntity<MyAssetBalanceDetailEntity>> getBillInfo(@Query("id") int id);

  /**
   * 验证手机验证码
   *
   * @param body 验证信息
   */
  @POST("user/verify-my-phone-code") Call<BaseEntity<String>> verifyPhoneCode(@Body Map<String, Object> body);

  /**
   * 设置支付密码
   *
   * @param keyPassword 支付密码
   */
  @FormUrlEncoded @POST("wallet/set-payment-key") Call<BaseEntity<String>> setPaymentKey(@Field("key") String keyPassword);

  /**
   * 用户修改密码
   *
   * @param oldPwd 旧密码
   * @param newPwd 新密码
   */
  @FormUrlEncoded @POST("user/change-pwd") Call<BaseEntity<String>> changePassword(@Field("old_pwd") String oldPwd,
      @Field("new_pwd") String newPwd);

  /**
   * 获取三方平台绑定信息
   */
  @GET("user/platform-account")  Call<BaseEntity<BindThirdEntity.BindThirdData>> getPlatformAccount();

  /**
   * 获取省级区域信息
   */
  @GET("address/get-provinces")  Call<BaseEntity<List<AddressAreaEntity.AddressAreaData>>> getProvinces();

  /**
   * 根据省获取市级信息
   */
  @FormUrlEncoded @POST("address/get-cities")
  Call<BaseEntity<List<AddressAreaEntity.AddressAreaData>>> getCities(@Field("id") int id);

  /**
   * 根据市获取区级信息
   */
  @FormUrlEncoded @POST("address/get-areas")  Call<BaseEntity<List<AddressAreaEntity.AddressAreaData>>> getAreas(@Field("id") int id);

  /**
   * 获取红包记录
   */
  @POST("package/record")  Call<BaseEntity<RedPacketShareEntity.DataBean>> getRedPacketRecord(@Body Map<String, Object> body);

  /**
   * 获取提现页信息
   */
  @GET("wallet/cash-index") Call<BaseEntity<MyWithdrawalEntity.MyWithdrawalData>> getCashIndex();

  /**
   * 获取充值页信息
   */
  @GET("wallet/charge-index") Call<BaseEntity<NewAccountRechargeInfoEntity>> getChargeIndex();

  /**
   * 获取金币页信息
   */
  @GET("wallet/gold-index") Call<BaseEntity<NewGoldInfoEntity>> getGoldIndex();

  /**
   * 获取钱包账户信息
   */
  @GET("wallet/account") Call<BaseEntity<MyWalletDetailEntity.MyWalletDetailData>> getWalletAccount();

  /**
   * 创建支付订单
   *
   * @param body 订单json
   */
  @FormUrlEncoded @POST("payment/create-for-js")
  Call<BaseEntity<CreateOrderEntity.DataEntity>> createPaymentOrder(@Field("json") String body);

  /**
   * 获取收货地址列表
   */
  @GET("address/list") Call<BaseEntity<List<MyShippingAddressEntity.MyShippingAddressData>>> getAddressList();

  /**
   * 删除地址信息
   *
   * @param aid
   */
  @FormUrlEncoded @POST("address/delete") Call<BaseEntity<String>> deleteAddress(@Field("aid") int aid);

  /**
   * 设置默认地址信息
   *
   * @param aid
   */
  @FormUrlEncoded @POST("address/set-default") Call<BaseEntity<String>> setDefaultAddress(@Field("aid") int aid);

  /**
   * 添加地址信息
   *
   * @param name 收件姓名
   * @param mobile 收件人手机号码
   * @param province 收件省级
   * @param city 收件市级
   * @param area 收件区级
   * @param detail 收件详细地址
   */
  @FormUrlEncoded @POST("address/add") Call<BaseEntity<String>> addAddress(@Field("name") String name, @Field("mobile") String mobile,
      @Field("province") String province, @Field("is_default") int is_default, @Field("city") String city,
      @Field("area") String area, @Field("detail") String detail);

  /**
   * 修改地址信息
   *
   * @param aid 收件id
   * @param name 收件姓名
   * @param mobile 收件人手机号码
   * @param province 收件省级
   * @param city 收件市级
   * @param area 收件区级
   * @param detail 收件详细地址
   */
  @FormUrlEncoded @POST("address/modify") Call<BaseEntity<String>> modifyAddress(@Field("aid") int aid, @Field("name") String name,
      @Field("mobile") String mobile, @Field("is_default") int is_default, @Field("province") String province,
      @Field("city") String city, @Field("area") String area, @Field("detail") String detail);

}
