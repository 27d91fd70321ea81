/*
 * Lists past searches. Each row shows up to three keyword and type-label pairs taken from a
 * history entry's search elements, plus a delete icon. An entry with more than one element shows
 * its from, receiver and content keywords, in that order, each only if present. A single-element
 * entry shows the first non-empty keyword found by priority. Tapping delete sends a stats click
 * and posts a SearchHistoryDeleteEvent; the list is only changed when deleteSearchHistory is
 * called later. historyList is the same list object handed to ArrayAdapter, so the in-place edits
 * here are what getItem and getCount both see.
 */
package com.nhn.pwe.android.mail.core.list.search.front;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel.SearchHistoryData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MailSearchHistoryAdapter extends ArrayAdapter<SearchHistoryModel.SearchHistoryData> {

    private static final String TAG = MailSearchHistoryAdapter.class.getSimpleName();

    private Context context;

    /**
     * This is the same reference passed to super, so clearing or removing entries here changes the
     * adapter's backing data directly.
     */
    private List<SearchHistoryData> historyList;

    private String fromKeywordTypeString;
    private String toCCKeywordTypeString;
    private String toKeywordTypeString;
    private String subjectBodyAttachKeywordTypeString;
    private String subjectBodyKeywordTypeString;
    private String subjectKeywordTypeString;
    private String bodyKeywordTypeString;
    private String attachKeywordTypeString;
    private String matchKeywordTypeString;
    private String allKeywordTypeString;

    public MailSearchHistoryAdapter(Context context, int resource, List<SearchHistoryData> objects) {
        super(context, resource, objects);

        this.context = context;
        this.historyList = objects;

        // The type labels are resolved once here instead of in getView for every row.
        fromKeywordTypeString = context.getString(R.string.write_from_label);
        toCCKeywordTypeString = context.getString(R.string.search_keyword_tocc);
        toKeywordTypeString = context.getString(R.string.write_receiver_label);
        subjectBodyAttachKeywordTypeString = context.getString(R.string.search_keyword_subjectbodyattach);
        subjectBodyKeywordTypeString = context.getString(R.string.content);
        subjectKeywordTypeString = context.getString(R.string.write_bcc_title);
        bodyKeywordTypeString = context.getString(R.string.search_keyword_subjectbodyattach);
        attachKeywordTypeString = context.getString(R.string.write_attach);
        matchKeywordTypeString = context.getString(R.string.search_keyword_subjectbodyattach);
        allKeywordTypeString = context.getString(R.string.search_keyword_all);
    }

    /**
     * The contents are replaced in place rather than swapping references, which keeps
     * ArrayAdapter's list and this field the same object.
     */
    public void setSearchHistoryData(List<SearchHistoryData> historyList) {
        this.historyList.clear();
        this.historyList.addAll(historyList);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first entry with this serial number and skips null entries. If nothing
     * matches, the method neither changes the list nor notifies.
     */
    public void deleteSearchHistory(int historySN) {
        Iterator<SearchHistoryData> iterator = historyList.iterator();
        while (iterator.hasNext()) {
            SearchHistoryData next = iterator.next();
            if (next != null && next.getHistorySN() == historySN) {
                iterator.remove();
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryData item = getItem(position);
        HistoryItemViewHolder viewHolder;
        // A recycled row reuses the holder stored in its tag, and setting the tag again afterwards
        // covers both branches.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_history_item_layout, null);
            viewHolder = new HistoryItemViewHolder(convertView);
        } else {
            viewHolder = (HistoryItemViewHolder) convertView.getTag();
        }
        convertView.setTag(viewHolder);

        int elementsCount = item.getElements().getElementsCount();
        ArrayList<SearchKeywordInfo> searchKeywordList = new ArrayList<SearchKeywordInfo>();
        // For example, an entry with a from keyword and a subject keyword gives two pairs: the
        // from pair first, then the subject pair.
        if (elementsCount > 1) {
            if (!StringUtils.isEmpty(item.getElements().getFromKeyword())) {
                searchKeywordList.add(new SearchKeywordInfo(KeywordType.KEYWORD_FROM, item.getElements()
                                .getFromKeyword()));
            }

            SearchKeywordInfo receiverInfo = getReceiverTypeSearchInfo(item);
            if (receiverInfo != null) {
                searchKeywordList.add(receiverInfo);
            }

            SearchKeywordInfo contentInfo = getContentTypeSearchInfo(item);
            if (contentInfo != null) {
                searchKeywordList.add(contentInfo);
            }

        } else {
            // A single element is looked up in order: content fields, receiver fields, from, exact
            // match, then all-keyword.
            SearchKeywordInfo info = getSingleSearchInfo(item);
            if (info != null) {
                searchKeywordList.add(info);
            }
        }

        setSearchKeywordString(viewHolder, searchKeywordList);

        // The serial number is kept on the icon itself and read back in the listener, so a
        // recycled row deletes the entry it currently shows. A fresh listener is attached on every
        // bind.
        viewHolder.deleteSearchHistoryView.setTag(item.getHistorySN());
        viewHolder.deleteSearchHistoryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonServiceProvider.getStatsService().sendNclicks("sch.rdel");
                Integer historySN = (Integer) v.getTag();
                UIEventDispatcher.getInstance().post(new MailSearchEvent.SearchHistoryDeleteEvent(historySN));
            }
        });
        return convertView;
    }

    /**
     * Returns at most one content keyword, checked in this order: subject/body/attachment,
     * subject/body, subject, body, attachment.
     */
    private SearchKeywordInfo getContentTypeSearchInfo(SearchHistoryData item) {
        if (!StringUtils.isEmpty(item.getElements().getSubjectBodyAttachKeyword())) {
            return new SearchKeywordInfo(KeywordType.KEYWORD_SUBJECT_BODY_ATTACH, item.getElements()
                            .getSubjectBodyAttachKeyword());
        }

        if (!StringUtils.isEmpty(item.getElements().getSubjectBodyKeyword())) {
            return new SearchKeywordInfo(KeywordType.KEYWORD_SUBJECT_BODY, item.getElements().getSubjectBodyKeyword());
        }

        if (!StringUtils.isEmpty(item.getElements().getSubjectKeyword())) {
            return new SearchKeywordInfo(KeywordType.KEYWORD_SUBJECT, item.getElements().getSubjectKeyword());
        }

        if (!StringUtils.isEmpty(item.getElements().getBodyKeyword())) {
            return new SearchKeywordInfo(KeywordType.KEYWORD_BODY, item.getElements().getBodyKeyword());
        }

        if (!StringUtils.isEmpty(item.getElements().getAttachKeyword())) {
            return new SearchKeywordInfo(KeywordType.KEYWORD_ATTACHMENT, item.getElements().getAttachKeyword());
        }

        return null;
    }

    /**
     * The combined To-and-Cc keyword takes priority over the To keyword.
     */
    private SearchKeywordInfo getReceiverTypeSearchInfo(SearchHistoryData item) {
        if (!StringUtils.isEmpty(item.getElements().getToAndCcKeyword())) {
            return new SearchKeywordInfo(KeywordType.KEYWORD_TOCC, item.getElements().getToAndCcKeyword());
        }

        if (!StringUtils.isEmpty(item.getElements().getToKeyword())) {
            return new SearchKeywordInfo(KeywordType.KEYWORD_TO, item.getElements().getToKeyword());
        }

        return null;
    }

    private SearchKeywordInfo getSingleSearchInfo(SearchHistoryData item) {
        SearchKeywordInfo contentInfo = getContentTypeSearchInfo(item);
        if (contentInfo != null) {
            return contentInfo;
        }

        SearchKeywordInfo receiverInfo = getReceiverTypeSearchInfo(item);
        if (receiverInfo != null) {
            return receiverInfo;
        }

        if (!StringUtils.isEmpty(item.getElements().getFromKeyword())) {
            return new SearchKeywordInfo(KeywordType.KEYWORD_FROM, item.getElements().getFromKeyword());
        }

        if (!StringUtils.isEmpty(item.getElements().getMatchKeyword())) {
            // The exact-match keyword is shown wrapped in double quotes.
            return new SearchKeywordInfo(KeywordType.KEYWORD_MATCH, "\"" + item.getElements().getMatchKeyword() + "\"");
        }

        if (!StringUtils.isEmpty(item.getElements().getAllKeyword())) {
            return new SearchKeywordInfo(KeywordType.KEYWORD_ALL, item.getElements().getAllKeyword());
        }

        return null;
    }

    /**
     * All six views are hidden first, so a recycled row never shows pairs left over from an
     * earlier item. Only the slots that get filled are made visible again.
     */
    private void setSearchKeywordString(HistoryItemViewHolder viewHolder, ArrayList<SearchKeywordInfo> searchKeywordList) {
        final int totalCount = searchKeywordList.size();

        viewHolder.searchHistoryItemName1.setVisibility(View.GONE);
        viewHolder.searchHistoryItemType1.setVisibility(View.GONE);
        viewHolder.searchHistoryItemName2.setVisibility(View.GONE);
        viewHolder.searchHistoryItemType2.setVisibility(View.GONE);
        viewHolder.searchHistoryItemName3.setVisibility(View.GONE);
        viewHolder.searchHistoryItemType3.setVisibility(View.GONE);

        for (int i = 0; i < searchKeywordList.size(); i++) {
            SearchKeywordInfo searchKeywordInfo = searchKeywordList.get(i);

            if (searchKeywordInfo == null) {
                continue;
            }

            String searchTypeName;
            // The last pair's label is written as "(label)" and every earlier one as "(label),".
            // For example, two pairs give "(A)," and then "(B)".
            if ((i + 1) >= totalCount) {
                searchTypeName = String.format("(%s)", getKeywordString(searchKeywordInfo.getKeywordtype()));
            } else {
                searchTypeName = String.format("(%s),", getKeywordString(searchKeywordInfo.getKeywordtype()));
            }

            if (i == 0) {
                viewHolder.searchHistoryItemName1.setVisibility(View.VISIBLE);
                viewHolder.searchHistoryItemType1.setVisibility(View.VISIBLE);

                viewHolder.searchHistoryItemName1.setText(searchKeywordInfo.getKeyword());
                viewHolder.searchHistoryItemType1.setText(searchTypeName);

            } else if (i == 1) {
                viewHolder.searchHistoryItemName2.setVisibility(View.VISIBLE);
                viewHolder.searchHistoryItemType2.setVisibility(View.VISIBLE);

                viewHolder.searchHistoryItemName2.setText(searchKeywordInfo.getKeyword());
                viewHolder.searchHistoryItemType2.setText(searchTypeName);

            } else {
                viewHolder.searchHistoryItemName3.setVisibility(View.VISIBLE);
                viewHolder.searchHistoryItemType3.setVisibility(View.VISIBLE);

                viewHolder.searchHistoryItemName3.setText(searchKeywordInfo.getKeyword());
                viewHolder.searchHistoryItemType3.setText(searchTypeName);
            }
        }
    }

    /**
     * Maps a keyword type to its label; any type not listed, such as KEYWORD_NONE, yields an empty
     * string.
     */
    private String getKeywordString(KeywordType keywordType) {
        if (keywordType == KeywordType.KEYWORD_FROM) {
            return fromKeywordTypeString;
        } else if (keywordType == KeywordType.KEYWORD_TOCC) {
            return toCCKeywordTypeString;
        } else if (keywordType == KeywordType.KEYWORD_TO) {
            return toKeywordTypeString;
        } else if (keywordType == KeywordType.KEYWORD_SUBJECT_BODY_ATTACH) {
            return subjectBodyAttachKeywordTypeString;
        } else if (keywordType == KeywordType.KEYWORD_SUBJECT_BODY) {
            return subjectBodyKeywordTypeString;
        } else if (keywordType == KeywordType.KEYWORD_SUBJECT) {
            return subjectKeywordTypeString;
        } else if (keywordType == KeywordType.KEYWORD_BODY) {
            return bodyKeywordTypeString;
        } else if (keywordType == KeywordType.KEYWORD_ATTACHMENT) {
            return attachKeywordTypeString;
        } else if (keywordType == KeywordType.KEYWORD_MATCH) {
            return matchKeywordTypeString;
        } else if (keywordType == KeywordType.KEYWORD_ALL) {
            return allKeywordTypeString;
        }

        return "";
    }

    /**
     * Records which search field a keyword came from; getKeywordString turns it into the label
     * shown in brackets.
     */
    private enum KeywordType {
        KEYWORD_NONE, KEYWORD_FROM, KEYWORD_TOCC, KEYWORD_TO, KEYWORD_SUBJECT_BODY, KEYWORD_SUBJECT, KEYWORD_BODY, KEYWORD_ATTACHMENT, KEYWORD_SUBJECT_BODY_ATTACH, KEYWORD_MATCH, KEYWORD_ALL,
    }

    /**
     * Caches the three name/type text pairs and the delete icon, which are looked up once when the
     * row layout is inflated.
     */
    static class HistoryItemViewHolder {

        private TextView searchHistoryItemName1;
        private TextView searchHistoryItemType1;

        private TextView searchHistoryItemName2;
        private TextView searchHistoryItemType2;

        private TextView searchHistoryItemName3;
        private TextView searchHistoryItemType3;

        private ImageView deleteSearchHistoryView;

        public HistoryItemViewHolder(View convertView) {
            searchHistoryItemName1 = (TextView) convertView.findViewById(R.id.searchHistoryItemName1);
            searchHistoryItemType1 = (TextView) convertView.findViewById(R.id.searchHistoryItemType1);

            searchHistoryItemName2 = (TextView) convertView.findViewById(R.id.searchHistoryItemName2);
            searchHistoryItemType2 = (TextView) convertView.findViewById(R.id.searchHistoryItemType2);

            searchHistoryItemName3 = (TextView) convertView.findViewById(R.id.searchHistoryItemName3);
            searchHistoryItemType3 = (TextView) convertView.findViewById(R.id.searchHistoryItemType3);

            deleteSearchHistoryView = (ImageView) convertView.findViewById(R.id.deleteSearchHistoryView);

        }

    }

    /**
     * Holds one pair to display: the type that picks the label, and the keyword text as shown,
     * already quoted for exact matches.
     */
    class SearchKeywordInfo {

        private KeywordType keywordtype;
        private String keyword;

        public SearchKeywordInfo(KeywordType keywordtype, String keyword) {
            super();
            this.keywordtype = keywordtype;
            this.keyword = keyword;
        }

        public KeywordType getKeywordtype() {
            return keywordtype;
        }

        public void setKeywordtype(KeywordType keywordtype) {
            this.keywordtype = keywordtype;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

    }

}
