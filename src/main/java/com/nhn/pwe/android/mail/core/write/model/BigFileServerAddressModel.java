package com.nhn.pwe.android.mail.core.write.model;

import com.nhn.pwe.android.mail.core.common.model.Result;

/**
 * Address of the big-file upload server, with the result message its store derived from it
 * ("OK" when an address came back, "FAIL" otherwise).
 */
public class BigFileServerAddressModel extends Result {

    private String serverAddress;

    public BigFileServerAddressModel(String serverAddress, String resultMessage) {
        super(resultMessage);
        this.serverAddress = serverAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }
}
