/*
 * Fetches the search history from the remote store and passes every keyword field of each history
 * entry through TextUtils.stripHtmlSpecialChrs before returning the entries. The task takes no
 * input values. Its only dependency is the store given to the constructor, and any MailException
 * from the store propagates out of doTaskInBackground without being caught.
 */
package com.nhn.pwe.android.mail.core.list.search.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel;
import com.nhn.pwe.android.mail.core.list.search.store.MailSearchRemoteStore;

import java.util.List;

public class SearchRemoteHistoryTask extends MailTask<Void, Void, List<SearchHistoryModel.SearchHistoryData>> {
    private MailSearchRemoteStore searchRemoteStore;

    public SearchRemoteHistoryTask(MailSearchRemoteStore searchRemoteStore) {
        this.searchRemoteStore = searchRemoteStore;
    }

    @Override
    protected List<SearchHistoryModel.SearchHistoryData> doTaskInBackground(Void... values) throws MailException {
        // One remote call per run, and the model it returns supplies both the entries the loop
        // walks and the list that is returned.
        SearchHistoryModel model = searchRemoteStore.searchHistory();

        // Each entry's elements object has ten keyword fields. Each field is read, passed through
        // stripHtmlSpecialChrs and written back through its setter, so the cleaning is done in
        // place on the elements rather than on a new list.
        for (SearchHistoryModel.SearchHistoryData data : model.getSearchHistoryList()) {
            SearchHistoryModel.SearchHistoryDataElements searchHistoryDataElements = data.getElements();
            searchHistoryDataElements.setFromKeyword(TextUtils.stripHtmlSpecialChrs(searchHistoryDataElements.getFromKeyword()));
            searchHistoryDataElements.setToAndCcKeyword(TextUtils.stripHtmlSpecialChrs(searchHistoryDataElements.getToAndCcKeyword()));
            searchHistoryDataElements.setToKeyword(TextUtils.stripHtmlSpecialChrs(searchHistoryDataElements.getToKeyword()));
            searchHistoryDataElements.setSubjectBodyAttachKeyword(TextUtils.stripHtmlSpecialChrs(searchHistoryDataElements.getSubjectBodyAttachKeyword()));
            searchHistoryDataElements.setSubjectBodyKeyword(TextUtils.stripHtmlSpecialChrs(searchHistoryDataElements.getSubjectBodyKeyword()));
            searchHistoryDataElements.setSubjectKeyword(TextUtils.stripHtmlSpecialChrs(searchHistoryDataElements.getSubjectKeyword()));
            searchHistoryDataElements.setBodyKeyword(TextUtils.stripHtmlSpecialChrs(searchHistoryDataElements.getBodyKeyword()));
            searchHistoryDataElements.setAttachKeyword(TextUtils.stripHtmlSpecialChrs(searchHistoryDataElements.getAttachKeyword()));
            searchHistoryDataElements.setMatchKeyword(TextUtils.stripHtmlSpecialChrs(searchHistoryDataElements.getMatchKeyword()));
            searchHistoryDataElements.setAllKeyword(TextUtils.stripHtmlSpecialChrs(searchHistoryDataElements.getAllKeyword()));
        }

        return model.getSearchHistoryList();
    }
}
