/*
 * Backs the attachment list in the mail compose drawer. It keeps attached items in insertion order
 * and checks each new one against a quota before accepting it. Each row is rendered through a
 * ViewHolder that loads a thumbnail with Glide and can overlay an upload or download state.
 * Per-item state lives in statusByItemId, keyed by attachment id, so the setX methods record a
 * state and, when the row is on screen, repaint it at once; getView reapplies the recorded state
 * whenever a row is recycled. Removing an item releases its quota and retries big-file items as
 * normal ones, and the owning AttachmentListDrawer receives count and size updates and thumbnail
 * taps.
 */
package com.nhn.pwe.android.core.mail.ui.main.write.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.resources.ProgressDrawable;
import com.nhn.pwe.android.core.mail.common.utils.FileIconUtils;
import com.nhn.pwe.android.core.mail.common.utils.FileSizeUtils;
import com.nhn.pwe.android.core.mail.common.utils.ThumbnailUrlUtils;
import com.nhn.pwe.android.core.mail.environment.glide.GlideUriSignature;
import com.nhn.pwe.android.core.mail.model.attachment.Attachment;
import com.nhn.pwe.android.core.mail.model.attachment.FileAttachment;
import com.nhn.pwe.android.core.mail.model.attachment.model.AttachmentType;
import com.nhn.pwe.android.core.mail.model.attachment.model.MyBoxAttachment;
import com.nhn.pwe.android.core.mail.model.write.AttachmentQuota;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AttachmentListAdapter extends BaseAdapter {
    /**
     * The negative codes are markers stored in statusByItemId. Any value from STATE_PROGRESS_START
     * upward is a progress level handed straight to the progress drawable.
     */
    private static final int STATE_IDLE = -1;
    private static final int STATE_WAITING = -2;
    private static final int STATE_FAILED = -3;
    private static final int STATE_PROGRESS_START = 0;

    /**
     * List order is row order, and findPosition scans it linearly.
     */
    private List<Attachment> attachments = new ArrayList<>();
    /**
     * Maps attachment id to a state code; an id with no entry renders with no overlay.
     */
    private HashMap<Integer, Integer> statusByItemId = new HashMap<>();
    /**
     * Tracks total size and big-file count of the accepted items. Every add goes through tryAdd
     * and every removal through release, which keeps the totals in step with attachments.
     */
    private AttachmentQuota quota = new AttachmentQuota(MailApplication.getHtmlConverter());
    private Context context;
    private AttachmentListDrawer drawer;
    private int thumbWidth;
    private int thumbHeight;

    public AttachmentListAdapter(Context context, AttachmentListDrawer drawer) {
        this.context = context;
        this.drawer = drawer;
        // Pixel size requested from ThumbnailUrlUtils for items that have no direct URL.
        thumbWidth = context.getResources().getDimensionPixelSize(R.dimen.mail_read_attachment_image_width);
        thumbHeight = context.getResources().getDimensionPixelSize(R.dimen.mail_read_attachment_image_height);
    }

    /**
     * Returns the index of the first attachment whose id matches, or -1 when none does.
     */
    private int findPosition(int itemId) {
        for (int i = 0; i < getCount(); i++) {
            if (itemId == getItem(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the holder of the row now showing itemId, or null if the item is gone or scrolled
     * off screen. Callers therefore repaint only visible rows and rely on getView for the others.
     */
    private ViewHolder findHolder(ListView listView, int itemId) {
        int position = findPosition(itemId);

        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();

        if (position >= 0 && position >= firstVisible && position <= lastVisible && getItem(position).getId() == itemId) {
            // ListView keeps children only for on-screen positions, so the child index is relative
            // to the first visible row; for example, first visible 4 and position 6 give child 2.
            int childIndex = position - firstVisible;
            return (ViewHolder) listView.getChildAt(childIndex).getTag();
        }
        return null;
    }

    /**
     * Returns DUPLICATE_ATTACHE_FILE, a quota failure from tryAdd, or SUCCESS. Only on SUCCESS is
     * the item stored and the list refreshed.
     */
    public AttachmentListDrawer.AttachResult addAttachment(Attachment attachment) {
        // 중복 체크.
        if (StringUtils.isNotEmpty(attachment.getUrl())) {
            String filePath = attachment.getFilePath();
            for (Attachment existAttachment : attachments) {
                if (StringUtils.equals(existAttachment.getFilePath(), filePath)) {
                    return AttachmentListDrawer.AttachResult.DUPLICATE_ATTACHE_FILE;
                }
            }
        }

        // The quota is consulted only after the duplicate check, so a rejected duplicate never
        // reaches tryAdd.
        AttachmentListDrawer.AttachResult result = quota.tryAdd(attachment);
        if (AttachmentListDrawer.AttachResult.SUCCESS == result) {
            attachments.add(attachment);
            notifyDataSetChanged();
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and a new row is inflated only when ListView offers none to reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mail_write_attach_item_layout, null);
        }

        // The holder is cached in the view tag so each row's views are looked up once; findHolder
        // reads the same tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        Attachment attachment = getItem(position);
        // bind sets content but leaves the overlay alone, so the block below must always run to
        // clear a state left by the item this row showed before.
        holder.bind(attachment);

        // For example, a stored 40 gives applyProgress at level 40, while a missing entry or
        // STATE_IDLE hides the overlay.
        if (statusByItemId.containsKey(attachment.getId())) {
            int state = statusByItemId.get(attachment.getId());
            if (state == STATE_IDLE) {
                ViewHolder.resetState(holder);
            } else if (state == STATE_WAITING) {
                ViewHolder.applyWaiting(holder);
            } else if (state == STATE_FAILED) {
                ViewHolder.applyFailed(holder);
            } else if (state >= STATE_PROGRESS_START) {
                ViewHolder.applyProgress(holder, state);
            }
        } else {
            ViewHolder.resetState(holder);
        }

        return convertView;
    }

    /**
     * Records FAILED for error code 1007 and IDLE for any other code, then repaints the row if it
     * is visible. An idle row shows no overlay, so any other code simply clears the indicator.
     */
    public void setErrorState(ListView listView, int errType, Integer itemId) {
        statusByItemId.remove(itemId);
        if (errType == 1007) {
            statusByItemId.put(itemId, STATE_FAILED);
        } else {
            statusByItemId.put(itemId, STATE_IDLE);
        }
        ViewHolder holder = findHolder(listView, itemId);
        if (holder != null) {
            if (errType == 1007) {
                ViewHolder.applyFailed(holder);
            } else {
                ViewHolder.resetState(holder);
            }
        }
    }

    /**
     * The level itself is stored as the state. It must be non-negative so that getView reads it
     * back as progress rather than as one of the negative markers.
     */
    public void setProgress(ListView listView, Integer itemId, int progress) {
        statusByItemId.remove(itemId);
        statusByItemId.put(itemId, progress);

        ViewHolder holder = findHolder(listView, itemId);
        if (holder != null) {
            ViewHolder.applyProgress(holder, progress);
        }
    }

    /**
     * Stores STATE_PROGRESS_START, so a later redraw through getView shows the drawable at level
     * 0. The immediate repaint uses applyLoading, which shows the progress view without setting a
     * level.
     */
    public void setLoading(ListView listView, Integer itemId) {
        statusByItemId.remove(itemId);
        statusByItemId.put(itemId, STATE_PROGRESS_START);

        ViewHolder holder = findHolder(listView, itemId);
        if (holder != null) {
            ViewHolder.applyLoading(holder);
        }
    }

    /**
     * The waiting state shows the waiting text and hides the progress drawable.
     */
    public void setWaiting(ListView listView, Integer itemId) {
        statusByItemId.remove(itemId);
        statusByItemId.put(itemId, STATE_WAITING);

        ViewHolder holder = findHolder(listView, itemId);
        if (holder != null) {
            ViewHolder.applyWaiting(holder);
        }
    }

    /**
     * Releases the item's quota before dropping it, so the check below sees the reduced totals.
     */
    public void removeAttachment(Attachment attachment) {
        quota.release(attachment);
        attachments.remove(attachment);
        // 첨부파일 삭제시
        // 빅파일의 총용량이 제한용량 미만인 경우, 빅파일 등록 실패로 처리된 파일들을 정상 처리함.
        if (quota.getTotalSize() < quota.getTotalLimit() && quota.getBigFileCount() > 0) {
            // Each big-file item is released and offered to the quota again as a normal item. If
            // the quota refuses it, its type is restored and it is offered again as a big file.
            for (Attachment att : attachments) {
                if (att.getType() == AttachmentType.TYPE_BIG_FILE) {
                    quota.release(att);
                    att.setType(AttachmentType.TYPE_NORMAL);
                    if (AttachmentListDrawer.AttachResult.SUCCESS != quota.tryAdd(att)) {
                        att.setType(AttachmentType.TYPE_BIG_FILE);
                        quota.tryAdd(att);
                    }
                }
            }
        }

        // Refreshing after the loop makes type changes visible, such as the big-file mark on items
        // that became normal.
        notifyDataSetChanged();
    }

    /**
     * Static accessors that let the inner ViewHolder reach adapter state.
     */
    static Context getContext(AttachmentListAdapter adapter) {
        return adapter.context;
    }

    static AttachmentListDrawer getDrawer(AttachmentListAdapter adapter) {
        return adapter.drawer;
    }

    static AttachmentQuota getQuota(AttachmentListAdapter adapter) {
        return adapter.quota;
    }

    /**
     * Returns the live list itself. Changes made through it bypass the quota and
     * notifyDataSetChanged.
     */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Attachment getItem(int position) {
        return attachments.get(position);
    }

    public AttachmentQuota getQuotaState() {
        return quota;
    }

    /**
     * An inner class, so it can call removeAttachment and use the adapter's thumbnail size and
     * drawer.
     */
    class ViewHolder {
        @BindView(R.id.thumbnail)
        ImageView thumbnail;
        @BindView(R.id.name_text)
        TextView name;
        @BindView(R.id.size_text)
        TextView size;
        @BindView(R.id.delete_button)
        ImageButton delete;
        @BindView(R.id.big_file_mark)
        TextView bigFileMark;
        @BindView(R.id.overlay_layout)
        ViewGroup overlay;
        @BindView(R.id.progress_image)
        ImageView progress;
        @BindView(R.id.status_text)
        TextView statusText;

        Attachment attachment;

        /**
         * After binding, it installs a ProgressDrawable whose image level later shows progress.
         * Half alpha lets the thumbnail show through.
         */
        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
            int color = MailApplication.getAppContext().getResources().getColor(R.color.attach_progress_color);
            int width = MailApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.mail_read_attachment_waiont_stroke_width);
            progress.setImageDrawable(new ProgressDrawable(color, width));
            progress.setAlpha(0.5f);
        }

        /**
         * Picks the thumbnail source in one of three ways. MyBox items use their MyBox URL, and
         * items without a URL get a thumbnail URL built from their file metadata and the adapter's
         * thumbnail size. An item whose URL is a URI is loaded as a Uri rather than a string.
         */
        public void bind(Attachment attachment) {
            this.attachment = attachment;
            Uri uri = null;
            String url = null;
            if (attachment.getType() == AttachmentType.TYPE_MYBOX) {
                MyBoxAttachment myBoxAttachment = (MyBoxAttachment) attachment;
                url = myBoxAttachment.getMyBoxUrl();
            } else {
                url = attachment.getUrl();
                if (url == null) {
                    // A non-MyBox item without a URL must be a FileAttachment, or this cast throws
                    // ClassCastException.
                    FileAttachment fileAttachment = (FileAttachment) attachment;
                    url = ThumbnailUrlUtils.getThumbnailUrl(fileAttachment.getName(),
                            fileAttachment.getFileKey(),
                            fileAttachment.getCreatedTime(),
                            thumbWidth,
                            thumbHeight,
                            fileAttachment.getRotation(),
                            (int) fileAttachment.getDurationMillis(),
                            fileAttachment.getHash(),
                            fileAttachment.getId(),
                            2);
                } else if (attachment.isUri()) {
                    uri = Uri.parse(url);
                    url = null;
                }
            }
            // CENTER keeps the file-icon placeholder at its own size. onResourceReady switches to
            // CENTER_CROP only when a real image arrives.
            thumbnail.setScaleType(ImageView.ScaleType.CENTER);
            Drawable fileIcon = FileIconUtils.getFileIcon(attachment.getName());
            if (url != null || uri != null) {
                Glide.with(getContext(AttachmentListAdapter.this))
                        .load(uri != null ? uri : url)
                        .placeholder(fileIcon)
                        .signature(new GlideUriSignature(uri != null ? uri : Uri.parse(url)))
                        .error(fileIcon)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide show the error drawable, which is the
                                // file icon.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                thumbnail.setImageDrawable(resource);
                                // Returning true tells Glide the listener has already set the
                                // image, so Glide does not set it again.
                                return true;
                            }
                        })
                        .into(thumbnail);
            } else {
                Glide.with(getContext(AttachmentListAdapter.this))
                        .load(fileIcon)
                        .into(thumbnail);
            }
            name.setText(attachment.getName());
            size.setText(FileSizeUtils.formatSize(attachment.getSize()));
            // A focusable button inside a ListView row keeps the row from receiving item clicks,
            // so focus is turned off.
            delete.setFocusable(false);
            delete.setFocusableInTouchMode(false);
            // MyBox items get the same mark as big files.
            if ((attachment.getType() == AttachmentType.TYPE_BIG_FILE) || (attachment.getType() == AttachmentType.TYPE_MYBOX)) {
                bigFileMark.setVisibility(View.VISIBLE);
            } else {
                bigFileMark.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.delete_button)
        void onDelete() {
            removeAttachment(attachment);
            getDrawer(AttachmentListAdapter.this).updateTotals(getCount(), getQuota(AttachmentListAdapter.this).getTotalSize());
        }

        @OnClick(R.id.thumbnail)
        void onThumbnail() {
            getDrawer(AttachmentListAdapter.this).openAttachment(attachment);
        }

        /**
         * Static wrappers the adapter uses to switch a holder between overlay states.
         */
        static void resetState(ViewHolder holder) {
            holder.hideOverlay();
        }

        static void applyFailed(ViewHolder holder) {
            holder.showFailed();
        }

        static void applyProgress(ViewHolder holder, int progress) {
            holder.showProgress(progress);
        }

        static void applyLoading(ViewHolder holder) {
            holder.showLoading();
        }

        static void applyWaiting(ViewHolder holder) {
            holder.showWaiting();
        }

        private void hideOverlay() {
            overlay.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        }

        private void showFailed() {
            overlay.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            statusText.setText(R.string.mail_common_failed);
            statusText.setVisibility(View.VISIBLE);
        }

        /**
         * The level drives the ProgressDrawable, and invalidate forces a redraw at the new level.
         */
        private void showProgress(int progressLevel) {
            overlay.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);

            progress.setImageLevel(progressLevel);
            progress.invalidate();
        }

        /**
         * Shows the same views as showProgress but leaves the current level unchanged.
         */
        private void showLoading() {
            overlay.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        }

        private void showWaiting() {
            overlay.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            statusText.setText(R.string.read_attachment_download_waiting);
            statusText.setVisibility(View.VISIBLE);
        }
    }
}
