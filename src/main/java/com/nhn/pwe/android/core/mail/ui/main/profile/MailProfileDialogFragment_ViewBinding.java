/*
 * Binds the dialog fragment's annotated view fields and click handlers, as ButterKnife.bind does,
 * and unbind reverses every step. Each required view is looked up by id in the inflated source,
 * and a missing view or wrong type fails at bind time with the field or method named in the
 * message. Clickable views are also kept in their own fields so unbind can remove the listeners.
 */
package com.nhn.pwe.android.core.mail.ui.main.profile;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class MailProfileDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private MailProfileDialogFragment target;

  /**
   * Kept only so unbind can remove the listeners from these views.
   */
  private View mailLayoutClick;
  private View mobileLayoutClick;
  private View phoneLayoutClick;
  private View vipLayoutClick;
  private View contactAddClick;
  private View contactShareClick;

  @UiThread
  public MailProfileDialogFragment_ViewBinding(MailProfileDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the
    // description string names the field in that error.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.groupView = Utils.findRequiredViewAsType(source, R.id.group, "field 'groupView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mail_layout, "field 'mailLayout' and method 'onMail'");
    target.mailLayout = view;
    mailLayoutClick = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onMail();
      }
    });
    target.mailView = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mailView'", TextView.class);
    target.mailWriteArrow = Utils.findRequiredView(source, R.id.mail_write_arrow, "field 'mailWriteArrow'");
    view = Utils.findRequiredView(source, R.id.mobile_layout, "field 'mobileLayout' and method 'onMobile'");
    target.mobileLayout = view;
    mobileLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onMobile();
      }
    });
    target.mobileView = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout' and method 'onPhone'");
    target.phoneLayout = view;
    phoneLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPhone();
      }
    });
    target.phoneIcon = Utils.findRequiredView(source, R.id.phone_icon, "field 'phoneIcon'");
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_layout, "field 'vipLayout' and method 'onVip'");
    target.vipLayout = view;
    vipLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onVip();
      }
    });
    target.vipButton = Utils.findRequiredViewAsType(source, R.id.vip_toggle_button, "field 'vipButton'", ToggleButton.class);
    target.vipView = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vipView'", CheckedTextView.class);
    // The add and share rows bind only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.contact_add_layout, "method 'onContactAdd'");
    contactAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onContactAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_share_layout, "method 'onContactShare'");
    contactShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onContactShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MailProfileDialogFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after they are released.
    target.nameView = null;
    target.groupView = null;
    target.mailLayout = null;
    target.mailView = null;
    target.mailWriteArrow = null;
    target.mobileLayout = null;
    target.mobileView = null;
    target.phoneLayout = null;
    target.phoneIcon = null;
    target.phoneView = null;
    target.vipLayout = null;
    target.vipButton = null;
    target.vipView = null;

    // The listeners capture target, so they are removed as well as the view references.
    mailLayoutClick.setOnClickListener(null);
    mailLayoutClick = null;
    mobileLayoutClick.setOnClickListener(null);
    mobileLayoutClick = null;
    phoneLayoutClick.setOnClickListener(null);
    phoneLayoutClick = null;
    vipLayoutClick.setOnClickListener(null);
    vipLayoutClick = null;
    contactAddClick.setOnClickListener(null);
    contactAddClick = null;
    contactShareClick.setOnClickListener(null);
    contactShareClick = null;
  }
}
