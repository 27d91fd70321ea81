/*
 * Connects a MailProfileShareDialog to its inflated view tree. The constructor looks up each
 * annotated view by id, stores it in the dialog's fields and attaches click listeners that call
 * the dialog's share methods. unbind reverses this by clearing the dialog's fields and detaching
 * the listeners, and it works once per binding.
 */
package com.nhn.pwe.android.core.mail.ui.main.profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class MailProfileShareDialog_ViewBinding implements Unbinder {
  private MailProfileShareDialog target;

  /**
   * The clickable views are kept here as well as on the dialog, so unbind can still detach their
   * listeners after clearing the dialog's fields. This also covers the SMS button, which has no
   * field on the dialog.
   */
  private View shareByMailView;

  private View shareByBandView;

  private View shareByLineView;

  private View shareBySmsView;

  /**
   * Each required lookup throws, naming the field or method, when its id is missing from source.
   * The layout must therefore contain every one of these views.
   */
  @UiThread
  public MailProfileShareDialog_ViewBinding(final MailProfileShareDialog target, View source) {
    this.target = target;

    View view;
    target.nameLayout = Utils.findRequiredView(source, R.id.name_layout, "field 'nameLayout'");
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.mailLayout = Utils.findRequiredView(source, R.id.mail_layout, "field 'mailLayout'");
    target.mailView = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mailView'", TextView.class);
    target.phoneLayout = Utils.findRequiredView(source, R.id.phone_number_layout, "field 'phoneLayout'");
    target.phoneTitle = Utils.findRequiredViewAsType(source, R.id.phone_title, "field 'phoneTitle'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_by_mail, "field 'shareByMail' and method 'onShareByMail'");
    target.shareByMail = view;
    shareByMailView = view;
    // Clicks go through DebouncingOnClickListener, which filters rapid repeats before doClick
    // forwards to the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareByMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_by_band, "field 'shareByBand' and method 'onShareByBand'");
    // castView fails when the view found for this id is not an ImageButton.
    target.shareByBand = Utils.castView(view, R.id.share_by_band, "field 'shareByBand'", ImageButton.class);
    shareByBandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareByBand();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_by_line, "field 'shareByLine' and method 'onShareLine'");
    target.shareByLine = Utils.castView(view, R.id.share_by_line, "field 'shareByLine'", ImageButton.class);
    shareByLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_by_sms, "method 'onSendBySms'");
    shareBySmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendBySms();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MailProfileShareDialog target = this.target;
    // target is nulled before anything else, so a second unbind fails this check instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameLayout = null;
    target.nameView = null;
    target.mailLayout = null;
    target.mailView = null;
    target.phoneLayout = null;
    target.phoneTitle = null;
    target.phoneView = null;
    target.shareByMail = null;
    target.shareByBand = null;
    target.shareByLine = null;

    shareByMailView.setOnClickListener(null);
    shareByMailView = null;
    shareByBandView.setOnClickListener(null);
    shareByBandView = null;
    shareByLineView.setOnClickListener(null);
    shareByLineView = null;
    shareBySmsView.setOnClickListener(null);
    shareBySmsView = null;
  }
}
