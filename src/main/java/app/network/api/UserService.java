package app.network.api;

import retrofit2.Call;

import io.reactivex.Flowable;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.UserInfoEntity;
import com.talvaza.forum.entity.login.FindPwdEntity;
import com.talvaza.forum.entity.login.SelectCountryEntity;
import com.talvaza.forum.entity.login.VerifyMyPhoneTypeEntity;
import com.talvaza.forum.entity.login.v5_0.ImgVerifyCodeEntity;
import com.talvaza.forum.entity.login.v5_0.NewUserInfoEntity;
import com.talvaza.forum.entity.login.v5_0.UmengTokenDecodeEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *     用户
 */
public interface UserService {

    /**
     * 获取token
     *
     * @param umidToken 放在 new-device 请求头中
     */
    @GET("user/get-token")
    Flowable<BaseEntity<UserInfoEntity>> getToken(@Header("new-device") String umidToken);

    /**
     * 手机短信验证码登录
     *
     * @param param 请求参数
     */
    @POST("user/verifycode-login")
    Call<BaseEntity<UserDataEntity>> loginByVerifyCode(@Body Map<String, Object> param);

    /**
     * 友盟登录
     *
     * @param param 请求参数
     */
    @POST("user/umeng-login")
    Call<BaseEntity<UserDataEntity>> loginByUmeng(@Body Map<String, Object> param);


    /**
     * 发送验证码
     *
     * @param param 请求参数
     */
    @POST("user/send-verify-code")
    Call<BaseEntity<String>> sendVerifyCode(@Body Map<String, Object> param);

    /**
     * 找回密码
     *
     * @param param 请求参数
     */
    @POST("user/find-pwd")
    Call<BaseEntity<String>> findPassword(@Body Map<String, Object> param);

    /**
     * 获取国家及区号
     */
    @GET("user/national-mobile")
    Call<BaseEntity<List<SelectCountryEntity.CountryDataEntity>>> getNationalMobileList();


    /**
     * 获取用户手机验证方式
     */
    @GET("user/verify-my-phone-type")
    Call<BaseEntity<VerifyMyPhoneTypeEntity.VerifyMyPhoneTypeData>> getVerifyPhoneType();

    /**
     * 获取用户手机验证方式（带 umeng 参数）
     *
     * @param type umeng
     */
    @GET("user/verify-my-phone-type")
    Call<BaseEntity<VerifyMyPhoneTypeEntity.VerifyMyPhoneTypeData>> getVerifyPhoneTypeByUmeng(@Query("umeng") int type);

    /**
     * 编辑个人信息
     *
     * @param body 请求参数
     */
    @POST("user/update")
    Call<BaseEntity<NewUserInfoEntity>> updateUserInfo(@Body Map<String, Object> body);


    /**
     * 账号登录
     *
     * @param body 请求参数
     */
    @POST("user/login")
    Call<BaseEntity<UserDataEntity>> login(@Body Map<String, Object> body);

    /**
     * 绑定账号
     *
     * @param body 请求参数
     */
    @POST("user/bind-platform-account")
    Call<BaseEntity<String>> bindPlatformAccount(@Body Map<String, Object> body);


    /**
     * 获取登录相关的配置信息
     */
    @GET("init/login")
    Call<BaseEntity<FindPwdEntity>> getLoginInfo();

    /**
     * 修改手机
     *
     * @param body 请求参数
     */
    @POST("user/change-mobile")
    Call<BaseEntity<String>> changeMobile(@Body Map<String, Object> body);


    /**
     * 注册
     *
     * @param body 请求参数
     */
    @POST("user/register")
    Call<BaseEntity<UserDataEntity>> register(@Body Map<String, Object> body);

    /**
     * 通过友盟信息查找用户
     *
     * @param body 请求参数
     */
    @POST("user/find-user-by-umeng")
    Call<BaseEntity<String>> findUserByUmeng(@Body Map<String, Object> body);

    /**
     * 检查验证码
     *
     * @param body 请求参数
     */
    @POST("user/check-verify-code")
    Call<BaseEntity<String>> checkVerifyCode(@Body Map<String, Object> body);

    /**
     * 第三方登录
     *
     * @param body 请求参数
     */
    @POST("user/third-login")
    Call<BaseEntity<UserDataEntity>> thirdLogin(@Body Map<String, Object> body);

    /**
     * umeng token 解密
     *
     * @param param 请求参数
     */
    @POST("user/umeng-token-decode")
    Call<BaseEntity<UmengTokenDecodeEntity>> decodeUmengToken(@Body Map<String, Object> param);

    /**
     * 获取图片验证码
     *
     * @param param 请求参数
     */
    @POST("user/image-verify-code")
    Call<BaseEntity<ImgVerifyCodeEntity>> getImageVerifyCode(@Body Map<String, Object> param);
}
