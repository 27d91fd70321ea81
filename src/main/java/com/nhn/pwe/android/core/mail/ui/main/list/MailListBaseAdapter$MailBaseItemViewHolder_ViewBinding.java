/*
 * Connects a MailBaseItemViewHolder to the views of one list row and later releases them, as the
 * ButterKnife Unbinder interface expects. The constructor finds each child of the source view by
 * resource id and stores it in the holder field with the same role. unbind drops those references
 * by nulling every field the constructor filled. It also clears its own target, so each binding
 * can be unbound only once.
 */
package com.nhn.pwe.android.core.mail.ui.main.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class MailListBaseAdapter$MailBaseItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is set to null on the first unbind, which is how a
   * repeated unbind is detected.
   */
  private MailListBaseAdapter.MailBaseItemViewHolder target;

  @UiThread
  public MailListBaseAdapter$MailBaseItemViewHolder_ViewBinding(
      MailListBaseAdapter.MailBaseItemViewHolder target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing from the row layout or the view has a
    // different type, and the quoted field name appears in the message. Every row layout used with
    // this holder must therefore contain these ids.
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContentView, "field 'swipeContainer'", ViewGroup.class);
    // headerContainer is the only optional lookup. A layout without it leaves this field null, so
    // code that reads it must check for null first.
    target.headerContainer = Utils.findOptionalViewAsType(source, R.id.headerContainer, "field 'headerContainer'", ViewGroup.class);
    target.unReadImage = Utils.findRequiredViewAsType(source, R.id.unReadImage, "field 'unReadImage'", ImageView.class);
    target.officialAccountIcon = Utils.findRequiredViewAsType(source, R.id.official_account_icon, "field 'officialAccountIcon'", ImageView.class);
    target.mailSenderNameText = Utils.findRequiredViewAsType(source, R.id.mailSenderNameText, "field 'mailSenderNameText'", TextView.class);
    target.vipTypeText = Utils.findRequiredViewAsType(source, R.id.vipTypeText, "field 'vipTypeText'", TextView.class);
    target.markInformation = Utils.findRequiredViewAsType(source, R.id.markImportant, "field 'markInformation'", ImageView.class);
    target.secondRowLayout = Utils.findRequiredViewAsType(source, R.id.secondRowLayout, "field 'secondRowLayout'", ViewGroup.class);
    target.mailSendDateText = Utils.findRequiredViewAsType(source, R.id.mailSendDateText, "field 'mailSendDateText'", TextView.class);
    target.mailFolderNameText = Utils.findRequiredViewAsType(source, R.id.mailFolderNameText, "field 'mailFolderNameText'", TextView.class);
    target.mailTypeInfomationText = Utils.findRequiredViewAsType(source, R.id.mailTypeInfomationText, "field 'mailTypeInfomationText'", TextView.class);
    target.mailReplyImage = Utils.findRequiredViewAsType(source, R.id.mailReplyImage, "field 'mailReplyImage'", ImageView.class);
    target.mailSendtoMEImage = Utils.findRequiredViewAsType(source, R.id.mailSendtoME, "field 'mailSendtoMEImage'", ImageView.class);
    target.mailImportantImage = Utils.findRequiredViewAsType(source, R.id.mailImportantImage, "field 'mailImportantImage'", ImageView.class);
    target.mailSendStatusText = Utils.findRequiredViewAsType(source, R.id.mailSendStatusText, "field 'mailSendStatusText'", TextView.class);
    target.mailSubjectText = Utils.findRequiredViewAsType(source, R.id.mailSubjectText, "field 'mailSubjectText'", TextView.class);
    target.mailAttachImage = Utils.findRequiredViewAsType(source, R.id.mailAttachImage, "field 'mailAttachImage'", ImageView.class);
    target.mailPreviewText = Utils.findRequiredViewAsType(source, R.id.mailPreviewText, "field 'mailPreviewText'", TextView.class);
    // The resource id is spelled fristLeftLayout while the field is firstLeftLayout. Renaming only
    // one side breaks this lookup.
    target.firstLeftLayout = Utils.findRequiredViewAsType(source, R.id.fristLeftLayout, "field 'firstLeftLayout'", LinearLayout.class);
    target.firstRightLayout = Utils.findRequiredViewAsType(source, R.id.firstRightLayout, "field 'firstRightLayout'", LinearLayout.class);
    target.listcheckedIcon = Utils.findRequiredViewAsType(source, R.id.listcheckedIcon, "field 'listcheckedIcon'", ImageView.class);
  }

  /**
   * Because of CallSuper, any subclass that overrides unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is cleared, so the holder's views can still be
    // nulled after this binding has let go of it.
    MailListBaseAdapter.MailBaseItemViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here are the same 21 the constructor set, including the optional header.
    // swipeItemView is not touched because the holder sets it itself.
    target.swipeContainer = null;
    target.headerContainer = null;
    target.unReadImage = null;
    target.officialAccountIcon = null;
    target.mailSenderNameText = null;
    target.vipTypeText = null;
    target.markInformation = null;
    target.secondRowLayout = null;
    target.mailSendDateText = null;
    target.mailFolderNameText = null;
    target.mailTypeInfomationText = null;
    target.mailReplyImage = null;
    target.mailSendtoMEImage = null;
    target.mailImportantImage = null;
    target.mailSendStatusText = null;
    target.mailSubjectText = null;
    target.mailAttachImage = null;
    target.mailPreviewText = null;
    target.firstLeftLayout = null;
    target.firstRightLayout = null;
    target.listcheckedIcon = null;
  }
}
