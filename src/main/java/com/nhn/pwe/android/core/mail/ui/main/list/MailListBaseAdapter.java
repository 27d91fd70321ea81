/*
 * Cursor adapter base class for mail list rows. Each row is inflated from the layout resource and
 * gets a MailBaseItemViewHolder as its tag. On bind, the current cursor row is turned into a
 * MailItem and drawn by a MailItemViewBinder, followed by the folder name, the selection
 * background and the check icon. Selection is kept in a CheckedItemMap keyed by a subclass-defined
 * key K. selectItem, toggleSelectAll, clearSelection and resetSelectionState end in
 * notifyDataSetChanged, which first rewinds the shared cursor to before its first row.
 * toggleSelectAll, getMailSerialNumbers and findMailBySerial walk that cursor themselves and so
 * move its position.
 */
package com.nhn.pwe.android.core.mail.ui.main.list;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.ResourceCursorAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.common.database.CursorHelper;
import com.nhn.pwe.android.core.mail.common.utils.FolderIdUtils;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.common.utils.ViewUtils;
import com.nhn.pwe.android.core.mail.model.attachment.model.ApprovalFlags;
import com.nhn.pwe.android.core.mail.model.mail.MailAddress;
import com.nhn.pwe.android.core.mail.model.mail.MailId;
import com.nhn.pwe.android.core.mail.model.mail.MailItem;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.task.MailStatusEvents;
import com.nhn.pwe.android.core.mail.ui.main.widgets.swipeablelistview.SwipeableItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import b0.Logger;
import v0.d_2;

/**
 * K is the selection key type. Subclasses derive it through getSelectionKey and also supply
 * getMailItem, getLayoutResId and isSelectable.
 */
public abstract class MailListBaseAdapter<K> extends ResourceCursorAdapter {
    private static final String TAG = MailListBaseAdapter.class.getSimpleName();

    protected Context context;

    /**
     * Holds the row display switches (mark, read state, attachment, reply) set through the setters
     * below. It is shared by every row.
     */
    private MailItemViewBinder itemBinder;
    private boolean showFolderName = false;
    /**
     * Only notifyIfUnblocked reads this flag. Methods that call notifyDataSetChanged directly
     * ignore it.
     */
    private boolean notifyBlocked = false;
    /**
     * Account address taken once in the constructor. It stays null when no account is set, and
     * isSentByMe compares the sender address against it.
     */
    private String myAddress;
    /**
     * Passed to bindStatus for every row. Changing it does not notify, so rows show the new value
     * only when they are next bound.
     */
    private boolean checkable = false;

    protected CheckedItemMap<K> selection;

    /**
     * Adaper의 생성자입니다.
     *
     * @param context mContext
     * @param layout  리스트 항목 레이아웃 리소스
     * @param c       mCursor
     */
    public MailListBaseAdapter(Context context, int layout, Cursor c) {
        // false means the adapter does not requery the cursor by itself when its content changes.
        super(context, layout, c, false);
        this.context = context;

        itemBinder = new MailItemViewBinder(context);
        selection = new CheckedItemMap<>();

        // With no account, myAddress stays null, and isSentByMe then matches only a sender whose
        // parsed address is also null.
        if (MailPreferences.getInstance().getAccount() != null) {
            this.myAddress = MailPreferences.getInstance().getAccount().getEmailAddress();
        }
    }

    /**
     * 폴더명 표시처리
     */
    private void bindFolderName(MailBaseItemViewHolder vh, Cursor cursor) {
        // The label is shown only when the option is on and the query has a folderName column; a
        // query without that column hides it instead of failing. The GONE branches also reset
        // recycled rows that showed a folder name earlier.
        if (showFolderName) {
            int columnIndexFolderName = cursor.getColumnIndex("folderName");
            if (columnIndexFolderName >= 0) {
                vh.mailFolderNameText.setVisibility(View.VISIBLE);
                vh.mailFolderNameText.setText(cursor.getString(columnIndexFolderName));
            } else {
                vh.mailFolderNameText.setVisibility(View.GONE);
            }
        } else {
            vh.mailFolderNameText.setVisibility(View.GONE);
        }
    }

    /**
     * 항목선택처리
     */
    private void toggleItemSelected(View v) {
        // The view's own selected flag is the toggle state. The view's tag must be an Integer mail
        // serial, otherwise the cast throws.
        v.setSelected(!v.isSelected());
        MailItem mailItem = findMailBySerial((Integer) v.getTag());
        // When no cursor row has that serial, only the view's flag flips and no event is built.
        if (mailItem != null) {
            // The state passed is read after the flip, so it is true when the item has just become
            // checked.
            d_2.c().f(new MailStatusEvents.CheckTaskEvent(
                    mailItem.getMailSN(), mailItem.getMailKey(), mailItem.getFolderSN(), v.isSelected()));
        }
    }

    /**
     * 알림 블록 해제 후 알림
     */
    public void unblockNotify() {
        // Clears the block and notifies immediately, so changes held back while blocked appear
        // now.
        notifyBlocked = false;
        notifyDataSetChanged();
    }

    /**
     * 블록 알림처리
     */
    public void blockNotify() {
        notifyBlocked = true;
    }

    /**
     * 알림 허가 상태 확인 후 알림
     */
    public void notifyIfUnblocked() {
        if (!isNotifyBlocked()) {
            notifyDataSetChanged();
        }
    }

    /**
     * 폴더명 보여줄지 확인 처리
     *
     * @param isTrue 폴더명 보여줄지 여부
     */
    public void setShowFolderName(boolean isTrue) {
        showFolderName = isTrue;
        notifyDataSetChanged();
    }

    /**
     * 모든 항목선택처리 토글처리
     */
    public void toggleSelectAll() {
        // Starts from a reset map. If the map is empty after reset, the loop is skipped and
        // select-all ends false. If it is not empty, every eligible row is added and select-all
        // ends true.
        selection.reset();

        // With no rows, the method returns before touching the select-all flag or notifying.
        if (getCount() == 0) {
            return;
        }

        if (!selection.isEmpty()) {
            Cursor cursor = getCursor();
            // Moving to -1 makes the first moveToNext land on row 0, so the whole cursor is
            // walked.
            CursorHelper.moveToPosition(cursor, -1);

            while (CursorHelper.moveToNext(cursor)) {
                try {
                    // A row that fails to convert or be added is skipped rather than aborting the
                    // loop.
                    MailItem mailItem = new MailItem(cursor);
                    // Rows with a negative mailSN in a sent folder are left out of select-all.
                    if (mailItem.getMailSN() < 0 && FolderIdUtils.isSentFolder(mailItem.getFolderSN())) {
                        continue;
                    }
                    addSelection(getSelectionKey(mailItem), mailItem);

                } catch (Exception e) {
                }
            }
        }

        selection.setSelectAll(!selection.isEmpty()); //set inverted

        this.notifyDataSetChanged();
    }

    /**
     * Position선택 처리
     *
     * @param position 선택할 Position
     */
    public void selectPosition(int position) {
        // Positions for which getMailItem returns null are ignored.
        MailItem mailItem = getMailItem(position);

        if (mailItem != null) {
            K key = getSelectionKey(mailItem);
            selectItem(key, mailItem);
        }
    }

    abstract public K getSelectionKey(MailItem item);

    abstract public MailItem getMailItem(int position);

    public void selectItem(K key, MailItem item) {
        selection.select(key, item);

        // When the selection size reaches the row count, for example 5 of 5, the select-all flag
        // is set too. It is not cleared here when fewer rows are selected.
        if (selection.getItems().size() == getCount()) {
            setSelectAll(true);
        }

        notifyDataSetChanged();
    }

    /**
     * Unlike selectItem, this method and setSelectedCount change the map without notifying, so
     * callers must refresh the list themselves.
     */
    public void setSelectAll(boolean flag) {
        selection.setSelectAll(flag);
    }

    public void setSelectedCount(int count) {
        selection.setSelectedCount(count);
    }

    public void setMarkVisible(boolean isVisibility) {
        itemBinder.setMarkVisible(isVisibility);
    }

    public void setCheckable(boolean isVisibility) {
        checkable = isVisibility;
    }

    public void setReadStateShown(boolean isShown) {
        itemBinder.setReadStateShown(isShown);
    }

    public void setAttachShown(boolean isShown) {
        itemBinder.setAttachShown(isShown);
    }

    public void setReplyShown(boolean isShown) {
        itemBinder.setReplyShown(isShown);
    }

    /**
     * 항목선택되었는지 확인처리
     *
     * @return true Checked. ,false UnChecked.
     */
    public boolean isAllSelected() {
        return selection.isAllSelected();
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // CursorAdapter.changeCursor closes the old cursor after switching to the new one.
        super.changeCursor(cursor);
    }

    /**
     * 항목 선택키, 선택내역 추가처리
     */
    public void addSelection(K key, MailItem item) {
        // Does not notify. toggleSelectAll calls this in a loop and notifies once at the end.
        selection.add(key, item);
    }

    /**
     * 선택된 항목내역 얻기
     *
     * @return 선택된 항목내역
     */
    public Set<MailId> getSelectedMails() {
        return selection.getSelectedMails();
    }

    abstract public int getLayoutResId(); // 하위 클래스용

    /**
     * 뷰 생성 후 ViewHolder를 태그로 설정
     */
    @Override
    public View newView(Context context1, Cursor c, ViewGroup parent) {
        // The holder is built once per inflated row and stored as the tag, which bindView relies
        // on to reuse it.
        View view = super.newView(context1, c, parent);
        MailBaseItemViewHolder vh = new MailBaseItemViewHolder(view);
        view.setTag(vh);
        return view;
    }

    /**
     * 메일 항목 바인딩 및 선택 상태 배경 처리
     */
    @Override
    public void bindView(View view, Context context1, Cursor cursor) {
        // Views whose tag is not this holder type are left as they are.
        if (!(view.getTag() instanceof MailBaseItemViewHolder)) {
            return;
        }

        // Reads the row the cursor is currently on; CursorAdapter moves the cursor to the row's
        // position before calling bindView.
        MailItem mailItem = new MailItem(cursor);
        MailBaseItemViewHolder vh = (MailBaseItemViewHolder) view.getTag();
        // Every row is bound with MODE_NONE. The special-folder flag is derived from the row's
        // folderSN.
        vh.swipeItemView.bindItem(mailItem.getMailSN(), ApprovalFlags.isPendingApproval(mailItem),
                SwipeableItemView.SwipeMode.MODE_NONE, FolderIdUtils.isSpecialFolder(mailItem.getFolderSN()));
        itemBinder.bindSender(vh, mailItem);
        itemBinder.bindStatus(vh, mailItem, checkable);
        itemBinder.bindContent(vh, mailItem);
        bindFolderName(vh, cursor);

        // One of three backgrounds is chosen. A row in the selection gets the selected box and the
        // check icon. Otherwise, the mail matching getCheckedSerial gets a highlight, but only on
        // tablets. All other rows get the default selector.
        if (isSelected(mailItem)) {
            ViewUtils.setBackground(vh.swipeContainer,
                    context1.getResources().getDrawable(R.drawable.list_box_bg_1_sel));
            vh.listcheckedIcon.setVisibility(View.VISIBLE);
        } else {
            if (getCheckedSerial() == mailItem.getMailSN() && DeviceUtils.isTablet(context1.getResources())) {
                ViewUtils.setBackground(vh.swipeContainer,
                        context1.getResources().getDrawable(R.drawable.list_box_bg_select));
            } else {
                ViewUtils.setBackground(vh.swipeContainer,
                        context1.getResources().getDrawable(R.drawable.selector_listview_item));
            }
            vh.listcheckedIcon.setVisibility(View.GONE);
        }

        // The listener reads the serial from the clicked view at click time, not from this row's
        // MailItem, so a recycled row acts on whatever tag the view then holds.
        vh.markInformation.setOnClickListener(v -> toggleItemSelected(v));
    }

    /**
     * 선택된 항목에 플래그 적용
     */
    public void applyToSelected(boolean flag) {
        // Only items held in the selection map are changed, and the list is not notified.
        for (MailItem mailItem : selection.getItems().values()) {
            ApprovalFlags.setApproval(mailItem, flag);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Cursor 위치 초기화 후 알림
        Cursor c = getCursor();
        // Resets the position that cursor-walking helpers such as findMailBySerial leave behind,
        // before the list rebinds its rows.
        if (c != null) {
            c.moveToPosition(-1);
        }

        super.notifyDataSetChanged();
    }

    /**
     * 선택 초기화처리
     */
    public void clearSelection() {
        selection.clear();

        notifyDataSetChanged();
    }

    public void resetSelectionState() {
        selection.reset();
        notifyDataSetChanged();
    }

    /**
     * Cursor에 저장된 Data Item count 반환처리
     */
    @Override
    public int getCount() {
        Cursor c = getCursor();

        // A missing cursor counts as zero rows, which toggleSelectAll and getMailAt depend on.
        if (c == null) {
            return 0;
        } else {
            return c.getCount();
        }
    }

    /**
     * Cursor Data Item Position에 따른 mail id(serialNumber) 반환처리
     *
     * @param position
     * @return mail id(serialNumber)
     */
    @Override
    public long getItemId(int position) {
        Cursor cursor = null;
        // Long.MIN_VALUE is returned when the row cannot be fetched or the cursor has no mailSN
        // column.
        long itemID = Long.MIN_VALUE;
        try {
            // A failure to fetch the row is logged and turned into the fallback id.
            cursor = (Cursor) getItem(position);
        } catch (Exception e) {
            Logger.i(TAG, "getItemID() failed : " + e.toString());
        }

        if (cursor == null) {
            return itemID;
        }

        int columnIndex = cursor.getColumnIndex("mailSN");
        if (columnIndex >= 0) {
            // mailSN is read as an int and widened to long.
            itemID = cursor.getInt(columnIndex);
        }

        return itemID;
    }

    /**
     * 저장된 Cursor Data Item mail id List 반환처리
     *
     * @return mail id List
     */
    public List<Integer> getMailSerialNumbers() {
        List<Integer> result = new ArrayList<Integer>();
        Cursor c = getCursor();

        // Walks every row from the start and leaves the cursor past the last one. A row whose
        // mailSN read throws is skipped, so the list can be shorter than getCount.
        CursorHelper.rewind(c);

        while (CursorHelper.moveToNext(c)) {
            try {
                result.add(c.getInt(c.getColumnIndex("mailSN")));
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * 지정한 Mail Id에 해당하는 Mail Item 반환처리
     *
     * @param serialNumber Mail Id
     * @return 해당하는 MailItem, 없으면 null
     */
    @Nullable
    public MailItem findMailBySerial(int serialNumber) {
        Cursor cursor = getCursor();

        try {
            // Linear scan from the first row. It returns a new MailItem for the first row whose
            // mailSN matches and leaves the cursor on that row. It returns null when nothing
            // matches or a read throws.
            if (CursorHelper.moveToFirst(cursor)) {
                do {
                    // The difference is zero only for equal serials, for example 1200 - 1200.
                    int c = serialNumber
                            - cursor.getInt(cursor.getColumnIndex("mailSN"));
                    if (c == 0) {
                        return new MailItem(cursor);
                    }
                } while (CursorHelper.moveToNext(cursor));
            }

        } catch (Exception e) {
        }

        return null;
    }

    @Nullable
    public MailItem getMailAt(int position) {
        // Positions at or past the row count give null. With 3 rows, position 3 returns null and
        // position 2 builds the last item.
        if (getCount() <= position) {
            return null;
        }

        Cursor cursor = (Cursor) getItem(position);
        return new MailItem(cursor);
    }

    /**
     * 메일 데이터 변환처리
     *
     * @param cursor
     * @return 메일 요약문
     */
    protected String getItemSummary(Cursor cursor) {
        return itemBinder.getSummary(new MailItem(cursor));
    }

    /**
     * 현재 선택된 메일 SN 반환처리
     *
     * @return 선택된 메일 SN
     */
    public int getCheckedSerial() {
        return selection.getCheckedSerial();
    }

    /**
     * 선택된 항목내역 반환처리
     *
     * @return 선택된 항목내역
     */
    public Set<MailId> getSelectedKeys() {
        return selection.getSelectedKeys();
    }

    /**
     * 선택된 항목내역이 있는지 확인처리
     */
    public boolean hasSelection() {
        return selection.hasSelection();
    }

    abstract public boolean isSelectable();

    /**
     * 선택된 항목이 있는지 여부 확인처리
     *
     * @return true 선택된 항목 없음, false 선택된 항목 있음
     */
    public boolean isSelectionEmpty() {
        return selection.isEmpty();
    }

    /**
     * 선택된 항목이 반전되었는지 여부 확인처리
     *
     * @return true 선택된 항목 반전된 경우, false 선략된 항목 반전되지않은 경우
     */
    public boolean isSelectionInverted() {
        return selection.isInverted();
    }

    public boolean isSelected(MailItem mailItem) {
        return isSelectedKey(getSelectionKey(mailItem));
    }

    /**
     * 선택된 항목키로 선택되어있는지 여부 확인처리
     *
     * @param key
     * @return true 선택된 항목 있는 경우, false 선략된 항목 없는 경우
     */
    public boolean isSelectedKey(K key) {
        return selection.contains(key);
    }

    /**
     * 알림 허가 상태 여부 확인처리
     *
     * @return true 블록된 경우, false 블록되지 않은 경우
     */
    protected boolean isNotifyBlocked() {
        return notifyBlocked;
    }

    /**
     * 폴더 ID로 보낸 메일 여부 확인처리
     *
     * @return true 보낸 메일인 경우, false 보낸 메일 아닌 경우
     */
    protected boolean isSentByMe(Cursor cursor) {
        // True only for a row in a sent folder whose fromInfo JSON parses to an address equal to
        // myAddress. Any other folder returns false whatever the sender.
        int folderSN = cursor
                .getInt(cursor.getColumnIndex("folderSN"));

        String personInfo = cursor
                .getString(cursor.getColumnIndex("fromInfo"));

        // fromInfo holds the sender as JSON and is parsed into a MailAddress with Gson.
        MailAddress person =
                f0.GsonProvider.get().fromJson(personInfo, MailAddress.class);

        if (person != null && FolderIdUtils.isSentFolder(folderSN)) {
            return StringUtils.equals(myAddress, person.getAddress());
        }

        return false;
    }

    /**
     * 폴더 ID로 특수 폴더 여부 확인처리
     */
    protected boolean isSpecialFolder(Cursor cursor) {
        int folderSN = cursor
                .getInt(cursor.getColumnIndex("folderSN"));

        return FolderIdUtils.isSpecialFolder(folderSN);
    }

    /**
     * 상태 플래그 확인처리
     */
    protected boolean isStatusFlagSet(Cursor cursor) {
        // The status column is read as a long and checked through ApprovalFlags.
        long statusFlag = cursor
                .getLong(cursor.getColumnIndex("status"));

        return ApprovalFlags.isFlagSet(statusFlag);
    }


    /**
     * One holder per row view. The constructor fills the annotated fields through ButterKnife and
     * sets the swipe root directly.
     */
    public static class MailBaseItemViewHolder {
        /**
         * Not annotated, because it is the row's root view itself rather than a child found by id.
         */
        public SwipeableItemView swipeItemView;

        /**
         * The only optional view. It is null for row layouts without a header.
         */
        @BindView(R.id.headerContainer)
        @Nullable
        public ViewGroup headerContainer;

        @BindView(R.id.unReadImage)
        public ImageView unReadImage;

        // 공식계정 아이콘
        @BindView(R.id.official_account_icon)
        public ImageView officialAccountIcon;

        // 보낸사람 이름
        @BindView(R.id.mailSenderNameText)
        public TextView mailSenderNameText;

        @BindView(R.id.vipTypeText)
        public TextView vipTypeText;

        @BindView(R.id.markImportant)
        public ImageView markInformation;

        @BindView(R.id.secondRowLayout)
        public ViewGroup secondRowLayout;

        // 날짜
        @BindView(R.id.mailSendDateText)
        public TextView mailSendDateText;

        @BindView(R.id.mailFolderNameText)
        public TextView mailFolderNameText;

        @BindView(R.id.mailTypeInfomationText)
        public TextView mailTypeInfomationText;

        @BindView(R.id.mailReplyImage)
        public ImageView mailReplyImage;

        @BindView(R.id.mailSendtoME)
        public ImageView mailSendtoMEImage;

        @BindView(R.id.mailImportantImage)
        public ImageView mailImportantImage;

        @BindView(R.id.mailSendStatusText)
        public TextView mailSendStatusText;

        @BindView(R.id.mailSubjectText)
        public TextView mailSubjectText;

        //첨부 존재 Image
        @BindView(R.id.mailAttachImage)
        public ImageView mailAttachImage;

        @BindView(R.id.mailPreviewText)
        public TextView mailPreviewText;

        @BindView(R.id.fristLeftLayout)
        public LinearLayout firstLeftLayout;

        @BindView(R.id.firstRightLayout)
        public LinearLayout firstRightLayout;

        @BindView(R.id.listcheckedIcon)
        public ImageView listcheckedIcon;

        @BindView(R.id.swipeContentView)
        public ViewGroup swipeContainer;

        public MailBaseItemViewHolder(View view) {
            // The row layout's root must be a SwipeableItemView, otherwise this cast throws during
            // newView.
            this.swipeItemView = (SwipeableItemView) view;
            ButterKnife.bind(this, view);
        }
    }
}
