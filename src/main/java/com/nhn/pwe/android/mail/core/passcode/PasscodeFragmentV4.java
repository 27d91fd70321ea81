/*
 * Shows the passcode screen as a borderless full-screen dialog and hands its whole lifecycle to a
 * PasscodeContainer created in onCreate. The factory methods choose the mode by putting a
 * PasscodeMode id under "bundleKeyModeId", and that Bundle reaches the container through
 * getArguments() in onActivityCreated. View creation, state saving, resume, pause, cancel and the
 * back key are all forwarded to the container. The container reports each outcome back through the
 * OnPasscodeContainerListener methods here. Outcomes that alter the stored passcode post a
 * PasscodeDataChangedEvent before dismissing, while a cancelled check sends the user to the home
 * screen and leaves the dialog open.
 */
package com.nhn.pwe.android.mail.core.passcode;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;

public class PasscodeFragmentV4 extends DialogFragment implements PasscodeContainer.OnPasscodeContainerListener {

    public static final String TAG_MANAGE = "MailPasscodeFragmentManageTag";
    public static final String TAG_CHECK = "MailPasscodeFragmentCheckTag";

    private PasscodeContainer passcodeContainer;

    /**
     * No arguments are set, so onActivityCreated passes null to the container as its arguments
     * Bundle.
     */
    public static PasscodeFragmentV4 createFragment() {
        PasscodeFragmentV4 passcodeV4Fragment = new PasscodeFragmentV4();
        return passcodeV4Fragment;
    }

    /**
     * Mode for turning the passcode on; the disable and change factories below differ only in the
     * PasscodeMode id they store.
     */
    public static PasscodeFragmentV4 createEnableFragment() {
        Bundle passcodeBundle = new Bundle();
        passcodeBundle.putInt("bundleKeyModeId", PasscodeContainer.PasscodeMode.MODE_SET.getId());

        PasscodeFragmentV4 passcodeV4Fragment = new PasscodeFragmentV4();
        passcodeV4Fragment.setArguments(passcodeBundle);

        return passcodeV4Fragment;
    }

    public static PasscodeFragmentV4 createDisableFragment() {
        Bundle passcodeBundle = new Bundle();
        passcodeBundle.putInt("bundleKeyModeId", PasscodeContainer.PasscodeMode.MODE_CHECK_TO_UNSET.getId());

        PasscodeFragmentV4 passcodeV4Fragment = new PasscodeFragmentV4();
        passcodeV4Fragment.setArguments(passcodeBundle);
        return passcodeV4Fragment;
    }

    public static PasscodeFragmentV4 createChangeFragment() {
        Bundle passcodeBundle = new Bundle();
        passcodeBundle.putInt("bundleKeyModeId", PasscodeContainer.PasscodeMode.MODE_CHECK_TO_CHANGE.getId());

        PasscodeFragmentV4 passcodeV4Fragment = new PasscodeFragmentV4();
        passcodeV4Fragment.setArguments(passcodeBundle);
        return passcodeV4Fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setStyle must come before super.onCreateDialog, because the base class builds the dialog
        // with the style and theme chosen here.
        setStyle(STYLE_NO_FRAME, R.style.Theme_FullScreenDialogFragmnet);

        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        // Clearing the dim flag, together with FILL gravity and MATCH_PARENT size, makes the
        // dialog cover the whole screen rather than float over a darkened activity.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.windowAnimations = R.style.PromotionPopup;
        params.gravity = Gravity.FILL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is routed to the container and consumed, so it never cancels the dialog by
                // itself. The listener sees both the down and the up event, so onBackPressed runs
                // only for the up event.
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

        // Built in onCreate so that it exists before onCreateDialog, onCreateView and the key
        // listener use it.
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

        // The factory's mode Bundle is handed over here, after onCreateView has already built the
        // container's view.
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
        // The container is told about the cancel first, and only then does super handle it.
        passcodeContainer.onCancelFromOuter();

        super.onCancel(dialog);
    }

    @Override
    public void onPasscodeEnabled() {
        // Enable, change and disable all alter the stored passcode, so they broadcast a change
        // through UIEventDispatcher before closing; a plain check or cancel only closes.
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
        // Does not dismiss: the dialog stays up while the home screen is started as a new task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void postPasscodeDataChangedEvent() {
        UIEventDispatcher.getInstance().post(new FragmentsEvent.PasscodeDataChangedEvent());
    }

    private void finishPasscode() {
        // Allowing state loss lets this run after onSaveInstanceState without the
        // IllegalStateException a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

}
