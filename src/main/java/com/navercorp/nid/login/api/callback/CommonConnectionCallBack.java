package com.navercorp.nid.login.api.callback;

import com.navercorp.nid.login.api.model.ResponseData;

/**
 * Hears one plain request of the SDK (CommonConnection): its start, the answer, or the exception
 * that ended it. Each step does nothing unless a subclass overrides it.
 */
public abstract class CommonConnectionCallBack implements INaverLoginCallBack<ResponseData> {
    @Override
    public void onRequestStart() {
    }

    @Override
    public void onResult(ResponseData result) {
    }

    @Override
    public void onExceptionOccured(Exception e) {
    }
}
