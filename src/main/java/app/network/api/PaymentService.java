package app.network.api;

import retrofit2.Call;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.wallet.CreateOrderEntity;
import com.talvaza.forum.entity.wallet.PayInfoEntity;
import com.talvaza.forum.entity.wallet.PayResultEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *       钱包支付请求接口
 */
public interface PaymentService {

    /**
     * 创建订单
     *
     * @param type           订单类型
     * @param item           item
     * @param send_type      send_type
     * @param address        address
     * @param pay_target     pay_target
     * @param allow_pay_type allow_pay_type
     */
    @FormUrlEncoded
    @POST("payment/create-for-js-v22")
    Call<BaseEntity<CreateOrderEntity.DataEntity>> createOrder(@Field("type") int type,
                                                               @Field("item") String item,
                                                               @Field("send_type") int send_type,
                                                               @Field("address") String address,
                                                               @Field("pay_target") int pay_target,
                                                               @Field("allow_pay_type") int allow_pay_type);


    /**
     * 支付
     *
     * @param order_id     订单id
     * @param payment_type 支付方式
     * @param key          key
     * @param position     position
     */
    @FormUrlEncoded
    @POST("payment/pay")
    Call<BaseEntity<PayResultEntity.PayResultData>> pay(@Field("order_id") int order_id,
                                                        @Field("pay_type") int payment_type,
                                                        @Field("key") String key,
                                                        @Field("position") int position);

    /**
     * 获取支付信息
     *
     * @param order_id 订单id
     * @param position position
     */
    @GET("payment/info-for-pay")
    Call<BaseEntity<PayInfoEntity.PayInfoData>> getPayInfo(@Query("order_id") int order_id, @Query("position") int position);


    /**
     * 查询订单是否已支付
     *
     * @param order_id 订单id
     */
    @FormUrlEncoded
    @POST("payment/query-is-pay")
    Call<BaseEntity<String>> queryIsPaid(@Field("order_id") int order_id);
}
