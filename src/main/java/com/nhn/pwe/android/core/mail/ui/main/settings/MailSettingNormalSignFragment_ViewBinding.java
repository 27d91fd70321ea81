/*
 * Binds the signature editor and its counter from source into the fragment's fields. unbind clears
 * both and throws IllegalStateException if called a second time.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class MailSettingNormalSignFragment_ViewBinding implements Unbinder {
  private MailSettingNormalSignFragment target;

  @UiThread
  public MailSettingNormalSignFragment_ViewBinding(MailSettingNormalSignFragment target,
      View source) {
    this.target = target;

    // Both views are required, and a missing or wrongly typed view raises an error naming the
    // field.
    target.editText = Utils.findRequiredViewAsType(source, R.id.signature_edit_text, "field 'editText'", EditText.class);
    target.countText = Utils.findRequiredViewAsType(source, R.id.count_text, "field 'countText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailSettingNormalSignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.countText = null;
  }
}
