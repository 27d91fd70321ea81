package providers

import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.login.NaverLoginSdk

/** The social-login providers the host app handed to the SDK (NaverLoginSdk); null where none was. */
class IdpActionProvider {
    fun googleAction(): IDProviderAction? = NaverLoginSdk.googleIDProvider

    fun lineAction(): IDProviderAction? = NaverLoginSdk.lineIDProvider

    fun facebookAction(): IDProviderAction? = NaverLoginSdk.facebookIDProvider
}
