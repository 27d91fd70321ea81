/*
 * Looks up each view field of MailReadPageFragment in the inflated page layout and wires four of
 * those views to fragment handlers. The web view gets a long-press handler, and the attachment
 * area, the important toggle and the show-image text each get a debounced click handler. Those
 * four views are also kept in this binder's own fields, so unbind can detach their listeners after
 * it has nulled every view field on the fragment. Any missing or wrongly typed required view makes
 * the constructor throw, so the page layout must contain every id used here.
 */
package com.nhn.pwe.android.core.mail.ui.main.read;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.ui.main.read.webview.MailReadWebView;
import com.nhn.pwe.android.core.mail.ui.main.widgets.address.AddressComponentLayout;

public class MailReadPageFragment_ViewBinding implements Unbinder {
  private MailReadPageFragment target;

  /**
   * These four fields are used only by unbind, to remove the listeners attached in the
   * constructor.
   */
  private View webViewTarget;

  private View attachmentTarget;

  private View importantTarget;

  private View showImageTarget;

  @UiThread
  public MailReadPageFragment_ViewBinding(final MailReadPageFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found, cast into the typed field, stored in a target
    // field, and then given its listener.
    View view;
    target.networkErrorLayer = Utils.findRequiredView(source, R.id.network_error_layer, "field 'networkErrorLayer'");
    target.networkErrorText = Utils.findRequiredViewAsType(source, R.id.network_check_textview, "field 'networkErrorText'", TextView.class);
    target.networkRetryButton = Utils.findRequiredView(source, R.id.network_check_retry_button, "field 'networkRetryButton'");
    target.loadingLayout = Utils.findRequiredView(source, R.id.mail_read_page_loading_layout, "field 'loadingLayout'");
    target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.mail_read_page_loading_image_view, "field 'loadingImageView'", ImageView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", ViewGroup.class);
    target.impersonationCautionLayout = Utils.findRequiredView(source, R.id.impersonation_caution_container, "field 'impersonationCautionLayout'");
    target.impersonationCautionMessage = Utils.findRequiredViewAsType(source, R.id.impersonation_caution_title_view, "field 'impersonationCautionMessage'", TextView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", AddressComponentLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'timeText'", TextView.class);
    // The long-press listener returns the fragment's onLongClick result, which decides whether the
    // press is consumed.
    view = Utils.findRequiredView(source, R.id.mail_read_page_webview, "field 'webView' and method 'onLongClick'");
    target.webView = Utils.castView(view, R.id.mail_read_page_webview, "field 'webView'", MailReadWebView.class);
    webViewTarget = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.attachment_layout, "field 'attachmentLayout' and method 'clickAttachmentEvent'");
    target.attachmentLayout = view;
    attachmentTarget = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a rapid double
    // tap calls clickAttachmentEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAttachmentEvent();
      }
    });
    // The click listener sits on the attachment layout, not on this count text.
    target.attachmentCountText = Utils.findRequiredViewAsType(source, R.id.attachment_count_text_view, "field 'attachmentCountText'", TextView.class);
    // The toggle's click handler receives no view argument.
    view = Utils.findRequiredView(source, R.id.important_button, "field 'importantButton' and method 'toggleImportantButton'");
    target.importantButton = Utils.castView(view, R.id.important_button, "field 'importantButton'", ToggleButton.class);
    importantTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleImportantButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_image_text_view, "field 'showImageText' and method 'clickAllowImageButton'");
    target.showImageText = Utils.castView(view, R.id.show_image_text_view, "field 'showImageText'", TextView.class);
    showImageTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAllowImageButton();
      }
    });
    // The translate views are bound without any listeners.
    target.translateStatusContainer = Utils.findRequiredView(source, R.id.translate_layout, "field 'translateStatusContainer'");
    target.translateSourceText = Utils.findRequiredViewAsType(source, R.id.src_locale, "field 'translateSourceText'", TextView.class);
    target.translateTargetText = Utils.findRequiredViewAsType(source, R.id.dest_locale, "field 'translateTargetText'", TextView.class);
    target.translateRecommendLayout = Utils.findRequiredView(source, R.id.translate_recommend, "field 'translateRecommendLayout'");
    target.translateStatusText = Utils.findRequiredViewAsType(source, R.id.translate_status_view, "field 'translateStatusText'", TextView.class);
    target.translateActionText = Utils.findRequiredViewAsType(source, R.id.translate_action_button, "field 'translateActionText'", TextView.class);
    target.translateProgress = Utils.findRequiredView(source, R.id.translate_progress, "field 'translateProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MailReadPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Code in the fragment that reads these fields after unbind sees null.
    target.networkErrorLayer = null;
    target.networkErrorText = null;
    target.networkRetryButton = null;
    target.loadingLayout = null;
    target.loadingImageView = null;
    target.headerLayout = null;
    target.impersonationCautionLayout = null;
    target.impersonationCautionMessage = null;
    target.addressLayout = null;
    target.titleText = null;
    target.timeText = null;
    target.webView = null;
    target.attachmentLayout = null;
    target.attachmentCountText = null;
    target.importantButton = null;
    target.showImageText = null;
    target.translateStatusContainer = null;
    target.translateSourceText = null;
    target.translateTargetText = null;
    target.translateRecommendLayout = null;
    target.translateStatusText = null;
    target.translateActionText = null;
    target.translateProgress = null;

    // Listeners are removed through the binder's own references, because the fragment's fields are
    // already null at this point.
    webViewTarget.setOnLongClickListener(null);
    webViewTarget = null;
    attachmentTarget.setOnClickListener(null);
    attachmentTarget = null;
    importantTarget.setOnClickListener(null);
    importantTarget = null;
    showImageTarget.setOnClickListener(null);
    showImageTarget = null;
  }
}
