/*
 * Shows mail search results: each cursor row is bound by the superclass, then its sender, subject
 * and preview text are recoloured wherever a search keyword matches. changeCursor receives the
 * search conditions along with the new cursor. It builds one case-insensitive pattern from all the
 * filters and records whether this was a detail search, meaning the all-keyword field is empty.
 * bindView reads that pattern, so highlighting only appears after changeCursor has been called
 * with non-null conditions. The checked-item methods read and update the entries held in
 * mailCheckHelper's checked-item map.
 */
package com.nhn.pwe.android.mail.core.list.search.front;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseAdapter;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListSingleItemAdapter;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel.SearchHistoryDataElements;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class MailSearchAdapter extends MailListSingleItemAdapter {

    private Pattern searchPattern = null;
    /**
     * The constructor replaces this fallback with the colour resource, so the literal only matters
     * before construction finishes.
     */
    private int searchStringHighlightColor = 0xFF0000FF;

    private boolean isDetailSearched;
    private int leftPadding;
    private int topPadding;
    private int rightPadding;
    private int bottomPadding;
    private boolean hasHeaderView;

    /**
     * The card paddings are read from resources once here, so bindView can apply them on every row
     * without further resource lookups.
     */
    public MailSearchAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, layout, c);

        this.context = context;
        searchStringHighlightColor = context.getResources().getColor(R.color.searchStringHighlightColor);

        leftPadding = context.getResources().getDimensionPixelSize(R.dimen.card_view_padding_left);
        topPadding = context.getResources().getDimensionPixelSize(R.dimen.card_view_padding_top);
        rightPadding = context.getResources().getDimensionPixelSize(R.dimen.card_view_padding_right);
        bottomPadding = context.getResources().getDimensionPixelSize(R.dimen.card_view_padding_bottom);

        this.hasHeaderView = false;
    }

    /**
     * hasHeaderView is stored before the cursor swap. When elements is null, the previous pattern,
     * folder-name setting and detail flag all stay as they were.
     */
    public void changeCursor(SearchHistoryDataElements elements, Cursor cursor, boolean hasHeaderView) {
        this.hasHeaderView = hasHeaderView;
        super.changeCursor(cursor);

        if (elements == null) {
            return;
        }
        searchPattern = makePattern(elements);
        setShowFolderName(true);

        // A null or empty all-keyword means the search was built from separate fields, so it is
        // flagged as a detail search.
        if (StringUtils.isEmpty(elements.getAllKeyword())) {
            isDetailSearched = true;

        } else {
            isDetailSearched = false;
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        MailListBaseAdapter.MailBaseItemViewHolder viewHolder = (MailListBaseAdapter.MailBaseItemViewHolder) view.getTag();

        String fullNameOrAddress = getNameOrAddress(cursor);
        String subject = cursor.getString(cursor.getColumnIndex("subject"));
        String preview = cursor.getString(cursor.getColumnIndex("preview"));

        // Only the first row, and only when a header sits above it, loses its top padding; every
        // row gets zero bottom padding.
        if (cursor.getPosition() == 0 && hasHeaderView) {
            viewHolder.itemContainer.setPadding(leftPadding, 0, rightPadding, 0);
        } else {
            viewHolder.itemContainer.setPadding(leftPadding, topPadding, rightPadding, 0);
        }

        viewHolder.mailSenderNameText.setText(highlight(fullNameOrAddress));

        // An empty subject or preview is not overwritten, so the row keeps whatever text the
        // superclass bound.
        if (StringUtils.isNotEmpty(subject)) {
            viewHolder.mailSubjectText.setText(highlight(subject));
        }

        if (StringUtils.isNotEmpty(preview)) {
            viewHolder.mailPreviewText.setText(highlight(preview));
        }
    }

    @Override
    public int getCheckedItemCount() {
        return mailCheckHelper.getCheckedItemMap().size();
    }

    @Override
    public boolean hasUnreadCheckedItem() {
        // Returns true as soon as one checked mail is unread; an empty checked map gives false.
        for (MailBasicData cell : mailCheckHelper.getCheckedItemMap().values()) {
            if (!MailStatusUtil.isRead(cell)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checked items are keyed by mail serial number, so the same mail is counted once however
     * often it is checked.
     */
    @Override
    public Integer resolveKey(MailBasicData emailModel) {
        return emailModel.getMailSN();
    }

    @Override
    public MailBasicData resolveMailBasicData(int position) {
        return getMailData(position);
    }

    @Override
    public void changeReadStatusOfAllItems(boolean isRead) {
        // Only mails in the checked map are changed, and only in memory through MailStatusUtil;
        // nothing here refreshes the list.
        for (MailBasicData item : mailCheckHelper.getCheckedItemMap().values()) {
            MailStatusUtil.setRead(item, isRead);
        }
    }

    /**
     * Each non-overlapping match gets its own colour span. For example, the pattern (?i)ab|(?i)cd
     * applied to "ABxcd" colours the ranges 0–2 and 3–5. With no pattern, the text comes back
     * unstyled.
     */
    public CharSequence highlight(String originalText) {
        SpannableString spannedText = new SpannableString(originalText);

        if (searchPattern == null) {
            return spannedText;
        }
        Matcher matcher = searchPattern.matcher(originalText);

        while (matcher.find()) {
            spannedText.setSpan(new ForegroundColorSpan(searchStringHighlightColor), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannedText;
    }

    /**
     * Builds an alternation of the filters, each trimmed, escaped and prefixed with (?i) so
     * matching ignores case. For example, the filters " foo " and "" give (?i)foo. Returns null
     * when the array is null, empty or holds only blank filters.
     */
    private Pattern makePattern(SearchHistoryDataElements elements) {
        final String[] digestFilters = elements.getAllSearchFilters();
        if (ArrayUtils.isEmpty(digestFilters)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = digestFilters.length; i < size; i++) {
            String keyword = digestFilters[i].trim();
            if (StringUtils.isEmpty(keyword)) {
                continue;
            }

            // Escaping is applied so that characters in user keywords are not read as regex syntax
            // when the pattern is compiled.
            String escapedKeyword = Utils.escapeRegularExpressionSpecialChrs(keyword);

            // The separator goes only between keywords that were kept, so blank filters at
            // either end leave no bare separator.
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append("(?i)");
            sb.append(escapedKeyword);
        }

        String pattern = sb.toString();

        // If every filter was blank, nothing was appended, so no pattern is compiled and highlight
        // leaves the text plain.
        if (StringUtils.isEmpty(pattern)) {
            return null;
        }

        return Pattern.compile(pattern);
    }

    public boolean isDetailSearchResult() {
        return isDetailSearched;
    }
}
