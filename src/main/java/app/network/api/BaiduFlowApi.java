/*
 * Retrofit declarations for a feed service reached through absolute URLs: the string constants are
 * meant as the @Url argument, which replaces the client's base URL for that one call.
 * getAccessToken yields an AccessTokenModel, and getContent takes a token as its access_token
 * query value alongside a JSON body built from BaiduInfoFlowParameter. The reply, like and detail
 * calls send free-form maps as the request body, and each result comes wrapped in BaseResult.
 */
package app.network.api;

import com.talvaza.forum.entity.baiduflow.AccessTokenModel;
import com.talvaza.forum.entity.baiduflow.BaiduInfoData;
import com.talvaza.forum.entity.baiduflow.BaiduInfoDetail;
import com.talvaza.forum.entity.baiduflow.BaiduInfoFlowParameter;
import com.talvaza.forum.entity.baiduflow.BaiduInfoPraise;
import com.talvaza.forum.entity.baiduflow.BaiduInfoReplay;
import com.talvaza.forum.entity.baiduflow.BaseResult;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BaiduFlowApi {

    String BAIDU_ACCESS_TOKEN_URL = "https://feed.example/app/tool/access-token";
    String BAIDU_CONTENT_URL = "https://content.example/api/v2/content/get";
    String FEED_LIKE_URL = "https://feed.example/app/feed/like";
    String FEED_REPLY_URL = "https://feed.example/app/feed/reply";
    String FEED_CREATE_URL = "https://feed.example/app/feed/create";

    @POST
    Call<AccessTokenModel> getAccessToken(@Url String url);

    /**
     * The Void result means the response body is not converted, so a caller can read only the
     * status and headers.
     */
    @GET
    Call<Void> fetchUrl(@Url String url);

    @POST
    Call<BaseResult<BaiduInfoData>> getContent(@Url String url,@Query("access_token") String accessToken,@Body BaiduInfoFlowParameter requestBody);

    @POST
    Call<BaseResult<BaiduInfoReplay>> replyFeed(@Url String url, @Body Map<String,Object> body);

    @POST
    Call<BaseResult<BaiduInfoPraise>> likeFeed(@Url String url, @Body Map<String,Object> body);

    @POST
    Call<BaseResult<BaiduInfoDetail>> getFeedDetail(@Url String url, @Body HashMap<String, String> body);
}
