/*
 * Runs the passcode state machine behind the dialog: digit buttons fill a four-slot buffer, and
 * the fourth digit triggers processInput after a short delay. Each PasscodeMode decides how the
 * buffer is judged against the stored passcode and which mode or view callback follows. setMode
 * redraws the header and empties the buffer. Stored-passcode reads and writes go through
 * MailApplication preferences. The fragment must call createView before restoreState, because
 * restoreState draws into the views that ButterKnife binds. saveState and restoreState carry the
 * mode, the digits and the first entry of a new passcode across recreation.
 */
package com.nhn.pwe.android.core.mail.ui.main.passcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import util.ToastUtils;

/**
 * This presenter for passcode.
 * It must be created and called from the corresponding fragment.
 */
/* package */ class PasscodePresenter {

    /* package */ static final String modeIdKey = "bundleKeyModeId";
    /* package */ static final String inputListKey = "inputPasscodeList";
    /* package */ static final String previousBufferKey = "previousInputBuffer";

    // container for input field
    @BindView(R.id.passcode_input_field_container)
    View inputFieldContainer;

    @BindView(R.id.passcode_input_field_title)
    TextView inputFieldTitle;

    @BindView(R.id.passcode_input_field_desc)
    TextView inputFieldDescription;

    @BindView(R.id.passcode_input_field_1)
    View inputField1;

    @BindView(R.id.passcode_input_field_2)
    View inputField2;

    @BindView(R.id.passcode_input_field_3)
    View inputField3;

    @BindView(R.id.passcode_input_field_4)
    View inputField4;

    // first entry of a new passcode, kept for the confirmation step
    private String previousInput = "";

    // number of attempts in the check flow
    private int failedAttempts = 0;
    /**
     * Set by markPaused and consumed by resumeAfterPause, so a pause and resume restart the flow
     * from initialMode.
     */
    private boolean resumePending = false;
    /**
     * Both fields start as MODE_CHECK; restoreState replaces initialMode, and mode then follows
     * every setMode call.
     */
    private PasscodeMode initialMode, mode = initialMode = PasscodeMode.MODE_CHECK;

    /**
     * Digits entered so far, in order; the size drives which fields look filled, and it never
     * exceeds four because addDigit ignores presses once four are held.
     */
    private ArrayList<Integer> inputDigits = new ArrayList<>();

    private PasscodeView view;
    private Activity activity;

    PasscodePresenter(Activity activity, PasscodeView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Append digit to input
     *
     * @param i digit
     */
    private void addDigit(int i) {
        // With four digits already held, no case matches, so presses during the pending delay are
        // dropped.
        int size = inputDigits.size();
        switch (size) {
            case 0:
            case 1:
            case 2:
                inputDigits.add(i);
                updateInputFields();
                break;
            case 3:
                // the fourth digit completes the input; process it after a short delay
                inputDigits.add(i);
                updateInputFields();
                // Posting to the container runs processInput on the UI thread after 100 ms, so the
                // fourth field is drawn filled before the input is judged and possibly cleared.
                inputFieldContainer.postDelayed(this::processInputDelayed, 100);
                break;
        }
    }

    private void exitPasscode() {

        // In the check modes, leaving sends the user to the home screen instead of closing the
        // dialog; every set, unset and change mode aborts.
        switch (mode) {
            case MODE_CHECK:
            case MODE_CHECK_FAILED:
            case MODE_CHECK_FAILED_MANY_TIMES:
                view.onExitToHome();
                break;
            default:
                view.onAbort();
                break;
        }
    }

    /**
     * refreshHeader already clears and redraws the fields; the buffer is empty after either call.
     */
    private void setMode(PasscodeMode mode) {
        this.mode = mode;
        refreshHeader();
        inputDigits.clear();
        updateInputFields();
    }

    private void processInput() {

        switch (mode) {

            // Falls through on purpose: the first check resets the counter and then counts itself.
            // Wrong entries take it to 1, 2 and 3 in MODE_CHECK_FAILED, and the fourth wrong entry
            // (4 > 3) switches to MODE_CHECK_FAILED_MANY_TIMES.
            case MODE_CHECK:
                failedAttempts = 0;
            case MODE_CHECK_FAILED:
            case MODE_CHECK_FAILED_MANY_TIMES:
                failedAttempts++;
                if (isCorrectPasscode(joinInputDigits())) {
                    view.onCheckPassed();
                    // The view callback runs before the PasscodeManager singleton is unlocked.
                    PasscodeManager.getInstance().unlock();
                } else {
                    if (failedAttempts <= 3) {
                        setMode(PasscodeMode.MODE_CHECK_FAILED);
                    } else {
                        setMode(PasscodeMode.MODE_CHECK_FAILED_MANY_TIMES);
                    }

                }
                break;

            case MODE_SET:
                // The first entry is kept and the buffer is emptied by setMode, so the next four
                // digits are compared with it.
                previousInput = joinInputDigits();
                setMode(PasscodeMode.MODE_SET_CONFIRM);
                break;

            case MODE_SET_CONFIRM:
            case MODE_SET_CONFIRM_FAILED:
                if (StringUtils.equals(previousInput, joinInputDigits())) {
                    // isValidPasscode stores the passcode, so a matching confirmation saves it
                    // here; a false result shows the failure toast and aborts.
                    if (isValidPasscode(previousInput)) {
                        view.onSetPassed();
                    } else {
                        ToastUtils.showToast(activity, R.string.profile_passcode_set_failed, 0);
                        view.onAbort();
                    }
                } else {
                    setMode(PasscodeMode.MODE_SET_CONFIRM_FAILED);
                }
                break;

            case MODE_CHECK_TO_UNSET:
            case MODE_CHECK_TO_UNSET_FAILED:
                if (isCorrectPasscode(joinInputDigits())) {
                    // The stored passcode is cleared before onUnsetPassed, so the change event the
                    // fragment posts follows the removal.
                    clearPasscode();
                    view.onUnsetPassed();
                } else {
                    setMode(PasscodeMode.MODE_CHECK_TO_UNSET_FAILED);
                }
                break;

            case MODE_CHECK_TO_CHANGE:
            case MODE_CHECK_TO_CHANGE_FAILED:
                if (isCorrectPasscode(joinInputDigits())) {
                    setMode(PasscodeMode.MODE_CHANGE);
                } else {
                    setMode(PasscodeMode.MODE_CHECK_TO_CHANGE_FAILED);
                }
                break;

            case MODE_CHANGE:
            case MODE_CHANGE_FAILED_EQUAL_CODE:
                // A new passcode equal to the current one is refused; any other entry becomes the
                // value that MODE_CHANGE_CONFIRM must match.
                if (isCorrectPasscode(joinInputDigits())) {
                    setMode(PasscodeMode.MODE_CHANGE_FAILED_EQUAL_CODE);
                } else {
                    previousInput = joinInputDigits();
                    setMode(PasscodeMode.MODE_CHANGE_CONFIRM);
                }
                break;

            case MODE_CHANGE_CONFIRM:
            case MODE_CHANGE_CONFIRM_FAILED:
                if (StringUtils.equals(previousInput, joinInputDigits())) {
                    if (isValidPasscode(previousInput)) {
                        view.onChangePassed();
                    } else {
                        ToastUtils.showToast(activity, R.string.profile_passcode_set_failed, 0);
                        view.onAbort();
                    }
                } else {
                    setMode(PasscodeMode.MODE_CHANGE_CONFIRM_FAILED);
                }
                break;
        }
    }

    /**
     * Concatenates the digits without separators, so [1, 2, 3, 4] becomes "1234" and an empty
     * buffer gives "".
     */
    private String joinInputDigits() {
        StringBuilder sb = new StringBuilder();
        for (Integer i : inputDigits) sb.append(i);
        return sb.toString();
    }


    /**
     * Get description for the provided mode
     *
     * @param mode mode
     * @return text description
     */
    @NonNull
    private String getDescription(PasscodeMode mode) {
        // Every constant has a case here, so the empty default is reached only by values outside
        // the enum.
        switch (mode) {
            case MODE_CHECK:
            case MODE_SET:
            case MODE_CHECK_TO_UNSET:
                return activity.getString(R.string.settings_passcode_enter_passcode);
            case MODE_CHECK_FAILED:
            case MODE_CHECK_TO_CHANGE_FAILED:
                return activity.getString(R.string.settings_passcode_incorrect_alert);
            case MODE_CHECK_FAILED_MANY_TIMES:
                // The many-failures message is the incorrect alert with a second line appended.
                return activity.getString(R.string.settings_passcode_incorrect_alert) + "\n"
                        + activity.getString(R.string.settings_passcode_Reinstall);
            case MODE_SET_CONFIRM:
                return activity.getString(R.string.settings_passcode_enter_passcode_again);
            case MODE_SET_CONFIRM_FAILED:
            case MODE_CHECK_TO_UNSET_FAILED:
            case MODE_CHANGE_CONFIRM_FAILED:
                return activity.getString(R.string.settings_passcode_wrong_alert);
            case MODE_CHECK_TO_CHANGE:
                return activity.getString(R.string.settings_passcode_change_old);
            case MODE_CHANGE:
                return activity.getString(R.string.settings_passcode_change_new);
            case MODE_CHANGE_FAILED_EQUAL_CODE:
                return activity.getString(R.string.settings_passcode_change_guide);
            case MODE_CHANGE_CONFIRM:
                return activity.getString(R.string.settings_passcode_change_new_again);
            default:
                return "";
        }
    }

    /**
     * Get title for the provided mode
     *
     * @param mode mode
     * @return text title
     */
    @NonNull
    private String getTitle(PasscodeMode mode) {
        switch (mode) {
            case MODE_CHECK:
            case MODE_CHECK_FAILED:
            case MODE_CHECK_FAILED_MANY_TIMES:
                return activity.getString(R.string.settings_passcode_enter);
            case MODE_SET:
            case MODE_SET_CONFIRM:
            case MODE_SET_CONFIRM_FAILED:
                return activity.getString(R.string.settings_passcode_set);
            case MODE_CHECK_TO_UNSET:
            case MODE_CHECK_TO_UNSET_FAILED:
                return activity.getString(R.string.settings_passcode_turn_off);
            case MODE_CHECK_TO_CHANGE:
            case MODE_CHECK_TO_CHANGE_FAILED:
                return activity.getString(R.string.settings_passcode_change);
            case MODE_CHANGE:
            case MODE_CHANGE_FAILED_EQUAL_CODE:
            case MODE_CHANGE_CONFIRM:
            case MODE_CHANGE_CONFIRM_FAILED:
                return activity.getString(R.string.settings_passcode_change);
            default:
                return "";
        }
    }

    /**
     * Each field is enabled once its slot is filled; with two digits, fields 1 and 2 are enabled
     * and 3 and 4 are not.
     */
    private void updateInputFields() {
        int size = inputDigits.size();
        inputField1.setEnabled(size > 0);
        inputField2.setEnabled(size > 1);
        inputField3.setEnabled(size > 2);
        inputField4.setEnabled(size > 3);
    }

    /**
     * Also empties the buffer, so any mode change starts a fresh four-digit entry.
     */
    private void refreshHeader() {
        inputFieldTitle.setText(getTitle(mode));
        inputFieldDescription.setText(getDescription(mode));
        inputDigits.clear();
        updateInputFields();
    }

    public void restoreState(Bundle savedInstanceState, Bundle bundleArguments) {

        // Setup fragment state
        initialMode = PasscodeMode.MODE_CHECK;

        // Priority runs from the MODE_CHECK default, to the argument mode, to the saved mode; the
        // saved mode wins after recreation.
        if ((bundleArguments != null) && bundleArguments.containsKey(modeIdKey)) {
            initialMode = PasscodeMode.fromId(bundleArguments.getInt(modeIdKey));
        }
        if ((savedInstanceState != null) && savedInstanceState.containsKey(modeIdKey)) {
            initialMode = PasscodeMode.fromId(savedInstanceState.getInt(modeIdKey));
        }

        // Must run before the digit restore below, because setMode empties the buffer.
        setMode(initialMode);

        // attempt to restore input
        if (savedInstanceState != null && savedInstanceState.containsKey(inputListKey)) {
            // Replaces the buffer with the list saveState wrote, so partly entered digits reappear
            // after recreation.
            inputDigits = savedInstanceState.getIntegerArrayList(inputListKey);
            updateInputFields();
        }

        // The key exists only when saveState wrote it: in a set or change confirm mode (including
        // its failed mode) with a non-empty first entry.
        if (savedInstanceState != null && savedInstanceState.containsKey(previousBufferKey)) {
            previousInput = savedInstanceState.getString(previousBufferKey);
        }
    }

    @OnClick(R.id.passcode_button_x)
    /* package */ void onButtonX() {
        // Deletes the most recent digit; with an empty buffer it does nothing.
        int size = inputDigits.size();
        if (size == 0) {
            return;
        }
        inputDigits.remove(size - 1);
        updateInputFields();
    }

    /**
     * Inflate layout and bind ui
     *
     * @param inflater           inflater
     * @param container          parent
     * @param savedInstanceState saved bundle
     * @return inflated view
     */
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates without a parent, then binds the annotated fields and click handlers of this
        // presenter to the inflated tree.
        View view = inflater.inflate(R.layout.passcode_fragment_layout_with_scroll, null);
        ButterKnife.bind(this, view);

        return view;
    }

    public void resumeAfterPause() {
        // Runs only after markPaused; the buffer and mode go back to initialMode, so a set flow
        // paused at confirmation restarts at its first entry.
        if (resumePending) {
            setMode(initialMode);
            resumePending = false;
        }
    }

    public void saveState(@NonNull Bundle outState) {
        // The current mode, not initialMode, is saved, so after recreation it becomes the restored
        // initialMode.
        outState.putInt(modeIdKey, mode.getId());
        outState.putIntegerArrayList(inputListKey, inputDigits);

        if (mode == PasscodeMode.MODE_SET_CONFIRM
                || mode == PasscodeMode.MODE_SET_CONFIRM_FAILED
                || mode == PasscodeMode.MODE_CHANGE_CONFIRM
                || mode == PasscodeMode.MODE_CHANGE_CONFIRM_FAILED) {
            // An empty first entry is not written, so restoreState keeps the field's default.
            if (StringUtils.isNotEmpty(previousInput)) {
                outState.putString(previousBufferKey, previousInput);
            }
        }
    }

    private boolean isCorrectPasscode(String passcode) {
        // The entered string is checked against the stored passcode by the preferences object.
        return MailApplication.getPreferences().checkPasscode(passcode);
    }

    private void clearPasscode() {
        MailApplication.getPreferences().clearPasscode();
    }

    private void processInputDelayed() {
        processInput();
    }

    /**
     * Returns the result of savePasscode, so calling it writes the passcode as well as reporting
     * success.
     */
    private boolean isValidPasscode(String passcode) {

        return MailApplication.getPreferences().savePasscode(passcode);
    }

    public void onBackPressed() {
        exitPasscode();
    }

    @OnClick(R.id.passcode_button_0)
    /* package */ void onButton0() {
        addDigit(0);
    }

    @OnClick(R.id.passcode_button_1)
    /* package */ void onButton1() {
        addDigit(1);
    }

    @OnClick(R.id.passcode_button_2)
    /* package */ void onButton2() {
        addDigit(2);
    }

    @OnClick(R.id.passcode_button_3)
    /* package */ void onButton3() {
        addDigit(3);
    }

    @OnClick(R.id.passcode_button_4)
    /* package */ void onButton4() {
        addDigit(4);
    }

    @OnClick(R.id.passcode_button_5)
    /* package */ void onButton5() {
        addDigit(5);
    }

    @OnClick(R.id.passcode_button_6)
    /* package */ void onButton6() {
        addDigit(6);
    }

    @OnClick(R.id.passcode_button_7)
    /* package */ void onButton7() {
        addDigit(7);
    }

    @OnClick(R.id.passcode_button_8)
    /* package */ void onButton8() {
        addDigit(8);
    }

    @OnClick(R.id.passcode_button_9)
    /* package */ void onButton9() {
        addDigit(9);
    }

    @OnClick(R.id.passcode_button_cancel)
    /* package */ void onButtonCancel() {
        exitPasscode();
    }

    public void cancel() {
        exitPasscode();
    }

    public void markPaused() {
        resumePending = true;
    }

    /**
     * Callbacks the presenter makes when a flow ends; the fragment dismisses or leaves for home in
     * response.
     */
    public interface PasscodeView {

        void onAbort();

        void onUnsetPassed();

        void onChangePassed();

        void onExitToHome();

        void onSetPassed();

        void onCheckPassed();
    }

    /**
     * Each mode has a fixed id from 1 to 14; ids, not names, go into arguments and saved state.
     */
    public enum PasscodeMode {
        MODE_SET(1),
        MODE_SET_CONFIRM(2),
        MODE_SET_CONFIRM_FAILED(3),
        MODE_CHECK_TO_UNSET(4),
        MODE_CHECK_TO_UNSET_FAILED(5),
        MODE_CHECK_TO_CHANGE(6),
        MODE_CHECK_TO_CHANGE_FAILED(7),
        MODE_CHANGE(8),
        MODE_CHANGE_CONFIRM(9),
        MODE_CHANGE_CONFIRM_FAILED(10),
        MODE_CHANGE_FAILED_EQUAL_CODE(11),
        MODE_CHECK(12),
        MODE_CHECK_FAILED(13),
        MODE_CHECK_FAILED_MANY_TIMES(14);

        private final int id;

        PasscodeMode(int id) {
            this.id = id;
        }

        /**
         * Linear search over all constants; an id matching none returns null.
         */
        @Nullable
        public static PasscodeMode fromId(int id) {
            PasscodeMode[] modes = values();
            for (PasscodeMode mode : modes) {
                if (mode.getId() == id) {
                    return mode;
                }
            }
            return null;
        }

        public int getId() {
            return id;
        }
    }
}
