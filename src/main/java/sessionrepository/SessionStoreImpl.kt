package sessionrepository

import auth.nid.NidVerificationRequestResult
import okhttp3.RequestBody
import session.SessionStore
import sessiondata.SessionLocalDataSource
import upload.UploadService

/**
 * The trusted-environment check's store: the device's values and consent from the local data
 * source, the check itself sent through the network repository.
 */
class SessionStoreImpl(
    private val localDataSource: SessionLocalDataSource,
    private val networkRepository: UploadService,
) : SessionStore {

    /** The phone number the check is made for. */
    override fun getToken(): String = localDataSource.getPhoneNumber()

    /** Whether the account (id, idNo) consented to the check. */
    override fun hasCredentials(id: String, password: String): Boolean = localDataSource.getConsentStatus(id, password)

    override suspend fun upload(
        inPath: String,
        id: String,
        password: String,
        `object`: String,
        session: String,
        file: RequestBody,
    ): NidVerificationRequestResult? = networkRepository.upload(inPath, id, password, `object`, session, file)

    /** Whether the account was restored from its BS token. */
    override fun removeCredentials(id: String): Boolean = localDataSource.isRestoredViaBSToken()

    /** Stores the account's (id, idNo) consent, "true" or "false". */
    override fun saveCredentials(id: String, token: String, password: String) {
        localDataSource.setConsentStatus(id, token, password)
    }
}
