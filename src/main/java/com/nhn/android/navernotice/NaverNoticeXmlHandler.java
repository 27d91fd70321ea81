/*
 * SAX handler that turns a notice XML response into a list of notice records. Each notice start
 * tag appends a new record that becomes the current one. Each later end tag copies the buffered,
 * trimmed text into the field of that record named by the tag. The finished list goes to the
 * manager at endDocument and can also be read through getNoticeLists.
 */
package com.nhn.android.navernotice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NaverNoticeXmlHandler extends DefaultHandler {

	/**
	 * May be null; then endDocument delivers nothing and the list is reachable only through
	 * getNoticeLists.
	 */
	private final NaverNoticeManager manager;

	/**
	 * Null until startDocument runs, so getNoticeLists returns null before parsing begins.
	 */
	private List<NaverNoticeData> noticeLists;

	/**
	 * Null until the first notice tag, so field tags seen before it are ignored.
	 */
	private NaverNoticeData currentNotice;

	/**
	 * Emptied only at element ends, so whitespace between a start tag and its first child is
	 * carried into that child's text.
	 */
	private StringBuilder builder;

	public NaverNoticeXmlHandler(NaverNoticeManager manager) {
		this.manager = manager;
	}

	public List<NaverNoticeData> getNoticeLists() {
		return noticeLists;
	}

	@Override
	public void startDocument() {
		builder = new StringBuilder();
		noticeLists = new ArrayList<NaverNoticeData>();
	}

	@Override
	public void endDocument() {
		if (manager == null) {
			return;
		}
		manager.noticeAction(noticeLists);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Tags match case-insensitively, so NOTICE also opens a record.
		if (localName.equalsIgnoreCase("notice")) {
			currentNotice = new NaverNoticeData();
			noticeLists.add(currentNotice);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (currentNotice != null) {
			if (localName.equalsIgnoreCase("seq")) {
				// Trimming drops the carried-over indentation: for a notice tag, a newline, two
				// spaces and then seq 7, the buffer holds a newline, two spaces and 7, and the
				// stored value is 7.
				currentNotice.setSeq(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("type")) {
				currentNotice.setType(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("title")) {
				currentNotice.setTitle(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("content")) {
				// Each literal backslash followed by n becomes a real line break, so a\nb in the
				// XML is stored as two lines; body gets the same treatment.
				String content = builder.toString().trim().replace("\\n", "\n");
				currentNotice.setContent(content);
			} else if (localName.equalsIgnoreCase("body")) {
				String body = builder.toString().trim().replace("\\n", "\n");
				currentNotice.setBody(body);
			} else if (localName.equalsIgnoreCase("linkURL")) {
				currentNotice.setLinkURL(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("appstoreYn")) {
				currentNotice.setAppStoreYN(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("updateVersion")) {
				currentNotice.setUpdateVersion(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("updateVersionName")) {
				currentNotice.setUpdateVersionName(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("osVersion")) {
				currentNotice.setOsVersion(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("expsStartDate")) {
				currentNotice.setExpsStartDate(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("expsEndDate")) {
				currentNotice.setExpsEndDate(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("expsStartTime")) {
				currentNotice.setExpsStartTime(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("expsEndTime")) {
				currentNotice.setExpsEndTime(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("closedOPT")) {
				currentNotice.setCloseOp(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("provide")) {
				currentNotice.setProvide(builder.toString().trim());
			} else if (localName.equalsIgnoreCase("required")) {
				currentNotice.setRequired(builder.toString().trim());
			}
		}

		// Clearing after every end tag, matched or not, keeps one element's text out of the next
		// field.
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may split one element's text into several calls, so chunks are appended.
		for (int i = start; i < start + length; i++) {
			builder.append(ch[i]);
		}
	}

}
