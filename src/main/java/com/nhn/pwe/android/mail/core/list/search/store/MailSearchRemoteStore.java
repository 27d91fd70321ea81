/*
 * Wraps a remote search interface for mail search and search history. Both mail search calls
 * forward their arguments and turn the preview mode and sync info into request values. They then
 * run validate, which sets each returned header's VIP flag and sender photo from maps carried in
 * the same response. The history calls pass through unchanged.
 */
package com.nhn.pwe.android.mail.core.list.search.store;

import android.support.annotation.Nullable;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.common.service.mail.MailRemoteStore;
import com.nhn.pwe.android.mail.core.common.service.sync.SyncInfo;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailHeaderRawData;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel;

import java.util.Map;
import java.util.Set;

import retrofit.http.Field;

public class MailSearchRemoteStore extends MailRemoteStore {
    /**
     * Every request is delegated to this interface, which is supplied through the constructor and
     * never replaced.
     */
    private MailSearchRemoteStoreInterface mailSearchRemoteStoreInterface;

    public MailSearchRemoteStore(MailSearchRemoteStoreInterface mailSearchRemoteStoreInterface) {
        this.mailSearchRemoteStoreInterface = mailSearchRemoteStoreInterface;
    }

    /**
     * The returned model is changed in place by validate before the caller sees it; an exception
     * from the interface propagates before validation runs.
     */
    public MailListModel searchMails(int folderSN, String keyword, String filter, int perPageCount, int firstLoadPageCount, int ignoredAccountSize, int searchTarget, String cursor,
                                     MailListRemoteStore.ListPreviewMode listPreviewMode, SyncInfo syncInfo) throws MailException {
        MailListModel mailListModel = mailSearchRemoteStoreInterface.searchMails(folderSN, keyword, filter, perPageCount, firstLoadPageCount, ignoredAccountSize, searchTarget, cursor,
                listPreviewMode.getValue(), syncInfo.getRequestParams());
        validate(folderSN, mailListModel);
        return mailListModel;
    }

    /**
     * The from, spt and keyword values may be null and are forwarded unchanged; the result is
     * validated the same way as a simple search.
     */
    public MailListModel searchDetailMails(int folderSN, @Nullable String from, @Nullable String spt, int searchKeywordType, @Nullable String keyword, int perPageCount, String filter, int
            firstLoadPageCount,
                                           int ignoredAccountSize, int searchTarget, String cursor, MailListRemoteStore.ListPreviewMode listPreviewMode, SyncInfo syncInfo) throws
            MailException {
        MailListModel mailListModel = mailSearchRemoteStoreInterface.detailSearchMails(folderSN, from, spt, searchKeywordType, keyword, perPageCount, filter, firstLoadPageCount,
                ignoredAccountSize, searchTarget, cursor, listPreviewMode.getValue(), syncInfo.getRequestParams());
        validate(folderSN, mailListModel);
        return mailListModel;
    }

    public SearchHistoryModel searchHistory() throws MailException {
        return mailSearchRemoteStoreInterface.searchHistory();
    }

    public Result addSearchHistory(@Field("body") String body) throws MailException {
        return mailSearchRemoteStoreInterface.addSearchHistory(body);
    }

    public Result deleteSearchHistory(int historyId) throws MailException {
        return mailSearchRemoteStoreInterface.deleteSearchHistory(historyId);
    }

    /**
     * A header is marked VIP when the searched folder is a VIP folder or when its sender address
     * is in the response's VIP set. The photo URI is set only when the response's photo map has
     * that sender address, so other headers keep their existing value.
     */
    private void validate(int folderSN, MailListModel mailListModel) {
        Set<String> vipAddressSet = mailListModel.getVipAddressSet();
        Map<String, String> emailPhotoMap = mailListModel.getEmailPhotoMap();
        for (MailHeaderRawData mailHeaderRawData : mailListModel.getMailDataList()) {
            // The result depends only on folderSN, so it is the same for every header in the list.
            boolean isVipDueFolder = FolderUtils.isVipFolder(folderSN);
            boolean isVipAddress = vipAddressSet.contains(mailHeaderRawData.getFromAddress().getAddress());
            mailHeaderRawData.setFromVip(isVipDueFolder || isVipAddress);

            if (emailPhotoMap.containsKey(mailHeaderRawData.getFromAddress().getAddress())) {
                mailHeaderRawData.setFromPhotoUri(emailPhotoMap.get(mailHeaderRawData.getFromAddress().getAddress()));
            }
        }
    }
}
