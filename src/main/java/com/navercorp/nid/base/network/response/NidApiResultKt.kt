/*
 * Runs a Retrofit call and turns every outcome into an NidApiResult, so callers branch on the
 * result type instead of catching. A response becomes Success only when its status is successful
 * and its body is non-null; anything else becomes Failure with the HTTP code. Thrown errors are
 * logged through NidNelo and mapped by type: HTTP, timeout and socket errors become Failure, while
 * JSON parsing, unknown-host and all other errors become Exception. Coroutine cancellation is
 * rethrown rather than wrapped.
 */
@file:JvmName("NidApiResultKt")

package com.navercorp.nid.base.network.response

import androidx.annotation.Keep
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.log.NidLog
import com.squareup.moshi.JsonDataException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONException
import retrofit2.HttpException
import retrofit2.Response

@Keep
suspend fun <T> handleApi(
    block: suspend () -> Response<T>
): NidApiResult<T> {
    return try {
        val response = block.invoke()

        val body = response.body()

        // A successful status with a null body, for example a 204 reply, still falls through to
        // Failure with code 204.
        if (response.isSuccessful && body != null) {
            NidApiResult.Success(body)
        } else {
            NidApiResult.Failure(response.code(), response.message(), response.errorBody()?.string())
        }
    } catch (exception: HttpException) {
        NidNelo.error("NidApiResult", "handleApi() - catch HttpException", exception)

        NidApiResult.Failure(exception.code(), exception.message(), null)
    } catch (exception: SocketTimeoutException) {
        NidNelo.error("NidApiResult", "handleApi() - catch SocketTimeoutException", exception)

        // No HTTP status was received here, so the code field gets -1 and the message names the
        // exception type.
        NidApiResult.Failure(-1, "SocketTimeoutException", null)
    } catch (exception: SocketException) {
        NidNelo.error("NidApiResult", "handleApi() - catch SocketException", exception)

        NidApiResult.Failure(-1, "SocketException", null)
    } catch (exception: JSONException) {
        NidNelo.error("NidApiResult", "handleApi() - catch JSONException", exception)

        NidApiResult.Exception(exception)
    } catch (exception: JsonDataException) {
        NidNelo.error("NidApiResult", "handleApi() - catch JsonDataException", exception)
        exception.printStackTrace()
        NidLog.d("NidApiResult", "handleApi() | ${Unit}")

        NidApiResult.Exception(exception)
    } catch(exception: UnknownHostException) {
        NidNelo.error("NidApiResult", "handleApi() - catch UnknownHostException", exception)
        exception.printStackTrace()
        NidLog.d("NidApiResult", "handleApi() | ${Unit}")

        NidApiResult.Exception(exception)
    } catch (exception: Throwable) {
        // Rethrowing cancellation lets the coroutine stop as asked; wrapping it would report a
        // cancelled call as an Exception result.
        if (exception is CancellationException) throw exception
        NidNelo.error("NidApiResult", "handleApi() - catch Exception", Exception(exception))

        NidApiResult.Exception(exception)
    }
}
