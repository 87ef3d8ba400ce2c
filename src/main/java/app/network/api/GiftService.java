package app.network.api;

import retrofit2.Call;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.gift.GiftDialogApiEntity;
import com.talvaza.forum.entity.gift.GiftSendApiEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *       礼物
 */
public interface GiftService {
    /**
     * 礼物弹框数据接口
     *
     * @param type 类型
     */
    @GET("gift/dialog")
    Call<BaseEntity<GiftDialogApiEntity>> getGiftDialog(@Query("type") int type);

    /**
     * 发送礼物接口
     *
     * @param gid       礼物id
     * @param num       数量
     * @param type      类型
     * @param target_id 目标ID
     * @param to_uid    接收礼物的用户UID
     * @param fid       fid
     */
    @FormUrlEncoded
    @POST("gift/send")
    Call<BaseEntity<GiftSendApiEntity>> sendGift(
            @Field("gid") int gid,
            @Field("num") int num,
            @Field("type") int type,
            @Field("target_id") int target_id,
            @Field("to_uid") int to_uid,
            @Field("fid") int fid

    );
}
