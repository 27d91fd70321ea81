/*
 * Shows the archive of notices in a scrolling list. onCreate registers the activity with the
 * NaverNoticeArchiveManager singleton, starts the request and shows a loading dialog. The
 * manager's callback onCompletedNaverNotice hides the dialog and then does one of three things:
 * builds the list and records the time of this visit for new-notice counting, or shows an error
 * alert whose button closes the activity. Rows come from NoticeListAdapter, which binds the type,
 * the title with a NEW mark, the date, the body and an action button. The adapter keeps each
 * notice's expanded or collapsed state in mOpenedNoticeList, so the state survives view recycling.
 */
package com.nhn.android.navernotice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.baseapi.CommonBaseFragmentActivity;
import com.nhn.android.log.Logger;
import com.nhn.android.searchserviceapi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NaverNoticeArchiveActivity extends CommonBaseFragmentActivity
    implements NaverNoticeArchiveManager.CompletedNaverNoticeArchive, DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    // 리스트 헤더와 푸터의 높이를 dp단위로 정의
    private static final float LIST_HEADER_HEIGHT_IN_DP = 7.0f;
    private static final float LIST_FOOTER_HEIGHT_IN_DP = 4.0f;

    // 최대 공지 사항 표시 갯수
    private static final int NOTICE_MAX_SIZE = 30;
    /**
     * Fill color of the spacer header and footer views added above and below the list.
     */
    private static final int COLOR_BACKGROUND = Color.rgb(220, 220, 221);

    /**
     * Text colors for the row action button: the first when it can be tapped, the second when the
     * update button is disabled because the app is already current.
     */
    private static final int COLOR_BUTTON_TEXT_ENABLED = Color.rgb(46, 46, 46);
    private static final int COLOR_BUTTON_TEXT_DISABLED = Color.rgb(171, 171, 171);

    // 펼쳐진 공지사항 리스트
    private List<NaverNoticeData> mOpenedNoticeList;
    /**
     * Notices actually shown: the valid ones among the first NOTICE_MAX_SIZE received. It is
     * rebuilt on each processLayout call and handed to the adapter by reference, not copied.
     */
    private List<NaverNoticeData> mNoticeList;

    /**
     * Non-null only while the loading dialog is up; hideLoadingDialog nulls it so a second
     * dismissal is skipped.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Back button handler; the isFinishing check keeps repeated taps from calling finish again.
     */
    private View.OnClickListener mFinishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isFinishing()) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so it comes before
        // both super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.naver_notice_archive_activity);
        // Created before init starts the request, so bindView and setShowButton always have a list
        // to check and change.
        mOpenedNoticeList = new ArrayList<NaverNoticeData>();

        initTitleArea();
        init();
    }

    private void initTitleArea() {
        (findViewById(R.id.naver_notice_title_back_button)).setOnClickListener(mFinishListener);
    }

    /**
     * 공지 목록을 요청하고 로딩 다이얼로그를 띄운다
     */
    private void init() {
        try {
            // The activity is registered as handler before the request so the manager has a target
            // when the result arrives. showNotices clears the handler after one delivery, so each
            // request needs it set again.
            NaverNoticeArchiveManager na = NaverNoticeArchiveManager.getInstance();
            na.setCompletedNaverNoticeHandler(this);
            na.requestNaverNotice(this);
            showLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoadingDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.notice_msg_please_wait));
        mProgressDialog.setIndeterminate(true);
        // Cancelling the dialog reaches onCancel, which closes the activity.
        mProgressDialog.setOnCancelListener(this);
        mProgressDialog.show();
    }

    private void hideLoadingDialog() {
        // dismiss may throw once the activity window is gone; the field is cleared on both paths
        // so later calls do nothing.
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            Logger.e("dialog exception:", e.toString());
            mProgressDialog = null;
        }
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        finish();
    }

    @Override
    public void onCompletedNaverNotice(Long resultCode, List<NaverNoticeData> noticeLists) {
        hideLoadingDialog();

        if (isFinishing()) { // Activity가 종료되는 경우(dialog dismiss를 한 후 처리 해야 함)
            return;
        }

        // A non-null list means success even when it is empty, and processLayout then shows the
        // empty message. resultCode is checked only when the list is null. Any code other than the
        // two error values leaves the screen as it is, with no message.
        if (noticeLists != null) {
            processLayout(noticeLists);
            setNewNoticeCountUpdateTime();
        } else if (resultCode == NaverNoticeArchiveManager.EXCUTE_ERROR_NETWORK) {
            NaverNoticeUtil.showAlertDialog(getResources().getString(R.string.notice_popup_error_network), NaverNoticeArchiveActivity.this,
                NaverNoticeArchiveActivity.this);
        } else if (resultCode == NaverNoticeArchiveManager.EXCUTE_ERROR_SERVER) {
            // API 관련하여 에러가 나는 경우(팝업후 종료)
            NaverNoticeUtil.showAlertDialog(getResources().getString(R.string.notice_popup_error_server_api), NaverNoticeArchiveActivity.this,
                NaverNoticeArchiveActivity.this);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Shared by both error alerts: pressing their button closes the activity.
        finish();
    }

    private void processLayout(List<NaverNoticeData> noticeLists) {
        mNoticeList = new ArrayList<NaverNoticeData>();

        TextView emptyLayout = (TextView) findViewById(R.id.naver_notice_empty_msg);
        ListView noticeListView = (ListView) findViewById(R.id.naver_notice_listview);
        // An empty list takes the empty-message branch just like a missing one.
        boolean listExists = (noticeLists != null && noticeLists.size() > 0);
        if (listExists) {
            emptyLayout.setVisibility(View.GONE);
            // This is read before setNewNoticeCountUpdateTime stores the current time. The NEW
            // marks therefore compare each notice against the previous visit, not this one.
            long lastNoticeCountUpdateTime = NaverNoticeUtil.getNewNoticeCountUpdateTime(this);

            // The cap applies before filtering. For example, with 40 notices of which 5 among the
            // first 30 are invalid, 25 rows are shown and notices 31 to 40 are never considered.
            int noticeLengthIndex = Math.min(noticeLists.size(), NOTICE_MAX_SIZE);
            for (int i = 0; i < noticeLengthIndex; i++) {
                NaverNoticeData notice = noticeLists.get(i);
                boolean validNotice = notice.getValidNotice();
                if (validNotice) {
                    mNoticeList.add(notice);
                }
            }

            // 리스트 상하단 여백용 헤더/푸터
            View listHeader = new View(this);
            int listHeaderHeight = NaverNoticeUtil.dp2px(this, LIST_HEADER_HEIGHT_IN_DP);
            listHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listHeaderHeight));
            listHeader.setBackgroundColor(COLOR_BACKGROUND);
            // Passing false makes the spacer unselectable. It is added before setAdapter, which
            // older Android versions require for header views.
            noticeListView.addHeaderView(listHeader, null, false);

            View listFooter = new View(this);
            int listFooterHeight = NaverNoticeUtil.dp2px(this, LIST_FOOTER_HEIGHT_IN_DP);
            listFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listFooterHeight));
            listFooter.setBackgroundColor(COLOR_BACKGROUND);

            noticeListView.addFooterView(listFooter, null, false);
            // Header and footer take list positions, but ListView wraps this adapter so the
            // positions it passes to getView already skip them.
            noticeListView.setAdapter(new NoticeListAdapter(this, R.layout.naver_notice_archive_list_item, mNoticeList, lastNoticeCountUpdateTime));
        } else { // 데이터 없음 메시지 표기
            noticeListView.setVisibility(View.GONE);

            emptyLayout.setText(getResources().getString(R.string.notice_msg_no_items));
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    // 공지 확인 시각을 저장하고 새 공지 개수 갱신 완료를 알린다
    private void setNewNoticeCountUpdateTime() {
        // Calendar.getInstance().getTime().getTime() is the current time in epoch milliseconds.
        NaverNoticeUtil.setNewNoticeCountUpdateTime(this, Calendar.getInstance().getTime().getTime());
        // runOnUiThread runs the notification at once if already on the main thread, and otherwise
        // posts it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NaverNoticeManager.getInstance().checkNewNoticeCountFinished();
            }
        });
    }

    /**
     * Binds each shown notice into a recycled row. Expand state lives in the activity's
     * mOpenedNoticeList rather than in the views, so it follows the notice when rows are reused.
     */
    private class NoticeListAdapter extends BaseAdapter {
        private Context mContext;
        private int mLayout;
        private LayoutInflater mInflater;
        private List<NaverNoticeData> mNoticeItems;
        /**
         * Previous check time captured in processLayout; isNewNotice compares against it for the
         * NEW mark.
         */
        private long lastNoticeCountUpdateTime;

        private NoticeListAdapter(Context context, int layoutId, List<NaverNoticeData> notices, long lastNoticeCountUpdateTime) {
            mContext = context;
            mLayout = layoutId;
            mNoticeItems = notices;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.lastNoticeCountUpdateTime = lastNoticeCountUpdateTime;
        }

        @Override
        public int getCount() {
            // Zero for a null list.
            return (mNoticeItems != null ? mNoticeItems.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            // Returns the title string, not the NaverNoticeData object.
            return mNoticeItems.get(position).getTitle();
        }

        @Override
        public long getItemId(int id) {
            // The position itself serves as the id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so bindView has to reset every view it touches.
            if (convertView == null) {
                convertView = mInflater.inflate(mLayout, parent, false);
            }

            bindView(convertView, position);
            return convertView;
        }

        public void bindView(View view, int position) {
            // A position past the end leaves the row as it was.
            if (mNoticeItems == null || position >= mNoticeItems.size()) {
                return;
            }
            final NaverNoticeData data = mNoticeItems.get(position);

            if (data == null) {
                return;
            }

            // 공지 유형 (기본 / 업데이트 / 이벤트)
            TextView noticeTypeTextView = (TextView) view.findViewById(R.id.naver_notice_type);
            // Types without a label get an empty string so a recycled row does not keep the
            // previous label.
            String type = getNoticeTypeString(data.getType());
            if (type != null) {
                noticeTypeTextView.setText(type);
            } else {
                noticeTypeTextView.setText("");
            }

            // 제목
            TextView noticeTitleTextView = (TextView) view.findViewById(R.id.naver_notice_title);
            boolean isNewNotice = NaverNoticeUtil.isNewNotice(mContext, data, this.lastNoticeCountUpdateTime);
            if (isNewNotice) {
                noticeTitleTextView.setText(makeTitleTextWithNEW(data.getTitle()));
            } else {
                noticeTitleTextView.setText(data.getTitle());
            }

            // 공지 게시 시작일
            TextView noticeDateTextView = (TextView) view.findViewById(R.id.naver_notice_date);
            String exposeStartDate = data.getExpsStartDate();
            // Each hyphen becomes a dot, so a YYYY-MM-DD value is shown as YYYY.MM.DD. A null date
            // shows as empty text.
            String dateString = (exposeStartDate != null ? exposeStartDate.replace('-', '.') : "");
            noticeDateTextView.setText(dateString);

            // BODY영역(content가 기본이고 body가 있다면 body로 처리)
            setNoticeBody(view, data);

            // 토글 버튼 기능 펼침/접기(BODY영역)
            final CheckBox showNoticeCheckBox = (CheckBox) view.findViewById(R.id.naver_notice_show_button);
            final ViewGroup bodyArea = (ViewGroup) view.findViewById(R.id.naver_notice_body_area);
            // NaverNoticeData does not override equals, so contains matches by object identity and
            // the expand state is tied to the notice object itself.
            boolean opened = mOpenedNoticeList.contains(data);
            showNoticeCheckBox.setChecked(opened);
            setShowButton(opened, bodyArea, data);

            // 아이템 영역 터치 펼침/접기
            ViewGroup showNoticeArea = (ViewGroup) view.findViewById(R.id.naver_notice_title_card);
            // The title card carries its row's body view and notice as tags, because one shared
            // listener serves every row.
            showNoticeArea.setTag(R.string.key_body_view, view.findViewById(R.id.naver_notice_body_area));
            showNoticeArea.setTag(R.string.key_notice_data, data);
            showNoticeArea.setOnClickListener(mItemClickListener);
        }

        /**
         * Single listener for all rows; everything it needs comes from the clicked view's tags.
         */
        View.OnClickListener mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == null) {
                    return;
                }
                NaverNoticeData data = (NaverNoticeData) view.getTag(R.string.key_notice_data);
                ViewGroup bodyArea = (ViewGroup) view.getTag(R.string.key_body_view);

                if (data == null || bodyArea == null) {
                    return;
                }

                // Searches only inside the clicked title card, so the checkbox must be a
                // descendant of it. The checked state is flipped first and then read back to drive
                // the body visibility.
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.naver_notice_show_button);
                checkbox.setChecked(!checkbox.isChecked());
                setShowButton(checkbox.isChecked(), bodyArea, data);
            }
        };

        /**
         * Keeps mOpenedNoticeList and the body visibility in step. Opening adds the notice once,
         * and closing removes it, which does nothing if it is absent.
         */
        private void setShowButton(boolean opened, ViewGroup bodyArea, NaverNoticeData data) {
            if (bodyArea == null || data == null) {
                return;
            }

            if (opened) {
                if (!mOpenedNoticeList.contains(data)) {
                    mOpenedNoticeList.add(data);
                }
                bodyArea.setVisibility(View.VISIBLE);
            } else {
                mOpenedNoticeList.remove(data);
                bodyArea.setVisibility(View.GONE);
            }
        }

        private void setNoticeBody(View view, NaverNoticeData data) {
            if (view == null || data == null) {
                return;
            }

            int noticeType = data.getType();
            TextView bodyTextView = (TextView) view.findViewById(R.id.naver_notice_body_text);

            // Type 4 notices get a fixed hint in place of their own text.
            if (noticeType == 4) { // PUSH
                bodyTextView.setText(mContext.getResources().getString(R.string.notice_list_check_details_by_button));
            } else {
                String bodyText = data.getBody();
                String contentText = data.getContent();
                // A non-empty body wins over content. Otherwise content is used, even if it is
                // also empty or null.
                if (!TextUtils.isEmpty(bodyText)) {
                    bodyTextView.setText(bodyText);
                } else {
                    bodyTextView.setText(contentText);
                }
            }

            Button actionButton = (Button) view.findViewById(R.id.naver_notice_body_button);

            String linkURL = data.getLinkURL();
            // 링크가 없거나 "null" 문자열이면 버튼을 숨긴다
            if (TextUtils.isEmpty(linkURL) || "null".equalsIgnoreCase(linkURL)) {
                actionButton.setVisibility(View.GONE);
                return;
            }

            switch (noticeType) {
            case 2: // 업데이트
                // True when isLatestVersion reports the app is not current; only then does the
                // button offer the update.
                boolean latestVersion = !NaverNoticeUtil.isLatestVersion(mContext, data);

                actionButton.setEnabled(latestVersion);
                if (latestVersion) {
                    actionButton.setText(mContext.getResources().getString(R.string.notice_list_upadte_latest_version));
                    actionButton.setEnabled(true);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the notice from the tag set below, so for this listener the
                            // tag must be the notice data.
                            NaverNoticeData noticeData = (NaverNoticeData) v.getTag();
                            NaverNoticeUtil.updateApp(NaverNoticeArchiveActivity.this, noticeData);
                        }
                    });
                    actionButton.setTextColor(COLOR_BUTTON_TEXT_ENABLED);
                    actionButton.setTag(data);
                } else {
                    actionButton.setText(mContext.getResources().getString(R.string.notice_list_using_latest_version));
                    actionButton.setEnabled(false);
                    actionButton.setTextColor(COLOR_BUTTON_TEXT_DISABLED);
                    actionButton.setTag(null);
                }
                actionButton.setVisibility(View.VISIBLE);
                break;

            case 1: // 안내
                boolean validLinkURL = !TextUtils.isEmpty(linkURL);
                // When provide is "Y", showing the button also depends on
                // NaverNoticeUtil.isValidNotice; otherwise a non-empty link is enough.
                if (!TextUtils.isEmpty(linkURL) && "Y".equalsIgnoreCase(data.getProvide())) {
                    validLinkURL = NaverNoticeUtil.isValidNotice(data);
                }

                if (validLinkURL) {
                    setShowMoreButton(actionButton, linkURL);
                } else {
                    actionButton.setTag(null);
                    actionButton.setVisibility(View.GONE);
                }
                break;
            default:
                // Types other than 1 and 2, including 4, show the details button for any non-empty
                // link.
                if (!TextUtils.isEmpty(linkURL)) {
                    setShowMoreButton(actionButton, linkURL);
                } else {
                    actionButton.setTag(null);
                    actionButton.setVisibility(View.GONE);
                }
                break;
            }
        }

        /**
         * Appends three spaces and puts the NEW icon on the last one, leaving two plain spaces as
         * a gap. For example, title "ABC" becomes six characters with the image at index 5. An
         * empty or null title returns null, which shows as empty text.
         */
        public SpannableStringBuilder makeTitleTextWithNEW(String title) {
            if (TextUtils.isEmpty(title)) {
                return null;
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(title);

            String newIcon = "   ";
            SpannableString ss = new SpannableString(newIcon);
            ss.setSpan(new ImageSpan(mContext, R.drawable.ic_new4), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(ss);
            return ssb;
        }

        /**
         * Stores the URL as the button tag so the listener opens whatever link the row was last
         * bound with.
         */
        public void setShowMoreButton(Button button, String linkURL) {
            if (button == null || TextUtils.isEmpty(linkURL)) {
                return;
            }

            button.setText(mContext.getResources().getString(R.string.notice_list_show_details));
            button.setEnabled(true);
            button.setTextColor(COLOR_BUTTON_TEXT_ENABLED);
            button.setTag(linkURL);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) v.getTag();
                    NaverNoticeUtil.showLink(NaverNoticeArchiveActivity.this, url);
                }
            });
            button.setVisibility(View.VISIBLE);
        }

        /**
         * Types 3 and 4 share the event label. Any other value, or a missing context, gives null,
         * which bindView turns into empty text.
         */
        public String getNoticeTypeString(int noticeType) {
            if (mContext == null) {
                return null;
            }

            Resources resources = mContext.getResources();
            switch (noticeType) {
            case 1:
                return resources.getString(R.string.notice_type_normal);
            case 2:
                return resources.getString(R.string.notice_type_update);
            case 3:
            case 4:
                return resources.getString(R.string.notice_type_event);
            default:
                return null;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Extra state is saved and restored through NaverNoticeUtil alongside the framework's own
        // state.
        NaverNoticeUtil.saveImportantBundleState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        NaverNoticeUtil.restoreImportantBundleState(outState);
    }

    @Override
    protected void onDestroy() {
        // Clearing the expand-state list on destroy drops its references to notice objects.
        if (this.mOpenedNoticeList != null) {
            this.mOpenedNoticeList.clear();
        }
        super.onDestroy();
    }
}
