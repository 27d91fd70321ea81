/*
 * Connects MailSettingInfoFragment's annotated fields and click handlers to views in the inflated
 * layout, and undoes that link on unbind. The constructor looks up each view by id, stores the
 * typed views in the fragment, and attaches debouncing click listeners that forward to the
 * fragment's handler methods. The clickable views are kept here so unbind can detach their
 * listeners after it clears the fragment's fields.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class MailSettingInfoFragment_ViewBinding implements Unbinder {
  private MailSettingInfoFragment target;

  /**
   * Clickable views are held here only so unbind can remove their listeners.
   */
  private View upgradeButtonView;

  private View openWebButtonView;

  private View allAppsButtonView;

  private View privacyPolicyButtonView;

  private View licenseButtonView;

  @UiThread
  public MailSettingInfoFragment_ViewBinding(final MailSettingInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and its error message uses this description to
    // name the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.mail_setting_info_upgrade_button, "field 'upgradeButton' and method 'onUpgrade'");
    target.upgradeButton = Utils.castView(view, R.id.mail_setting_info_upgrade_button, "field 'upgradeButton'", Button.class);
    upgradeButtonView = view;
    // The upgrade button is both a bound field and a click target, so the same view fills both
    // roles.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgrade();
      }
    });
    // These text views have no click handler, so only the fragment field is set.
    target.latestText = Utils.findRequiredViewAsType(source, R.id.mail_setting_info_latest_version_text_view, "field 'latestText'", TextView.class);
    target.currentVersionLabel = Utils.findRequiredViewAsType(source, R.id.mail_setting_info_version_text_view, "field 'currentVersionLabel'", TextView.class);
    target.currentVersionText = Utils.findRequiredViewAsType(source, R.id.mail_setting_info_current_version_text_view, "field 'currentVersionText'", TextView.class);
    // The remaining buttons are click targets only and have no fragment field.
    view = Utils.findRequiredView(source, R.id.mail_setting_info_open_web_button, "method 'onOpenWeb'");
    openWebButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenWeb();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_setting_info_all_apps_button, "method 'onAllApps'");
    allAppsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllApps();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_setting_info_privacy_policy_button, "method 'onPrivacyPolicy'");
    privacyPolicyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_setting_info_license_button, "method 'onLicense'");
    licenseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLicense();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    MailSettingInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upgradeButton = null;
    target.latestText = null;
    target.currentVersionLabel = null;
    target.currentVersionText = null;

    // Removing the listeners means the views no longer hold references back to the fragment.
    upgradeButtonView.setOnClickListener(null);
    upgradeButtonView = null;
    openWebButtonView.setOnClickListener(null);
    openWebButtonView = null;
    allAppsButtonView.setOnClickListener(null);
    allAppsButtonView = null;
    privacyPolicyButtonView.setOnClickListener(null);
    privacyPolicyButtonView = null;
    licenseButtonView.setOnClickListener(null);
    licenseButtonView = null;
  }
}
