/*
 * Edits the mail signature. onFragmentReady turns the stored HTML into styled text in the edit
 * box, focuses it and shows the keyboard. The TextWatcher keeps a character count and enables
 * saving only while the text has at most MAX_LENGTH characters, and onSave converts the text back
 * to HTML and stores it.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.richeditor.HtmlConverter;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.model.preferences.SignaturePreferences;

public class MailSettingNormalSignFragment extends SettingBaseFragment implements TextWatcher {
    /**
     * Counts characters of the editor text, not of the HTML produced on save.
     */
    private static final int MAX_LENGTH = 200;

    @BindView(R.id.signature_edit_text)
    EditText editText;
    @BindView(R.id.count_text)
    TextView countText;

    @Override
    protected boolean isSaveEnabled() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.settings_signature_config;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.mail_setting_normal_sign_layout, null);
    }

    @Override
    protected boolean onSave() {
        MailApplication.sendTrackerPage("set_gnr*s.save");
        // Spans in the editor are converted to HTML, so formatting survives the round trip through
        // SignaturePreferences.
        String content = HtmlConverter.toHtml(editText.getText());
        SignaturePreferences.setSignature(content);
        return true;
    }

    @Override
    public void onPause() {
        // Hides the keyboard before pausing, so it does not linger over the next screen.
        DeviceUtils.hideKeyboard(editText.getWindowToken());
        super.onPause();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        countText.setText(String.valueOf(length));
        // For example, 201 characters disables save, and deleting one character (200) enables it
        // again.
        setSaveEnabled(length <= MAX_LENGTH);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFragmentReady(Bundle savedInstanceState, boolean attemptSetMember) {
        super.onFragmentReady(savedInstanceState, attemptSetMember);
        // The listener is added before setText, so loading the stored signature already updates
        // the count and the save state.
        editText.addTextChangedListener(this);
        Spanned content = HtmlConverter.fromHtml(SignaturePreferences.getSignature());
        editText.setText(content);
        editText.requestFocus();
        DeviceUtils.showKeyboard(editText);
    }
}
