/*
 * Backs the attachment list of a read mail: it holds the FileAttachments, a download status per
 * attachment id, and the id of the one row whose action overlay is open. setAttachments replaces
 * the data and resets every status to idle. Download state then arrives through setItemWaiting,
 * setItemStarted, setItemProgress and updateItemStatus. Each of these records the state in
 * statusById and repaints the row at once if it is on screen, so getView can restore that state
 * when rows are recycled. ViewHolder clicks call back into the drawer and toggle selectedId.
 * Account flags read once in the constructor decide whether share and download are hidden and
 * whether MyBox is shown.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.drawer.attachment;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.resources.ProgressDrawable;
import com.nhn.pwe.android.core.mail.common.utils.FileIconUtils;
import com.nhn.pwe.android.core.mail.common.utils.FileSizeUtils;
import com.nhn.pwe.android.core.mail.common.utils.ThumbnailUrlUtils;
import com.nhn.pwe.android.core.mail.environment.glide.GlideUriSignature;
import com.nhn.pwe.android.core.mail.model.attachment.FileAttachment;
import com.nhn.pwe.android.core.mail.model.attachment.Attachment;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.task.attachment.download.AttachmentDownloadManager;
import i0.UserAccount;
import b1.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AttachmentListAdapter extends BaseAdapter {

    /**
     * Negative values are distinct states. Any value of zero or more means downloading, and
     * getView passes that value to showProgress as the level.
     */
    private static final int STATUS_IDLE = -1;
    private static final int STATUS_WAITING = -2;
    private static final int STATUS_FAILED = -3;
    private static final int STATUS_DOWNLOADING = 0;

    private Context context;
    private AttachmentListDrawer drawer;
    private ArrayList<FileAttachment> attachments = new ArrayList<>();
    /**
     * Keyed by attachment id. getView treats an id with no entry the same as STATUS_IDLE.
     */
    private HashMap<Integer, Integer> statusById = new HashMap<>();
    /**
     * -1 means no row is selected. Only the row whose id equals this value can show its overlay.
     */
    private int selectedId = -1;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private boolean hideShareAndDownload = false;
    private boolean showSaveToMyBox = false;
    /**
     * Sum of the sizes of the non-deleted file attachments. It is rebuilt only in setAttachments.
     */
    private long totalSize = 0L;

    public AttachmentListAdapter(Context context, AttachmentListDrawer drawer) {
        this.context = context;
        this.drawer = drawer;
        this.thumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.mail_read_attachment_image_width);
        this.thumbnailHeight = context.getResources().getDimensionPixelSize(R.dimen.mail_read_attachment_image_height);

        // Read once per adapter. With no account, both flags stay false: share and download stay
        // visible and MyBox stays hidden.
        UserAccount userAccount = MailPreferences.getInstance().getUserAccount();
        if (userAccount != null) {
            hideShareAndDownload = userAccount.isDownloadRestricted();
            showSaveToMyBox = userAccount.isMyBoxEnabled();
        }
    }

    /**
     * Linear scan that returns the first match. With duplicate ids the earlier row wins, and -1
     * means the id is not listed.
     */
    private int findPositionById(int id) {
        for (int index = 0; index < getCount(); index++) {
            if (id == getItem(index).getId()) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Returns a holder only for a row currently on screen. The child index is relative to the
     * first visible row: position 7 with first visible 5 gives child 2.
     */
    private ViewHolder findHolderById(ListView listView, int id) {
        int position = findPositionById(id);
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();

        if (position >= 0 && position >= first && position <= last && getItem(position).getId() == id) {
            View view = listView.getChildAt(position - first);
            return (ViewHolder) view.getTag();
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row keeps its holder in the view tag, so the ButterKnife binding and drawable
        // setup run once per row view.
        if (convertView == null) {
            view = View.inflate(context, R.layout.mail_read_attachement_item_layout, null);
        } else {
            view = convertView;
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        FileAttachment attachment = getItem(position);
        viewHolder.setAttachment(attachment);
        // Shows the overlay only on the selected row, and only while its dimmed download layer is
        // hidden. The dimmed layer's visibility is read before this row's status is applied below.
        viewHolder.overlayLayout.setVisibility(attachment.getId() == selectedId && viewHolder.dimmedLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        viewHolder.fileNameText.setText(attachment.getFileName());
        // A deleted attachment is greyed out, shows a size of zero and the deleted icon, and loads
        // no thumbnail.
        if (attachment.isDeleted()) {
            viewHolder.fileNameText.setTextColor(context.getResources().getColor(R.color.gray_D8));
            viewHolder.fileSizeText.setTextColor(context.getResources().getColor(R.color.gray_D8));
            viewHolder.fileSizeText.setText(FileSizeUtils.formatSize(0L));
            viewHolder.thumbnail.setImageDrawable(FileIconUtils.getDeletedIcon());
        } else {
            viewHolder.fileNameText.setTextColor(context.getResources().getColor(R.color.gray_33));
            viewHolder.fileSizeText.setTextColor(context.getResources().getColor(R.color.textItemColor_7A));
            viewHolder.fileSizeText.setText(FileSizeUtils.formatSize(attachment.getSize()));

            String thumbnailUrl = ThumbnailUrlUtils.buildThumbnailUrl(attachment.getFileName(), attachment.getContentType(), attachment.getMailId(),
                    thumbnailWidth, thumbnailHeight, attachment.getFolderId(),
                    (int) attachment.getContentSn(), attachment.getDownloadKey(), attachment.getId(), 2);
            // A null URL means there is no thumbnail for this file. Glide loads the image at its
            // original size and shows the file-type icon until it arrives.
            if (thumbnailUrl != null) {
                // URL 로 만든 서명값으로 Glide 캐시를 구분한다.
                Glide.with(context)
                        .load(thumbnailUrl)
                        .override(Target.SIZE_ORIGINAL)
                        .placeholder(FileIconUtils.getIconResId(attachment.getFileName()))
                        .signature(new GlideUriSignature(Uri.parse(thumbnailUrl)))
                        .into(viewHolder.thumbnail);
            } else {
                // thumbnail 이 없으면 파일 아이콘을 보여준다.
                viewHolder.thumbnail.setImageDrawable(FileIconUtils.getIcon(attachment.getFileName()));
            }
        }
        // These buttons are only ever made invisible, never visible again. This is consistent
        // because the flag is fixed for the adapter's lifetime; INVISIBLE keeps their layout
        // space.
        if (hideShareAndDownload) {
            viewHolder.share.setVisibility(View.INVISIBLE);
            viewHolder.download.setVisibility(View.INVISIBLE);
        }
        viewHolder.saveToMyBox.setVisibility(showSaveToMyBox ? View.VISIBLE : View.GONE);
        // The already-downloaded label is checked against the download manager on every bind, not
        // cached.
        if (AttachmentDownloadManager.getInstance().isDownloaded(attachment)) {
            viewHolder.downloaded.setVisibility(View.VISIBLE);
        } else {
            viewHolder.downloaded.setVisibility(View.GONE);
        }
        // Replays the recorded state so a recycled row shows this attachment's download status,
        // not the previous item's.
        if (statusById.containsKey(attachment.getId())) {
            int status = statusById.get(attachment.getId());
            if (status == STATUS_IDLE) {
                viewHolder.showNormal();
            } else if (status == STATUS_WAITING) {
                viewHolder.showWaiting();
            } else if (status == STATUS_FAILED) {
                viewHolder.showFailed();
            } else if (status >= STATUS_DOWNLOADING) {
                viewHolder.showProgress(status);
            }
        } else {
            viewHolder.showNormal();
        }
        return view;
    }

    /**
     * Returns a new list with the deleted attachments left out. Saving all files and the drawer's
     * getAttachments both use it.
     */
    public List<Attachment> getAvailableAttachments() {
        List<Attachment> t = new ArrayList<>();

        final int attachmentCount = getCount();
        for (int i = 0; i < attachmentCount; i++) {
            FileAttachment attachment = attachments.get(i);
            if (!attachment.isDeleted()) {
                t.add(attachment);
            }
        }
        return t;
    }

    /**
     * Any request id other than the failure code resets the row to idle. The map entry is updated
     * even when the row is off screen.
     */
    public void updateItemStatus(ListView listView, int requestId, Integer attachId) {

        statusById.remove(attachId);
        // 1007: 다운로드 실패
        if (requestId == 1007) {
            statusById.put(attachId, STATUS_FAILED);
        } else {
            statusById.put(attachId, STATUS_IDLE);
        }

        // Unboxes attachId when the lookup runs.
        ViewHolder viewHolder = findHolderById(listView, attachId);
        if (viewHolder != null) {
            if (requestId == 1007) {
                viewHolder.showFailed();
            } else {
                viewHolder.showNormal();
            }
        }
    }

    /**
     * The map stores STATUS_DOWNLOADING, not the percentage. Only a row visible right now gets the
     * actual progress value.
     */
    public void setItemProgress(ListView listView, Integer attachId, int progress) {
        statusById.remove(attachId);

        statusById.put(attachId, STATUS_DOWNLOADING);
        ViewHolder viewHolder = findHolderById(listView, attachId);
        if (viewHolder != null) {
            viewHolder.showProgress(progress);
        }
    }

    /**
     * On a visible row, showDownloading also clears the current selection.
     */
    public void setItemStarted(ListView listView, Integer attachId) {
        statusById.remove(attachId);

        statusById.put(attachId, STATUS_DOWNLOADING);
        ViewHolder viewHolder = findHolderById(listView, attachId);
        if (viewHolder != null) {
            viewHolder.showDownloading();
        }
    }

    public void setItemWaiting(ListView listView, Integer attachId) {
        statusById.remove(attachId);
        statusById.put(attachId, STATUS_WAITING);
        ViewHolder viewHolder = findHolderById(listView, attachId);
        if (viewHolder != null) {
            viewHolder.showWaiting();
        }
    }

    /**
     * Only FileAttachment instances are listed, but every attachment's id gets an idle entry.
     * Deleted files are listed but not counted in the total: sizes 100, 200 (deleted) and 300 give
     * totalSize 400.
     */
    public void setAttachments(List<Attachment> attachmentList) {
        attachments.clear();
        totalSize = 0L;
        statusById.clear();
        for (Attachment attachment : attachmentList) {
            int attachId = attachment.getId();
            statusById.put(attachId, STATUS_IDLE);
            if (attachment instanceof FileAttachment) {
                FileAttachment fileAttachment = (FileAttachment) attachment;
                attachments.add(fileAttachment);
                if (!fileAttachment.isDeleted()) {
                    totalSize += attachment.getSize();
                }
            }
        }
        // Rebinds all visible rows against the new list and the cleared statuses.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public FileAttachment getItem(int position) {
        return attachments.get(position);
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * The item id is the position, not the attachment id. Id lookups go through findPositionById.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inner class so its handlers can use the adapter's context, drawer and selectedId.
     */
    class ViewHolder {

        @BindView(R.id.mail_read_attachment_thumbnail)
        ImageView thumbnail;

        @BindView(R.id.mail_read_attachment_file_name_text_view)
        TextView fileNameText;

        @BindView(R.id.mail_read_attachment_file_size_text_view)
        TextView fileSizeText;

        @BindView(R.id.mail_read_attachment_overlay_layout)
        ViewGroup overlayLayout;

        @BindView(R.id.mail_read_attachment_share_image_view)
        ImageView share;

        @BindView(R.id.mail_read_attachment_download_image_view)
        ImageView download;

        @BindView(R.id.mail_read_attachment_mybox_image_view)
        ImageView saveToMyBox;

        @BindView(R.id.mail_read_attachment_already_downloaded_text_view)
        TextView downloaded;

        @BindView(R.id.mail_read_attachment_dimmed_layout)
        ViewGroup dimmedLayout;

        @BindView(R.id.mail_read_attachment_progress_image_view)
        ImageView progress;

        @BindView(R.id.mail_read_attachment_status_text_view)
        TextView status;

        /**
         * Set by getView on every bind, before any click can reach the handlers below.
         */
        FileAttachment attachment;

        /**
         * bind must run first so the progress field is filled before its drawable is set. The
         * drawable takes a color and a stroke width and is drawn at half opacity.
         */
        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);

            Resources resources = context.getResources();
            int progressColor = resources.getColor(R.color.attach_progress_color);
            int progressWidth = resources.getDimensionPixelSize(R.dimen.mail_read_attachment_waiont_stroke_width);
            progress.setImageDrawable(new ProgressDrawable(progressColor, progressWidth));
            progress.setAlpha(0.5f);
        }

        void showNormal() {
            // 다운로드 상태 표시를 초기화 한다.
            dimmedLayout.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
        }

        void showFailed() {
            // 다운로드 실패, 상태를 보여준다.
            dimmedLayout.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.GONE);
            status.setText(R.string.mail_common_failed);
            status.setVisibility(View.VISIBLE);
        }

        void showProgress(int value) {
            // 다운로드중, 진행률을 보여준다.
            dimmedLayout.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.GONE);
            // The value becomes the image level of the progress view; invalidate asks for a redraw
            // at the new level.
            progress.setImageLevel(value);
            progress.invalidate();
        }

        /**
         * Clears the selection without notifyDataSetChanged. This row's overlay is hidden
         * directly, and other rows catch up on their next bind.
         */
        void showDownloading() {
            // 다운로드중, 상태를 보여준다.
            if (selectedId != -1) {
                selectedId = -1;
            }
            dimmedLayout.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            overlayLayout.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
        }

        void showWaiting() {
            // 다운로드 대기중, 상태를 보여준다.
            dimmedLayout.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.GONE);
            status.setText(R.string.read_attachment_download_waiting);
            status.setVisibility(View.VISIBLE);
        }

        /**
         * Like every handler here, a deleted attachment only gets a toast. Otherwise the file is
         * saved rather than opened, and onSelect then toggles the selection, which closes the
         * overlay if this row was selected.
         */
        @OnClick(R.id.mail_read_attachment_download_image_view)
        void onDownload() {
            if (attachment.isDeleted()) {
                ToastUtils.show(context, R.string.read_attachment_deleted, Toast.LENGTH_LONG);
            } else {
                drawer.openOrSaveAttachment(attachment, false);
                onSelect();
            }
        }

        /**
         * Opens the file with the default app and leaves the selection unchanged.
         */
        @OnClick(R.id.mail_read_attachment_thumbnail_frame_layout)
        void onLaunch() {
            if (attachment.isDeleted()) {
                ToastUtils.show(context, R.string.read_attachment_deleted, Toast.LENGTH_LONG);
            } else {
                drawer.openOrSaveAttachment(attachment, true);
            }
        }

        /**
         * Logs the page view, then hands the drawer a one-element list.
         */
        @OnClick(R.id.mail_read_attachment_mybox_image_view)
        void onSaveToMyBox() {
            if (attachment.isDeleted()) {
                ToastUtils.show(context, R.string.read_attachment_deleted, Toast.LENGTH_LONG);
            } else {
                MailApplication.sendTrackerPage("rdm_atc.nsave");
                drawer.moveToMyBox(Arrays.asList(attachment));
                onSelect();
            }
        }

        /**
         * Tapping the selected row again deselects it. notifyDataSetChanged rebinds every row,
         * which hides the overlay of the previously selected one.
         */
        @OnClick(R.id.mail_read_attachment_more_image_view)
        void onSelect() {
            if (attachment.isDeleted()) {
                ToastUtils.show(context, R.string.read_attachment_deleted, Toast.LENGTH_LONG);
            } else {
                int clickId = attachment.getId();
                if (selectedId == clickId) {
                    selectedId = -1;
                } else {
                    selectedId = clickId;
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Sharing goes through the drawer's single-attachment download path.
         */
        @OnClick(R.id.mail_read_attachment_share_image_view)
        void onShare() {
            if (attachment.isDeleted()) {
                ToastUtils.show(context, R.string.read_attachment_deleted, Toast.LENGTH_LONG);
            } else {
                drawer.shareAttachment(attachment);
                onSelect();
            }
        }

        public void setAttachment(FileAttachment attachment) {
            this.attachment = attachment;
        }

    }
}
