package com.nhn.webkit;

/**
 * Told when the page starts a download.
 */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
