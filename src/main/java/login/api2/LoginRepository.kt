/*
 * Implements the upload service by passing every argument unchanged to the verification API and
 * wrapping the call in handleApi. It then maps that outcome to a verification result.
 */
package login.api2

import auth.nid.NidVerificationRequestResult
import com.navercorp.nid.base.network.response.handleApi
import mapper.VerificationResultMapper
import okhttp3.RequestBody
import upload.UploadService
import app.login.verification.VerificationApi

class LoginRepository(
    private val api: VerificationApi
) : UploadService {

    override suspend fun upload(
        key: String,
        token: String,
        method: String,
        url: String,
        version: String,
        body: RequestBody
    ): NidVerificationRequestResult {

        val apiResult =
            handleApi {
                api.checkVerification(
                    key,
                    token,
                    method,
                    url,
                    version,
                    body
                )
            }

        // The mapper alone decides the returned result from whatever handleApi produced.
        return VerificationResultMapper.map(apiResult)
    }
}
