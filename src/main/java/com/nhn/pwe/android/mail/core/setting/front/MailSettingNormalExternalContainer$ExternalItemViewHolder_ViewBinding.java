/*
 * Looks up each view of one external-account row by resource id and stores it in the holder's
 * public fields, then sets those fields back to null in unbind. The constructor fills the holder
 * before anything else runs. The target reference is cleared at the start of unbind, so a second
 * unbind throws instead of clearing twice.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.pwe.android.mail.core.R;

public class MailSettingNormalExternalContainer$ExternalItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, and that null is what marks
   * the binding as cleared.
   */
  private MailSettingNormalExternalContainer.ExternalItemViewHolder target;

  @UiThread
  public MailSettingNormalExternalContainer$ExternalItemViewHolder_ViewBinding(MailSettingNormalExternalContainer.ExternalItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws rather than leaving a field null if the id is missing from source or the
    // view has another type; the quoted text names the field in that error.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.mailSettingNormalExternalItemIconImageView, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.mailSettingNormalExternalItemNameTextView, "field 'titleTextView'", TextView.class);
    target.emailTextiew = Utils.findRequiredViewAsType(source, R.id.mailSettingNormalExternalItemEmailTextView, "field 'emailTextiew'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.mailSettingNormalExternalItemUpdateTimeTextView, "field 'timeTextView'", TextView.class);
    target.folderTextView = Utils.findRequiredViewAsType(source, R.id.mailSettingNormalExternalItemReceiveFolderTextView, "field 'folderTextView'", TextView.class);
    target.successTextView = Utils.findRequiredViewAsType(source, R.id.mailSettingNormalExternalItemSuccessTextView, "field 'successTextView'", TextView.class);
    target.failTextView = Utils.findRequiredViewAsType(source, R.id.mailSettingNormalExternalItemFailedTextView, "field 'failTextView'", TextView.class);
    target.failResultTextView = Utils.findRequiredViewAsType(source, R.id.mailSettingNormalExternalFailResultTextView, "field 'failResultTextView'", TextView.class);
    target.serviceClosedTextView = Utils.findRequiredViewAsType(source, R.id.serviceClosedTextView, "field 'serviceClosedTextView'", TextView.class);
    // These two are stored as plain View with no cast, matching the holder's View-typed fields.
    target.lastUpdateLayout = Utils.findRequiredView(source, R.id.mailSettingNormalExternalLastUpdateLayout, "field 'lastUpdateLayout'");
    target.resultLayout = Utils.findRequiredView(source, R.id.mailSettingNormalExternalItemLayout, "field 'resultLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the holder reachable so its fields can still be cleared after this.target
    // is reset.
    MailSettingNormalExternalContainer.ExternalItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the holder's references to the row's views.
    target.iconImageView = null;
    target.titleTextView = null;
    target.emailTextiew = null;
    target.timeTextView = null;
    target.folderTextView = null;
    target.successTextView = null;
    target.failTextView = null;
    target.failResultTextView = null;
    target.serviceClosedTextView = null;
    target.lastUpdateLayout = null;
    target.resultLayout = null;
  }
}
