/*
 * Retrofit service declaring one account-deletion POST that takes no parameters and returns a
 * wrapped string.
 */
package app.network.api;

import retrofit2.Call;

import com.talvaza.forum.base.retrofit.BaseEntity;

import retrofit2.http.POST;

/**
 * 账号
 */
public interface AccountService {

    @POST("user/account-del")
    Call<BaseEntity<String>> deleteAccount();
}
