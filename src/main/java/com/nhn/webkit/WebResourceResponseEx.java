package com.nhn.webkit;

import java.io.InputStream;

/**
 * A response that a page-loading listener gives in place of the network's.
 */
public class WebResourceResponseEx {
    public String mimeType;
    public String encoding;
    public InputStream input;
}
