package com.navercorp.nid.activity

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.legacy.progress.NidProgressDialog
import com.navercorp.nid.login.LoginDefine

/**
 * Base of the SDK's screens: the progress dialog and the message popups they show, the screen
 * orientation lock and the transition animations that LoginDefine asks for.
 */
abstract class NidActivityBase : AppCompatActivity() {

    private var progressDialog: NidProgressDialog? = null
    private var popup: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isLockOrientation {
            requestedOrientation = if (LoginDefine.ORIENTATION_LOCK_DIRECTION != 0) {
                LoginDefine.ORIENTATION_LOCK_DIRECTION
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        isEnableTransition {
            @Suppress("DEPRECATION")
            overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID)
        }
    }

    override fun finish() {
        super.finish()
        isEnableTransition {
            @Suppress("DEPRECATION")
            overridePendingTransition(LoginDefine.BACK_ENTER_ANIMATION_RES_ID, LoginDefine.BACK_EXIT_ANIMATION_RES_ID)
        }
    }

    override fun onDestroy() {
        hideProgress()
        popup?.dismiss()
        popup = null
        super.onDestroy()
    }

    private fun progress(): NidProgressDialog = progressDialog ?: NidProgressDialog(this).also { progressDialog = it }

    fun showProgress(message: String, onCancel: ((DialogInterface) -> Unit)? = null) {
        if (isFinishing) return
        if (onCancel == null) {
            progress().show(message)
        } else {
            progress().show(message, DialogInterface.OnCancelListener { onCancel(it) })
        }
    }

    fun showProgress(resId: Int, onCancelListener: DialogInterface.OnCancelListener? = null) {
        if (isFinishing) return
        progress().show(resId, onCancelListener)
    }

    /** Whether the progress dialogs this screen shows may be cancelled with the back key. */
    fun setCancelableProgress(cancelable: Boolean) {
        progress().setCancelable(cancelable)
    }

    fun hideProgress() {
        progressDialog?.hide()
    }

    /** A message with one confirm button. */
    fun showPopup(messageResId: Int) {
        showPopup(getString(messageResId))
    }

    fun showPopup(message: String) {
        if (isFinishing) return
        popup?.dismiss()
        popup = AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** A message with a confirm and a cancel button. */
    fun showPopup(
        messageResId: Int,
        positive: DialogInterface.OnClickListener?,
        negative: DialogInterface.OnClickListener?,
    ) {
        if (isFinishing) return
        popup?.dismiss()
        popup = AlertDialog.Builder(this)
            .setMessage(messageResId)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, positive)
            .setNegativeButton(android.R.string.cancel, negative)
            .show()
    }

    /** A failed login's title and message, with one confirm button. */
    fun showErrorMessage(title: String?, message: String?) {
        if (isFinishing) return
        popup?.dismiss()
        popup = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** A failed login's error code, shown by its message. */
    fun showErrorMessage(errorCode: LoginErrorCode) {
        showErrorMessage(null, errorCode.getValue(this))
    }
    /** A message with two buttons labelled by the given strings. */
    fun showPopup(
        message: String,
        positiveResId: Int,
        positive: DialogInterface.OnClickListener?,
        negativeResId: Int,
        negative: DialogInterface.OnClickListener?,
    ) {
        if (isFinishing) return
        popup?.dismiss()
        popup = AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveResId, positive)
            .setNegativeButton(negativeResId, negative)
            .show()
    }
}
