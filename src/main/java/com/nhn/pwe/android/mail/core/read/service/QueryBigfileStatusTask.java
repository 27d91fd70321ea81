/*
 * Checks the status of a large-file download link in the background and returns it only when the
 * server reports the file as still downloadable. The link is parsed for its single fid query
 * parameter and its host. The scheme and host become the base URL of a REST adapter built on each
 * call, and the fid is posted through MailReadBigFileRemoteStore. Every failure path sets its own
 * result code through setTaskFailed and returns null, so callers must read the task's result code
 * rather than rely on the null value alone.
 */
package com.nhn.pwe.android.mail.core.read.service;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.http.RestAdapterProvider;
import com.nhn.pwe.android.mail.core.read.model.BigfileStatus;
import com.nhn.pwe.android.mail.core.read.model.BigfileStatusModel;
import com.nhn.pwe.android.mail.core.read.store.MailReadBigFileRemoteStore;
import com.nhn.pwe.android.mail.core.read.store.MailReadBigfileInfoRemoteStoreInterface;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class QueryBigfileStatusTask extends MailTask<Void, Void, BigfileStatusModel> {

    /**
     * Server messages compared case-insensitively against the status message; each one maps to its
     * own failure code in doTaskInBackground.
     */
    private static String DOWNLOAD_OVER_MAXCOUNT_ERROR = "DOWNLOAD_OVER_MAXCOUNT_ERROR";
    private static String DOWNLOAD_ELAPSED_TERM_ERROR = "DOWNLOAD_ELAPSED_TERM_ERROR";
    private static String NONEXIST_FILE = "NONEXIST_FILE";

    private String url;

    public QueryBigfileStatusTask(String url) {
        this.url = url;
    }

    @Nullable
    @Override
    protected BigfileStatusModel doTaskInBackground(Void... params) throws MailException {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            setTaskFailed(MailResultCode.RESULT_BIGFILE_INFO_ERROR);
            return null;
        }
        // Exactly one fid is required: a link carrying fid twice gives a list of size two and
        // fails the same way as a link with none.
        List<String> fid = uri.getQueryParameters("fid");
        if (fid == null || fid.size() != 1) {
            setTaskFailed(MailResultCode.RESULT_BIGFILE_INFO_ERROR);
            return null;
        }
        if (StringUtils.isEmpty(uri.getHost())) {
            setTaskFailed(MailResultCode.RESULT_BIGFILE_INFO_ERROR);
            return null;
        }
        // The base URL keeps only scheme and host, so the link's path and query are dropped and
        // the request path comes from the interface annotation.
        MailReadBigFileRemoteStore mailReadBigFileRemoteStore =
                getBigFileRemoteStore(uri.getScheme() + "://" + uri.getHost());
        BigfileStatusModel result;
        try {
            result = mailReadBigFileRemoteStore.getBigfileStatus(fid.get(0));
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        if (result == null || result.getBigfileStatus() == null) {
            setTaskFailed(MailResultCode.RESULT_BIGILFE_INFO_QUERY_ERROR);
            return null;
        }
        BigfileStatus bigfileStatus =  result.getBigfileStatus();
        // The three checks compare against distinct strings, so at most one can match; a null
        // message matches none and the result is returned as success.
        if (isBigFileDownloadOver(bigfileStatus.getMessage())) {
            setTaskFailed(MailResultCode.RESULT_BIGFILE_DOWNLOAD_OVER_MAXCOUNT_ERROR);
            return null;
        }

        if (isBigfileDownloadTermOver(bigfileStatus.getMessage())) {
            setTaskFailed(MailResultCode.RESULT_BIGFILE_DOWNLOAD_ELAPSED_TERM_ERROR);
            return null;
        }
        if (isBigFileNotExist(bigfileStatus.getMessage())) {
            setTaskFailed(MailResultCode.RESULT_BIGFILE_NONEXIST_FILE);
            return null;
        }
        return result;
    }

    @NonNull
    private MailReadBigFileRemoteStore getBigFileRemoteStore(String baseUrl) {
        MailReadBigfileInfoRemoteStoreInterface mailReadBigfileInfoRemoteStoreInterface =
                RestAdapterProvider.getRestAdapterProvider().getBigFileRestAdapter(baseUrl)
                        .create(MailReadBigfileInfoRemoteStoreInterface.class);

        return new MailReadBigFileRemoteStore(mailReadBigfileInfoRemoteStoreInterface);
    }

    private boolean isBigFileDownloadOver(String message) {
        return StringUtils.equalsIgnoreCase(message, DOWNLOAD_OVER_MAXCOUNT_ERROR);
    }
    private boolean isBigfileDownloadTermOver(String message) {
        return StringUtils.equalsIgnoreCase(message, DOWNLOAD_ELAPSED_TERM_ERROR);
    }

    private boolean isBigFileNotExist(String message) {
        return StringUtils.equalsIgnoreCase(message, NONEXIST_FILE);
    }
}
