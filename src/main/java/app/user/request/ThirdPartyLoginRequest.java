/*
 * Packs third-party login details into a map and posts it through WalletApi.changePlatformAccount,
 * with the result delivered asynchronously to the caller's callback.
 */
package app.user.request;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.my.ThirdLoginType;

import app.network.RetrofitClient;
import app.network.api.WalletApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ThirdPartyLoginRequest {

	/**
	 * 第三方登录
	 */
	public void thirdPartyLogin(@ThirdLoginType String thirdPartyType, int type, String openId, String unionId, String nickname, QfCallback<BaseEntity<String>> callback) {
		// HashMap accepts null values, so a missing unionId or nickname still gets its key; how
		// that key is serialized is up to the converter.
		Map<String, Object> map = new HashMap<>();
		try {
			map.put("thirdPartyType", thirdPartyType);
			map.put("type", type);
			map.put("openId", openId);
			map.put("unionId", unionId);
			map.put("nickname", nickname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Call<BaseEntity<String>> call = RetrofitClient.getInstance().create(WalletApi.class).changePlatformAccount(map);
		call.enqueue(callback);
	}


}
