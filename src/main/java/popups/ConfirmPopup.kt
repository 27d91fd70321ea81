/*
 * Wraps a two-button NidCustomPopup whose body is the inflated MessageBinding layout and routes
 * button taps to a Callback. The positive tap is forwarded only while a data connection exists;
 * otherwise a toast shows the network-unavailable message and the callback is not invoked. The
 * negative tap always forwards to onNegative.
 */
package popups

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.login.binding.MessageBinding
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.R
import com.navercorp.nid.popup.NidCustomPopup
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NetworkState

internal class ConfirmPopup(context: Context, callback: Callback) {
    private val popup: NidCustomPopup

    init {
        val inflater = LayoutInflater.from(context)
        val binding = MessageBinding.inflate(inflater)

        popup = NidCustomPopup.Builder(context)
            .setPositiveButton(R.string.S0) { view: View? -> onPositiveClick(context, callback, view) }
            .setNegativeButton(R.string.Q0) { view: View? -> onNegativeClick(callback, view) }
            .build()
        popup.view = binding.root

        // The button labels are read again as plain strings and passed as the buttons'
        // descriptions.
        val positiveButtonText = context.getString(R.string.S0)
        val negativeButtonText = context.getString(R.string.Q0)
        popup.setButtonDescription(positiveButtonText, negativeButtonText)
    }

    private fun onPositiveClick(context: Context, callback: Callback, view: View?) {
        if (!NidNetworkUtil.isDataConnected()) {
            val message = NetworkState.NETWORK_STATE_NOT_AVAILABLE.getMessage(context)
            NidAppContext.toast(message!!)
            return
        }
        callback.onPositive()
    }

    private fun onNegativeClick(callback: Callback, view: View?) {
        callback.onNegative()
    }

    fun show() {
        popup.show(true)
    }

    interface Callback {
        fun onPositive()
        /**
         * Has an empty default body, so callers that ignore cancellation need to implement only
         * onPositive.
         */
        fun onNegative() {}
    }
}
