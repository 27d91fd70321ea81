package com.nhn.pwe.android.mail.core.common.front.picker;

import android.content.Intent;

/**
 * A fragment or container that takes the result of a common picker (BaseFront.setCommonPickerResult).
 */
public interface PickerResultReceivable {

    void onCommonPickerResult(int requestCode, int resultCode, Intent resultData);
}
