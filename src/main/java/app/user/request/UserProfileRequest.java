/*
 * Builds request maps for profile changes and for opening red envelopes, then sends them
 * asynchronously through UserApi. Each method creates a fresh map and passes the caller's callback
 * to enqueue. The profile constants pick which single field updateProfileField writes. If building
 * a map throws, the exception is only printed, and the request still goes out with the entries put
 * so far.
 */
package app.user.request;

import com.alibaba.fastjson.JSONArray;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.my.EditInfoEntity;
import com.talvaza.forum.entity.my.OpenRedPacketEntity;
import com.talvaza.forum.entity.my.PhotoBackEntity;
import com.talvaza.forum.entity.my.ResultUploadAvatarEntity;

import app.network.RetrofitClient;
import app.network.api.UserApi;
import app.user.UserManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class UserProfileRequest<T> {

	/**
	 * These codes are compared with updateProfileField's field argument; only SIGN (3), GENDER (2)
	 * and BIRTHDAY (4) change what that method sends.
	 */
	public static final int PROFILE_FIELD_NONE = 0;
	public static final int PROFILE_FIELD_AVATAR = 1;
	public static final int PROFILE_FIELD_NICKNAME = 1;
	public static final int PROFILE_FIELD_GENDER = 2;
	public static final int PROFILE_FIELD_HEIGHT = 1;
	public static final int PROFILE_FIELD_WEIGHT = 6;
	public static final int PROFILE_FIELD_SIGN = 3;
	public static final int PROFILE_FIELD_BIRTHDAY = 4;
	public static final int PROFILE_FIELD_INCOME = 5;


	/**
	 * 打开红包
	 *
	 * @param user_envelope_id 用户领取的红包 id，大于 0 时才传
	 * @param envelop_id       红包 id
	 * @param source           来源字段
	 */
	public void openRedPacket(int user_envelope_id, int envelop_id, String source, String scheme, QfCallback<BaseEntity<OpenRedPacketEntity.RedPacketContentEntity>> callback) {
		Map<String, Object> map = new HashMap<>();
		try {
			// Zero or negative ids are left out. For example, 0 sends only envelop_id, source and
			// scheme, while 12 adds user_envelope_id 12.
			if (user_envelope_id > 0) {
				map.put("user_envelope_id", user_envelope_id);
			}
			map.put("envelop_id", envelop_id);
			map.put("source", source);
			map.put("scheme", scheme);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Call<BaseEntity<OpenRedPacketEntity.RedPacketContentEntity>> call = RetrofitClient.getInstance().create(UserApi.class).consumeEnvelope(map);
		call.enqueue(callback);
	}


	/**
	 * 修改用户信息
	 */
	public void updateProfile(boolean isMultiPic, boolean isAddAudio,  EditInfoEntity editInfoEntity, QfCallback<BaseEntity<PhotoBackEntity.DataEntity>> callback) {
		Map<String, Object> map = new HashMap<>();
		try {
			// A null editInfoEntity throws here, so the catch prints the exception and the request
			// is sent with an empty map.
			map.put("photo_del_ids", editInfoEntity.getPhoto_del_ids());
			map.put("sync_avatar", editInfoEntity.getSync_avatar());
			// An empty photo list adds no photos key at all, rather than an empty array.
			if (editInfoEntity.getPhotos().size() > 0) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < editInfoEntity.getPhotos().size(); i++) {
					array.add(editInfoEntity.getPhotos().get(i));
				}
				map.put("photos", array);
			}
			//判断是否有音频
			if (isAddAudio) {
				// Sent only when isAddAudio is true; otherwise any audio on the entity is ignored.
				map.put("audio", editInfoEntity.getAudio());
			}

			// The declaration is included only when isMultiPic is true.
			if (isMultiPic) {
				map.put("declaration", editInfoEntity.getDeclaration());
			}

			// The remaining attributes are always put, including any nulls returned by their
			// getters.
			map.put("gender", editInfoEntity.getGender());
			map.put("birthday", editInfoEntity.getBirthday());
			map.put("height", editInfoEntity.getHeight());
			map.put("weight", editInfoEntity.getWeight());
			map.put("education", editInfoEntity.getEducation());
			map.put("job", editInfoEntity.getJob());
			map.put("income", editInfoEntity.getIncome());
			map.put("want_gender", editInfoEntity.getWant_gender());
			map.put("house", editInfoEntity.getHouse());
			map.put("car", editInfoEntity.getCar());
			map.put("marital_status", editInfoEntity.getMarital_status());
			map.put("privacy_status", editInfoEntity.getPrivacy_status());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Goes through editMeet, not through the updateUser endpoint used by the avatar and
		// single-field updates.
		Call<BaseEntity<PhotoBackEntity.DataEntity>> call = RetrofitClient.getInstance().create(UserApi.class).editMeet(map);
		call.enqueue(callback);
	}


	/**
	 * 更新头像
	 */
	public void updateAvatar(String userId, String avatar, QfCallback<BaseEntity<ResultUploadAvatarEntity.AvatarEntity>> callback) {
		Map<String, Object> map = new HashMap<>();
		try {
			// The user id comes from the caller here, unlike updateProfileField, which reads it
			// from UserManager.
			map.put("user_id", userId);
			map.put("avatar", avatar);
			map.put("isDefaultAvatar", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Call<BaseEntity<ResultUploadAvatarEntity.AvatarEntity>> call = RetrofitClient.getInstance().create(UserApi.class).updateUser(map);
		call.enqueue(callback);
	}

	/**
	 * 更新个人信息单独字段
	 */
	public void updateProfileField(int field, String value, QfCallback<BaseEntity<ResultUploadAvatarEntity.AvatarEntity>> callback) {
		Map<String, Object> map = new HashMap<>();
		// user_id and isDefaultAvatar are put outside the try, so they are present even if a later
		// step throws.
		map.put("user_id", UserManager.getInstance().getUserId());
		map.put("isDefaultAvatar", 0);
		try {
			// Example: field 3 with value "hi" puts sign mapped to "hi"; field 1 or 5 matches no
			// branch, so only user_id and isDefaultAvatar are sent.
			if (PROFILE_FIELD_SIGN == field) {
				map.put("sign", value);
			} else if (PROFILE_FIELD_GENDER == field) {
				map.put("gender", value);
			}else if (PROFILE_FIELD_BIRTHDAY==field){
				map.put("birthday", value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Call<BaseEntity<ResultUploadAvatarEntity.AvatarEntity>> call = RetrofitClient.getInstance().create(UserApi.class).updateUser(map);
		call.enqueue(callback);
	}


}
