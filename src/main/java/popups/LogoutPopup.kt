/*
 * Builds a confirmation popup with radio options for logging out or removing saved accounts, and
 * maps the option held when the positive button is pressed to a Callback method. updateViews
 * resets the options and their content descriptions and runs both in the constructor and on every
 * show(), so a reopened popup starts from the same state. The option click handlers toggle the
 * radio views and the deleteView section, and updateDeleteDescription keeps openDelete's spoken
 * text in step with that state. The positive button is ignored, with a toast, while no data
 * connection exists.
 */
package popups

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.login.binding.DeleteIdOptionsBinding
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.ui.widget.NidRadioButtonView
import com.navercorp.nid.popup.NidCustomPopup
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NetworkState

class LogoutPopup(context: Context, callback: Callback) {
    private val popup: NidCustomPopup
    private val binding: DeleteIdOptionsBinding

    init {
        val inflater = LayoutInflater.from(context)
        binding = DeleteIdOptionsBinding.inflate(inflater)

        popup = NidCustomPopup.Builder(context)
            .setPositiveButton(R.string.o0) { view: View? -> onPositiveClick(context, callback, view) }
            .setNegativeButton(R.string.n0) { view: View? -> onNegativeClick(callback, view) }
            .build()
        popup.view = binding.root

        val context = binding.root.context
        // Drops the alpha byte so the color fits six hex digits: 0xFF112233 becomes "#112233",
        // which is substituted into the description string before Html.fromHtml parses its markup.
        val resourceColor = ContextCompat.getColor(context, R.color.N) and 0xFFFFFF
        val color = String.format("#%06x", resourceColor)
        val descResourceId = if (AppUtil.isNaverApp()) R.string.m0 else R.string.l0
        val desc = String.format(context.resources.getString(descResourceId), color)
        binding.description.text = Html.fromHtml(desc)

        binding.logout.apply {
            this.setText(context.getString(R.string.j0))
            setOnClickListener { view: View? -> onLogoutClick(this, view) }
        }

        binding.openDelete.apply {
            this.setText(context.getString(R.string.b0))
            setOnClickListener { view: View? -> onOpenDeleteClick(this, view) }
        }

        binding.deleteCurrentId.apply {
            var id = NidLoginManager.getNaverFullId() ?: ""

            // Affects the display text only: a 15-character id becomes its first 12 characters
            // plus "...", while the full id is still used in the content description set by
            // updateViews.
            if (id.length > MAX_ID_DISPLAY_LENGTH) {
                id = id.substring(0, MAX_ID_DISPLAY_LENGTH) + "..."
            }

            val format = context.resources.getString(R.string.e0)
            val text = String.format(format, id)
            this.setText(text)
            this.c(id, ContextCompat.getColor(context, R.color.N))
            setOnClickListener { view: View? -> onDeleteCurrentIdClick(view) }
        }

        binding.deleteAllId.apply {
            this.setText(context.getString(R.string.c0))
            setOnClickListener { view: View? -> onDeleteAllIdClick(view) }
        }

        updateViews()
    }

    private fun updateViews() {
        // Restores the opening layout on every call, discarding option changes from an earlier
        // showing, and hides deleteView even when other accounts exist.
        binding.openDelete.visibility = View.VISIBLE
        binding.deleteView.visibility = View.GONE
        binding.logout.b()
        binding.openDelete.d()
        binding.deleteCurrentId.b()
        binding.deleteAllId.d()

        val id = NidLoginManager.getNaverFullId()
        val safeId = if (id != null) id else ""

        binding.logout.contentDescription = binding.root.context.getString(R.string.k0)
        binding.deleteCurrentId.contentDescription = String.format(binding.root.context.getString(R.string.f0), safeId)
        binding.deleteAllId.contentDescription = binding.root.context.getString(R.string.d0)
        updateDeleteDescription()
    }

    private fun onPositiveClick(context: Context, callback: Callback, view: View?) {
        if (!NidNetworkUtil.isDataConnected()) {
            val message = NetworkState.NETWORK_STATE_NOT_AVAILABLE.getMessage(context)
            NidAppContext.toast(message!!)
            return
        }

        // Options are checked in a fixed order and the first whose a() is true wins.
        // deleteCurrentId and deleteAllId are tested before openDelete, and openDelete on its own
        // also leads to onDeleteCurrentId.
        if (binding.logout.a()) {
            callback.onClickLogout()
        } else if (binding.deleteCurrentId.a()) {
            callback.onDeleteCurrentId()
        } else if (binding.deleteAllId.a()) {
            callback.onDeleteAllId()
        } else if (binding.openDelete.a()) {
            callback.onDeleteCurrentId()
        }
    }

    private fun onLogoutClick(radioButton: NidRadioButtonView, view: View?) {
        // Changes the options only when a() is false for the tapped button; the description is
        // refreshed either way.
        if (!radioButton.a()) {
            binding.logout.b()
            binding.openDelete.d()
            binding.deleteView.visibility = View.GONE
        }

        updateDeleteDescription()
    }

    private fun onNegativeClick(callback: Callback, view: View?) {
        callback.onCancel()
    }

    private fun onDeleteCurrentIdClick(view: View?) {
        if (!binding.deleteCurrentId.a()) {
            binding.deleteCurrentId.b()
            binding.deleteAllId.d()
        }
    }

    private fun onOpenDeleteClick(radioButton: NidRadioButtonView, view: View?) {
        if (!radioButton.a()) {
            binding.logout.d()
            binding.openDelete.b()
            // The delete sub-options appear only when hasOtherAccounts() is true; otherwise
            // opening delete keeps deleteView hidden.
            if (hasOtherAccounts()) {
                binding.deleteView.visibility = View.VISIBLE
            } else {
                binding.deleteView.visibility = View.GONE
            }
        }

        updateDeleteDescription()
    }

    private fun onDeleteAllIdClick(view: View?) {
        if (!binding.deleteAllId.a()) {
            binding.deleteCurrentId.d()
            binding.deleteAllId.b()
        }
    }

    // False only when the effective id is the single saved account.
    private fun hasOtherAccounts(): Boolean {
        val effectiveId = NidLoginManager.getEffectiveId()
        // A null list counts as empty, so contains fails and the result is true. With effective id
        // "a", the list ["a"] gives false and ["a","b"] gives true.
        val localAccounts = NidAccountManager.getAccountList() ?: emptyList()
        return ((effectiveId == null || effectiveId.isEmpty()) ||
            !localAccounts.contains(effectiveId) ||
            localAccounts.size != 1)
    }

    private fun updateDeleteDescription() {
        // The first branch applies only while openDelete's a() is true and the sub-options are
        // visible; otherwise the text depends on whether other accounts exist.
        val contentDesc = if (binding.openDelete.a() && binding.deleteView.visibility == View.VISIBLE) {
            binding.root.context.getString(R.string.i0)
        } else if (hasOtherAccounts()) {
            binding.root.context.getString(R.string.h0)
        } else {
            binding.root.context.getString(R.string.g0)
        }
        binding.openDelete.contentDescription = contentDesc
    }

    fun show() {
        updateViews()
        popup.show(true)
    }

    interface Callback {
        fun onDeleteCurrentId()
        fun onDeleteAllId()
        fun onClickLogout()
        fun onCancel()
    }

    companion object {
        /**
         * Longest id, in characters, shown before truncation in the deleteCurrentId label.
         */
        private const val MAX_ID_DISPLAY_LENGTH = 12
    }
}
