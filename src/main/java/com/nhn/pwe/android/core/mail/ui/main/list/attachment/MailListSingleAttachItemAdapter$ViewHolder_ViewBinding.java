/*
 * ButterKnife binding for the single-attachment row holder. The constructor first lets the base
 * binding fill the shared fields, then looks up six required views in the row and stores them on
 * the holder. unbind clears those six fields and then hands off to the base unbind, so each
 * binding level releases only its own views.
 */
package com.nhn.pwe.android.core.mail.ui.main.list.attachment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.ui.main.list.MailListBaseAdapter$MailBaseItemViewHolder_ViewBinding;

public class MailListSingleAttachItemAdapter$ViewHolder_ViewBinding extends MailListBaseAdapter$MailBaseItemViewHolder_ViewBinding {
  private MailListSingleAttachItemAdapter.ViewHolder holder;

  @UiThread
  public MailListSingleAttachItemAdapter$ViewHolder_ViewBinding(MailListSingleAttachItemAdapter.ViewHolder holder,
      View source) {
    super(holder, source);

    this.holder = holder;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    holder.mailThumbnailCount = Utils.findRequiredViewAsType(source, R.id.mailThumbnailCount, "field 'mailThumbnailCount'", TextView.class);
    holder.attach1Layout = Utils.findRequiredViewAsType(source, R.id.mail_attach_item1, "field 'attach1Layout'", RelativeLayout.class);
    holder.attach2Layout = Utils.findRequiredViewAsType(source, R.id.mail_attach_item2, "field 'attach2Layout'", RelativeLayout.class);
    holder.mailPreviewText = Utils.findRequiredViewAsType(source, R.id.mailPreviewText, "field 'mailPreviewText'", TextView.class);
    holder.attachImageLayout = Utils.findRequiredViewAsType(source, R.id.mailItem_attach_Layout, "field 'attachImageLayout'", FrameLayout.class);
    holder.secondthirdRow = Utils.findRequiredViewAsType(source, R.id.secondthirdRow, "field 'secondthirdRow'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MailListSingleAttachItemAdapter.ViewHolder holder = this.holder;
    // A second unbind fails here, because the first one nulls the holder reference.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mailThumbnailCount = null;
    holder.attach1Layout = null;
    holder.attach2Layout = null;
    holder.mailPreviewText = null;
    holder.attachImageLayout = null;
    holder.secondthirdRow = null;

    // Runs after this subclass has nulled its own fields, so the base binding releases the shared
    // ones last.
    super.unbind();
  }
}
