/*
 * Decides when the passcode screen is shown or removed as the app's task comes to the foreground
 * or its top activity changes. One shared instance keeps a single flag, passcodeActivated, which
 * means a passcode check is pending. The flag is set when the task comes to the foreground with
 * the passcode enabled and is cleared by onValidPasscode. While a check is pending, each new top
 * activity gets the passcode dialog unless it is already showing; otherwise any leftover passcode
 * fragment is removed. Support-library and framework activities are both handled, and the dialog
 * is found by a fixed fragment tag.
 */
package com.nhn.pwe.android.mail.core.passcode;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

/**
 * 패스코드 체커
 */

public class PasscodeChecker {
    private static PasscodeChecker sInstance;

    private boolean passcodeActivated = false;

    private PasscodeChecker() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized PasscodeChecker getInstance() {
        if (sInstance == null) {
            sInstance = new PasscodeChecker();
        }
        return sInstance;
    }

    public void onTaskInForeground(Activity topActivity) {
        // Becomes false when the passcode is disabled. A view that is already showing keeps the check pending.
        passcodeActivated = showCheckViewIfNeed(topActivity)
                || (ContextProvider.getGlobalPreferences().isPasscodeEnabled() && isPasscodeShown(topActivity));
    }

    public void onTaskTopActivityChanged(Activity topActivity) {
        // A pending check follows the user to whichever activity is now on top, so switching
        // activities does not drop the dialog.
        if (passcodeActivated) {
            showCheckViewIfNeed(topActivity);
        } else {
            // With no check pending, a passcode fragment still attached to this activity is stale
            // and gets removed.
            hidePasscode(topActivity);
        }
    }

    public void onValidPasscode() {
        passcodeActivated = false;
    }

    /**
     * Returns true only when it actually asks for the dialog to be shown. A disabled passcode or a
     * dialog that is already showing both give false.
     */
    private boolean showCheckViewIfNeed(Activity topActivity) {
        if (!ContextProvider.getGlobalPreferences().isPasscodeEnabled()) {
            NLog.d("Passcode", "showCheckViewIfNeed : passcode is disabled");
            return false;
        }

        if (isPasscodeShown(topActivity)) {
            NLog.d("Passcode", "showCheckViewIfNeed : passcode is already shown");
            return false;
        }

        NLog.d("Passcode", "showCheckViewIfNeed : show passcode view");
        checkPasscode(topActivity);

        return true;
    }

    private boolean isPasscodeShown(Activity topActivity) {
        // FragmentActivity subclasses keep their fragments in the support manager, so the tag must
        // be looked up there. Other activities use the framework manager.
        if (topActivity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) topActivity).getSupportFragmentManager();
            return fragmentManager.findFragmentByTag("MailPasscodeFragmentCheckTag") != null;
        }

        android.app.FragmentManager fragmentManager = topActivity.getFragmentManager();
        return fragmentManager.findFragmentByTag("MailPasscodeFragmentCheckTag") != null;
    }

    private void checkPasscode(Activity topActivity) {
        if (topActivity instanceof FragmentActivity) {
            DialogFragment passcodeFragmentV4 = PasscodeFragmentV4.createFragment();
            FragmentManager fragmentManager = ((FragmentActivity) topActivity).getSupportFragmentManager();
            // show() throws IllegalStateException once the activity has saved its state. The
            // exception is ignored, but showCheckViewIfNeed still reports true, so the check stays
            // pending and the next top-activity change tries again.
            try {
                passcodeFragmentV4.show(fragmentManager, "MailPasscodeFragmentCheckTag");
            } catch (IllegalStateException exception) {
                // Just trying to show dialog
            }
        } else {
            android.app.FragmentManager fragmentManager = topActivity.getFragmentManager();
            android.app.DialogFragment passcodeFragment = PasscodeFragment.createFragment();
            try {
                passcodeFragment.show(fragmentManager, "MailPasscodeFragmentCheckTag");
            } catch (IllegalStateException exception) {
                // Just trying to show dialog
            }
        }
    }

    private void hidePasscode(Activity topActivity) {
        if (topActivity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) topActivity).getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("MailPasscodeFragmentCheckTag");
            if (fragment != null) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where a plain commit would throw.
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        } else {
            android.app.FragmentManager fragmentManager = topActivity.getFragmentManager();
            android.app.Fragment fragment = fragmentManager.findFragmentByTag("MailPasscodeFragmentCheckTag");
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }
}
