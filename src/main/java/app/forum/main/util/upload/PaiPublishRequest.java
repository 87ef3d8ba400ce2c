/*
 * Creates a ToolService through the shared Retrofit client and asynchronously asks for an image
 * upload token, using the scene and extra values from MediaLauncher. Each QfCallback outcome maps
 * onto PaiPublishCallback: success forwards the whole envelope, other return codes forward the
 * server's text, and transport failures forward null.
 */
package app.forum.main.util.upload;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.base.retrofit.QfCallback;
import com.talvaza.forum.entity.js.UploadTokenEntity;

import app.common2.MediaLauncher;
import app.network.RetrofitClient;
import app.network.api.ToolService;
import retrofit2.Call;

/** Asks the server for the image upload token of a pai post. */
public class PaiPublishRequest {
    public static void requestUploadToken(final PaiPublishCallback callback) {
        RetrofitClient.getInstance().create(ToolService.class)
                .getUploadToken(MediaLauncher.UPLOAD_TOKEN_SCENE, String.valueOf(MediaLauncher.TOKEN_TYPE_IMAGE), MediaLauncher.UPLOAD_TOKEN_EXTRA)
                .enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
                    @Override
                    public void onSuc(BaseEntity<UploadTokenEntity.Data> entity) {
                        callback.onResponse(entity);
                    }

                    @Override
                    public void onOtherRet(BaseEntity<UploadTokenEntity.Data> entity, int ret) {
                        // The server's text becomes the error message; the ret code itself is
                        // dropped.
                        callback.onError(entity.getText());
                    }

                    @Override
                    public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int httpCode) {
                        // Null marks a network or HTTP failure, so onError implementations must
                        // accept a null message.
                        callback.onError(null);
                    }
                });
    }
}
