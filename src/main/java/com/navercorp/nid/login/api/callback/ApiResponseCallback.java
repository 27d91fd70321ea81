/*
 * Parses a successful confident-id answer with Gson and passes every id it names to
 * NidAccountManager, each mapped to "y". Only onResult does any work, so a request that starts or
 * fails with an exception changes nothing here.
 */
package com.navercorp.nid.login.api.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.api.model.ResponseData;
import com.navercorp.nid.login.network.model.CheckConfidentIdDto;

import java.util.HashMap;

/**
 * Takes the answer of the confident-id check: each registered account is marked with whether the
 * server named it ("success" answers only).
 */
public class ApiResponseCallback extends CommonConnectionCallBack {

    private static final String TAG = "ApiResponseCallback";

    private final Context context;

    public ApiResponseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(ResponseData result) {
        // Without a context, a result or a SUCCESS status there is no usable body, so the call
        // ends before any parsing.
        if (context == null || result == null || result.mStat != ResponseData.ResponseDataStat.SUCCESS) {
            return;
        }
        try {
            CheckConfidentIdDto dto = new Gson().fromJson(result.mContent, CheckConfidentIdDto.class);
            if (dto == null || !"success".equalsIgnoreCase(dto.getRetMsg())) {
                return;
            }
            // When retData is null the map stays empty and is still passed on. A repeated id only
            // rewrites the same entry.
            HashMap<String, String> confidentIds = new HashMap<>();
            if (dto.getRetData() != null) {
                for (String id : dto.getRetData()) {
                    confidentIds.put(id, "y");
                }
            }
            NidAccountManager.INSTANCE.setHasConfidentId(context, confidentIds);
        } catch (Exception e) {
            NidLog.w(TAG, e);
        }
    }
}
