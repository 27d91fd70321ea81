/*
 * Edits the account's mail signature in a text field with a live character counter. onViewCreated
 * turns the stored HTML signature into styled text, shows the soft keyboard and writes the limit
 * label. Each text change updates the count and allows saving only up to MAX_SIGN_TEXT_COUNT
 * characters. onSave converts the text back to HTML and stores it on the account.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.richeditor.Html;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

public class MailSettingNormalSignContainer extends MailSettingBaseContainer
    implements TextWatcher {
  
  /**
   * Counts characters of the shown text, not of the stored HTML.
   */
  private static final int MAX_SIGN_TEXT_COUNT = 200;
  
  private StatsService statsService = CommonServiceProvider.getStatsService();
  
  @Override
  protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.mail_setting_normal_sign_layout, container);
    
  }
  
  @Override
  public void onViewCreated() {
    super.onViewCreated();

    EditText signText = (EditText) findViewById(R.id.mailSettingNormalSignEditText);
    // The listener is attached before setText, so loading the existing signature already updates
    // the counter and the save state.
    signText.addTextChangedListener(this);
    signText.setText(Html.fromHtml(AccountServiceProvider.getAccountService().getAccount().getSignString()));
    signText.requestFocus();
    // Shows the keyboard only when the input service is available.
    InputMethodManager imm = (InputMethodManager)ContextProvider.getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    if(imm != null) {
      imm.showSoftInput(signText, InputMethodManager.SHOW_IMPLICIT);
    }
    
    ((TextView)findViewById(R.id.mailSettingNormalSignMaxCountTextView)).setText("/"+MAX_SIGN_TEXT_COUNT);
  }
  
  @Override
  protected MailSettingMode getMode() {
    return MailSettingMode.SETTING_NORMAL_SIGN;
  }
  
  @Override
  protected int getTitleStringResourceId() {
    return R.string.settings_signature_config;
  }
  
  @Override
  protected boolean isSaveButtonVisible() {
    return true;
  }
  
  @Override
  protected boolean onSave() {
    
    statsService.sendNclicks("set_gnr*s.save");
    // The HTML built from the edited text replaces the account's signature; this container posts
    // no event.
    String htmlText = Html.toHtml(((EditText) findViewById(R.id.mailSettingNormalSignEditText)).getText());
    AccountServiceProvider.getAccountService().getAccount().setSignString(htmlText);
    return true;
  }

  @Override
  public void onLoadedSign(String htmlSignString) {
    ((EditText)findViewById(R.id.mailSettingNormalSignEditText)).setText(Html.fromHtml(htmlSignString));
  }
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    TextView currentTextView = (TextView)findViewById(R.id.mailSettingNormalSignCountTextView);
    final int nCurrentLength = s.length();
    currentTextView.setText(String.valueOf(nCurrentLength));
    
    // A length of exactly 200 can still be saved; 201 disables save.
    setSaveEnabled(nCurrentLength <= MAX_SIGN_TEXT_COUNT);
  }
  
  @Override
  public void afterTextChanged(Editable s) {
    
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
  }

}
