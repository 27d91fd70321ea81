/*
 * Binds each mail list row from a cursor and, when the row's attachment JSON list is not empty,
 * shows up to two attachment slots. Each slot shows a file-type icon first and then, for document
 * or image files, a thumbnail loaded through Picasso. bindView reads attachCount, mailSN, mimeSN
 * and attachSimpleList from the cursor. It then chooses, per slot, a document-thumbnail URL, an
 * image-thumbnail URL or just the icon. Each view holder keeps one reusable Picasso Target per
 * slot, so a recycled row cancels its earlier load before starting another. The image view tag,
 * mailSN followed by the slot index, both skips repeat requests and lets the click handlers
 * recover mailSN.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.attach.FileIconUtils;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailCacheKey;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailLruCache;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailServiceProvider;
import com.nhn.pwe.android.mail.core.common.front.ThumbnailDrawableAdapter;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.log.PWELog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 메일 리스트 첨부파일 아이템 어댑터.
 *
 * 각 아이템에 첨부파일 썸네일을 최대 2개까지 보여준다.
 */
public class MailListSingleAttachItemAdapter extends MailListSingleItemAdapter implements MailCheckable<Integer>,
        ThumbnailDrawableAdapter, View.OnClickListener, View.OnLongClickListener {

    /**
     * Tag attached to every thumbnail load started in bindView, so Picasso can pause, resume or
     * cancel this list's requests as one group.
     */
    public static final String PICASSO_TAG = "ATTACH_LIST_IMAGE";

    private Context context;

    /**
     * 썸네일 요청시 사용할 너비 크기.
     */
    private int requestWidth = 200;
    /**
     * 썸네일 요청시 사용할 높이 크기.
     */
    private int requestHeight;
    /**
     * 첨부파일 아이템 click / long click listener
     */
    private OnAttachItemClickListener listener;

    /*
     * 리스트가 스크롤 중이면 true, IDLE 상태가 되면 false
     */
    private boolean blockThumbnailRequest;

    /**
     * 아이템을 long click했는지 저장하는 변수
     */
    private LongClickState logLongClickState;

    /**
     * Number of attachment slots per row. The slot getters map index 0 to the first slot and any
     * other index to the second, so only values up to 2 fit the layout.
     */
    private final int THUMBNAIL_COUNT = 2;

    /**
     * Pixel paddings read once in the constructor. bindView uses bottomNormalPadding when the text
     * preview is shown and bottomAttachPadding when the thumbnail area is visible.
     */
    private int rightPadding;
    private int bottomNormalPadding;
    private int bottomAttachPadding;

    /**
     * Long-click progress. onLongClick sets LONG_CLICK_PROCESSING, while onClick and
     * clearAllCheckedStatus reset it to NORMAL. LONG_CLICKED is not set anywhere in this class,
     * only through setLongClickState.
     */
    public static enum LongClickState {
        /**
         * 처음 시작
         */
        NORMAL,
        /**
         * long click후 해당 아이템을 처리하고 있음
         */
        LONG_CLICK_PROCESSING,
        /**
         * long click 이후
         */
        LONG_CLICKED,
    }

    /**
     * requestHeight is half the attachment image height dimension. requestWidth is reset to 0 and
     * then replaced by setRequestWidth, so it stays 0 if no WindowManager is available.
     */
    public MailListSingleAttachItemAdapter(Context context, int layout, Cursor c,
            ThumbnailLruCache<ThumbnailCacheKey> thumbnailCache) {
        super(context, layout, c);
        this.blockThumbnailRequest = false;
        this.context = context;

        this.requestWidth = 0;
        this.requestHeight = context.getResources().getDimensionPixelSize(R.dimen.mail_attach_image_height) / 2;

        this.logLongClickState = LongClickState.NORMAL;

        rightPadding = context.getResources().getDimensionPixelSize(R.dimen.card_view_group_padding_right);
        bottomNormalPadding = context.getResources().getDimensionPixelSize(
                R.dimen.card_view_group_single_padding_bottom);

        bottomAttachPadding = context.getResources().getDimensionPixelSize(R.dimen.card_view_attach_padding_bottom);

        setRequestWidth(context);
    }

    /**
     * 실제 디스플레이의 짧은 쪽 길이의 1/4을 썸네일 요청 너비로 설정한다.
     */
    private void setRequestWidth(Context context) {

        /*
         * 실제 디스플레이 사이즈 구하기 하지만 status bar 등에 의해서 실제 디스플레이 사이즈는 다르게 사용될 수 있음을 숙지해야 함
         */

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the method returns early, and requestWidth keeps the 0 that the
        // constructor set.
        if (wm == null) {
            return;
        }
        Display display = wm.getDefaultDisplay();

        int realWidth;
        int realHeight;

        // On API 17 and later, getRealMetrics reports the full physical display size, including
        // areas taken by system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            realWidth = realMetrics.widthPixels;
            realHeight = realMetrics.heightPixels;

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // API 14~16에서는 reflection으로 실제 크기를 구함
            try {
                // The raw size getters are looked up by name through reflection. Any failure, such
                // as a missing method, falls back to the display's reported size.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) mGetRawW.invoke(display);
                realHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                // this may not be 100% accurate, but it's all we've got
                realWidth = display.getWidth();
                realHeight = display.getHeight();
                Log.e("Display Info", "Couldn't use reflection to get the real display metrics.");
            }
        } else {
            // Below API 14, only the reported width and height are available.
            realWidth = display.getWidth();
            realHeight = display.getHeight();
        }

        PWELog.debug("SJS", "############# realWidth = {}, realHeight = {}", realWidth, realHeight);

        // The shorter side is used so the result does not depend on orientation. For example, a
        // 1080x1920 display gives 1080 / 4 = 270 as requestWidth.
        int baseWidth = realWidth < realHeight ? realWidth : realHeight;
        this.requestWidth = baseWidth /= 4;
    }

    /**
     * 메일 리스트의 스크롤이 멈췄을 때 호출
     * 
     */
    @Override
    public void listStateIdle() {
        // Clearing the flag and calling notifyDataSetChanged rebinds every visible row once
        // scrolling stops.
        blockThumbnailRequest = false;
        // 보이는 뷰 전체를 다시 바인딩
        notifyDataSetChanged();
    }

    @Override
    public void listStateActive() {
        // Set while the list is scrolling; listStateIdle clears it again.
        blockThumbnailRequest = true;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The holder is built once per inflated row and stored as the view tag. bindView fetches
        // it from the tag on every bind, including after the row is recycled.
        View itemLayout = super.newView(context, cursor, parent);

        MailAttachmentItemViewHolder itemViewHolder = new MailAttachmentItemViewHolder(itemLayout);
        itemLayout.setTag(itemViewHolder);

        int width = parent.getWidth();
        PWELog.debug("SJS", "parentWidth = {}", width);

        return itemLayout;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        // Columns are looked up by name on every bind. attachSimpleList holds a JSON array of
        // attachment objects read with the keys filename, contentOffset, contentSize, contentType
        // and contentSN.
        final int attachCount = cursor.getInt(cursor.getColumnIndex("attachCount"));
        final int mailSN = cursor.getInt(cursor.getColumnIndex("mailSN"));
        final String mimeSN = cursor.getString(cursor.getColumnIndex("mimeSN"));

        String attachSimpleList = cursor.getString(cursor.getColumnIndex("attachSimpleList"));
        MailAttachmentItemViewHolder itemViewHolder = (MailAttachmentItemViewHolder) view.getTag();

        // Rows with no attachments hide the thumbnail area and return before any JSON parsing.
        if (attachCount <= 0) {
            itemViewHolder.attachImageLayout.setVisibility(View.GONE);
            return;
        }

        JSONArray array = null;

        // A malformed JSON string is only logged and leaves array null. The next check treats that
        // the same way as an empty list.
        if (!StringUtils.isEmpty(attachSimpleList)) {
            try {
                array = new JSONArray(attachSimpleList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // When attachments are counted but no list is available, the row shows the text preview
        // and the normal bottom padding instead of thumbnails.
        if (array == null || array.length() == 0) {
            // 자료가 없는 경우
            itemViewHolder.mailPreviewText.setVisibility(View.VISIBLE);
            itemViewHolder.attachImageLayout.setVisibility(View.GONE);
            itemViewHolder.secondthirdRow.setPadding(0, 0, rightPadding, bottomNormalPadding);

            return;
        }

        itemViewHolder.mailPreviewText.setVisibility(View.GONE);
        itemViewHolder.attachImageLayout.setVisibility(View.VISIBLE);
        itemViewHolder.secondthirdRow.setPadding(0, 0, rightPadding, bottomAttachPadding);

        // The badge shows the full number of entries in the list, even though at most two are
        // drawn. For example, five attachments show 5, with only slots 0 and 1 filled.
        itemViewHolder.mailThumbnailCount.setText(String.valueOf(array.length()));
        // 앞의 THUMBNAIL_COUNT개 첨부파일에 대해서 루프
        for (int i = 0; i < THUMBNAIL_COUNT; i++) {

            // Slots beyond the end of the list are handled in the else branch, which hides them.
            if (i < array.length()) {
                try {
                    JSONObject attachInfo = (JSONObject) array.get(i);
                    if (attachInfo != null) {

                        final String filename = attachInfo.getString("filename");

                        // Makes the slot visible, sets its file-type label and attaches the click
                        // listeners before deciding what image to draw.
                        initThumnailImageLayout(itemViewHolder, mailSN, i, filename);

                        String url = null;
                        // 문서 썸네일 지원 타입의 URL 획득
                        if (AttachmentUtils.isDocumentThumbnailSupportedType(filename)) {
                            url = getDocThumbnailApiUrl(mailSN, attachInfo);
                            // 이미지 타입의 URL 획득
                        } else if (AttachmentUtils.isImageExtensionType(filename)) {
                            // The image thumbnail URL is formatted from a string resource. It uses
                            // the attachment base URL, the mail and MIME ids, the requested size,
                            // and the attachment's byte offset and size, content type and
                            // contentSN.
                            url = context.getString(R.string.thumbnail_url, ContextProvider.getConfiguration()
                                    .getAttachmentApiBaseUrl(), mailSN, mimeSN, requestWidth, requestHeight,
                                    attachInfo.getInt("contentOffset"), attachInfo.getInt("contentSize"),
                                    attachInfo.getString("contentType"), attachInfo.getInt("contentSN"), 1);
                            // 썸네일 지원 type 이 아닐때 파일 타입 아이콘 표시
                        } else {
                            // No thumbnail source exists for this file. Any load still bound to
                            // this slot's Target is cancelled, so a late bitmap for an earlier row
                            // cannot replace the icon; then the icon is shown and the view is
                            // tagged.
                            ImageView thumbnailImageView;
                            thumbnailImageView = getThumbnailImageView(itemViewHolder, i);
                            MailAttachmentItemViewTarget pendingTarget = (i == 0) ? itemViewHolder.firstAttacheTarget
                                    : itemViewHolder.secondAttacheTarget;
                            if (pendingTarget != null) {
                                ThumbnailServiceProvider.getThumbnailPicasso().cancelRequest(pendingTarget);
                            }
                            placeHold(thumbnailImageView, filename);
                            thumbnailImageView.setTag("" + mailSN + i);

                            continue;
                        }

                        if (url != null) {
                            ImageView thumbnailImageView = getThumbnailImageView(itemViewHolder, i);
                            // image view의 tag가 같은 메일의 같은 첨부파일이면 이미 요청한 것이므로 다시 요청하지 않음
                            boolean equals = StringUtils.equals((String) thumbnailImageView.getTag(), "" + mailSN + i);
                            if (!equals) {
                                placeHold(thumbnailImageView, filename);
                                Picasso picasso = ThumbnailServiceProvider.getThumbnailPicasso();

                                MailAttachmentItemViewTarget picassoTarget;
                                // 기존 Target 을 재사용 하여 좌 / 우 thumbnail 마다 target 을 하나씩만 유지 한다.
                                // 그래야 cancelRequest()로 이전 요청이 취소된다.

                                if (i == 0) {
                                    // The create methods also write the new tag onto the image
                                    // view before the load starts, so the next bind of the same
                                    // mail passes the check above.
                                    picassoTarget = itemViewHolder.createFirstAttachTargetIfAbsent(mailSN, i, filename);
                                } else {
                                    picassoTarget = itemViewHolder.createSecondAttachTarget(mailSN, i, filename);
                                }

                                // 같은 Target 에 걸려있던 이전 요청을 취소한다.
                                picasso.cancelRequest(picassoTarget);

                                // Targets compare only by image view, so the cancel just above and
                                // this load both refer to the same slot.
                                picasso.load(url).tag(PICASSO_TAG).into(picassoTarget);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // 범위 바깥의 아이템은 숨기고 imageview tag를 설정
                getThumbnailLayout(itemViewHolder, i).setVisibility(View.INVISIBLE);
                ImageView thumbnailImageView = getThumbnailImageView(itemViewHolder, i);

                thumbnailImageView.setTag("" + mailSN + i);
            }
        }
    }

    /**
     * Shows the slot with the file icon and hides the type label.
     */
    private void initThumbnailView(MailAttachmentItemViewHolder itemViewHolder, int index, String filename) {
        placeHold(getThumbnailImageView(itemViewHolder, index), filename);

        RelativeLayout layout = getThumbnailLayout(itemViewHolder, index);
        TextView textView = getThumbnailTextView(itemViewHolder, index);

        layout.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    /**
     * CENTER draws the icon at its own size rather than stretching it to fill the slot.
     */
    private void placeHold(ImageView thumbnailImageView, final String filename) {
        Drawable drawable = FileIconUtils.getFileIconDrawable(filename);

        thumbnailImageView.setScaleType(ImageView.ScaleType.CENTER);
        thumbnailImageView.setImageDrawable(drawable);
    }

    /**
     * 문서 썸네일 Url 생성
     * 
     * @param mailSN
     *            메일 번호
     * @param attachInfo
     *            첨부파일 정보
     * @return 문서 썸네일 Url
     * @throws JSONException
     */
    private String getDocThumbnailApiUrl(int mailSN, final JSONObject attachInfo) throws JSONException {

        // Builds two URLs. The first is the document's address on the mail API, taken from a
        // string resource. The second is the thumbnail server URL, which carries the first one as
        // its url query parameter together with size limits and ids.
        Configuration config = ContextProvider.getConfiguration();

        // The mail API base URL is a format string that takes the mail domain as its argument.
        final String MAIL_API_BASE_URL = String.format(config.getMailApiBaseUrl(), config.getMailDomain());
        final String DOC_DOMAIN_BASE_URL = "app.mail." + config.getMailDomain();

        String docThumbnailUrl = ContextProvider
                .getContext()
                .getResources()
                .getString(R.string.doc_thumbnail_url, MAIL_API_BASE_URL, mailSN, attachInfo.getInt("contentSN"),
                        DOC_DOMAIN_BASE_URL);

        // The thumbnail server host comes from the current account, so an account must be loaded
        // when this runs.
        final String DOC_THUMBNAIL_SERVER_HOST = "https://"
                + AccountServiceProvider.getAccountService().getAccount().getDocThumbServer();
        String docThumbnailApiUrl = DOC_THUMBNAIL_SERVER_HOST + "/doc/thumbnail";

        // append Source ID
        final String DOC_THUMBNAIL_SOURCE_ID = config.getDocThumbnailSourceId();

        Uri thumbnailTargetUri = Uri.parse(docThumbnailApiUrl);

        // build Thumbnail Target Url with Document Data

        int thumbnailType = 1;

        // Uri.Builder encodes each query value, so the nested document URL and its own parameters
        // stay inside the single url parameter.
        Uri thumbnailTargetUrlWithData = thumbnailTargetUri.buildUpon()
                .appendQueryParameter("sourceId", DOC_THUMBNAIL_SOURCE_ID)
                .appendQueryParameter("url", docThumbnailUrl) // Document Url
                .appendQueryParameter("maxWidth", Integer.toString(requestWidth)) // Limit Pixel in Thumbnail
                .appendQueryParameter("maxHeight", Integer.toString(requestHeight)) // Limit Pixel in Thumbnail
                .appendQueryParameter("type", "box")
                .appendQueryParameter("mailSN", Integer.toString(mailSN))
                .appendQueryParameter("contentSN", attachInfo.getString("contentSN"))
                .appendQueryParameter("thumbnailType", Integer.toString(thumbnailType)).build();

        return thumbnailTargetUrlWithData.toString();
    }

    /**
     * Prefers the type string from AttachmentUtils and falls back to the raw file extension,
     * upper-cased for the label. An empty filename gives an empty label.
     */
    private String getTypeString(String filename) {

        if (StringUtils.isEmpty(filename)) {
            return "";
        }

        String fileType = AttachmentUtils.getFiletypeString(filename);
        if (StringUtils.isEmpty(fileType)) {
            fileType = FileUtils.getFileExtension(filename);
        }

        return fileType.toUpperCase();

    }

    /**
     * With no filename, slot 0 shows the generic non-image icon and slot 1 is hidden. Both cases
     * return before any click listeners are attached.
     */
    private void initThumnailImageLayout(MailAttachmentItemViewHolder itemViewHolder, int mailSN, int i,
            final String filename) {

        RelativeLayout layout = getThumbnailLayout(itemViewHolder, i);
        ImageView imageView = getThumbnailImageView(itemViewHolder, i);
        TextView textView = getThumbnailTextView(itemViewHolder, i);

        layout.setVisibility(View.VISIBLE);

        if (StringUtils.isEmpty(filename)) {
            if (i == 0) {
                setDefaultImageLayout(imageView, textView);
            } else {
                layout.setVisibility(View.INVISIBLE);
            }

            return;
        }

        // 문서 썸네일 지원 파일에 대해서 파일 타입을 보여준다.
        if (AttachmentUtils.isDocumentThumbnailSupportedType(filename)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(getTypeString(filename));
        } else {
            textView.setVisibility(View.GONE);
        }

        // The adapter handles clicks itself. Its handlers read the image view tag to find which
        // mail was touched.
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
    }

    /**
     * Index 0 selects the first slot and any other index selects the second; the two getters below
     * follow the same rule.
     */
    private RelativeLayout getThumbnailLayout(MailAttachmentItemViewHolder itemViewHolder, int i) {
        return (i == 0) ? itemViewHolder.attach1Layout : itemViewHolder.attach2Layout;
    }

    private TextView getThumbnailTextView(MailAttachmentItemViewHolder itemViewHolder, int i) {
        return (i == 0) ? itemViewHolder.attachFileType1 : itemViewHolder.attachFileType2;
    }

    private ImageView getThumbnailImageView(MailAttachmentItemViewHolder itemViewHolder, int i) {
        return i == 0 ? itemViewHolder.mailThumnail1 : itemViewHolder.mailThumnail2;
    }

    private void setDefaultImageLayout(ImageView imageView, TextView textView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.icon_non_image);
        textView.setVisibility(View.GONE);
    }

    /**
     * Picasso target bound to one slot's image view. On a loaded bitmap it chooses the scale type
     * by comparing the bitmap width to requestWidth. A null bitmap falls back to the file icon,
     * and failure and prepare callbacks leave the current placeholder in place.
     */
    public class MailAttachmentItemViewTarget implements Target {

        private String filename;

        private ImageView thumbnailImageView;

        private AtomicBoolean animed = new AtomicBoolean(false);

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            PWELog.debug("SJS", "onBitmapLoaded = {}, {}, {}", filename, thumbnailImageView, this);

            boolean isDocument = AttachmentUtils.isDocumentThumbnailSupportedType(filename);

            if (bitmap != null) {

                int width = bitmap.getWidth();

                // With requestWidth 270, a 200-px image bitmap is centered unscaled and a 400-px
                // one is cropped. A 270-px bitmap, or any document thumbnail, is also cropped.
                if (!(width == requestWidth || isDocument)) {

                    if (width < requestWidth) {
                        thumbnailImageView.setScaleType(ImageView.ScaleType.CENTER);
                    } else {
                        thumbnailImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                } else {
                    // 기본 스케일 방식으로 로딩.
                    thumbnailImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                thumbnailImageView.setImageBitmap(bitmap);
            } else {
                // A null bitmap shows the file-type icon instead, using the same look as
                // placeHold.
                Drawable drawable = FileIconUtils.getFileIconDrawable(filename);
                thumbnailImageView.setScaleType(ImageView.ScaleType.CENTER);
                thumbnailImageView.setImageDrawable(drawable);
            }
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // Do Nothing
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            // Do Nothing
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setThumbnailImageView(ImageView thumbnailImageView) {
            this.thumbnailImageView = thumbnailImageView;
        }

        /**
         * Equality and hash use only the image view. Any two targets bound to the same view
         * therefore count as equal, whatever their filename.
         */
        @Override
        public boolean equals(Object o) {
            MailAttachmentItemViewTarget otherTarget = (MailAttachmentItemViewTarget) o;
            return otherTarget.thumbnailImageView.equals(this.thumbnailImageView);
        }

        @Override
        public int hashCode() {
            // targets are identified only by their image view,
            // the filename String is not involved.
            return thumbnailImageView.hashCode();
        }
    }

    /**
     * 첨부파일 아이템 뷰 홀더. 썸네일별 Picasso Target을 보관한다.
     */
    public class MailAttachmentItemViewHolder extends MailBaseItemViewHolder {

        /**
         * One Target per slot, created on first use and reused on every later bind of this row.
         * Reuse is what lets cancelRequest find the previous load.
         */
        private MailAttachmentItemViewTarget firstAttacheTarget;
        private MailAttachmentItemViewTarget secondAttacheTarget;

        public TextView mailThumbnailCount;

        public RelativeLayout attach1Layout;
        public ImageView mailThumnail1;
        public TextView attachFileType1;

        public RelativeLayout attach2Layout;
        public ImageView mailThumnail2;
        public TextView attachFileType2;

        public TextView mailPreviewText;
        public FrameLayout attachImageLayout;

        public LinearLayout secondthirdRow;
        
        /**
         * Both slot layouts use the same child ids, so their image and label views are looked up
         * inside each slot layout. If a slot layout is missing, its image and label fields stay
         * null.
         */
        public MailAttachmentItemViewHolder(View view) {
            super(view);
            
            mailThumbnailCount = (TextView) view.findViewById(R.id.mailThumbnailCount);

            attach1Layout = (RelativeLayout) view.findViewById(R.id.mail_attach_item1);
            if (attach1Layout != null) {
                mailThumnail1 = (ImageView) attach1Layout.findViewById(R.id.mailThumnail);
                attachFileType1 = (TextView) attach1Layout.findViewById(R.id.attachFileType);
            }

            attach2Layout = (RelativeLayout) view.findViewById(R.id.mail_attach_item2);
            if (attach2Layout != null) {
                mailThumnail2 = (ImageView) attach2Layout.findViewById(R.id.mailThumnail);
                attachFileType2 = (TextView) attach2Layout.findViewById(R.id.attachFileType);
            }

            mailPreviewText = (TextView) view.findViewById(R.id.mailPreviewText);
            attachImageLayout = (FrameLayout) view.findViewById(R.id.mailItem_attach_Layout);

            secondthirdRow = (LinearLayout) view.findViewById(R.id.secondthirdRow);

        }

        /**
         * 첫 번째 썸네일의 Target이 없으면 만들고 tag와 파일명을 설정한다.
         */
        public MailAttachmentItemViewTarget createFirstAttachTargetIfAbsent(int mailSN, int position, String filename) {
            if (firstAttacheTarget == null) {
                this.firstAttacheTarget = new MailAttachmentItemViewTarget();
                this.firstAttacheTarget.setThumbnailImageView(mailThumnail1);
            }

            // The tag is written here, before the load starts, so bindView's duplicate check
            // matches on the next bind of the same mail.
            this.mailThumnail1.setTag("" + mailSN + position);
            this.firstAttacheTarget.setFilename(filename);

            return this.firstAttacheTarget;
        }

        /**
         * 두 번째 썸네일의 Target이 없으면 만들고 tag와 파일명을 설정한다.
         */
        public MailAttachmentItemViewTarget createSecondAttachTarget(int mailSN, int position, String filename) {
            if (secondAttacheTarget == null) {
                this.secondAttacheTarget = new MailAttachmentItemViewTarget();
                this.secondAttacheTarget.setThumbnailImageView(mailThumnail2);
            }

            this.mailThumnail2.setTag("" + mailSN + position);
            this.secondAttacheTarget.setFilename(filename);

            return this.secondAttacheTarget;
        }
    }

    /**
     * The listener may stay null; both click handlers check for it before calling.
     */
    public void setOnAttachItemClickListener(OnAttachItemClickListener listener) {
        this.listener = listener;
    }

    public LongClickState getLogLongClickState() {
        return logLongClickState;
    }

    public void setLongClickState(LongClickState logLongClickState) {
        this.logLongClickState = logLongClickState;
    }

    /**
     * 리스트에서 첨부파일 이미지 눌렀을 때 수신 이벤트
     */
    @Override
    public void onClick(View v) {

        String tag = (String) v.getTag();
        if (tag == null)
            return;

        // 태그 형식 - mailSN + 썸네일 index(한 자리)
        // 마지막 한 자리를 제외하여 mailSN을 얻음
        int position = Integer.parseInt(StringUtils.substring(tag, 0, tag.length() - 1));

        // For example, tag "12341" yields 1234, which is passed as the position argument. The
        // long-click state is reset only after the listener has run.
        if (listener != null) {
            listener.onAttachItemClicked(v, position);
        }

        // click되면 long click 상태를 초기화 시켜준다.
        setLongClickState(LongClickState.NORMAL);

    }

    /**
     * 리스트에서 첨부파일 이미지 길게 눌렀을 때 수신 이벤트
     */
    @Override
    public boolean onLongClick(View v) {

        String tag = (String) v.getTag();
        if (tag == null)
            return false;

        // 태그 형식 - mailSN + 썸네일 index(한 자리)
        // 마지막 한 자리를 제외하여 mailSN을 얻음
        int position = Integer.parseInt(StringUtils.substring(tag, 0, tag.length() - 1));

        // long click 처리중임을 명시
        setLongClickState(LongClickState.LONG_CLICK_PROCESSING);

        // The state is set to LONG_CLICK_PROCESSING before the listener runs, so the listener
        // already sees it.
        if (listener != null) {
            listener.onAttachItemLongClicked(v, position);
        }

        // Returning true consumes the long press, so Android does not also deliver a click for it.
        return true;

    }

    @Override
    public void clearAllCheckedStatus() {
        // Clearing every check also ends any long click still in progress.
        super.clearAllCheckedStatus();
        setLongClickState(LongClickState.NORMAL);
    }

    /**
     * Both callbacks receive the mailSN parsed from the view tag, not an adapter row position.
     */
    public interface OnAttachItemClickListener {
        void onAttachItemClicked(View view, int postion);

        void onAttachItemLongClicked(View view, int postion);
    }

}
