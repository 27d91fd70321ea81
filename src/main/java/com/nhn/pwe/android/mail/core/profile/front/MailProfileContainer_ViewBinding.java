/*
 * Connects six tappable rows of the profile layout to the matching click handlers of a
 * MailProfileContainer. Each view is fetched with findRequiredView, which fails at once if the
 * layout lacks that id, and gets a debouncing listener so that rapid repeat taps do not fire
 * twice. The views are kept in fields so that unbind can later clear their listeners.
 */
package com.nhn.pwe.android.mail.core.profile.front;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.pwe.android.mail.core.R;

public class MailProfileContainer_ViewBinding implements Unbinder {
  private MailProfileContainer target;

  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  private View viewSource5;

  private View viewSource6;

  @UiThread
  public MailProfileContainer_ViewBinding(final MailProfileContainer target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mailProfileTopMobileLayoutView, "method 'clickMobile'");
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.mailProfileTopPhoneLayoutView, "method 'clickPhone'");
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.mailProfileBottomVipContactLayout, "method 'clickVip'");
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.mailProfileTopEmailLayoutView, "method 'clickEmail'");
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.mailProfileBottomContactAddLayout, "method 'addContact'");
    viewSource5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.mailProfileBottomContactShareLayout, "method 'shareContact'");
    viewSource6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws rather than silently doing nothing. Listeners are then set to null so
    // the views no longer reference the container.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
    viewSource6.setOnClickListener(null);
    viewSource6 = null;
  }
}
