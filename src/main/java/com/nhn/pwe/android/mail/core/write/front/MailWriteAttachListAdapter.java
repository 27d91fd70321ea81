/*
 * Keeps the attachments of a mail being written and shows them as list rows with a thumbnail,
 * name, size, big-file mark and a download-status overlay. Adding and removing go through
 * AttachmentFileSizeState, which can refuse an item. The adapter changes the same list it gave to
 * ArrayAdapter, then refreshes the view and reports the new count and total size to the listener.
 * Download callbacks save a status per content SN in downloadStatusMap, so getView can restore the
 * overlay when a row is rebound. They also update the row directly when it is on screen.
 */
package com.nhn.pwe.android.mail.core.write.front;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.attach.FileIconUtils;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailUtils;
import com.nhn.pwe.android.mail.core.common.container.CircleProgressDrawable;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;
import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.common.service.attach.AttachDownloadService;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.write.model.AddFileResult;
import com.nhn.pwe.android.mail.core.write.model.AttachmentFileSizeState;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MailWriteAttachListAdapter extends ArrayAdapter<AttachmentModel> implements View.OnClickListener {
	public static final String WRITE_ATTACH_LIST = "WRITE_ATTACH_LIST";
	/**
	 * These codes are all negative, so any map value of zero or more is a progress level; getView
	 * sends every status above STATUS_NORMAL to the progress display.
	 */
	private static final int STATUS_NORMAL = -1;
	private static final int STATUS_MALWARE_BLOCKED = -3;
	private static final int STATUS_WAIT = -2;
	private static final int STATUS_PROGRESS = 0;
	
	private Context context;
	private List<AttachmentModel> attachmentModelList;
	private AttachmentFileSizeState attachmentFileSizeState;
	private OnAdapterListener listener;
	private final Picasso picasso;
	/**
	 * Maps content SN to one of the status codes or a progress level, and outlives row recycling.
	 */
	private HashMap<Integer, Integer> downloadStatusMap;

	/**
	 * Field initializers run after the super constructor, so getContext() is already set here.
	 * These pixel sizes are used by the scale transform, the server thumbnail URL and the
	 * scale-type choice.
	 */
	int thumbnailWidth = getContext().getResources().getDimensionPixelSize(R.dimen.mail_read_attachment_image_width);
	int thumbnailHeight = getContext().getResources().getDimensionPixelSize(R.dimen.mail_read_attachment_image_height);
	
	public MailWriteAttachListAdapter(Context context, AttachmentFileSizeState attachmentFileSizeState, int resource, List<AttachmentModel> objects, Picasso picasso) {
		super(context, resource, objects);
		this.context = context;
		this.attachmentFileSizeState = attachmentFileSizeState;
		this.attachmentModelList = objects;
		this.picasso = picasso;
		
		downloadStatusMap = new HashMap<Integer, Integer>(); 
	}
	
	public static interface OnAdapterListener {
		void onTotalAttachListChanged(int totalAttachCount, long totalFileSize);
		void onThumbnameViewClicked(AttachmentModel attachmentModel);
	}
	
	
	/**
	 * Models with an empty file URI skip the duplicate check. On a duplicate or a size refusal the
	 * list is unchanged and nothing is notified.
	 */
	public AddFileResult addAttachmentModel(AttachmentModel attachmentModel) {

		if (StringUtils.isNotEmpty(attachmentModel.getFileUri())) {
			for (AttachmentModel writeAttachModel : attachmentModelList) {
				if (StringUtils.equals(writeAttachModel.getFileUri(), attachmentModel.getFileUri())) {
					return AddFileResult.DUPLICATE_ATTACHE_FILE;
				}
			}
		}
		
		// The size state is asked only after the duplicate check, so a duplicate never reaches it.
		final AddFileResult addResult = attachmentFileSizeState.addAttachFile(attachmentModel);
		if (addResult != AddFileResult.SUCCESS) { 
			return addResult;
		}
		
		// add
		attachmentModelList.add(attachmentModel);
		
		notifyDataSetChanged();
		notifyTotalAttachListChanged();
		return AddFileResult.SUCCESS;
	}
	

	/**
	 * Adds the models in order and stops at the first duplicate or refusal, returning that result;
	 * models added before it stay. An empty input returns SUCCESS. The list grows during the loop,
	 * so the second of two inputs with the same URI is reported as a duplicate.
	 */
	public AddFileResult addAttachList(List<AttachmentModel> attachList) {
		AddFileResult result = AddFileResult.SUCCESS;
		
		try {
			for (AttachmentModel attachmentModel : attachList) {
				for (AttachmentModel writeAttachModel : attachmentModelList) {
					// As in addAttachmentModel, models without a file URI skip the duplicate
					// check, since StringUtils.equals treats two nulls as equal.
					if (StringUtils.isNotEmpty(attachmentModel.getFileUri())
							&& StringUtils.equals(attachmentModel.getFileUri(), writeAttachModel.getFileUri())) {
						return AddFileResult.DUPLICATE_ATTACHE_FILE;
					}
				}
				
				result = attachmentFileSizeState.addAttachFile(attachmentModel);
				if (result != AddFileResult.SUCCESS) { 
					return result;
				}
				attachmentModelList.add(attachmentModel);
			}
			return result;
		} finally {
			// 성공/실패 와관계없이(일부만 붙일수 있으니)
			notifyDataSetChanged();
			notifyTotalAttachListChanged();
		}
	}
	
	
	/**
	 * The model leaves the size state before the list, and big files are re-checked only after it
	 * is gone from both.
	 */
	public void removeAttach(AttachmentModel attachmentModel) {
		attachmentFileSizeState.removeAttachFile(attachmentModel);
		
		attachmentModelList.remove(attachmentModel);
		
		// 파일 삭제를 했으니 일반첨부 가능 용량이 T.B 보다 커졌다면 Big 파일에 대한 일반첨부 처리!
		changeNormalFileIfTotalNormalFileSizeLess();
		
		
		notifyDataSetChanged();		
		notifyTotalAttachListChanged();
	}
	
	/**
	 * When the total is back under the maximum and any big file exists, each big-file model is
	 * removed from the size state under its old type and added again as TYPE_NORMAL. This keeps
	 * the state's counts in step with the type change.
	 */
	private void changeNormalFileIfTotalNormalFileSizeLess() {
		if (attachmentFileSizeState.getTotalFileSize() < attachmentFileSizeState.getMaxTotalFileSize()) {
			if (attachmentFileSizeState.getCurrentTotalBigFileCount() > 0) {
				for(AttachmentModel attachmentModel : attachmentModelList) {
					if (attachmentModel.getAttachmentType() == AttachmentType.TYPE_BIG_FILE) {
						attachmentFileSizeState.removeAttachFile(attachmentModel);
						attachmentModel.setAttachmentType(AttachmentType.TYPE_NORMAL);
						attachmentFileSizeState.addAttachFile(attachmentModel);
					}
				}
			}
		}
	}

	/**
	 * Returns the live list the adapter shows, so changing it changes the adapter's contents.
	 */
	public List<AttachmentModel> getAttachmentList() {
		return attachmentModelList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AttachmentModel attachmentModel = getItem(position);
		
		AttachItemViewHolder viewHolder = null;
		// A new row inflates the layout and builds a holder. A recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mail_write_attach_item_layout, null);
			viewHolder = new AttachItemViewHolder(convertView);
		} else {
			viewHolder = (AttachItemViewHolder)convertView.getTag();
		}

		convertView.setTag(viewHolder);
		
		Drawable fileIcon = FileIconUtils.getFileIconDrawable(attachmentModel.getFilename());

		MailWriteAttachImageTarget target = viewHolder.target;

		// The holder keeps one Target per row and keeps a strong reference to it, because Picasso
		// holds targets only weakly. Reusing the same target also makes a new load for a recycled
		// row replace the earlier one.
		if (target == null) {
			viewHolder.target = new MailWriteAttachImageTarget();
			target = viewHolder.target;
		}

		target.imageView = viewHolder.thumbnailView;

		// The model is put on the tag so onClick can tell which attachment was tapped.
		viewHolder.thumbnailView.setTag(attachmentModel);
		viewHolder.thumbnailView.setOnClickListener(this);

		// Ndrive items load their thumbnail URL. Items with a file URI load the local file through
		// scaleTransformation. All other items are cast to AttachInfo, and a server thumbnail URL
		// is built from their mail and MIME identifiers and the thumbnail size.
		if (attachmentModel.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {
			NdriveAttachmentModel ndriveAttachModel = (NdriveAttachmentModel) attachmentModel;
			target.isNdrive = true;
			String thumbUrl = ThumbnailUtils.getNdriveThumbnailUrl(ndriveAttachModel.getThumbUrl(), 2);
			picasso.load(thumbUrl).noFade().placeholder(fileIcon).tag(WRITE_ATTACH_LIST).into(target);
		} else {
			target.isNdrive = false;
			if (attachmentModel.getFileUri() != null) {
				picasso.load(new File(attachmentModel.getFileUri())).noFade().placeholder(fileIcon).config(Bitmap.Config.RGB_565)
						.transform(scaleTransformation).tag(WRITE_ATTACH_LIST).into(target);
			} else {
				AttachInfo attachInfo = (AttachInfo) attachmentModel;
				String thumbUrl = ThumbnailUtils.getAttachmentThumbnailUrl(attachInfo.getFilename(), attachInfo.getMailSN(), attachInfo.getMimeSN(), thumbnailWidth, thumbnailHeight, attachInfo.getContentOffset(), (int) attachInfo.getContentSize(), attachmentModel.getContentType(), attachmentModel.getContentSN(), 2);
				picasso.load(thumbUrl).noFade().placeholder(fileIcon).tag(WRITE_ATTACH_LIST).into(target);
			}
		}
		viewHolder.nameView.setText(attachmentModel.getFilename());
		viewHolder.sizeView.setText(FileUtils.formatFileSize(attachmentModel.getDecodedContentSize()));

		viewHolder.deleteButton.setOnClickListener(this);
		// A focusable child would take focus from the list row, so the delete button is made
		// non-focusable.
		viewHolder.deleteButton.setFocusable(false);
		viewHolder.deleteButton.setFocusableInTouchMode(false);
		viewHolder.deleteButton.setTag(attachmentModel);
		
		viewHolder.bigFileMark.setVisibility(isBigFile(attachmentModel) ? View.VISIBLE : View.GONE);
		
		if (downloadStatusMap == null) {
			downloadStatusMap = new HashMap<Integer, Integer>(); 
		}
		
		// An SN with no entry is shown as finished, with the overlay hidden. A stored 0, which is
		// STATUS_PROGRESS, falls into the last branch and shows the ring at level 0.
		if (downloadStatusMap.containsKey(attachmentModel.getContentSN())) {
			int status = downloadStatusMap.get(attachmentModel.getContentSN());
			if (status == STATUS_NORMAL) {
				onDownloadFinish(viewHolder);
			} else if (status == STATUS_WAIT) {
				onDownloadWait(viewHolder);
			} else if (status == STATUS_MALWARE_BLOCKED) {
				onDownloadMalwareBlocked(viewHolder);
			} else if (status > STATUS_NORMAL) {
				onDownloadProgress(viewHolder, status);
			}
		} else {
			onDownloadFinish(viewHolder);
		}
		return convertView;
	}
	
	/**
	 * Ndrive items get the big-file mark as well.
	 */
	private boolean isBigFile(AttachmentModel attachmentModel) {
		return attachmentModel.getAttachmentType() == AttachmentType.TYPE_BIG_FILE || attachmentModel.getAttachmentType() == AttachmentType.TYPE_NDRIVE;
	}
	
	/**
	 * Taps on the delete button remove the attachment at once. Taps on the thumbnail go to the
	 * listener and are dropped if none is set.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.writeAttachItemDeleteButton) {
			removeAttach((AttachmentModel)v.getTag());
		} else if (v.getId() == R.id.writeAttachItemThumbnailView) {
			if (listener != null) {
				AttachmentModel attachmentModel = (AttachmentModel)v.getTag();
				listener.onThumbnameViewClicked(attachmentModel);
			}
		}
	}
	
	static class AttachItemViewHolder {
		MailWriteAttachImageTarget target;
		private ImageView thumbnailView;
		private TextView nameView;
		private TextView sizeView;
		private ImageButton deleteButton;
		private TextView bigFileMark;
		
		private ViewGroup dimLayout;
		private ImageView downloadProgressBar;
		private TextView waitTextView;
		
		public AttachItemViewHolder(View base) {
			thumbnailView = (ImageView) base.findViewById(R.id.writeAttachItemThumbnailView);
			nameView = (TextView) base.findViewById(R.id.writeAttachItemNameView);
			sizeView = (TextView) base.findViewById(R.id.writeAttachItemSizeView);
			deleteButton = (ImageButton) base.findViewById(R.id.writeAttachItemDeleteButton);
			bigFileMark = (TextView) base.findViewById(R.id.writeAttachItemBigFileMark);
			dimLayout = (ViewGroup) base.findViewById(R.id.mailAttachmentItemStatusLayout);
			downloadProgressBar = (ImageView) base.findViewById(R.id.mailAttachmentItemStatusProgressImageView);
			waitTextView = (TextView) base.findViewById(R.id.mailAttachmentItemStatusWaitTextView);

			int strokeColor = ContextProvider.getContext().getResources().getColor(R.color.attach_progress_color);
			int strokeWidth = ContextProvider.getContext().getResources().getDimensionPixelSize(R.dimen.mail_read_attachment_waiont_stroke_width);
			// Each row gets its own ring drawable, and the download progress is later set as that
			// drawable's image level.
			downloadProgressBar.setImageDrawable(new CircleProgressDrawable(strokeColor, strokeWidth));
			downloadProgressBar.setAlpha(0.5f);
		}
	}

	private class MailWriteAttachImageTarget implements Target {

		ImageView imageView;
		boolean isNdrive;

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			// Non-Ndrive bitmaps are laid out by comparing them to the thumbnail box. If either
			// side is larger the image is cropped, if either side matches it is stretched with
			// FIT_XY, and otherwise it is centred. With a 100x80 box, a 100x60 bitmap matches on
			// width and is stretched to fill the box.
			if (isNdrive) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				final int width = bitmap.getWidth();
				final int height = bitmap.getHeight();
				
				if (width > thumbnailWidth || height > thumbnailHeight) {
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else if (width == thumbnailWidth || height == thumbnailHeight) { // width나 height가 맞다면, xy로 채운다.
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					imageView.setScaleType(ImageView.ScaleType.CENTER);
				}
			}

			imageView.setImageBitmap(bitmap);
		}

		/**
		 * On failure the placeholder file icon set in onPrepareLoad stays.
		 */
		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}

		@Override
		public void onPrepareLoad(Drawable placeholderDrawable) {
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			
			if (placeholderDrawable != null) {
				imageView.setImageDrawable(placeholderDrawable);
			}
		}

		/**
		 * Two targets are equal when they draw into the same ImageView.
		 */
		@Override
		public boolean equals(Object o) {
			if (o instanceof MailWriteAttachImageTarget) {
				return ((MailWriteAttachImageTarget) o).imageView.equals(imageView);
			}
			return false;
		}

		@Override
		public int hashCode() {
			return imageView.hashCode();
		}

	}
	
	private Transformation scaleTransformation = new Transformation() {

		@Override
		public String key() {
			return "SCALE_THUMBNAIL";
		}

		@Override
		public Bitmap transform(Bitmap source) {
			// Uses the larger of the two ratios so the result covers the whole box. With a 100x80
			// box and a 400x200 source, scaleW is 0.25 and scaleH is 0.4, giving 160x80, which
			// onBitmapLoaded then crops. The options object is never read.
			BitmapFactory.Options options = new BitmapFactory.Options();

			float scaleW = (float) thumbnailWidth / source.getWidth();
			float scaleH = (float) thumbnailHeight / source.getHeight();

			float scale;

			if (scaleW > scaleH) {
				scale = scaleW;
			} else {
				scale = scaleH;
			}
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, (int) (source.getWidth() * scale), (int) (source.getHeight() * scale), false);
			// Picasso requires a transformation to recycle the source when it returns a new
			// bitmap; the source is kept when createScaledBitmap returned it unchanged.
			if (scaledBitmap != source) {
				source.recycle();
			}

			return scaledBitmap;
		}

	};

	public void notifyTotalAttachListChanged() {
		if (listener == null) {
			return;
		}
		listener.onTotalAttachListChanged(attachmentModelList.size(), attachmentFileSizeState.getTotalFileSize());
	}
	
	/**
	 * Each of these public callbacks saves the state first, so the row shows it correctly if it is
	 * bound later. It then updates the row now if it is visible.
	 */
	public void onDownloadWait(ListView listView, Integer contentSN) {
		downloadStatusMap.remove(contentSN);
		downloadStatusMap.put(contentSN, STATUS_WAIT);
		AttachItemViewHolder holder = getViewHolder(listView, contentSN);
		if (holder != null) {
			onDownloadWait(holder);
		}
	}
	
	public void onDownloadStart(ListView listView, Integer contentSN) {
		downloadStatusMap.remove(contentSN);
		downloadStatusMap.put(contentSN, STATUS_PROGRESS);
		AttachItemViewHolder holder = getViewHolder(listView, contentSN);
		if (holder != null) {
			onDownloadStart(holder);
		}
	}

	public void onDownloadProgress(ListView listView, Integer contentSN, int level) {
		downloadStatusMap.remove(contentSN);
		downloadStatusMap.put(contentSN, level);
		AttachItemViewHolder holder = getViewHolder(listView, contentSN);
		if (holder != null) {
			onDownloadProgress(holder, level);
		}
	}
	
	/**
	 * A malware-block result code leaves the row dimmed with a failure text. Any other result code
	 * clears the overlay.
	 */
	public void onDownloadFinish(ListView listView, int resultCode, Integer contentSN) {
		downloadStatusMap.remove(contentSN);
		// 1007: download blocked as malware
		if (resultCode == AttachDownloadService.CODE_DOWNLOAD_MALWARE_BLOCK) {
			downloadStatusMap.put(contentSN, STATUS_MALWARE_BLOCKED);
		} else {
			downloadStatusMap.put(contentSN, STATUS_NORMAL);
		}
		
		AttachItemViewHolder holder = getViewHolder(listView, contentSN);
		if (holder != null) {
			if (resultCode == AttachDownloadService.CODE_DOWNLOAD_MALWARE_BLOCK) {
				onDownloadMalwareBlocked(holder);
			} else {
				onDownloadFinish(holder);
			}
		}
	}

	/**
	 * Turns the adapter position into a child index of the ListView. If the first visible position
	 * is 3 and the item is at 5, the row is child 2.
	 */
	private AttachItemViewHolder getViewHolder(ListView listView, int contentSN) {
		if (isValidPosition(listView, contentSN)) {
			View itemView = listView.getChildAt(getPosition(contentSN) - listView.getFirstVisiblePosition());
			return (AttachItemViewHolder) itemView.getTag();
		}
		return null;
	}

	/**
	 * An unknown SN gives position -1, which falls outside the visible range. The content SN of
	 * the item at that position is also checked before the row is used.
	 */
	private boolean isValidPosition(ListView listView, int contentSN) {
		int itemPosition = getPosition(contentSN);
		int visibleStartPosition = listView.getFirstVisiblePosition();
		int visibleEndPosition = listView.getLastVisiblePosition();
		if (visibleStartPosition <= itemPosition && visibleEndPosition >= itemPosition) {
			AttachmentModel model = getItem(itemPosition);
			if (model.getContentSN() == contentSN) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear scan that returns the first item whose content SN matches, or -1.
	 */
	private int getPosition(int contentSN) {
		for (int i = 0; i < getCount(); i++) {
			if (contentSN == getItem(i).getContentSN()) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The overlay states differ only in which of the dim layer, the progress ring and the text are
	 * shown. Waiting and malware-blocked both show the text, each with its own string.
	 */
	private void onDownloadWait(final AttachItemViewHolder holder) {
		holder.dimLayout.setVisibility(View.VISIBLE);
		holder.downloadProgressBar.setVisibility(View.GONE);
		holder.waitTextView.setText(R.string.read_attachment_download_waiting);
		holder.waitTextView.setVisibility(View.VISIBLE);
	}
	
	private void onDownloadStart(final AttachItemViewHolder holder) {
		holder.dimLayout.setVisibility(View.VISIBLE);
		holder.downloadProgressBar.setVisibility(View.VISIBLE);
		holder.waitTextView.setVisibility(View.GONE);
	}

	private void onDownloadProgress(final AttachItemViewHolder holder, int level) {
		holder.dimLayout.setVisibility(View.VISIBLE);
		holder.downloadProgressBar.setVisibility(View.VISIBLE);
		holder.waitTextView.setVisibility(View.GONE);
		// The level is passed to the row's CircleProgressDrawable through the ImageView's image
		// level.
		holder.downloadProgressBar.setImageLevel(level);
		holder.downloadProgressBar.invalidate();
	}

	private void onDownloadFinish(final AttachItemViewHolder holder) {
		holder.dimLayout.setVisibility(View.GONE);
		holder.downloadProgressBar.setVisibility(View.GONE);
		holder.waitTextView.setVisibility(View.GONE);
	}
	
	private void onDownloadMalwareBlocked(final AttachItemViewHolder holder) {
		holder.dimLayout.setVisibility(View.VISIBLE);
		holder.downloadProgressBar.setVisibility(View.GONE);
		holder.waitTextView.setText(R.string.mail_common_failed);
		holder.waitTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * With no listener set, notifyTotalAttachListChanged and thumbnail taps do nothing.
	 */
	public void setOnAdapterListener(OnAdapterListener listener) {
		this.listener = listener;
	}
}
