package com.nhn.android.navernotice;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the new-notice answer of the notice server: the count of its "notice" elements (the
 * element NaverNoticeXmlHandler reads each notice from).
 */
public class NewNoticeCountXMLHandler extends DefaultHandler {

    private int newNoticeCount = 0;

    @Override
    public void startDocument() {
        newNoticeCount = 0;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = localName != null && localName.length() > 0 ? localName : qName;
        if ("notice".equalsIgnoreCase(name)) {
            newNoticeCount++;
        }
    }

    public int getNewNoticeCount() {
        return newNoticeCount;
    }
}
