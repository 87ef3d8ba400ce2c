/*
 * Two-way result contract: onResponse gets the successful envelope, while onError gets a message
 * that is null when the request itself failed.
 */
package app.forum.main.util.upload;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.js.UploadTokenEntity;

/** Answer of PaiPublishRequest.requestUploadToken: the token, or why there is none. */
public abstract class PaiPublishCallback {
    public abstract void onError(String errorMsg);

    public abstract void onResponse(BaseEntity<UploadTokenEntity.Data> entity);
}
