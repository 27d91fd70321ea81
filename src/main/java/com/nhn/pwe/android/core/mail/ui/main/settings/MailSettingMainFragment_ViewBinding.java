/*
 * Links MailSettingMainFragment's annotated view fields and click handlers to the inflated layout.
 * The constructor finds each required view by id, sets the fragment's five fields, and attaches
 * debouncing click listeners to five layout areas that forward to onLogin, onNormal,
 * onNotification, onHelp and onInfo. unbind reverses this by clearing the fragment fields,
 * detaching each listener and dropping the stored views. It may run only once.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class MailSettingMainFragment_ViewBinding implements Unbinder {
  private MailSettingMainFragment target;

  /**
   * Clickable layouts are kept here so unbind can detach their listeners.
   */
  private View loginLayoutView;

  private View normalLayoutView;

  private View notificationLayoutView;

  private View helpLayoutView;

  private View infoLayoutView;

  @UiThread
  public MailSettingMainFragment_ViewBinding(final MailSettingMainFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with its description text if the id is missing or the view is not of the
    // requested type.
    target.activeTokenInfo = Utils.findRequiredViewAsType(source, R.id.mail_setting_dev_mode_token_info, "field 'activeTokenInfo'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.mail_setting_login_name_text_view, "field 'nameText'", TextView.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.mail_setting_login_email_text_view, "field 'emailText'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.mail_setting_login_image_view, "field 'profileImage'", ImageView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.mail_setting_info_text_view, "field 'infoText'", TextView.class);
    // The clickable layouts have no fragment field, so only their listeners are set.
    view = Utils.findRequiredView(source, R.id.mail_setting_login_layout, "method 'onLogin'");
    loginLayoutView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_setting_normal_layout, "method 'onNormal'");
    normalLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNormal();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_setting_notification_layout, "method 'onNotification'");
    notificationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_setting_help_layout, "method 'onHelp'");
    helpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_setting_info_layout, "method 'onInfo'");
    infoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MailSettingMainFragment target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeTokenInfo = null;
    target.nameText = null;
    target.emailText = null;
    target.profileImage = null;
    target.infoText = null;

    // Detaching the listeners removes the views' references to the fragment once the bindings are
    // cleared.
    loginLayoutView.setOnClickListener(null);
    loginLayoutView = null;
    normalLayoutView.setOnClickListener(null);
    normalLayoutView = null;
    notificationLayoutView.setOnClickListener(null);
    notificationLayoutView = null;
    helpLayoutView.setOnClickListener(null);
    helpLayoutView = null;
    infoLayoutView.setOnClickListener(null);
    infoLayoutView = null;
  }
}
