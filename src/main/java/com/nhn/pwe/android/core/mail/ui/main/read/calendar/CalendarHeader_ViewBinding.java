/*
 * Connects a CalendarHeader to its inflated layout by looking up each bound view by id and storing
 * it in the header's fields. It routes clicks on the three reply buttons and on the link area to
 * the header's handler methods. The four clickable views are also kept here so that unbind can
 * detach their listeners. unbind may run only once: it clears the header's fields and listeners,
 * and a second call throws.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.calendar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class CalendarHeader_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private CalendarHeader target;

  private View acceptButtonView;
  private View tentativeButtonView;
  private View rejectButtonView;
  private View linkLayoutView;

  @UiThread
  public CalendarHeader_ViewBinding(final CalendarHeader target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.dateText = Utils.findRequiredViewAsType(source, R.id.mail_read_cal_date, "field 'dateText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.mail_read_cal_title, "field 'titleText'", TextView.class);
    target.durationText = Utils.findRequiredViewAsType(source, R.id.mail_read_cal_date_info, "field 'durationText'", TextView.class);
    target.placeText = Utils.findRequiredViewAsType(source, R.id.mail_read_cal_place, "field 'placeText'", TextView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.mail_read_cal_info_text1, "field 'statusText'", TextView.class);
    target.buttonLayout = Utils.findRequiredView(source, R.id.mail_read_cal_buttons_layout, "field 'buttonLayout'");
    // Reused for each clickable view, so one lookup feeds the header field, the local field and
    // the listener setup.
    View view;
    view = Utils.findRequiredView(source, R.id.mail_read_cal_accept_button, "field 'acceptButton' and method 'onCalendarAccept'");
    target.acceptButton = view;
    acceptButtonView = view;
    // DebouncingOnClickListener ignores a click that follows another one too closely, so a quick
    // double tap reaches onCalendarAccept only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCalendarAccept(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_read_cal_tentative_button, "field 'tentativeButton' and method 'onCalendarTentative'");
    target.tentativeButton = view;
    tentativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCalendarTentative(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_read_cal_reject_button, "field 'rejectButton' and method 'onCalendarReject'");
    target.rejectButton = view;
    rejectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCalendarReject(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mail_read_cal_accept_info_layout, "field 'linkLayout' and method 'onCalendarAcceptInfo'");
    target.linkLayout = view;
    linkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCalendarAcceptInfo(clicked);
      }
    });
    target.linkCommentText = Utils.findRequiredViewAsType(source, R.id.mail_read_cal_info_text2, "field 'linkCommentText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarHeader target = this.target;
    // Reading and clearing target first makes any later call fail here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateText = null;
    target.titleText = null;
    target.durationText = null;
    target.placeText = null;
    target.statusText = null;
    target.buttonLayout = null;
    target.acceptButton = null;
    target.tentativeButton = null;
    target.rejectButton = null;
    target.linkLayout = null;
    target.linkCommentText = null;

    // Without this step, a click on a view that is still attached would keep calling into the
    // header after its fields were cleared.
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    tentativeButtonView.setOnClickListener(null);
    tentativeButtonView = null;
    rejectButtonView.setOnClickListener(null);
    rejectButtonView = null;
    linkLayoutView.setOnClickListener(null);
    linkLayoutView = null;
  }
}
