/*
 * Fills a list of attachment rows for an open mail: file name and size, a Picasso thumbnail, a
 * pop-out panel of actions, and an overlay showing download state. getView rebuilds every row from
 * its item plus two pieces of adapter state: moreButtonActivatedContentSN, the one row whose panel
 * is open, and downloadStatusMap, the status per contentSN. The public onDownloadWait,
 * onDownloadStart, onDownloadProgress and onDownloadFinish methods write the map first and then
 * patch the row's holder only if that row is on screen. A row that is off screen picks up the new
 * state in its next getView. Taps go through AttachClickListener to the listener passed to
 * setOnMailReadAttachmentListAdapterListener, which starts as a no-op.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.attach.FileIconUtils;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailUtils;
import com.nhn.pwe.android.mail.core.common.container.CircleProgressDrawable;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.service.attach.AttachDownloadManager;
import com.nhn.pwe.android.mail.core.common.service.attach.AttachDownloadService;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MailReadAttachmentListAdapter extends ArrayAdapter<AttachmentModel> {

	/**
	 * Status values are kept below zero so that any value of zero or more in downloadStatusMap can
	 * be read as a progress percent.
	 */
	private static final int STATUS_NORMAL = -1;
	private static final int STATUS_WAIT = -2;
	private static final int STATUS_PROGRESS = 0;
	private static final int STATUS_MALWARE_BLOCKED = -3;

	/**
	 * Every thumbnail request from getView carries this Picasso tag, so the requests of this list
	 * can be handled as one group by tag.
	 */
	public static final String READ_ATTACH_LIST = "READ_ATTACH_LIST";

	class MailItemViewHolder {
		@BindView(R.id.mailReadAttachmentFrameLayout)
		FrameLayout attachmentImageFrameView;
		@BindView(R.id.mailReadAttachmentPlaceHolderView)
		ImageView attachmentPlaceHolderView;
		@BindView(R.id.mailReadAttachmentImageView)
		ImageView attachmentImageView;

		@BindView(R.id.mailReadAttachmentItemFileNameTextView)
		TextView attachmentFileNameTextView;
		@BindView(R.id.mailReadAttachmentItemFileSizeTextView)
		TextView attachmentFileSizeTextView;

		@BindView(R.id.mailReadAttachmentItemMoreImageView)
		ImageView attachmentMoreImageView;
		@BindView(R.id.mailReadAttachmentItemMoreShareImageView)
		ImageView attachmentMoreShareImageView;
		@BindView(R.id.mailReadAttachmentItemMoreDownImageView)
		ImageView attachmentMoreDownImageView;
		@BindView(R.id.mailReadAttachmentItemMoreNdriveImageView)
		ImageView attachmentMoreNdriveImageView;
		@BindView(R.id.mailReadAttachmentItemMoreLayout)
		ViewGroup attachmentMoreLayout;
		@BindView(R.id.mailReadAttachmentItemFileStoredTextView)
		TextView attachmentFileStoredTextView;

		@BindView(R.id.mailReadAttachmentItemStatusLayout)
		ViewGroup attachmentDimLayout;
		@BindView(R.id.mailReadAttachmentItemStatusProgressImageView)
		ImageView attachmentDownloadProgressBar;
		@BindView(R.id.mailReadAttachmentItemStatusWaitTextView)
		TextView attachmentWaitTextView;

		/**
		 * Binds the row's views, then gives the progress view a CircleProgressDrawable in the
		 * progress color and stroke width at half alpha; its level is set later by
		 * onDownloadProgress.
		 */
		public MailItemViewHolder(View row) {
			ButterKnife.bind(this, row);

			int color = getContext().getResources().getColor(R.color.attach_progress_color);
			int stroke = getContext().getResources().getDimensionPixelSize(R.dimen.mail_read_attachment_waiont_stroke_width);
			attachmentDownloadProgressBar.setImageDrawable(new CircleProgressDrawable(color, stroke));
			attachmentDownloadProgressBar.setAlpha(0.5f);
		}
	}

	public class AttachClickListener implements View.OnClickListener {

		MailItemViewHolder itemViewHolder;
		AttachInfo info;

		public AttachClickListener(MailItemViewHolder viewHolder, AttachInfo info) {

			itemViewHolder = viewHolder;
			this.info = info;
		}

		@Override
		public void onClick(View v) {

			int viewId = v.getId();

			// A deleted attachment answers every tap, including the more button, with a toast and
			// nothing else.
			if (info.isDeleted()) {
				//Toast 보여주기
				MailToast.showToast(getContext(), R.string.read_attachment_deleted, Toast.LENGTH_LONG);
				return;
			}

			// 더보기 버튼이 눌려진 첨부만 처리
			if (viewId == itemViewHolder.attachmentMoreImageView.getId()) {
				// 같은 contentSN이면 닫고, 아니면 해당 첨부의 더보기 활성화
				int contentSN = info.getContentSN();
				// Only one panel is open at a time: tapping the open row's button stores -1 (none
				// open), tapping another row moves the panel there, and notifyDataSetChanged
				// redraws every row against the new value.
				if (moreButtonActivatedContentSN == contentSN) {
					moreButtonActivatedContentSN = -1;
				} else {
					moreButtonActivatedContentSN = contentSN;
				}
				notifyDataSetChanged();
				return;
			}

			// Tapping the thumbnail frame asks for a download meant for preview (true), unlike the
			// download button, which passes false.
			if (viewId == itemViewHolder.attachmentImageFrameView.getId()) { // 이미지 미리보기
				listener.onAttachmentDownloadClicked(info, true);
				return;
			}

			if (viewId == itemViewHolder.attachmentMoreDownImageView.getId()) { // 다운로드
				listener.onAttachmentDownloadClicked(info, false);
			} else if (viewId == itemViewHolder.attachmentMoreNdriveImageView.getId()) { // N드라이브 저장
				listener.onNDriveAttachmentDownloadClicked(info);
			} else if (viewId == itemViewHolder.attachmentMoreShareImageView.getId()) {
				listener.onShareButtonClicked(info);
			} else {
				// Ids not handled above do nothing and leave the panel as it is.
				return;
			}

			// 더보기 닫기
			onClick(itemViewHolder.attachmentMoreImageView);
		}
	}

	public interface OnMailReadAttachmentListAdapterListener {
		/**
		 * No-op default, so taps can call the listener before any real listener is set.
		 */
		OnMailReadAttachmentListAdapterListener EMPTY = new OnMailReadAttachmentListAdapterListener() {
			@Override
			public void onAttachmentDownloadClicked(AttachInfo attInfo, boolean forPreview) {

			}

			@Override
			public void onNDriveAttachmentDownloadClicked(AttachInfo attInfo) {

			}

			@Override
			public void onShareButtonClicked(AttachInfo attInfo) {

			}
		};

		void onAttachmentDownloadClicked(AttachInfo attInfo, boolean forPreview);

		void onNDriveAttachmentDownloadClicked(AttachInfo attInfo);

		void onShareButtonClicked(AttachInfo attInfo);
	}

	private MailBasicData mailData;

	/**
	 * contentSN of the row whose panel is open; -1 means none.
	 */
	private int moreButtonActivatedContentSN = -1;

	/**
	 * Callbacks for thumbnail, download, drive and share taps.
	 */
	private OnMailReadAttachmentListAdapterListener listener = OnMailReadAttachmentListAdapterListener.EMPTY;

	private ArrayList<Integer> requestedList = new ArrayList<Integer>();

	private int imageViewWidth = -1;
	private int imageViewHeight = -1;
	private boolean isDownloadRestricted = false;
	/**
	 * contentSN to status: STATUS_NORMAL, STATUS_WAIT, STATUS_MALWARE_BLOCKED, or a progress
	 * percent of zero or more.
	 */
	private HashMap<Integer, Integer> downloadStatusMap;
	private Object lock = new Object();
	private final Picasso picasso;

	/**
	 * Items must be AttachInfo instances, because getView casts them.
	 */
	public MailReadAttachmentListAdapter(Context context, int resource, List<AttachmentModel> objects, MailBasicData mailData, Picasso picasso) {
		super(context, resource, objects);
		this.mailData = mailData;
		this.picasso = picasso;

		imageViewWidth = getContext().getResources().getDimensionPixelSize(R.dimen.mail_read_attachment_image_width);
		imageViewHeight = getContext().getResources().getDimensionPixelSize(R.dimen.mail_read_attachment_image_height);

		downloadStatusMap = new HashMap<Integer, Integer>();
		// Every item starts as STATUS_NORMAL; items sharing a contentSN share one entry.
		for (int i = 0; i < objects.size(); i++) {
			int contentSN = objects.get(i).getContentSN();
			downloadStatusMap.put(contentSN, STATUS_NORMAL);
		}

		// With no last account saved, downloads stay unrestricted (false).
		Account lastAccount = AccountServiceProvider.getAccountService().loadLastAccount();
		if (lastAccount != null) {
			isDownloadRestricted = lastAccount.isDownloadRestricted();
		}
	}

	@Override
	public int getViewTypeCount() {
		// Reports one type per item but never fewer than one, since ListView rejects a type count
		// below one, as with an empty list.
		return Math.max(1, getCount());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final AttachInfo item = (AttachInfo) getItem(position);

		// initialize MailItemViewHolder
		MailItemViewHolder itemViewHolder;
		View row;
		if (convertView != null) {
			// A recycled row already carries its holder as the tag set below.
			itemViewHolder = (MailItemViewHolder) convertView.getTag();
			row = convertView;
		} else {
			row = View.inflate(getContext(), R.layout.mail_read_attachement_item_layout, null);
			itemViewHolder = new MailItemViewHolder(row);
		}
		row.setTag(itemViewHolder);

		// The panel shows only on the active row, and only when the dim overlay is hidden. The
		// overlay is read before the status step below runs, and the wait, blocked and progress
		// handlers hide the panel again, so a row with a visible overlay never ends with its panel
		// shown.
		int visibility = ((item.getContentSN() == moreButtonActivatedContentSN) && itemViewHolder.attachmentDimLayout.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE;
		itemViewHolder.attachmentMoreLayout.setVisibility(visibility);

		itemViewHolder.attachmentFileNameTextView.setText(item.getFilename());
		itemViewHolder.attachmentFileSizeTextView.setText(FileUtils.formatFileSize(item.getDecodedContentSize()));

		// Deleted attachments are drawn in a lighter gray and report a size of 0 in place of their
		// real size.
		if (item.isDeleted()) {
			itemViewHolder.attachmentFileNameTextView.setTextColor(getContext().getResources().getColor(R.color.gray_D8));
			itemViewHolder.attachmentFileSizeTextView.setTextColor(getContext().getResources().getColor(R.color.gray_D8));
			itemViewHolder.attachmentFileSizeTextView.setText(FileUtils.formatFileSize(0L));
		} else {
			itemViewHolder.attachmentFileNameTextView.setTextColor(getContext().getResources().getColor(R.color.gray_33));
			itemViewHolder.attachmentFileSizeTextView.setTextColor(getContext().getResources().getColor(R.color.textItemColor_7A));
			itemViewHolder.attachmentFileSizeTextView.setText(FileUtils.formatFileSize(item.getDecodedContentSize()));
		}

		// set click listener
		AttachClickListener clickListener = new AttachClickListener(itemViewHolder, item);
		itemViewHolder.attachmentMoreImageView.setOnClickListener(clickListener);
		itemViewHolder.attachmentMoreNdriveImageView.setOnClickListener(clickListener);
		// With downloads restricted, share and download become INVISIBLE, which keeps their space
		// in the panel, and are given no listener in this pass.
		if (isDownloadRestricted) {
			itemViewHolder.attachmentMoreShareImageView.setVisibility(View.INVISIBLE);
			itemViewHolder.attachmentMoreDownImageView.setVisibility(View.INVISIBLE);
		} else {
			itemViewHolder.attachmentMoreShareImageView.setOnClickListener(clickListener);
			itemViewHolder.attachmentMoreDownImageView.setOnClickListener(clickListener);
		}

		// set drive icon
		if (ContextProvider.getApplication().getConfiguration().getAppType() == Configuration.AppType.Naver_APP) {
			itemViewHolder.attachmentMoreNdriveImageView.setImageResource(R.drawable.read_attachment_item_more_ndrive_selector);
		} else if (ContextProvider.getApplication().getConfiguration().getAppType() == Configuration.AppType.NCS_APP) {
			itemViewHolder.attachmentMoreNdriveImageView.setImageResource(R.drawable.read_attachment_item_more_officedrive_selector);
		} else {
			itemViewHolder.attachmentMoreNdriveImageView.setImageResource(R.drawable.read_attachment_item_more_worksdrive_selector);
		}

		// set drive icon visibility
		if (AccountServiceProvider.getAccountService().getAccount().isHasDriveAppAuth()) {
			itemViewHolder.attachmentMoreNdriveImageView.setVisibility(View.VISIBLE);
		} else {
			itemViewHolder.attachmentMoreNdriveImageView.setVisibility(View.GONE);
		}

		// set download flag
		if (AttachDownloadManager.getInstance().isDownloaded(item)) {
			itemViewHolder.attachmentFileStoredTextView.setVisibility(View.VISIBLE);
		} else {
			itemViewHolder.attachmentFileStoredTextView.setVisibility(View.GONE);
		}

		// set image information
		if (item.isDeleted()) {
			itemViewHolder.attachmentImageView.setImageDrawable(FileIconUtils.getDeletedIconDrawable());
		} else {
			// Builds the thumbnail URL from the item's mail, MIME and content fields, scaled to
			// the row's image dimensions; the content size is narrowed to int for this call.
			String thumbnailUrl = ThumbnailUtils.getAttachmentThumbnailUrl(
					item.getFilename(),
					item.getMailSN(),
					item.getMimeSN(),
					imageViewWidth, imageViewHeight,
					item.getContentOffset(), (int) item.getContentSize(),
					item.getContentType(),
					item.getContentSN(),
					2);
			int resourceId = FileIconUtils.getFileIconResId(item.getFilename());

			// Shows the file-type icon until the thumbnail arrives, and skips the fade so
			// rebinding a row does not animate.
			picasso.load(thumbnailUrl).noFade().placeholder(resourceId).tag(READ_ATTACH_LIST).into(itemViewHolder.attachmentImageView);
		}

		itemViewHolder.attachmentPlaceHolderView.setVisibility(View.GONE);
		itemViewHolder.attachmentImageView.setVisibility(View.VISIBLE);

		itemViewHolder.attachmentImageFrameView.setOnClickListener(clickListener);

		// 첨부 프레임의 빈 영역 클릭을 위한 리스너
		row.findViewById(R.id.mailReadAttachmentFrameLayout).setOnClickListener(clickListener);
		// Recreates the map if it is null so the status lookup below cannot fail.
		if (downloadStatusMap == null) {
			downloadStatusMap = new HashMap<Integer, Integer>();
		}

		// download status
		if (downloadStatusMap.containsKey(item.getContentSN())) {

			int status = downloadStatusMap.get(item.getContentSN());

			if (status == STATUS_NORMAL) {
				onDownloadFinish(itemViewHolder);
			} else if (status == STATUS_WAIT) {
				onDownloadWait(itemViewHolder);
			} else if (status == STATUS_MALWARE_BLOCKED) {
				onDownloadMalwareBlocked(itemViewHolder);
			} else if (status > STATUS_NORMAL) {
				onDownloadProgress(itemViewHolder, status);
			}

		} else { // default
			onDownloadFinish(itemViewHolder);
		}

		return row;
	}

	/**
	 * Position and bitmap are not used; every row is redrawn.
	 */
	public void onImageThumbnailLoaded(int position, Bitmap bitmap) {
		notifyDataSetChanged();
	}

	private void onDownloadWait(MailItemViewHolder itemViewHolder) {
		itemViewHolder.attachmentDimLayout.setVisibility(View.VISIBLE);
		itemViewHolder.attachmentDownloadProgressBar.setVisibility(View.GONE);
		itemViewHolder.attachmentMoreLayout.setVisibility(View.GONE);
		itemViewHolder.attachmentWaitTextView.setText(R.string.read_attachment_download_waiting);
		itemViewHolder.attachmentWaitTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the same overlay as the wait state but shows the failed text and no progress.
	 */
	private void onDownloadMalwareBlocked(MailItemViewHolder itemViewHolder) {
		itemViewHolder.attachmentDimLayout.setVisibility(View.VISIBLE);
		itemViewHolder.attachmentDownloadProgressBar.setVisibility(View.GONE);
		itemViewHolder.attachmentMoreLayout.setVisibility(View.GONE);
		itemViewHolder.attachmentWaitTextView.setText(R.string.mail_common_failed);
		itemViewHolder.attachmentWaitTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the field is reset here; other rows keep their open panel on screen until the next
	 * getView or notifyDataSetChanged.
	 */
	private void onDownloadStart(MailItemViewHolder itemViewHolder) {

		// 다른 contentSN 더보기 활성화 되어있다면 닫기
		if (moreButtonActivatedContentSN != -1) {
			moreButtonActivatedContentSN = -1;
		}

		itemViewHolder.attachmentDimLayout.setVisibility(View.VISIBLE);
		itemViewHolder.attachmentDownloadProgressBar.setVisibility(View.VISIBLE);
		itemViewHolder.attachmentMoreLayout.setVisibility(View.GONE);
		itemViewHolder.attachmentWaitTextView.setVisibility(View.GONE);
	}

	private void onDownloadProgress(MailItemViewHolder itemViewHolder, int percent) {

		itemViewHolder.attachmentDimLayout.setVisibility(View.VISIBLE);
		itemViewHolder.attachmentDownloadProgressBar.setVisibility(View.VISIBLE);
		itemViewHolder.attachmentWaitTextView.setVisibility(View.GONE);
		itemViewHolder.attachmentMoreLayout.setVisibility(View.GONE);

		// The percent is handed to the progress drawable as its level, and invalidate makes the
		// view draw the new level at once.
		itemViewHolder.attachmentDownloadProgressBar.setImageLevel(percent);
		itemViewHolder.attachmentDownloadProgressBar.invalidate();
	}

	/**
	 * Hides the overlay only; the panel keeps whatever visibility getView gave it.
	 */
	private void onDownloadFinish(MailItemViewHolder itemViewHolder) {

		itemViewHolder.attachmentDimLayout.setVisibility(View.GONE);
		itemViewHolder.attachmentDownloadProgressBar.setVisibility(View.GONE);
		itemViewHolder.attachmentWaitTextView.setVisibility(View.GONE);
	}

	/**
	 * Linear scan that returns the first row with this contentSN, or -1 when no row has it.
	 */
	private int getPosition(int contentSN) {

		int nCount = getCount();
		for (int i = 0; i < nCount; i++) {
			if (contentSN == getItem(i).getContentSN()) {
				return i;
			}
		}

		return -1;
	}

	public void onDownloadWait(ListView listView, Integer contentSN) {

		// The map is written before the view, so a row that is off screen still shows the new
		// state when getView binds it later.
		downloadStatusMap.remove(contentSN);
		downloadStatusMap.put(contentSN, STATUS_WAIT);

		MailItemViewHolder viewHolder = getViewHolder(listView, contentSN);

		if (viewHolder != null) {
			onDownloadWait(viewHolder);
		}
	}

	public void onDownloadStart(ListView listView, Integer contentSN) {

		downloadStatusMap.remove(contentSN);
		downloadStatusMap.put(contentSN, STATUS_PROGRESS);

		MailItemViewHolder viewHolder = getViewHolder(listView, contentSN);
		if (viewHolder != null) {
			onDownloadStart(viewHolder);
		}
	}

	/**
	 * A percent of 0 is stored as the same value as STATUS_PROGRESS, and both read back as
	 * progress.
	 */
	public void onDownloadProgress(ListView listView, Integer contentSN, int percent) {

		downloadStatusMap.remove(contentSN);
		// Stores the percent, so getView can restore the exact level.
		downloadStatusMap.put(contentSN, percent);

		MailItemViewHolder viewHolder = getViewHolder(listView, contentSN);
		if (viewHolder != null) {
			onDownloadProgress(viewHolder, percent);
		}
	}

	public void onDownloadFinish(ListView listView, int resultCode, Integer contentSN) {

		//차단 시 진행률을 나타내는 프로그래스를 보여주지 않아야 함
		//resultCode 1007 : 악성코드 차단
		downloadStatusMap.remove(contentSN);
		// A malware block is kept as STATUS_MALWARE_BLOCKED so that the row keeps its failed
		// overlay after redraws; any other result code resets the row to STATUS_NORMAL.
		if (resultCode == AttachDownloadService.CODE_DOWNLOAD_MALWARE_BLOCK) {
			downloadStatusMap.put(contentSN, STATUS_MALWARE_BLOCKED);
		} else {
			downloadStatusMap.put(contentSN, STATUS_NORMAL);
		}

		MailItemViewHolder viewHolder = getViewHolder(listView, contentSN);
		if (viewHolder != null) {
			if (resultCode == AttachDownloadService.CODE_DOWNLOAD_MALWARE_BLOCK) {
				onDownloadMalwareBlocked(viewHolder);
			} else {
				onDownloadFinish(viewHolder);
			}

		}
	}

	/**
	 * Returns null for rows that are off screen or missing, and callers then update only the map.
	 */
	private MailItemViewHolder getViewHolder(ListView listView, int contentSN) {

		if (isValidPosition(listView, contentSN)) {
			int position = getPosition(contentSN);
			// ListView children cover only the visible range, so the child index is the position
			// minus the first visible position: position 5 with first visible 3 gives child 2.
			return (MailItemViewHolder) (listView.getChildAt(position - listView.getFirstVisiblePosition()).getTag());
		}

		return null;
	}

	private boolean isValidPosition(ListView listView, int contentSN) {

		int position = getPosition(contentSN);
		// A missing contentSN gives position -1, which is below any first visible position and so
		// fails this test.
		if (listView.getFirstVisiblePosition() <= position && listView.getLastVisiblePosition() >= position) {
			if (getItem(position).getContentSN() == contentSN) {
				return true;
			}
		}

		return false;
	}

	public void setOnMailReadAttachmentListAdapterListener(OnMailReadAttachmentListAdapterListener listener) {
		this.listener = listener;
	}

}
