/*
 * Chooses between two ChatApi calls based on a string type and enqueues the chosen one with the
 * caller's callback.
 */
package app.user.request;

import app.network.RetrofitClient;
import app.network.api.ChatApi;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;

import retrofit2.Call;

public class ThirdPartyBinder {

	public static final int TYPE_BIND = 1;
	public static final int TYPE_UNBIND = 0;


	public void bindOrUnbind(String type,String userId, QfCallback<BaseEntity<Void>> callback)
	{
		// Only the string "0" (TYPE_UNBIND turned into text) selects removeBlacklistUser; "1" or
		// any other value calls addBlacklistUser, and a null type throws before any call is made.
		Call<BaseEntity<Void>> call = type.equals(ThirdPartyBinder.TYPE_UNBIND+"")?
				RetrofitClient.getInstance().create(ChatApi.class).removeBlacklistUser(userId):
				RetrofitClient.getInstance().create(ChatApi.class).addBlacklistUser(userId);
		call.enqueue(callback);
	}

}
