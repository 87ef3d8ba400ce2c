/*
 * Retrofit interface with one call that posts a parameter map as the request body to message/sync
 * and returns a BaseEntity holding a SyncChatModel of KeyWordReplyEntity.
 */
package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.chat.KeyWordReplyEntity;
import com.talvaza.forum.model.chat.SyncChatModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MessageApi {
    @POST("message/sync")
    Call<BaseEntity<SyncChatModel<KeyWordReplyEntity>>> syncMessages(@Body Map<String, Object> params);
}
