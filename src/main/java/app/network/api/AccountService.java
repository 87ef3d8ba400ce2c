package app.network.api;

import com.talvaza.forum.base.retrofit.BaseEntity;

import retrofit2.http.POST;

/**
 * 账号
 */
public interface AccountService {

    /**
     * Takes no arguments, so nothing here names which account gets deleted.
     */
    @POST("user/account-del")
    u.d_2<BaseEntity<String>> deleteAccount();
}
