package app.network.api;

import retrofit2.Call;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.init.OfflineH5ListEntity;
import com.talvaza.forum.entity.my.AboutUsEntity;

import retrofit2.http.GET;

/**
 *  初始化一些列配置信息相关Service
 */
public interface InitInfoService {
    /**
     * 获取关于我们
     */
    @GET("init/about")
    Call<BaseEntity<AboutUsEntity>> getAboutUs();
    /**
     * 获取离线包相关信息
     */
    @GET("init/off-line")
    Call<BaseEntity<OfflineH5ListEntity>> getOfflineH5List();
}
