package app.network.api;

import retrofit2.Call;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.packet.PackageConfigEntity;
import com.talvaza.forum.entity.packet.PacketDetailEntity;
import com.talvaza.forum.entity.packet.ReceiveRedPacketEntity;
import com.talvaza.forum.entity.packet.RedPacketShareEntity;
import com.talvaza.forum.entity.wallet.SendShareRedPacketEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *     新红包
 *
 */
public interface PackageService {
    /**
     * 获取红包配置
     *
     * @param type 类型
     */
    @GET("package/config")
    Call<BaseEntity<PackageConfigEntity>> getPackageConfig(@Query("type") int type);

    /**
     * 添加红包
     *
     * @param type      类型
     * @param source    来源
     * @param source_id 来源对应的id
     * @param num       拆红包的人数
     * @param sum       红包的总钱数
     * @param msg       红包告白
     */
    @FormUrlEncoded
    @POST("package/add")
    Call<BaseEntity<SendShareRedPacketEntity.DataEntity>> addRedPacket(
            @Field("type") int type,
            @Field("source") int source,
            @Field("source_id") int source_id,
            @Field("num") int num,
            @Field("sum") String sum,
            @Field("msg") String msg);

    /**
     * 发送红包
     *
     * @param type      类型
     * @param source    来源
     * @param source_id 来源对应的id
     * @param num       拆红包的人数
     * @param sum       红包的总钱数
     * @param msg       红包告白
     */
    @FormUrlEncoded
    @POST("package/send")
    Call<BaseEntity<SendShareRedPacketEntity.DataEntity>> sendRedPacket(
            @Field("type") int type,
            @Field("source") int source,
            @Field("source_id") int source_id,
            @Field("num") int num,
            @Field("sum") String sum,
            @Field("msg") String msg);


    /**
     * 红包记录
     *
     * @param type 类型
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("package/record")
    Call<BaseEntity<RedPacketShareEntity.DataBean>> getRedPacketRecord(
            @Field("type") int type,
            @Field("page") int page
    );


    /**
     * 点击领取按钮
     *
     * @param package_id 红包id
     */
    @FormUrlEncoded
    @POST("package/open")
    Call<BaseEntity<ReceiveRedPacketEntity.DataBean>> openRedPacket(@Field("package_id") int package_id);


    /**
     * 红包详情
     *
     * @param package_id 红包id
     * @param page       页码
     * @param uid        uid
     */
    @GET("package/detail-v2")
    Call<BaseEntity<PacketDetailEntity>> getPacketDetail(
            @Query("package_id") int package_id,
            @Query("page") int page,
            @Query("uid") int uid
    );

    /**
     * 领取红包
     *
     * @param package_id id
     */
    @FormUrlEncoded
    @POST("package/recv")
    Call<BaseEntity<ReceiveRedPacketEntity.DataBean>> receiveRedPacket(@Field("package_id") int package_id);

}
