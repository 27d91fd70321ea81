/*
 * Binds the mail-write screen's views to the fields of a MailWriteContainer and routes their
 * editor-action, focus and click events to the container's handler methods. The constructor looks
 * each view up by id in the given source view and assigns it to the target's field. It also keeps
 * each view that received listeners in a field of its own, so that unbind can detach those
 * listeners later. unbind clears the target's view fields, removes the listeners and drops the
 * target, and it works once per binding: a second call throws IllegalStateException.
 */
package com.nhn.pwe.android.mail.core.write.front;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.richeditor.RichEditText;

public class MailWriteContainer_ViewBinding implements Unbinder {
  /**
   * Held from the constructor until unbind; null afterwards is what marks the bindings as cleared.
   */
  private MailWriteContainer target;

  /**
   * These keep the views that got listeners, so unbind can still reach them after it has nulled
   * the matching target fields.
   */
  private View boundTitleView;
  private View boundStickerButtonView;
  private View boundRichEditView;
  private View boundOrgMessageCheckView;
  private View boundAttachClipLayoutView;

  /**
   * Must run on the UI thread. Each required lookup throws an exception naming the field if the id
   * is missing from source or the view has the wrong type, so the layout must hold every id here
   * except attachClipLayout.
   */
  @UiThread
  public MailWriteContainer_ViewBinding(final MailWriteContainer target, View source) {
    this.target = target;

    target.mailWriteAttachmentButton = Utils.findRequiredViewAsType(source, R.id.attachClip,
        "field 'mailWriteAttachmentButton'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mailWriteTitle, "field 'mailWriteTitle'");
    target.mailWriteTitle = Utils.castView(view, R.id.mailWriteTitle, "field 'mailWriteTitle'", EditText.class);
    // The editor-action listener passes only the action id and key event on, and returns the
    // handler's result, which tells the framework whether the action was consumed.
    boundTitleView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onMailWriteTitleInputEnter(p1, p2);
      }
    });
    // The focus handler receives only the gained-or-lost flag, not the view.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onMailWriteTitleFocused(p1);
      }
    });

    view = Utils.findRequiredView(source, R.id.mailWriteStickerButton, "field 'mailWriteStickerButton'");
    target.mailWriteStickerButton = Utils.castView(view, R.id.mailWriteStickerButton, "field 'mailWriteStickerButton'", TextView.class);
    boundStickerButtonView = view;
    // The debouncing listener drops further clicks until its re-enable step, posted to the main
    // thread, has run, so one quick burst of taps yields one stickerAddButtonClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stickerAddButtonClicked(p0);
      }
    });

    target.writeRootLayout = Utils.findRequiredViewAsType(source, R.id.writeRootLayout,
        "field 'writeRootLayout'", ViewGroup.class);
    target.writeLayout = Utils.findRequiredViewAsType(source, R.id.mail_write_content_layout,
        "field 'writeLayout'", ViewGroup.class);
    target.writeBodyLayout = Utils.findRequiredViewAsType(source, R.id.mail_write_body_layout,
        "field 'writeBodyLayout'", ViewGroup.class);
    target.attachCountTextView = Utils.findRequiredViewAsType(source, R.id.attachCount,
        "field 'attachCountTextView'", TextView.class);
    // The rich editor gets both a click and a focus listener; its click handler takes no
    // arguments.
    view = Utils.findRequiredView(source, R.id.mailWriteRichEditView, "field 'mailWriteRichEdit'");
    target.mailWriteRichEdit = Utils.castView(view, R.id.mailWriteRichEditView, "field 'mailWriteRichEdit'", RichEditText.class);
    boundRichEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRichEditorClicked();
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onRitchEditorFocused(p1);
      }
    });

    target.originalMessageLayout = Utils.findRequiredViewAsType(source, R.id.mail_write_original_message_container,
        "field 'originalMessageLayout'", ViewGroup.class);
    target.orignalMessageWebView = Utils.findRequiredViewAsType(source, R.id.mail_write_original_message,
        "field 'orignalMessageWebView'", WebView.class);
    target.stickerFloatingLayout = Utils.findRequiredViewAsType(source, R.id.sticker_button_floating_layout,
        "field 'stickerFloatingLayout'", ViewGroup.class);
    // Kept as a plain View with no cast, so a view of any type with this id is accepted.
    view = Utils.findRequiredView(source, R.id.mail_write_orgmessage_check_button,
        "field 'includeOriginalMessageButton'");
    target.includeOriginalMessageButton = view;
    boundOrgMessageCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncludeOriginalMessageButtonClicked(p0);
      }
    });

    target.mailWriteTitleLayout = Utils.findRequiredViewAsType(source, R.id.mailWriteTitleLayout,
        "field 'mailWriteTitleLayout'", ViewGroup.class);
    target.networkErrorView = Utils.findRequiredView(source, R.id.networkErrorLayer, "field 'networkErrorView'");
    // attachClipLayout is optional: the plain findViewById returns null when it is absent, so a
    // layout without it binds without error and gets no listeners. boundAttachClipLayoutView then
    // stays null, which unbind checks.
    view = source.findViewById(R.id.attachClipLayout);
    if (view != null) {
      boundAttachClipLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.attachementButtonClicked();
        }
      });
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View p0, boolean p1) {
          target.attachmentButtonFocusChanged(p0, p1);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MailWriteContainer target = this.target;
    // The guard makes a second unbind fail instead of dereferencing views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else means any later call hits the guard above.
    this.target = null;

    target.mailWriteAttachmentButton = null;
    target.mailWriteTitle = null;
    target.mailWriteStickerButton = null;
    target.writeRootLayout = null;
    target.writeLayout = null;
    target.writeBodyLayout = null;
    target.attachCountTextView = null;
    target.mailWriteRichEdit = null;
    target.originalMessageLayout = null;
    target.orignalMessageWebView = null;
    target.stickerFloatingLayout = null;
    target.includeOriginalMessageButton = null;
    target.mailWriteTitleLayout = null;
    target.networkErrorView = null;

    ((TextView) boundTitleView).setOnEditorActionListener(null);
    // Removing the listeners set in the constructor stops these views from calling back into a
    // target whose fields are now null.
    boundTitleView.setOnFocusChangeListener(null);
    boundTitleView = null;
    boundStickerButtonView.setOnClickListener(null);
    boundStickerButtonView = null;
    boundRichEditView.setOnClickListener(null);
    boundRichEditView.setOnFocusChangeListener(null);
    boundRichEditView = null;
    boundOrgMessageCheckView.setOnClickListener(null);
    boundOrgMessageCheckView = null;
    // This null check mirrors the optional lookup in the constructor.
    if (boundAttachClipLayoutView != null) {
      boundAttachClipLayoutView.setOnClickListener(null);
      boundAttachClipLayoutView.setOnFocusChangeListener(null);
      boundAttachClipLayoutView = null;
    }
  }
}
