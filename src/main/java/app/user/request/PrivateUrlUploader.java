/*
 * Builds a one-off map of the type, the video flag and the key list, posts it through
 * DownloadTokenService.getDownloadToken, and hands the asynchronous result to the caller's
 * callback.
 */
package app.user.request;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.js.JsUploadCallBack;
import com.talvaza.forum.entity.js.PrivateUrlsEntity;

import app.network.RetrofitClient;
import app.network.api.DownloadTokenService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class PrivateUrlUploader {

	public void uploadPrivateUrls(int type, int is_vedio, List<JsUploadCallBack> keys, QfCallback<BaseEntity<PrivateUrlsEntity>> callback)
	{
		Map<String, Object> map = new HashMap<>();
		map.put("type", type);
		// The is_vedio argument is sent under the key is_video.
		map.put("is_video", is_vedio);
		// The list goes into the map unchanged, and the converter serializes each element.
		map.put("keys", keys);
		Call<BaseEntity<PrivateUrlsEntity>> call = RetrofitClient.getInstance().create(DownloadTokenService.class).getDownloadToken(map);
		call.enqueue(callback);
	}


}
