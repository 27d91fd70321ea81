/*
 * Connects MailSettingNormalFragment to its inflated layout. The constructor looks up each
 * required view in source, fills the target's six view fields, and attaches debouncing click
 * listeners that forward to the matching handler methods. changePasswordLayout and
 * externalMailLayout serve both as fields and as click targets. Views kept only for their
 * listeners are held in private fields so unbind can detach them. unbind clears the fields and
 * every listener, and a second call throws IllegalStateException.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class MailSettingNormalFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the bindings as already cleared.
   */
  private MailSettingNormalFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener and stop clicks from reaching a
   * fragment whose views are gone.
   */
  private View changePasswordView;
  private View externalMailView;
  private View firstScreenView;
  private View signatureView;
  private View screenFitView;
  private View downloadPathView;
  private View passwordView;

  @UiThread
  public MailSettingNormalFragment_ViewBinding(final MailSettingNormalFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error when the view is missing or has another type. The description string
    // names the field in that message.
    target.firstScreenFolderText = Utils.findRequiredViewAsType(source, R.id.mail_setting_normal_first_screen_text_view, "field 'firstScreenFolderText'", TextView.class);
    target.downloadPathText = Utils.findRequiredViewAsType(source, R.id.mail_setting_normal_attach_download_path, "field 'downloadPathText'", TextView.class);
    target.usePasswordButton = Utils.findRequiredViewAsType(source, R.id.mail_setting_normal_password_toggle_button, "field 'usePasswordButton'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.mail_setting_normal_password_change_layout, "field 'changePasswordLayout' and method 'onChangePassword'");
    target.changePasswordLayout = view;
    changePasswordView = view;
    // DebouncingOnClickListener drops further clicks until its reset runs on the main thread, so a
    // quick double tap does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePassword();
      }
    });
    target.screenFitButton = Utils.findRequiredViewAsType(source, R.id.mail_setting_normal_read_screen_fit_toggle_button, "field 'screenFitButton'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.mail_setting_normal_external_mail_layout, "field 'externalMailLayout' and method 'onExternalMail'");
    target.externalMailLayout = view;
    externalMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExternalMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_setting_normal_first_screen_layout, "method 'onFirstScreen'");
    firstScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_setting_normal_signature_layout, "method 'onSignature'");
    signatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignature();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_setting_normal_read_screen_fit_layout, "method 'onScreenFit'");
    screenFitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScreenFit();
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_setting_normal_attach_download_path_layout, "method 'onDownloadPath'");
    downloadPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view, which onDownloadPath uses as the snackbar
        // anchor.
        target.onDownloadPath(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_setting_normal_password_layout, "method 'onUsePassword'");
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUsePassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MailSettingNormalFragment target = this.target;
    // Guards against a second unbind, which would otherwise clear fields on a fragment that may be
    // bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstScreenFolderText = null;
    target.downloadPathText = null;
    target.usePasswordButton = null;
    target.changePasswordLayout = null;
    target.screenFitButton = null;
    target.externalMailLayout = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the fragment.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    externalMailView.setOnClickListener(null);
    externalMailView = null;
    firstScreenView.setOnClickListener(null);
    firstScreenView = null;
    signatureView.setOnClickListener(null);
    signatureView = null;
    screenFitView.setOnClickListener(null);
    screenFitView = null;
    downloadPathView.setOnClickListener(null);
    downloadPathView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
  }
}
