package com.nhn.android.inappwebview.listeners;

/**
 * Asked to agree to a page using the location; true when it answers later (invokeGeoCallBack).
 */
public interface OnGeoLocationAgreementListener {
    boolean onRequestLocationAgreement(String origin);
}
