/*
 * Shows the passcode keypad as a full-screen dialog with no dim behind it, forwarding its
 * lifecycle calls to a PasscodeContainer and acting on the container's outcomes. The static
 * factories choose the starting step by putting a mode id in the arguments, which the container
 * reads in onActivityCreated; the factory without arguments leaves it at the check step. Outcomes
 * that change stored passcode data post a PasscodeDataChangedEvent before dismissing, and a
 * successful check or a cancel just dismisses. Cancelling the check opens the home screen while
 * the dialog stays up.
 */
package com.nhn.pwe.android.mail.core.passcode;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;

public class PasscodeFragment extends DialogFragment implements PasscodeContainer.OnPasscodeContainerListener {

    public static final String TAG_CHECK = "MailPasscodeFragmentCheckTag";
    public static final String TAG_MANAGE = "MailPasscodeFragmentManageTag";

    private PasscodeContainer passcodeContainer;

    /**
     * check mode
     *
     * @see PasscodeContainer#onActivityCreated(android.os.Bundle, android.os.Bundle)
     */
    public static PasscodeFragment createFragment() {
        // No arguments, so the container falls back to MODE_CHECK.
        return new PasscodeFragment();
    }

    /**
     * @see PasscodeContainer.PasscodeMode#MODE_SET
     */
    public static PasscodeFragment createEnableFragment() {
        Bundle bundle = new Bundle();
        // The arguments carry only the mode id; after recreation, saved state takes precedence
        // over it.
        bundle.putInt(PasscodeContainer.BUNDLE_KEY_MODE_ID, PasscodeContainer.PasscodeMode.MODE_SET.getId());
        PasscodeFragment passcodeFragment = new PasscodeFragment();
        passcodeFragment.setArguments(bundle);
        return passcodeFragment;
    }

    /**
     * @see PasscodeContainer.PasscodeMode#MODE_CHECK_TO_UNSET
     */
    public static PasscodeFragment createDisableFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt(PasscodeContainer.BUNDLE_KEY_MODE_ID, PasscodeContainer.PasscodeMode.MODE_CHECK_TO_UNSET.getId());
        PasscodeFragment passcodeFragment = new PasscodeFragment();
        passcodeFragment.setArguments(bundle);
        return passcodeFragment;
    }

    /**
     * @see PasscodeContainer.PasscodeMode#MODE_CHECK_TO_CHANGE
     */
    public static PasscodeFragment createChangeFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt(PasscodeContainer.BUNDLE_KEY_MODE_ID, PasscodeContainer.PasscodeMode.MODE_CHECK_TO_CHANGE.getId());
        PasscodeFragment passcodeFragment = new PasscodeFragment();
        passcodeFragment.setArguments(bundle);
        return passcodeFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog builds the dialog, because it is
        // applied when the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.Theme_FullScreenDialogFragmnet);

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window dialogWindow = dialog.getWindow();
        // Clearing FLAG_DIM_BEHIND leaves the screen behind undimmed; the window then gets the
        // animation style and fills the whole screen.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialogWindow.getAttributes());
        params.windowAnimations = R.style.PromotionPopup;
        params.gravity = 0x77;
        params.width = FrameLayout.LayoutParams.FILL_PARENT;
        params.height = FrameLayout.LayoutParams.FILL_PARENT;
        dialogWindow.setAttributes(params);

        // The back key is consumed on both key down and key up, so the dialog's default cancel
        // never runs, and cancelPasscode fires once, on release.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        passcodeContainer.onBackPressed();
                    }
                    return true;
                }

                return false;
            }
        });

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, which hands its inflation to it.
        passcodeContainer = new PasscodeContainer(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return passcodeContainer.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        passcodeContainer.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passing getArguments() lets the container start in the factory's mode when there is no
        // saved state.
        passcodeContainer.onActivityCreated(savedInstanceState, getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        passcodeContainer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        passcodeContainer.onPause();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Routes the cancel through the container so it maps to the right callback for the current
        // mode.
        passcodeContainer.onCancelFromOuter();
        super.onCancel(dialog);
    }

    @Override
    public void onPasscodeEnabled() {
        // Outcomes that change passcode data post the event before the dialog is dismissed.
        postPasscodeDataChangedEvent();
        finishPasscode();
    }

    @Override
    public void onPasscodeChanged() {
        postPasscodeDataChangedEvent();
        finishPasscode();
    }

    @Override
    public void onPasscodeDisabled() {
        postPasscodeDataChangedEvent();
        finishPasscode();
    }

    @Override
    public void onPasscodeChecked() {
        finishPasscode();
    }

    @Override
    public void onPasscodeCanceled() {
        finishPasscode();
    }

    @Override
    public void onPasscodeCheckCanceled() {
        // Unlike the other outcomes this one does not dismiss: the home screen starts in a new
        // task, and the dialog is still there when the app is shown again.
        Intent backIntent = new Intent(Intent.ACTION_MAIN);
        backIntent.addCategory(Intent.CATEGORY_HOME);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(backIntent);
    }

    private void postPasscodeDataChangedEvent() {
        UIEventDispatcher.getInstance().post(new FragmentsEvent.PasscodeDataChangedEvent());
    }

    private void finishPasscode() {
        // Dismissal allows state loss, so it still goes through when an outcome arrives after the
        // host's state was saved, instead of throwing.
        dismissAllowingStateLoss();
    }
}
