/*
 * Loads the discover page modules and reports clicks on discover entries by id and action, both as
 * GET requests.
 */
package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * logDiscover returns a raw BaseEntity, so its payload is not typed.
 */
public interface DiscoverApi {
    /**
     * 获取发现页数据
     */
    @GET("site/discover") Call<BaseEntity<ModuleDataEntity.DataEntity>> getDiscover();

    /**
     * 发现信息点击情况统计
     *
     * @param id 发现信息id
     * @param action 点击动作
     */
    @GET("log/discover") Call<BaseEntity> logDiscover(@Query("id") int id, @Query("action") int action);
}
