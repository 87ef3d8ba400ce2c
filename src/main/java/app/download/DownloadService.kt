/*
 * Declares one streaming GET whose full address is passed on each call.
 */
package app.download

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {

    @Streaming
    @GET
    fun fetchFile(@Url url: String): retrofit2.Call<okhttp3.ResponseBody>
}
