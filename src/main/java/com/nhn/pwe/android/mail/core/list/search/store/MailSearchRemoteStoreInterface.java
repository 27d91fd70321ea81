/*
 * Declares the remote calls of the search screen: two searches that share one endpoint and return
 * the same MailListModel, plus listing, adding and deleting entries of the server-side search
 * history. The two searches differ only in the form fields they send, so the server tells them
 * apart by the fields. Any call can throw MailException, which the caller must handle. Results
 * arrive as Gson-filled models: MailListModel for the searches, SearchHistoryModel for the history
 * list, and a bare Result for add and delete.
 */
package com.nhn.pwe.android.mail.core.list.search.store;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Result;
import com.nhn.pwe.android.mail.core.list.mail.model.MailListModel;
import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * A Retrofit interface for mail search and the search history, wrapped by MailSearchRemoteStore.
 * Every call is a form-encoded POST; the options map carries the SyncInfo request parameters.
 */
public interface MailSearchRemoteStoreInterface {

    /**
     * The plain search matches the keyword against what filter and searchTarget select. The cursor
     * field and the two page counts drive paging; previewMode and ignoredAccountSize are passed
     * through to the server as given.
     */
    @FormUrlEncoded
    @POST("/json/search/preview")
    MailListModel searchMails(@Field("folderSN") int folderSN,
                              @Field("keyword") String keyword,
                              @Field("filter") String filter,
                              @Field("perPageCount") int perPageCount,
                              @Field("firstLoadPageCount") int firstLoadPageCount,
                              @Field("ignoredAccountSize") int ignoredAccountSize,
                              @Field("searchTarget") int searchTarget,
                              @Field("cursor") String cursor,
                              @Field("previewMode") int previewMode,
                              @FieldMap Map<String, String> options
    ) throws MailException;

    /**
     * The detailed search: sender and period (spt) besides the keyword and what it is matched
     * against (searchKeywordType).
     */
    @FormUrlEncoded
    @POST("/json/search/preview")
    MailListModel detailSearchMails(@Field("folderSN") int folderSN,
                                    @Field("from") String from,
                                    @Field("spt") String spt,
                                    @Field("searchKeywordType") int searchKeywordType,
                                    @Field("keyword") String keyword,
                                    @Field("perPageCount") int perPageCount,
                                    @Field("filter") String filter,
                                    @Field("firstLoadPageCount") int firstLoadPageCount,
                                    @Field("ignoredAccountSize") int ignoredAccountSize,
                                    @Field("searchTarget") int searchTarget,
                                    @Field("cursor") String cursor,
                                    @Field("previewMode") int previewMode,
                                    @FieldMap Map<String, String> options
    ) throws MailException;

    @POST("/json/searchHistory/list")
    SearchHistoryModel searchHistory() throws MailException;

    /**
     * The whole history entry goes to the server as one string in the body field.
     */
    @FormUrlEncoded
    @POST("/json/searchHistory/add")
    Result addSearchHistory(@Field("body") String body) throws MailException;

    /**
     * The history entry to delete is named by its serial number, sent as the sn field.
     */
    @FormUrlEncoded
    @POST("/json/searchHistory/delete")
    Result deleteSearchHistory(@Field("sn") int historyId) throws MailException;
}
