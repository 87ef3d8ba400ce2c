package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.chat.ChatInitEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 聊天初始化接口
 */
public interface ChatInitApi {

    /**
     * 初始化聊天信息（map body）
     */
    @POST("message/chat-init")
    Call<BaseEntity<ChatInitEntity.DataEntity>> initChatWithMap(@Body Map<String, Object> body);

    /**
     * 获取IM账号
     */
    @POST("user/im-account")
    Call<BaseEntity<String>> getImAccount();
}
