/*
 * Gets the big-file server address and a big-file session id from the server, wraps each in a
 * model tagged "OK" or "FAIL", and passes that model to the inherited checkResult.
 */
package com.nhn.pwe.android.mail.core.write.store;

import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.service.mail.MailRemoteStore;
import com.nhn.pwe.android.mail.core.write.model.BigFileServerAddressModel;
import com.nhn.pwe.android.mail.core.write.model.BigFileSessionIdModel;

import org.apache.commons.lang3.StringUtils;

public class MailWriteBigFileServerInfoRemoteStore extends MailRemoteStore {
    /**
     * Service interface that returns the raw address and session id strings.
     */
    private MailWriteBigFileServerInfoRemoteStoreInterface mailWriteBigFileRemoteStoreInterface;

    public MailWriteBigFileServerInfoRemoteStore(final MailWriteBigFileServerInfoRemoteStoreInterface mailWriteBigFileRemoteStoreInterface) {
        this.mailWriteBigFileRemoteStoreInterface = mailWriteBigFileRemoteStoreInterface;
    }

    public BigFileServerAddressModel getBigFileServerAddress() throws MailException {
        String address = mailWriteBigFileRemoteStoreInterface.getBigFileServerAddress();
        // A null or empty address is tagged "FAIL"; any other string is tagged "OK".
        String resultMessage = StringUtils.isEmpty(address) ? "FAIL" : "OK";
        BigFileServerAddressModel resultModel = new BigFileServerAddressModel(address, resultMessage);
        return checkResult(resultModel);
    }

    /**
     * Same pattern as the address lookup: the raw session id is wrapped with "FAIL" when it is
     * null or empty.
     */
    public BigFileSessionIdModel getBigFileSessionID() throws MailException {
        String sessionID = mailWriteBigFileRemoteStoreInterface.getBigFileSessionID();
        String resultMessage = StringUtils.isEmpty(sessionID) ? "FAIL" : "OK";
        BigFileSessionIdModel resultModel = new BigFileSessionIdModel(sessionID, resultMessage);
        return checkResult(resultModel);
    }

}
