package lcsapi

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The cookie service: asked with the client's URL, it sets the browser cookie on the response.
 */
interface LcsApi {
    @GET("bcookie")
    suspend fun getBCookie(@Query("url") url: String): Response<ResponseBody>
}
