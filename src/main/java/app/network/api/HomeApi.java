package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.ChannelModuleEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * page and cursor are ints, so both are always sent, even as 0.
 */
public interface HomeApi {

    /**
     * 获取 channel_id 下 tab_id 的数据
     *
     * @param channel_id    频道ID
     * @param tab_id        频道下的 tab_id
     * @param city          城市
     */
    @GET("home/tab-data")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getTabData(@Query("channel_id") int channel_id, @Query("tab_id") int tab_id, @Query("city") String city, @Query("page") int page, @Query("cursor") int cursor);

    /**
     * cid is a String here, while channel_id is an int in getTabData.
     */
    @GET("home/channel")
    Call<BaseEntity<ChannelModuleEntity>> getChannel(@Query("cid") String cid);

}
