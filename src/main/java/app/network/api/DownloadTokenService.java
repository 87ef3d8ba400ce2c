/*
 * Retrofit service with one POST that sends a caller-built map as the request body, serialized by
 * the Retrofit instance's converter, and returns wrapped private-URL data.
 */
package app.network.api;

import retrofit2.Call;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.js.PrivateUrlsEntity;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 *  下载token
 */

public interface DownloadTokenService {
    @POST("tool/download-token")
    Call<BaseEntity<PrivateUrlsEntity>> getDownloadToken(@Body Map<String, Object> map);
}
