/*
 * Binds three views of a MailReadPageContainer layout to its click handlers: the attachment area,
 * the star toggle and the show-image text. The constructor looks up each view and keeps it in a
 * field so that unbind can later detach the listeners and drop every reference.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.pwe.android.mail.core.R;

public class MailReadPageContainer_ViewBinding implements Unbinder {
  private MailReadPageContainer target;

  private View view2131296601;

  private View view2131296607;

  private View view2131296606;

  @UiThread
  public MailReadPageContainer_ViewBinding(final MailReadPageContainer target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source and puts the quoted text in its
    // message, so a layout that lacks any of these ids fails here rather than at click time.
    view = Utils.findRequiredView(source, R.id.mailReadPageAttachmentLayout, "method 'clickAttachmentEvent'");
    view2131296601 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
    // re-enable step, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAttachmentEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.mailReadPageStarToggleButton, "method 'toggleVipEvent'");
    view2131296607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleVipEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.mailReadPageShowImageTextView, "method 'clickAllowImageButton'");
    view2131296606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAllowImageButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null. Removing the listeners stops the
    // views from holding anonymous listeners that reference target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296607.setOnClickListener(null);
    view2131296607 = null;
    view2131296606.setOnClickListener(null);
    view2131296606 = null;
  }
}
