/*
 * Routes clicks from the one-time number screen's progress and popup dialogs back to the activity:
 * cancel stops both jobs, retry reloads, login opens the login activity with the one_time_number
 * tag, and exit finishes it. The dialog and which arguments are ignored.
 */
package com.navercorp.nid.login.otn.ui

import android.content.DialogInterface
import com.navercorp.nid.login.NidLoginManager

class LoadOneTimeNumberCoroutine {
    companion object {
        fun onProgressCancel(activity: NidOneTimeNumberActivity, dialog: DialogInterface) {
            NidOneTimeNumberActivity.cancelJobs(activity)
        }

        fun onRetryClick(activity: NidOneTimeNumberActivity, dialog: DialogInterface, which: Int) {
            NidOneTimeNumberActivity.loadOneTimeNumber(activity)
        }

        fun onLoginClick(activity: NidOneTimeNumberActivity, dialog: DialogInterface, which: Int) {
            NidLoginManager.startLoginActivity(activity, "one_time_number", null)
        }

        fun onExitClick(activity: NidOneTimeNumberActivity, dialog: DialogInterface, which: Int) {
            activity.finish()
        }
    }
}
