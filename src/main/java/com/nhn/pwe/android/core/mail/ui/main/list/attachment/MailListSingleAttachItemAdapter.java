/*
 * Cursor adapter for mail list rows that preview up to two attachments each. newView attaches a
 * ViewHolder to each row. bindView reads the attachment count and JSON attachment list from the
 * cursor and switches the row between a text preview and the attachment strip. It then fills each
 * thumbnail slot with a file-type icon and, for documents and media, a Glide request for a
 * server-rendered thumbnail. Thumbnails are tagged with the mail serial number plus slot index,
 * and the click handlers parse the serial number back out for the listener and update the shared
 * click state.
 */
package com.nhn.pwe.android.core.mail.ui.main.list.attachment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.FileCaptureUtils;
import com.nhn.pwe.android.core.mail.common.utils.FileIconUtils;
import com.nhn.pwe.android.core.mail.common.utils.FileSizeUtils;
import com.nhn.pwe.android.core.mail.environment.glide.GlideUriSignature;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.ui.main.list.MailListBaseAdapter;

import logging.Logger;
import config.HtmlConverter;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailListSingleAttachItemAdapter extends AttachmentBaseCursorAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * NORMAL at construction, after a click and after resetClickState; a long click switches it to
	 * LONG_CLICK_PROCESSING. Callers read it through getClickState.
	 */
	public enum ClickState {
		NORMAL,
		LONG_CLICK_PROCESSING,
		LONG_CLICKED,
	}

	/**
	 * Number of thumbnail slots per row; at 2, the slot index stays one digit, which the tag
	 * parsing in onClick and onLongClick relies on.
	 */
	private final int maxThumbCount = 2;
	/**
	 * Pixel size sent as the maximum thumbnail size in both the document and the media thumbnail
	 * URLs.
	 */
	private int thumbnailWidth;
	private int thumbnailHeight;
	private OnAttachItemClickListener itemClickListener;
	/**
	 * Right and bottom padding for secondthirdRow; the bottom switches between
	 * singleItemPaddingBottom without the attachment strip and attachPaddingBottom with it.
	 */
	private int paddingRight;
	private int singleItemPaddingBottom;
	private int attachPaddingBottom;

	private ClickState clickState;

	public class ViewHolder extends MailListBaseAdapter.MailBaseItemViewHolder {
		@BindView(R.id.mailThumbnailCount)
		public TextView mailThumbnailCount;
		@BindView(R.id.mail_attach_item1)
		public RelativeLayout attach1Layout;
		@BindView(R.id.mail_attach_item2)
		public RelativeLayout attach2Layout;
		@BindView(R.id.mailPreviewText)
		public TextView mailPreviewText;
		@BindView(R.id.mailItem_attach_Layout)
		public FrameLayout attachImageLayout;
		@BindView(R.id.secondthirdRow)
		public LinearLayout secondthirdRow;

		public ImageView mailThumbnail1, mailThumbnail2;
		public TextView fileTypeText1, fileTypeText2;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// Both slots contain the same child ids, so the image and type label are found inside
			// each slot layout, not from itemView.
			if (attach1Layout != null) {
				mailThumbnail1 = (ImageView) attach1Layout.findViewById(R.id.mailThumnail);
				fileTypeText1 = (TextView) attach1Layout.findViewById(R.id.attachFileType);
			}
			if (attach1Layout != null) {
				mailThumbnail2 = (ImageView) attach2Layout.findViewById(R.id.mailThumnail);
				fileTypeText2 = (TextView) attach2Layout.findViewById(R.id.attachFileType);
			}
		}

	}

	public MailListSingleAttachItemAdapter(Context context, int resourceId) {
		super(context, resourceId, null);
		this.thumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.mail_attach_image_width);
		this.thumbnailHeight = context.getResources().getDimensionPixelSize(R.dimen.mail_attach_image_height);

		this.clickState = ClickState.NORMAL;
		this.paddingRight = context.getResources().getDimensionPixelSize(R.dimen.card_view_group_padding_right);
		this.singleItemPaddingBottom = context.getResources().getDimensionPixelSize(
				R.dimen.card_view_group_single_padding_bottom);
		this.attachPaddingBottom = context.getResources().getDimensionPixelSize(R.dimen.card_view_attach_padding_bottom);
	}

	/**
	 * A content path is formatted from the service code, mail serial number, contentSN and app
	 * key. It is then passed, percent-encoded by appendQueryParameter, as the url parameter of an
	 * https request to the configured thumbnail host. Throws JSONException if contentSN is absent
	 * or not numeric.
	 */
	private String getFirstPageThumbnailUrl(int serialNumber, JSONObject each) throws JSONException {
		HtmlConverter config = MailApplication.getConfig();
		String serviceCode = String.format(config.getServiceName(), config.getAppId());
		String appKey = "app.mail." + config.getAppId();

		String contentPath = MailApplication.getAppContext().getResources().getString(R.string.doc_thumbnail_url, serviceCode,
				serialNumber, each.getInt("contentSN"), appKey);

		Uri.Builder builder = Uri.parse(("https://" + MailPreferences.getInstance().getServerConfig().getThumbnailHost() + "/firstpage/thumbnail"))
				.buildUpon();

		builder.appendQueryParameter("sourceId", config.getSourceId());
		builder.appendQueryParameter("url", contentPath);
		builder.appendQueryParameter("maxWidth", Integer.toString(thumbnailWidth));
		builder.appendQueryParameter("maxHeight", Integer.toString(thumbnailHeight));
		builder.appendQueryParameter("type", "box");
		builder.appendQueryParameter("mailSN", Integer.toString(serialNumber));
		builder.appendQueryParameter("contentSN", each.getString("contentSN"));
		builder.appendQueryParameter("thumbnailType", Integer.toString(1));

		String url = builder.build().toString();

		return url;
	}

	/**
	 * Index 0 maps to the first slot and any other index to the second; the two sibling getters
	 * below follow the same rule.
	 */
	private ImageView getThumbnailView(ViewHolder holder, int idx) {
		if (idx == 0) {
			return holder.mailThumbnail1;
		} else {
			return holder.mailThumbnail2;
		}
	}

	private RelativeLayout getAttachLayout(ViewHolder holder, int idx) {
		if (idx == 0) {
			return holder.attach1Layout;
		} else {
			return holder.attach2Layout;
		}
	}

	private TextView getFileTypeView(ViewHolder holder, int idx) {
		if (idx == 0) {
			return holder.fileTypeText1;
		} else {
			return holder.fileTypeText2;
		}
	}

	/**
	 * Returns an empty label for an empty name. Otherwise it uppercases the
	 * FileCaptureUtils.extractName result, falling back to FileSizeUtils.getDisplayName when that
	 * result is empty.
	 */
	private String getFileTypeLabel(String filename) {
		if (StringUtils.isEmpty(filename)) {
			return "";
		}
		String extension = FileCaptureUtils.extractName(filename);
		if (StringUtils.isEmpty(extension)) {
			extension = FileSizeUtils.getDisplayName(filename);
		}
		return extension.toUpperCase();
	}

	/**
	 * Makes the slot visible first, because rows are recycled and an earlier bind may have hidden
	 * it. An empty filename in slot 0 shows the non-image icon and in slot 1 hides the slot;
	 * either way the method returns before click listeners are attached.
	 */
	private void bindAttachItem(ViewHolder holder, int serialNumber, int idx, String filename) {
		RelativeLayout attachLayout = getAttachLayout(holder, idx);
		ImageView thumbnailView = getThumbnailView(holder, idx);
		TextView fileTypeText = getFileTypeView(holder, idx);

		attachLayout.setVisibility(View.VISIBLE);
		if (StringUtils.isEmpty(filename)) {
			if (idx == 0) {
				setNonImagePlaceholder(thumbnailView, fileTypeText);
			} else {
				attachLayout.setVisibility(View.INVISIBLE);
			}
			return;
		}

		// The label is set or hidden on every bind, so a recycled slot never keeps a previous
		// file's label.
		if (FileCaptureUtils.isDocument(filename)) {
			fileTypeText.setVisibility(View.VISIBLE);
			fileTypeText.setText(getFileTypeLabel(filename));
		} else {
			fileTypeText.setVisibility(View.GONE);
		}

		thumbnailView.setOnClickListener(this);
		thumbnailView.setOnLongClickListener(this);
	}

	private void setNonImagePlaceholder(ImageView thumbnail, TextView fileTypeText) {
		thumbnail.setImageResource(R.drawable.icon_non_image);
		fileTypeText.setVisibility(View.GONE);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		int idx = 0;
		int attachCount = cursor.getInt(cursor.getColumnIndex("attachCount"));
		int serialNumber = cursor.getInt(cursor.getColumnIndex("mailSN"));
		String mimeSN = cursor.getString(cursor.getColumnIndex("mimeSN"));
		String attachSimpleList = cursor.getString(cursor.getColumnIndex("attachSimpleList"));
		final ViewHolder viewHolder = (ViewHolder) view.getTag();

        // Rows without attachments only hide the strip and return before the preview text and
        // padding are touched.
        if (attachCount <= 0) {
            viewHolder.attachImageLayout.setVisibility(View.GONE);
            return;
        }

		JSONArray attachInfo = null;
		// A parse failure only logs and leaves attachInfo null, so malformed JSON is shown like an
		// empty list.
		if (!StringUtils.isEmpty(attachSimpleList)) {
			try {
				attachInfo = new JSONArray(attachSimpleList);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (attachInfo == null || attachInfo.length() == 0) {
			viewHolder.mailPreviewText.setVisibility(View.VISIBLE);
			viewHolder.attachImageLayout.setVisibility(View.GONE);
			viewHolder.secondthirdRow.setPadding(0, 0, paddingRight, singleItemPaddingBottom);
			return;
		}
		viewHolder.mailPreviewText.setVisibility(View.GONE);
		viewHolder.attachImageLayout.setVisibility(View.VISIBLE);
		viewHolder.secondthirdRow.setPadding(0, 0, paddingRight, attachPaddingBottom);
		// The count is the full list length, which can exceed the two thumbnails shown; with 5
		// attachments it reads 5.
		viewHolder.mailThumbnailCount.setText(String.valueOf(attachInfo.length()));

		// Each slot is either bound or hidden and re-tagged, so a recycled row's slots are reset.
		// A JSONException in one slot is logged and the loop moves on to the next.
		for (idx = 0; idx < maxThumbCount; idx++) {
			JSONObject each;
			if (idx < attachInfo.length()) {
				try {
					each = (JSONObject) attachInfo.get(idx);
					if (each != null) {
						String filename = each.getString("filename");
						bindAttachItem(viewHolder, serialNumber, idx, filename);

						Drawable drawable = FileIconUtils.getIconDrawable(filename);

						ImageView thumbnailView = getThumbnailView(viewHolder, idx);
						// The icon shows at once and also serves as Glide's placeholder and error
						// image, so it stays when no URL applies or the load fails.
						thumbnailView.setImageDrawable(drawable);
						// tag is the mail serial number followed by the one-digit item index
						thumbnailView.setTag("" + serialNumber + idx);

						String url = null;
						// Documents get the first-page preview URL. Media get a URL from the
						// thumbnail_url resource built from the domain, mimeSN, size and content
						// fields. Other types keep only the icon.
						if (FileCaptureUtils.isDocument(filename)) {
							url = getFirstPageThumbnailUrl(serialNumber, each);
						} else if (FileCaptureUtils.isMedia(filename)) {
							url = context.getString(R.string.thumbnail_url, MailApplication.getConfig().getDomain(),
									serialNumber, mimeSN, thumbnailWidth, thumbnailHeight,
									each.getInt("contentOffset"), each.getInt("contentSize"),
									each.getString("contentType"), each.getInt("contentSN"), 1);
						}

						if (url != null) {
							// SIZE_ORIGINAL keeps the image at the size the server returns, and
							// the signature built from the URL keys Glide's cache by that URL.
							Glide.with(context)
								 .load(url)
								 .override(Target.SIZE_ORIGINAL)
								 .placeholder(drawable)
								 .signature(new GlideUriSignature(Uri.parse(url)))
								 .error(drawable)
								 .into(thumbnailView);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// INVISIBLE rather than GONE keeps the unused slot's space in the layout.
				getAttachLayout(viewHolder, idx).setVisibility(View.INVISIBLE);
				getThumbnailView(viewHolder, idx).setTag("" + serialNumber + idx);
			}
		}
	}

	@Override
	public void resetClickState() {
		super.resetClickState();
		setClickState(ClickState.NORMAL);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);
		// The holder is built once per new row and kept in the view's tag, where bindView reads it
		// back on every bind.
		ViewHolder holder = new ViewHolder(view);
		view.setTag(holder);

		Logger.debug("XYZ", "parentWidth = {}", parent.getWidth());

		return view;
	}

	@Override
	public void onClick(View view) {
		String tag = (String) view.getTag();
		if (tag == null) {
			return;
		}
		// Drops the trailing slot digit: tag "12341" (mail 1234, slot 1) gives 1234.
		int serialNumber = Integer.parseInt(StringUtils.substring(tag, 0, tag.length() - 1));
		if (itemClickListener != null) {
			itemClickListener.onItemClick(view, serialNumber);
		}
		setClickState(ClickState.NORMAL);
	}

	@Override
	public boolean onLongClick(View view) {
		String tag = (String) view.getTag();
		if (tag == null) {
			return false;
		}
		int serialNumber = Integer.parseInt(StringUtils.substring(tag, 0, tag.length() - 1));
		// The state is set before the listener runs, so the listener sees LONG_CLICK_PROCESSING.
		// Returning true consumes the gesture, so no click follows it.
		setClickState(ClickState.LONG_CLICK_PROCESSING);
		if (itemClickListener != null) {
			itemClickListener.onItemLongClick(view, serialNumber);
		}
		return true;
	}

	@Override
	public void refresh() {
		// Makes the list redraw its visible rows, which runs bindView again for each.
		this.notifyDataSetChanged();
	}

	/**
	 * Both methods receive the mail serial number parsed from the thumbnail tag as position, not
	 * an index in the list.
	 */
	public interface OnAttachItemClickListener {
		public void onItemClick(View view, int position);

		public void onItemLongClick(View view, int position);
	}

	public ClickState getClickState() {
		return clickState;
	}

	public void setClickState(ClickState clickState) {
		this.clickState = clickState;
	}

	public void setItemClickListener(OnAttachItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
	}
}
