package app.network.api;

import io.reactivex.Flowable;

import com.talvaza.forum.entity.UploadLogEntity;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 接口类，用于调用api
 */
public interface UploadLogApi {

    /**
     * 上传日志
     */
    @POST
    Flowable<UploadLogEntity> uploadLog(@Url String url, @Body Map param);
}
