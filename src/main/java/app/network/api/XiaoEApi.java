/*
 * Fetches a token through a POST to a URL the caller supplies.
 */
package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.xiaoetong.XiaoETokenEntity;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 小鹅通接口定义
 */
public interface XiaoEApi {

    @POST
    Call<BaseEntity<XiaoETokenEntity>> fetchXiaoEToken(@Url String url);
}
