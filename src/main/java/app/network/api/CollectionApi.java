/*
 * Reads the user's saved items page by page and deletes one saved item, through Retrofit calls the
 * caller must execute or enqueue.
 */
package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * deleteCollection returns a raw BaseEntity, so no payload type is decoded for it.
 */
public interface CollectionApi {
    /**
     * 获取我的收藏
     */
    @GET("user/my-collections") Call<BaseEntity<ModuleDataEntity.DataEntity>> getMyCollections(@Query("last_side_id") int last_side_id,
        @Query("last_post_id") int last_post_id);

    /**
     * 删除某个收藏
     */
    @GET("user/delete-collection") Call<BaseEntity> deleteCollection(@Query("tid") int tid, @Query("source") int source);
}
