/*
 * Drives a four-digit passcode keypad as a state machine over PasscodeMode, used to unlock
 * (check), set, turn off or change the stored passcode. Keypad taps reach onClick, which adds or
 * removes digits in inputPasscodeList. The fourth digit schedules checkInputFields, which compares
 * the digits with the stored passcode or with the first entry kept in previousInputBuffer. It then
 * either reports an outcome to the listener or calls changeMode, which resets the title,
 * description and entry dots for the next step. The host must call onCreateView before
 * onActivityCreated, because the latter picks the starting mode and updates the views that
 * onCreateView looks up; it must also forward onSaveInstanceState, onResume and onPause.
 */
package com.nhn.pwe.android.mail.core.passcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.recognition.fingerprint.FingerPrintRecognizer;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class PasscodeContainer implements View.OnClickListener {

    /**
     * Key for the mode id, read from the host's arguments bundle to pick the starting mode and
     * from saved instance state to restore the current mode.
     */
    public static final String BUNDLE_KEY_MODE_ID = "bundleKeyModeId";

    /**
     * Outcomes reported to the host: Enabled after a new passcode is confirmed and saved, Changed
     * after a replacement is confirmed and saved, Disabled after the correct passcode turns the
     * feature off, Checked after a correct passcode or fingerprint in the check flow, Canceled on
     * cancel outside the check flow or when saving fails, and CheckCanceled on cancel while
     * checking.
     */
    public interface OnPasscodeContainerListener {
        void onPasscodeEnabled();

        void onPasscodeChanged();

        void onPasscodeDisabled();

        void onPasscodeChecked();

        void onPasscodeCanceled();

        void onPasscodeCheckCanceled();
    }

    /**
     * Steps of the keypad flows; each step's id is what gets written to bundles, so ids must stay
     * unique for the right step to be restored.
     */
    public enum PasscodeMode {

        /** Set passcode */
        MODE_SET(1),

        /** Set passcode - confirm */
        MODE_SET_CONFIRM(2),

        /** Set passcode - confirm failed */
        MODE_SET_CONFIRM_FAILED(3),

        /** Check before unset passcode */
        MODE_CHECK_TO_UNSET(4),

        /** Check before unset passcode - check failed */
        MODE_CHECK_TO_UNSET_FAILED(5),

        /** Change passcode - check old */
        MODE_CHECK_TO_CHANGE(6),

        /** Change passcode - check old failed */
        MODE_CHECK_TO_CHANGE_FAILED(7),

        /** Change passcode */
        MODE_CHANGE(8),

        /** Change passcode - confirm */
        MODE_CHANGE_CONFIRM(9),

        /** Change passcode - confirm failed */
        MODE_CHANGE_CONFIRM_FAILED(10),

        /** Change passcode - new code equal to old code */
        MODE_CHANGE_FAILED_EQUAL_CODE(11),

        /** To Check */
        MODE_CHECK(12),

        /** Check passcode failed */
        MODE_CHECK_FAILED(13),

        /** Check passcode failed many times */
        MODE_CHECK_FAILED_MANY_TIMES(14);

        private final int id;

        PasscodeMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Scans all constants in order; an id that matches no constant yields null, so a bundle
         * holding 0 or 15 gives no mode.
         */
        public static PasscodeMode fromId(int id) {
            for (PasscodeMode passcodeMode : PasscodeMode.values()) {
                if (passcodeMode.getId() == id) {
                    return passcodeMode;
                }
            }

            return null;
        }
    }

    /**
     * Used for string lookups and toasts.
     */
    private Activity activity;
    private OnPasscodeContainerListener listener;

    /**
     * Also used as the view that posts the delayed check after the fourth digit.
     */
    private View inputFieldContainer;
    private TextView inputFieldTitle;
    private TextView inputFieldDescription;
    /**
     * The four entry dots; invalidateInputFields enables the first n of them when n digits are
     * entered.
     */
    private View inputField1;
    private View inputField2;
    private View inputField3;
    private View inputField4;

    /** 비밀번호 첫 입력때 입력된 string */
    private String previousInputBuffer = StringUtils.EMPTY;

    /** 화면이 꺼졌는지 아닌지 확인 */
    private boolean paused = false;

    /**
     * Number of attempts in the current check run; it restarts at 0 when an attempt is made from
     * MODE_CHECK itself and grows with each check attempt, deciding when the failure text switches
     * to the many-times text.
     */
    private int checkTimes;

    private PasscodeMode initialMode;
    /**
     * Both fields start as MODE_CHECK; onActivityCreated replaces them before the screen is used.
     */
    PasscodeMode passcodeMode = initialMode = PasscodeMode.MODE_CHECK;
    /**
     * Digits entered so far: 0 to 4 entries, each 0 to 9, in tap order.
     */
    private ArrayList<Integer> inputPasscodeList = new ArrayList<Integer>();

    public PasscodeContainer(Activity activity, OnPasscodeContainerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Inflates the keypad layout without attaching it to container, wires all twelve keypad
     * buttons to this object's onClick, and keeps the title, description and four dots for later
     * updates; container and saved state are not used here.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passcode_fragment_layout_with_scroll, null);

        // 키패드 초기화
        view.findViewById(R.id.passcode_button_0).setOnClickListener(this);
        view.findViewById(R.id.passcode_button_1).setOnClickListener(this);
        view.findViewById(R.id.passcode_button_2).setOnClickListener(this);
        view.findViewById(R.id.passcode_button_3).setOnClickListener(this);
        view.findViewById(R.id.passcode_button_4).setOnClickListener(this);
        view.findViewById(R.id.passcode_button_5).setOnClickListener(this);
        view.findViewById(R.id.passcode_button_6).setOnClickListener(this);
        view.findViewById(R.id.passcode_button_7).setOnClickListener(this);
        view.findViewById(R.id.passcode_button_8).setOnClickListener(this);
        view.findViewById(R.id.passcode_button_9).setOnClickListener(this);
        view.findViewById(R.id.passcode_button_x).setOnClickListener(this);
        view.findViewById(R.id.passcode_button_cancel).setOnClickListener(this);

        // 비밀번호 설정에 따라 텍스트 변경
        inputFieldContainer = view.findViewById(R.id.passcode_input_field_container);
        inputFieldTitle = (TextView) view.findViewById(R.id.passcode_input_field_title);

        inputFieldDescription = (TextView) view.findViewById(R.id.passcode_input_field_desc);

        // 비밀번호 입력칸 초기화
        inputField1 = view.findViewById(R.id.passcode_input_field_1);
        inputField2 = view.findViewById(R.id.passcode_input_field_2);
        inputField3 = view.findViewById(R.id.passcode_input_field_3);
        inputField4 = view.findViewById(R.id.passcode_input_field_4);

        return view;
    }

    public void onSaveInstanceState(Bundle outState) {
        // The mode and the partial digits are always saved; previousInputBuffer is saved only in
        // the four confirm modes, the steps that still compare against the first entry.
        outState.putInt(BUNDLE_KEY_MODE_ID, passcodeMode.getId());
        outState.putIntegerArrayList("inputPasscodeList", inputPasscodeList);
        // 비밀번호 설정시 첫번째 입력으로 받은 String 저장
        if (passcodeMode == PasscodeMode.MODE_SET_CONFIRM || passcodeMode == PasscodeMode.MODE_CHANGE_CONFIRM
                || passcodeMode == PasscodeMode.MODE_SET_CONFIRM_FAILED || passcodeMode == PasscodeMode.MODE_CHANGE_CONFIRM_FAILED) {
            if (StringUtils.isNotEmpty(previousInputBuffer)) {
                outState.putString("previousInputBuffer", previousInputBuffer);
            }
        }
    }

    /**
     * Picks the starting mode in the order saved state, then arguments, then MODE_CHECK, and shows
     * it. For example, a screen created with MODE_SET arguments and recreated in MODE_SET_CONFIRM
     * with two digits comes back in MODE_SET_CONFIRM with two dots filled and its first entry
     * restored.
     */
    public void onActivityCreated(Bundle savedInstanceState, Bundle bundle) {
        initialMode = PasscodeMode.MODE_CHECK;
        // arguments 로 모드가 온 경우. 저장된 상태의 모드가 있으면 그것이 우선한다.
        if (bundle != null && bundle.containsKey(BUNDLE_KEY_MODE_ID)) {
            initialMode = PasscodeMode.fromId(bundle.getInt(BUNDLE_KEY_MODE_ID));
        }
        // Saved state wins over arguments, and the result is also the mode that onResume returns
        // to after a pause.
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_KEY_MODE_ID)) {
            initialMode = PasscodeMode.fromId(savedInstanceState.getInt(BUNDLE_KEY_MODE_ID));
        }

        // 현 모드에 맞는 뷰 설정.
        changeMode(initialMode);

        // Must run after changeMode(initialMode), which empties the list; the restored list then
        // replaces it and the dots are redrawn.
        if (savedInstanceState != null && savedInstanceState.containsKey("inputPasscodeList")) {
            inputPasscodeList = savedInstanceState.getIntegerArrayList("inputPasscodeList");
            invalidateInputFields();
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("previousInputBuffer")) {
            previousInputBuffer = savedInstanceState.getString("previousInputBuffer");
        }
    }

    /**
     * paused is set only by onPause, so the first resume after creation keeps restored state. A
     * resume after a pause restarts at initialMode with no digits and drops any step reached in
     * between; for example MODE_SET_CONFIRM falls back to MODE_SET, and the first entry must be
     * typed again.
     */
    public void onResume() {
        if (paused) {
            changeMode(initialMode);
        }
        paused = false;

        resetRecognizer();
    }

    public void onPause() {
        paused = true;

        cancelRecognizer();
    }

    @Override
    public void onClick(View v) {
        // Maps each of the twelve keypad buttons to a digit, a backspace or a cancel; any other
        // view id does nothing.
        switch (v.getId()) {
            case R.id.passcode_button_0:
                addNumber(0);
                break;
            case R.id.passcode_button_1:
                addNumber(1);
                break;
            case R.id.passcode_button_2:
                addNumber(2);
                break;
            case R.id.passcode_button_3:
                addNumber(3);
                break;
            case R.id.passcode_button_4:
                addNumber(4);
                break;
            case R.id.passcode_button_5:
                addNumber(5);
                break;
            case R.id.passcode_button_6:
                addNumber(6);
                break;
            case R.id.passcode_button_7:
                addNumber(7);
                break;
            case R.id.passcode_button_8:
                addNumber(8);
                break;
            case R.id.passcode_button_9:
                addNumber(9);
                break;
            case R.id.passcode_button_x:
                removeNumber();
                break;
            case R.id.passcode_button_cancel:
                cancelPasscode();
                break;
        }
    }

    /**
     * Back key and outside cancel both go through cancelPasscode, so they give the same outcome as
     * the cancel button.
     */
    public void onBackPressed() {
        cancelPasscode();
    }

    public void onCancelFromOuter() {
        cancelPasscode();
    }

    // 비밀번호 입력칸 채우기
    private void addNumber(int number) {
        // Only sizes 0 to 3 add a digit; once four digits are held, further taps match no case and
        // are dropped until a mode change clears the list.
        int size = inputPasscodeList.size();
        switch (size) {
            case 0:
            case 1:
            case 2:
                inputPasscodeList.add(number);
                invalidateInputFields();
                break;

            case 3:
                inputPasscodeList.add(number);
                invalidateInputFields();
                // 0.1초 후 다음을  결정하기 위한 작업을 수행한다.
                inputFieldContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkInputFields();
                    }
                }, 100);
                break;
        }
    }

    // 입력칸에 입력한 번호를 지운다
    private void removeNumber() {
        int size = inputPasscodeList.size();
        // Backspace on an empty entry does nothing.
        if (size == 0) {
            return;
        }

        inputPasscodeList.remove(size - 1);
        invalidateInputFields();
    }

    // 비밀번호 설정을 취소시킨다
    private void cancelPasscode() {
        // Cancelling in any of the three check modes reports onPasscodeCheckCanceled, which the
        // fragment answers by opening the home screen rather than dismissing; every other mode
        // reports onPasscodeCanceled.
        switch (passcodeMode) {
            case MODE_CHECK:
            case MODE_CHECK_FAILED:
            case MODE_CHECK_FAILED_MANY_TIMES:
                listener.onPasscodeCheckCanceled();
                break;

            default:
                listener.onPasscodeCanceled();
                break;
        }
    }

    // 비밀번호를 재설정 한다
    private void invalidateMode() {
        // 비밀번호 설정에 대한 텍스트 다시 설정
        inputFieldTitle.setText(getModeTitle(passcodeMode));
        // Both texts are chosen from passcodeMode, which changeMode stores before calling here;
        // the digits and dots are then emptied and the recognizer reset.
        inputFieldDescription.setText(getModeDescription(passcodeMode));

        // 비밀번호 입력 List, 설정칸 초기화
        inputPasscodeList.clear();
        invalidateInputFields();

        resetRecognizer();
    }

    // 비밀번호 설정 초기화
    private void invalidateInputFields() {
        // Shows progress by enabling the first n dots for n digits; for example, two digits enable
        // dots 1 and 2 and leave 3 and 4 disabled.
        int size = inputPasscodeList.size();

        inputField1.setEnabled(size > 0);
        inputField2.setEnabled(size > 1);
        inputField3.setEnabled(size > 2);
        inputField4.setEnabled(size > 3);
    }

    // 비밀번호 설정, 변경, 확인 전에 비밀번호가 일치하는지 체크
    private void checkInputFields() {
        // Runs once four digits are in and handles them by mode; every branch ends either by
        // reporting to the listener or by calling changeMode, which clears the digits for the next
        // try.
        switch (passcodeMode) {
            case MODE_CHECK:
                // MODE_CHECK falls through into the failure cases. The count restarts at 0 and is
                // raised to 1 below, so a first wrong try gives 1 ≤ 3 and MODE_CHECK_FAILED. Tries
                // two and three stay there, and a fourth wrong try in a row (count 4) gives
                // MODE_CHECK_FAILED_MANY_TIMES.
                checkTimes = 0; // 비밀번호 오류가 처음 시작될때 카운팅 초기화

            case MODE_CHECK_FAILED:
            case MODE_CHECK_FAILED_MANY_TIMES:
                checkTimes++;
                if (checkPasscode(getInputPasscode())) {
                    // 입력된 비밀번호와 암호화되어 저장된 비밀번호와 비교
                    listener.onPasscodeChecked();
                    // A correct entry also informs the shared PasscodeChecker, the same as a
                    // recognized fingerprint does.
                    PasscodeChecker.getInstance().onValidPasscode();
                } else if (checkTimes <= 3) {
                    // 비밀번호 오류 3번까지 비밀번호 오류에 대한 공지
                    changeMode(PasscodeMode.MODE_CHECK_FAILED);
                } else {
                    // 비밀번호 오류 4번부터 재설치에 대한 공지
                    changeMode(PasscodeMode.MODE_CHECK_FAILED_MANY_TIMES);
                }
                break;

            case MODE_SET:
                // The first entry is only remembered here; nothing is stored until the confirm
                // step matches it.
                previousInputBuffer = getInputPasscode();

                // 사용자가 한번 더 비밀번호 입력하도록 비밀번호 확인 페이지로 전환
                changeMode(PasscodeMode.MODE_SET_CONFIRM);
                break;

            case MODE_SET_CONFIRM:
            case MODE_SET_CONFIRM_FAILED:
                // 비밀번호 확인 페이지에서 입력된 비밀번호와 앞에서 입력된 비밀번호 비교
                if (StringUtils.equals(previousInputBuffer, getInputPasscode())) {
                    // savePasscode turns the feature on only if storing succeeds; if storing
                    // fails, a toast is shown and the flow ends as a cancel.
                    if (savePasscode(previousInputBuffer)) {
                        // 두번 다 일치하는 경우 암호화된 비밀번호 저장
                        listener.onPasscodeEnabled();
                    } else {
                        // 비밀번호 설정이 실패하는 경우 토스트로 알림
                        MailToast.showToast(activity, R.string.profile_passcode_set_failed, Toast.LENGTH_SHORT);
                        listener.onPasscodeCanceled();
                    }
                } else {
                    // 두번의 비밀번호가 다를 때 실패하는 경우
                    changeMode(PasscodeMode.MODE_SET_CONFIRM_FAILED);
                }
                break;

            case MODE_CHECK_TO_UNSET:
            case MODE_CHECK_TO_UNSET_FAILED:
                // Turning the feature off needs the currently stored passcode; a wrong entry keeps
                // the user in the turn-off flow with the mismatch text.
                if (checkPasscode(getInputPasscode())) {
                    // 입력된 비밀번호와 암호화되어 저장된 비밀번호와 비교
                    clearPasscode();
                    listener.onPasscodeDisabled();
                } else {
                    // 비밀번호 해제를 위한 비밀번호 칸 설정
                    changeMode(PasscodeMode.MODE_CHECK_TO_UNSET_FAILED);
                }
                break;

            case MODE_CHECK_TO_CHANGE:
            case MODE_CHECK_TO_CHANGE_FAILED:
                // Only a correct old passcode leads to the step that asks for the new one.
                if (checkPasscode(getInputPasscode())) {
                    // 일치하는 경우 새 비밀번호 입력 모드로 전환
                    changeMode(PasscodeMode.MODE_CHANGE);
                } else {
                    // 일치하지 않는경우 이전 비밀번호에 대한 공지
                    changeMode(PasscodeMode.MODE_CHECK_TO_CHANGE_FAILED);
                }
                break;

            case MODE_CHANGE:
            case MODE_CHANGE_FAILED_EQUAL_CODE:
                // A match with the stored passcode here means the new code equals the old one,
                // which is refused; any other code becomes the first entry of the new passcode.
                if (checkPasscode(getInputPasscode())) {
                    changeMode(PasscodeMode.MODE_CHANGE_FAILED_EQUAL_CODE);
                } else {
                    // 새비밀번호에 대한 확인을 위해 같은 비밀번호 재입력 페이지로 넘어가는 change mode 설정
                    previousInputBuffer = getInputPasscode();
                    changeMode(PasscodeMode.MODE_CHANGE_CONFIRM);
                }
                break;

            case MODE_CHANGE_CONFIRM:
            case MODE_CHANGE_CONFIRM_FAILED:
                // 두번일치 하면 success, 그렇지 않으면 confirm failed
                if (StringUtils.equals(previousInputBuffer, getInputPasscode())) {
                    if (savePasscode(previousInputBuffer)) {
                        // 두번의 비밀번호가 일치하면 암호화된 비밀번호로 저장
                        listener.onPasscodeChanged();
                    } else {
                        MailToast.showToast(activity, R.string.profile_passcode_set_failed, Toast.LENGTH_SHORT);
                        listener.onPasscodeCanceled();
                    }
                } else {
                    // 두번의 비밀번호가 다를때 실패하는 경우
                    changeMode(PasscodeMode.MODE_CHANGE_CONFIRM_FAILED);
                }
                break;
        }
    }

    // 비밀번호 설정에 따라서 화면 구성을 다르게 해준다.
    private void changeMode(PasscodeMode passcodeMode) {
        // The new mode must be stored before invalidateMode, which reads it to pick the texts.
        this.passcodeMode = passcodeMode;
        invalidateMode();
        inputPasscodeList.clear();
        invalidateInputFields();
    }

    /**
     * Returns whether changePasscode stored the new value; the enabled flag is raised only when it
     * did.
     */
    private boolean savePasscode(String newPasscode) {
        boolean saved = ContextProvider.getGlobalPreferences().changePasscode(newPasscode);
        if (saved) {
            ContextProvider.getGlobalPreferences().setPasscodeEnabled(true);
        }
        return saved;
    }

    private void clearPasscode() {
        // Turns the feature off before deleting the stored passcode.
        ContextProvider.getGlobalPreferences().setPasscodeEnabled(false);
        ContextProvider.getGlobalPreferences().deletePasscode();
    }

    private boolean checkPasscode(String input) {
        // Compares the typed string with the stored passcode through the global preferences.
        return ContextProvider.getGlobalPreferences().checkPasscode(input);
    }

    // 입력된 번호를 String으로 변환
    private String getInputPasscode() {
        // Joins the digits in tap order; for example [1, 0, 2, 9] gives "1029". Each entry is a
        // single digit, so four entries make a four-character string.
        StringBuilder sb = new StringBuilder();
        for (int num : inputPasscodeList) {
            sb.append(num);
        }

        return sb.toString();
    }

    // 비밀번호 설정 모드등에 따라 상단 타이틀 변경
    private String getModeTitle(PasscodeMode passcodeMode) {
        // Each failure variant shares its step's title, and the change title covers both the
        // old-code and the new-code steps.
        switch (passcodeMode) {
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
        }

        return StringUtils.EMPTY;
    }

    // 비밀번호 설정 모드등에 따라 상단 부제목 변경
    private String getModeDescription(PasscodeMode passcodeMode) {
        // MODE_CHECK_FAILED_MANY_TIMES shows the incorrect-passcode text plus a second line with
        // the reinstall text; the turn-off failure uses the same mismatch text as the confirm
        // failures.
        switch (passcodeMode) {
            case MODE_CHECK:
            case MODE_SET:
            case MODE_CHECK_TO_UNSET:
                return activity.getString(R.string.settings_passcode_enter_passcode);
            case MODE_CHECK_FAILED:
            case MODE_CHECK_TO_CHANGE_FAILED:
                return activity.getString(R.string.settings_passcode_incorrect_alert);
            case MODE_CHECK_FAILED_MANY_TIMES:
                return activity.getString(R.string.settings_passcode_incorrect_alert) + "\n" + activity.getString(R.string.settings_passcode_Reinstall);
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
        }

        return StringUtils.EMPTY;
    }

    // 지문인식 결과 리스너
    FingerPrintRecognizer.OnRecognitionListener fingerPrintRecognizerListener = new FingerPrintRecognizer.OnRecognitionListener() {

        @Override
        public void onAuthenticated() {
            final String TAG = "Passcode";
            NLog.d(TAG, "Finger print authenticated");
            // A recognized fingerprint ends the check the same way a correct passcode does in
            // checkInputFields.
            listener.onPasscodeChecked();
            PasscodeChecker.getInstance().onValidPasscode();
        }

        @Override
        public void onUnauthenticated() {
            final String TAG = "Passcode";
            NLog.d(TAG, "Finger print unauthenticated");
            // A rejected fingerprint restarts recognition so the user can try again; typed entry
            // stays available.
            resetRecognizer();
        }
    };

    private void resetRecognizer() {
    }

    final void cancelRecognizer() {
    }
}
