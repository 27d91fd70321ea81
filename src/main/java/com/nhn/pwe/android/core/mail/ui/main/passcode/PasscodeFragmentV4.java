/*
 * Shows the passcode flow as a full-screen, frameless dialog and passes its lifecycle and key
 * events to a PasscodePresenter, which it creates in onCreate. The static factories store a mode
 * id in the arguments, and the presenter reads it in onActivityCreated. The presenter reports
 * results through the PasscodeView callbacks implemented here. Successful set, unset and change
 * post a PasscodeChangedEvent before dismissing. A passed check or an abort only dismisses.
 * Exit-to-home opens the launcher and leaves the dialog in place.
 */
package com.nhn.pwe.android.core.mail.ui.main.passcode;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nhn.android.mail.R;

import events.EventBus;
import events.Events;

/**
 * Fragment for passcode
 * 패스코드 관리 시에 표시하는 다이얼로그
 */
public class PasscodeFragmentV4 extends DialogFragment implements PasscodePresenter.PasscodeView {

    /**
     * Public tag constants for callers' FragmentManager transactions; nothing in this class reads
     * them.
     */
    public final static String manageTag = "MailPasscodeFragmentManageTag";
    public final static String checkTag = "MailPasscodeFragmentCheckTag";

    /**
     * Assigned in onCreate; onCreateView, onActivityCreated, onCancel, the key handler and the
     * pause, resume and save callbacks all dereference it.
     */
    private PasscodePresenter presenter;

    /**
     * New instance for change passcode flow
     *
     * @return fragment
     */
    public static PasscodeFragmentV4 newChangeInstance() {

        PasscodeFragmentV4 fragment = new PasscodeFragmentV4();

        Bundle bundle = new Bundle();
        // Only the arguments carry the mode; a saved-state bundle holding the same key overrides
        // it in PasscodePresenter.restoreState.
        bundle.putInt(PasscodePresenter.modeIdKey, PasscodePresenter.PasscodeMode.MODE_CHECK_TO_CHANGE.getId());

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * New instance for unset passcode flow
     *
     * @return fragment
     */
    public static PasscodeFragmentV4 newUnsetInstance() {

        PasscodeFragmentV4 fragment = new PasscodeFragmentV4();
        Bundle bundle = new Bundle();
        bundle.putInt(PasscodePresenter.modeIdKey, PasscodePresenter.PasscodeMode.MODE_CHECK_TO_UNSET.getId());

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * New instance for set passcode flow
     *
     * @return fragment
     */
    public static PasscodeFragmentV4 newSetInstance() {

        PasscodeFragmentV4 fragment = new PasscodeFragmentV4();
        Bundle bundle = new Bundle();
        bundle.putInt(PasscodePresenter.modeIdKey, PasscodePresenter.PasscodeMode.MODE_SET.getId());

        fragment.setArguments(bundle);
        return fragment;
    }

    private void dismissSafely() {
        // Skips dismissal when the fragment has no FragmentManager; dismissAllowingStateLoss lets
        // a result arriving after onSaveInstanceState dismiss without the IllegalStateException
        // that dismiss would throw.
        if(getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAbort() {
        dismissSafely();
    }

    @Override
    public void onCheckPassed() {
        dismissSafely();
    }

    @Override
    public void onUnsetPassed() {
        notifyPasscodeChanged();
        dismissSafely();
    }

    @Override
    public void onChangePassed() {
        notifyPasscodeChanged();
        dismissSafely();
    }

    @Override
    public void onExitToHome() {
        // Starts the launcher as a new task without dismissing, so the check dialog is still
        // showing when the user returns.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onSetPassed() {
        notifyPasscodeChanged();
        dismissSafely();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return presenter.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the view bound in onCreateView exists; the presenter sets title,
        // description and fields from the arguments and any saved state.
        presenter.restoreState(savedInstanceState, getArguments());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog goes through the same exit rules as the cancel button before the
        // default cancel handling.
        presenter.cancel();
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PasscodePresenter(getActivity(), this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // The style must be set before super.onCreateDialog, which builds the dialog with the
        // theme chosen here.
        setStyle(STYLE_NO_FRAME, R.style.Theme_FullScreenDialogFragmnet);

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so only animation, gravity and size change.
        params.copyFrom(window.getAttributes());
        params.windowAnimations = R.style.PromotionPopup;
        params.gravity = Gravity.TOP | Gravity.LEFT | Gravity.RIGHT | Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);

        // Routes key events to handleKey so the back key is handled by the presenter instead of
        // cancelling the dialog.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> handleKey(dialogInterface, keyCode, keyEvent));
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.markPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resumeAfterPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveState(outState);
    }

    /**
     * Sets no arguments, so restoreState falls back to MODE_CHECK unless a saved state supplies a
     * mode.
     */
    public static PasscodeFragmentV4 newInstance() {
        return new PasscodeFragmentV4();
    }

    private boolean handleKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {

        // Both the down and up events of back are consumed, but only the up event acts, so one
        // press calls onBackPressed once; returning false lets every other key keep its default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(keyEvent.getAction() == KeyEvent.ACTION_UP) {
                presenter.onBackPressed();
            }
            return true;
        }
        return false;
    }

    private void notifyPasscodeChanged() {

        // Posted on the default EventBus only after set, unset or change succeed, before the
        // dialog is dismissed.
        EventBus.getDefault().post(new Events.PasscodeChangedEvent());
    }
}
