/*
 * Fetches the notice XML over HTTP and parses it with SAX into a NaverNoticeXmlHandler bound to
 * the manager. requestNaverNotice stores the context and manager, stops any earlier HttpSender,
 * then starts a new one whose listener handles the result. On success, parse error or failure,
 * release notifies the manager through onPostExecute and then stops the sender.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * 네이버 공지 호출용 Handler
 */
public class NaverNoticeRequestHandler {

	/**
	 * Used only by release to reach the main looper; when null, onPostExecute is called on
	 * whatever thread runs the listener.
	 */
	private Context context = null;
	private NaverNoticeManager manager;
    
    private HttpSender.Listener httpListener = new HttpSender.Listener() {
		
		@Override
		public void onSuccess(String url, InputStream resultStream) {
			try {
	            XMLReader xmlReader = XMLReaderFactory.createXMLReader();
	            // 외부 엔티티 로딩 차단 (지원하지 않는 파서는 그대로 진행)
	            try {
	            	// Turning off external general and parameter entities stops the parser from
	            	// loading resources that the document refers to. A parser that rejects either
	            	// feature throws SAXException, which is ignored so parsing still goes ahead.
	            	xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            	xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            } catch (SAXException ignored) {
	            }
	            NaverNoticeXmlHandler xmlHandler = new NaverNoticeXmlHandler(manager);
	            
	            xmlReader.setContentHandler(xmlHandler); // XMLReader 설정
	            xmlReader.setErrorHandler(xmlHandler);  // XML 에러 핸들러 설정
	            
	            xmlReader.parse(new InputSource(resultStream)); // XMLReader로 파싱
	               
	        } catch (SAXException e) { // XML 파싱 에러가 발생했을 경우..
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	        	// Runs after a good parse and after a SAX or IO error alike, so the manager is
	        	// always told the request finished.
	        	release();
	        }
		}

		@Override
		public void onFailure(String url) {
			// A failed download skips parsing but still reports completion through release.
			release();
		}
	};
	
	private HttpSender httpSender = null;
    
    /**
     * The fields are overwritten on each call, so a later request rebinds release to the new
     * context and manager.
     */
    public void requestNaverNotice(String noticeUrl, Context context, NaverNoticeManager manager) {
    	this.context = context;
    	this.manager = manager;
    	
		// 네이버 공지 XML 데이터 가져오기
    	if(httpSender != null) {
    		httpSender.quit();
    	}
    	httpSender = new HttpSender(httpListener, "NaverNoticeRequestThread");
		httpSender.requestSendByGetMethod(noticeUrl);
    }
    
    private void release() {
    	// release
    	if(context != null) {
	    	// Posting to the main looper makes onPostExecute run on the UI thread, whichever
	    	// thread delivered the HTTP result.
	    	Handler handler = new Handler(context.getMainLooper());
	    	handler.post(new Runnable() {
	    		@Override
	    		public void run() {
	    			if(manager != null) {
	    				manager.onPostExecute();
	    			}
	    		}
	    	});
    	} else {
    		if(manager != null) {
    			manager.onPostExecute();
    		}
    	}
		
		if(httpSender != null) {
			httpSender.quit();
			// Clearing the field keeps the next requestNaverNotice from quitting this sender a
			// second time.
			httpSender = null;
		}
    }
}
