/*
 * Wraps the Retrofit interface for large-file status and turns its answer into a
 * BigfileStatusModel that is never null.
 */
package com.nhn.pwe.android.mail.core.read.store;

import android.support.annotation.NonNull;

import com.nhn.pwe.android.mail.core.common.service.mail.MailRemoteStore;
import com.nhn.pwe.android.mail.core.read.model.BigfileStatus;
import com.nhn.pwe.android.mail.core.read.model.BigfileStatusModel;

public class MailReadBigFileRemoteStore extends MailRemoteStore {

    private MailReadBigfileInfoRemoteStoreInterface mailReadBigfileInfoRemoteStoreInterface;

    public MailReadBigFileRemoteStore(MailReadBigfileInfoRemoteStoreInterface mailReadBigfileInfoRemoteStoreInterface) {
        super();
        this.mailReadBigfileInfoRemoteStoreInterface = mailReadBigfileInfoRemoteStoreInterface;
    }

    @NonNull
    public BigfileStatusModel getBigfileStatus(String fid) throws Exception {
        BigfileStatus bigfileStatusInfo = mailReadBigfileInfoRemoteStoreInterface.getBigfileStatusInfo(fid);
        // A null body becomes a model with no status and the code FAIL, which
        // QueryBigfileStatusTask reports as a query error; otherwise the code is copied from the
        // status.
        if (bigfileStatusInfo == null) {
            return new BigfileStatusModel(null, "FAIL");
        } else {
            return new BigfileStatusModel(bigfileStatusInfo, bigfileStatusInfo.getCode());
        }
    }
}
