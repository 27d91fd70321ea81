package app.login.domain

import com.navercorp.nid.utils.NidTimestamp
import auth.user.CredentialState
import login.api.LoginApi

//1시간 전에는 rsakey 가져와야 함.
class RsaKeyValidator(private val repository: LoginApi) {

    operator fun invoke(): CredentialState {
        val rsaKeyState = repository.getCredentialState()
        val rsaKeyExpireTime = repository.getExpiresAt()
        val currentTime = NidTimestamp.current()

        // 유효 기간: 만료 1시간 전부터 7일 후까지
        val rsaKeyValid = rsaKeyExpireTime - 3600 < currentTime && currentTime < 604800L + rsaKeyExpireTime &&
                rsaKeyState.keyId.length > 1 && rsaKeyState.keyName.length > 4 && rsaKeyState.publicKey.length > 10

        // An invalid key yields an empty CredentialState instead of the stored one, after
        // deleteNidRSAKey is called.
        if (!rsaKeyValid) {
            repository.deleteNidRSAKey()
            return CredentialState()
        }
        return rsaKeyState
    }
}
