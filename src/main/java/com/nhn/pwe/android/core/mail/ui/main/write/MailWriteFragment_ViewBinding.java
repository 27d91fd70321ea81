/*
 * Connects a MailWriteFragment to its inflated layout. The constructor looks up each view by id
 * into the fragment's fields and routes editor-action, focus and click events to fragment methods.
 * unbind clears those fields and detaches the listeners. Views that get listeners are also kept in
 * private fields, so unbind can still reach them after the fragment's references are nulled.
 * unbind works once per binding; a second call throws IllegalStateException.
 */
package com.nhn.pwe.android.core.mail.ui.main.write;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.common.richeditor.RichEditText;

public class MailWriteFragment_ViewBinding implements Unbinder {
  private MailWriteFragment target;

  /**
   * Kept only so unbind can remove listeners, because the matching fragment fields are nulled
   * before the listeners are detached.
   */
  private View titleEditTextView;

  private View bodyLayoutView;

  private View bodyRichEditView;

  private View includeOriginalMessageButtonView;

  private View attachmentLayoutView;

  @UiThread
  public MailWriteFragment_ViewBinding(final MailWriteFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when the id is missing or the view has another type. The quoted
    // text names the field in that error message.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.write_root_layout, "field 'rootLayout'", ViewGroup.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", ViewGroup.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.title_edit_text, "field 'titleEditText'");
    target.titleEditText = Utils.castView(view, R.id.title_edit_text, "field 'titleEditText'", EditText.class);
    titleEditTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onMailWriteTitleInputEnter(actionId, event);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onMailWriteTitleFocused(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.body_layout, "field 'bodyLayout' and method 'onBodyClicked'");
    target.bodyLayout = Utils.castView(view, R.id.body_layout, "field 'bodyLayout'", ViewGroup.class);
    bodyLayoutView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, so
    // onBodyClicked is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBodyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.body_rich_edit_text, "field 'bodyRichEdit'");
    target.bodyRichEdit = Utils.castView(view, R.id.body_rich_edit_text, "field 'bodyRichEdit'", RichEditText.class);
    bodyRichEditView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onRichEditorFocused(hasFocus);
      }
    });
    target.attachCountText = Utils.findRequiredViewAsType(source, R.id.attachment_count, "field 'attachCountText'", TextView.class);
    target.originalMessageLayout = Utils.findRequiredViewAsType(source, R.id.mail_write_original_message_container, "field 'originalMessageLayout'", ViewGroup.class);
    target.originalMessageWebView = Utils.findRequiredViewAsType(source, R.id.mail_write_original_message, "field 'originalMessageWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.mail_write_original_message_check_button, "field 'includeOriginalMessageButton'");
    // Stored as a plain View in the fragment, with no cast, while its click handler still receives
    // the clicked view.
    target.includeOriginalMessageButton = view;
    includeOriginalMessageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIncludeOriginalMessageButtonClicked(v);
      }
    });
    target.networkErrorLayer = Utils.findRequiredView(source, R.id.network_error_layer, "field 'networkErrorLayer'");
    target.networkErrorText = Utils.findRequiredViewAsType(source, R.id.network_check_textview, "field 'networkErrorText'", TextView.class);
    target.networkRetryButton = Utils.findRequiredView(source, R.id.network_check_retry_button, "field 'networkRetryButton'");
    // The only optional view: plain findViewById is used, so a layout without attachment_layout
    // leaves the private field null and no listeners are set. This view is never stored in the
    // fragment.
    view = source.findViewById(R.id.attachment_layout);
    attachmentLayoutView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.attachmentButtonClicked();
        }
      });
      view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          target.attachmentButtonFocusChanged(v, hasFocus);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MailWriteFragment target = this.target;
    // Copying target into a local lets the binding mark itself cleared first while still reaching
    // the fragment's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.contentLayout = null;
    target.titleLayout = null;
    target.titleEditText = null;
    target.bodyLayout = null;
    target.bodyRichEdit = null;
    target.attachCountText = null;
    target.originalMessageLayout = null;
    target.originalMessageWebView = null;
    target.includeOriginalMessageButton = null;
    target.networkErrorLayer = null;
    target.networkErrorText = null;
    target.networkRetryButton = null;

    ((TextView) titleEditTextView).setOnEditorActionListener(null);
    // Listeners are removed from the privately held views, and each private field is nulled right
    // after.
    titleEditTextView.setOnFocusChangeListener(null);
    titleEditTextView = null;
    bodyLayoutView.setOnClickListener(null);
    bodyLayoutView = null;
    bodyRichEditView.setOnFocusChangeListener(null);
    bodyRichEditView = null;
    includeOriginalMessageButtonView.setOnClickListener(null);
    includeOriginalMessageButtonView = null;
    // Mirrors the constructor's null check for the optional attachment layout.
    if (attachmentLayoutView != null) {
      attachmentLayoutView.setOnClickListener(null);
      attachmentLayoutView.setOnFocusChangeListener(null);
      attachmentLayoutView = null;
    }
  }
}
