package mapper

import auth.nid.NidVerificationRequestResult
import com.navercorp.nid.base.network.response.NidApiResult
import com.navercorp.nid.login.ure.data.remote.dto.VerificationRequestResult

/**
 * The trusted-environment check's answer as the SDK hands it on: the transaction id of a passed
 * check; otherwise no id and what went wrong.
 */
object VerificationResultMapper {
    fun map(result: NidApiResult<VerificationRequestResult>): NidVerificationRequestResult = when (result) {
        is NidApiResult.Success ->
            if (result.data.success) {
                NidVerificationRequestResult(result.data.txId, null)
            } else {
                NidVerificationRequestResult(null, "The environment is not trusted")
            }
        is NidApiResult.Failure -> NidVerificationRequestResult(null, result.message ?: "HTTP ${result.statusCode}")
        is NidApiResult.Exception -> NidVerificationRequestResult(null, result.e.message)
    }
}
