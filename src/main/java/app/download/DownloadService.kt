package app.download

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {

    @Streaming
    @GET
    fun fetchFile(@Url url: String): u.Call<r.ResponseBody>
}
