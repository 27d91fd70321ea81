package app.translation

import app.credential2.CredentialApi
import com.navercorp.nid.nelo.NidNelo

/**
 * Holds no state of its own; both reads and writes go straight to the repository's success record.
 */
class ManagePasskeySuccessRecordUseCase(
    private val repository: CredentialApi
) {
    /**
     * The log lines say fetch() and update() rather than the method names, so search the logs by
     * those words.
     */
    fun fetchSucceedRecord(): Boolean {
        NidNelo.info(TAG, "fetch()")
        val isSucceed = repository.isPasskeySucceed()
        NidNelo.info(TAG, """
            fetch()
            isSucceed: $isSucceed
        """.trimIndent())
        return isSucceed
    }

    fun updateSucceedRecord(isSuccess: Boolean) {
        NidNelo.info(TAG, """
            update()
            isSuccess: $isSuccess
        """.trimIndent())
        repository.setPasskeySucceed(isSuccess)
    }

    companion object {
        const val TAG = "ManagePasskeySuccessRecord"
    }
}
