package app.network.api;

import retrofit2.Call;

import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.home.HomeHotEntity;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 *        消息
 */
public interface MessageService {
    /**
     * 每日推荐数据接口
     *
     * @param page 页码
     */
    @GET("message/daily-recommend")
    Call<BaseEntity<List<HomeHotEntity>>> getDailyRecommend(@Query("page") int page);
}
