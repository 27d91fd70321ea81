package resources

import android.content.Context
import androidx.annotation.StringRes
import com.navercorp.nid.login.R

/**
 * Texts the login SDK's global dialogs show (the one-time-number dialog's message and its button),
 * read in the app's language.
 */
enum class NetworkState2(@StringRes private val resId: Int) {
    CONFIRM(R.string.confirm),
    OTN_NEED_SESSION(R.string.otn_need_session);

    fun getString(context: Context): String = context.getString(resId)
}
