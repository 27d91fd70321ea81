/*
 * Singleton that fetches the app's notice list, filters it against saved local state and shows the
 * notices one at a time. requestNaverNotice builds a request URL from the static settings set by
 * init and setLanguage, then hands it to a request handler. Results arrive through noticeAction,
 * which sets each entry's valid flag, and through onPostExecute, which either shows notices or
 * only reports completion. showNotices shows the first valid notice by type; every dialog button
 * confirms that notice and calls showNotices again. When nothing valid remains, the completion
 * callback fires and didExecuted resets. The held context is shared by every step and is cleared
 * by finish.
 */
package com.nhn.android.navernotice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.nhn.android.inappwebview.fragment.InAppWebViewFragment;
import com.nhn.android.searchserviceapi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import junit.framework.Assert;

public class NaverNoticeManager {
	
	/**
	 * Set by requestNaverNotice and showUpdateNoticePopup; steps that read saved state or show UI
	 * return early or skip work while it is null.
	 */
	protected Context context;
	/**
	 * Latest list given to noticeAction; filterNoticeList sets each entry's valid flag, and
	 * showing or confirming a notice clears it.
	 */
	protected List<NaverNoticeData> noticeLists;
	private static NaverNoticeManager instance;
	public LoginRequestHandler mLoginRequestHandler = null;
	public OnShowNoticeListener mOnShowNoticeListener = null;
	public OnUriLinkListener mOnCustomSchemeListener = null;
	
	static final public int SERVER_TYPE_REAL = 0;
	static final public int SERVER_TYPE_REAL_TEST = 1;
	static final public int SERVER_TYPE_ALPHA = 2;
	
	/**
	 * Static settings shared by every caller and read by getNaverNoticeUrl; sServerType is
	 * consulted only while sServerDomain is null.
	 */
	static int sServerType;
	static String sAppCode;
	static String sServerDomain;
	static boolean sIsTest;
	static String sLanguage; // language parameter of naver notice service
	static String sNClicksReferer;
	static String sNClicksUserAgent;
	static String sWebViewUserAgent;
	/**
	 * Time of the last new-count query in milliseconds; zero forces the next checkNewNoticeCount
	 * to query, which is why init and setLanguage reset it.
	 */
	private static long refreshTime;
	/**
	 * Set when the user picks update on a notice whose required flag is Y; showUpdateNoticePopup
	 * does nothing unless it is true.
	 */
	private static boolean isUpdateRequired;
	
	private CompletedNaverNotice completedNaverNoticeHandler;
	
	private NewNoticeCountRequestHandler newNoticeCountRequestHandler = null;
	/**
	 * When true, onPostExecute reports completion without showing any notice.
	 */
	protected boolean justCheckBrandNewNotices = false;
	/**
	 * Once forceShowNotices is called this stays true, so hasBrandNewNotices returns false from
	 * then on.
	 */
	private boolean forceShowNotices = false;
	/**
	 * Blocks overlapping runs: set when a request starts, cleared when showing ends, in the
	 * check-only path of onPostExecute, or in finish.
	 */
	private boolean didExecuted = false;
	
	public interface LoginRequestHandler {
    	public void onRequestLogin();
    	public void onRequestLogout();
    	public int getSharedAccountCount();
	}
	
	public interface OnShowNoticeListener {
		/**
		 * Returning true from check hands the whole list to onShowNotice instead of the built-in
		 * handling for that type.
		 */
		public boolean check(int noticeType);
		public void onShowNotice(List<NaverNoticeData> noticeList);
	}
	
	public interface NewNoticeCountRequestHandler {
    	public void onNewNoticeCount(int newNoticeCount);
	}
	
    public interface CompletedNaverNotice {
    	public void onCompletedNaverNotice();
    }
    
    public interface OnUriLinkListener {
    	public boolean onRequest(final String urlString, final Activity activity);
    }
	
	/**
	 * Also sets the SAX driver system property, which applies to XML parsing across the whole
	 * process.
	 */
	private static NaverNoticeManager getNewInstance() {
		instance = new NaverNoticeManager();
		instance.setJustCheckBrandNewNotice(false);
		System.setProperty("org.xml.sax.driver","org.xmlpull.v1.sax2.Driver");
		return instance;
	}
	
	public static NaverNoticeManager getInstance() {
		if ( instance == null )
			return getNewInstance();
		return instance;
	}
	
	public void setLoginRequestHandler(LoginRequestHandler loginRequestHandler) {
		mLoginRequestHandler = loginRequestHandler;
	}
	
	public void setOnShowNoticeListener(OnShowNoticeListener listener) {
		mOnShowNoticeListener = listener;
	}
	
	public void setOnUriLinkListener(OnUriLinkListener listener) {
		mOnCustomSchemeListener = listener;
	}
	
	public void setCompletedNaverNoticeHandler(CompletedNaverNotice completedNaverNotice) {
		completedNaverNoticeHandler = completedNaverNotice;
	}
	
	public void setJustCheckBrandNewNotice(boolean justCheck) {
		justCheckBrandNewNotices = justCheck;
	}
	
	/**
	 * Clearing sServerDomain makes getNaverNoticeUrl pick its URL from serverType rather than a
	 * custom domain.
	 */
	public void init(int serverType, String appCode, String userAgent, String referer) {
		sServerType = serverType;
		sServerDomain = null;
		sAppCode = appCode;
		sNClicksUserAgent = userAgent;
		sNClicksReferer = referer;
		refreshTime = 0;
	}
	
	/**
	 * A non-null serverDomain takes precedence over sServerType in getNaverNoticeUrl; isTest adds
	 * the test branch parameter.
	 */
	public void init(String serverDomain, String appCode, String userAgent, String referer, boolean isTest) {
		
		sServerDomain = serverDomain;
		sAppCode = appCode;
		sNClicksUserAgent = userAgent;
		sNClicksReferer = referer;
		sIsTest = isTest;
		refreshTime = 0;
	}
	
	public void enableWebViewTimerControl(boolean enable) {
		InAppWebViewFragment.enableWebViewTimerControl(enable);
	}
	
	public void setLanguage(String language) {
		// Null or empty input is stored as null, so no language parameter is appended to the URL.
		sLanguage = TextUtils.isEmpty(language) ? null : language;
		refreshTime = 0;
	}
	
	public String getLanguage() {
		return sLanguage;
	}
	
	public void setWebViewUserAgentTag(String tag) {
		sWebViewUserAgent = tag;
	}
	
	/**
	 * Returns false and does nothing when context or app code is missing or a run is already in
	 * progress; otherwise starts the request and returns true.
	 */
	public boolean requestNaverNotice(Context context) {
		if ( context == null )
			return false;
		
		this.context = context;
		
		boolean isAppCodeEmpty = (sAppCode == null) ? true : false;
		if ( isAppCodeEmpty )
			return false;
		
		if ( didExecuted )
			return false;
		// Set before the request starts, so a second call while it runs is refused.
		didExecuted = true;
		
		NaverNoticeRequestHandler naverNoticeHandler = new NaverNoticeRequestHandler();		
		naverNoticeHandler.requestNaverNotice(getNaverNoticeUrl(), context, this);
		
		return true;
	}
	
	/**
	 * Returns true whenever the app code and handler are present, even when the hourly throttle
	 * skips the query.
	 */
	public boolean checkNewNoticeCount(Context context, NewNoticeCountRequestHandler handler) {
		boolean isAppCodeEmpty = (sAppCode == null) ? true : false;
		if ( isAppCodeEmpty || (handler == null) )
			return false;
		
		this.newNoticeCountRequestHandler = handler;
		
		// 3600000 ms is one hour: with a last query at time t, a call at t plus 59 minutes skips
		// the query, while a refreshTime of zero always queries.
		long curtime = Calendar.getInstance().getTimeInMillis();
		boolean refreshed = false;
		
		// query the server at most once an hour
		if ( (refreshTime <= 0) || (curtime - refreshTime >= 3600000) )
			refreshed = true;
		
		if ( refreshed ) {
			// Recorded before the query starts, so a query that fails still blocks another one for
			// an hour.
			refreshTime = curtime;
				
	    	NewNoticeCountHandler naverNoticeHandler = new NewNoticeCountHandler();
	    	naverNoticeHandler.checkNewNoticeCount(handler, context);
		}
		
		return true;
	}
	
	/**
	 * Reports zero new notices to the handler last registered in checkNewNoticeCount.
	 */
	void checkNewNoticeCountFinished() {
		if ( this.newNoticeCountRequestHandler != null )
			this.newNoticeCountRequestHandler.onNewNoticeCount(0);
	}
	
	/**
	 * Returns the saved update notice only while its version is above the installed version code;
	 * returns null when no context is held.
	 */
	public NaverNoticeData getSavedUpdateInfo() {
		if (context != null) {
			Assert.assertNotNull(context);

            NaverNoticeData updateInfo = NaverNoticeUtil.getSavedUpdateNoticeInfo(context);
            if ( updateInfo != null ) {
            	Assert.assertNotNull(updateInfo);
            	if ( isValidUpdateVersion(updateInfo) ) {
                	return updateInfo;
                }
            }
    	}
		return null;
	}
	
	/**
	 * Re-shows a required update dialog after the user chose update; the dialog cannot be
	 * cancelled, and update is its only button.
	 */
	public void showUpdateNoticePopup(Context context) {
		
		if ( context == null )
			return;
		
		if ( !isUpdateRequired )
			return;
		
		this.context = context;
		
		NaverNoticeData data = getSavedUpdateInfo();
		if ( data != null && "Y".equals(data.getRequired())) {
        	
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(data.getTitle());
			dialog.setMessage(data.getContent());
        	dialog.setCancelable(false);
        	
        	// Cleared before showing, so the popup appears once per update choice.
        	isUpdateRequired = false;
        	Intent intent = new Intent(context, NaverNoticeBrowser.class);
    		intent.putExtra("mode", 2);
    		intent.putExtra("seq", data.getSeq());
			intent.setData(Uri.parse(data.getLinkURL()));
			
			final Resources res = context.getResources();
			setUpdateButton(dialog, data, res.getString(R.string.notice_popup_update_now));
			
			try {
				dialog.show();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
        } else {
        	// The context is dropped when no required update is saved.
        	this.context = null;
        }
	}
	
	/**
	 * The list is kept as given, so the removals in filterUpdateNotice also change the caller's
	 * list.
	 */
	public void noticeAction(List<NaverNoticeData> dataList) {
		noticeLists = dataList;
		filterNoticeList();
	}
	
	/**
	 * Every entry starts invalid. It becomes valid only when its OS list matches this device (or
	 * says ALL), it is not already confirmed, and, for type 2, its update version is above the
	 * installed version code.
	 */
	private void filterNoticeList() {
		
		filterUpdateNotice();
		
		// After update filtering, returns when there is nothing to check or no context to read
		// saved state from.
		if ( noticeLists == null || noticeLists.size() <= 0 || context == null )
			return;
				
		for ( int i = 0; i < noticeLists.size(); i++) {
			NaverNoticeData data = noticeLists.get(i);
			
			data.setValidNotice(false);
			
			int noticeType = data.getType();
			// For type 4, a saved close option holding a time later than now keeps the entry
			// invalid; if reading it throws, the later checks still run.
			if (noticeType == 4) {
				try {
					// 이벤트 noticeid(seq) 에 대한 유저 닫기옵션 보관시간을 가져온다.
					NaverNoticeUtil.removeEventSaveData(context, data.getSeq());
                    long saveCloseOpt = NaverNoticeUtil.getSaveCloseOption(context, String.valueOf(data.getSeq()));
                    if (saveCloseOpt != -1) {
                        if (saveCloseOpt > 0) {
                        	if (System.currentTimeMillis() - saveCloseOpt < 0) {
                        		continue;
                        	}
                        }
                    }
                } catch ( Exception e ) {
                    if (NaverNoticeUtil.isConfirmedNotice(context, data.getSeq())) {
                    	data.setValidNotice(false);
                    } else {
                    	data.setValidNotice(true);
                    }
                }
            }
			else {
				if ( context == null )
					return;
				
				// Other types skip an entry that is already confirmed, except a type 2 entry whose
				// later choice was never saved or is over a day old.
				if (NaverNoticeUtil.isConfirmedNotice(context, data.getSeq())) {
					if (data.getType() == 2) {
						if (!isValidSavedUpdate()) {
							continue;
						}
					} else {
						continue;
					}
				}
            }
		
			// The OS check, plus the version check for type 2, decides the final flag; an entry
			// that fails stays invalid.
			if (isValidOsVersion(data) == true) {
				
				if (noticeType == 2) {
            		if ( isValidUpdateVersion(data) == false )
            			continue;
				}
				
				if (data.getType() == 4) {
					try {
	                    long saveCloseOpt = NaverNoticeUtil.getSaveCloseOption(context, String.valueOf(data.getSeq()));
	                    // A close option of -1 leaves a type 4 entry invalid.
	                    if (saveCloseOpt == -1) {
	                        data.setValidNotice(false);
	                    } else {
	                        data.setValidNotice(true);
	                    }
	                } catch ( Exception e ) {
	                    if (NaverNoticeUtil.isConfirmedNotice(context, data.getSeq())) {
	                        data.setValidNotice(false);
	                    } else {
	                        data.setValidNotice(true);
	                    }
	                }
				} else {
					data.setValidNotice(true);
				}
			}
		}
	}
	
	/**
	 * Called when the request finishes; the check-only path clears the list and the run flag so a
	 * later request can start.
	 */
	void onPostExecute() {
		
		if ( justCheckBrandNewNotices == false ) {
			showNotices();
		}
		else {
			if ( completedNaverNoticeHandler != null ) {
				completedNaverNoticeHandler.onCompletedNaverNotice();
				completedNaverNoticeHandler = null;
			}
			noticeLists = null;
			didExecuted = false;
		}
	}
	
	// keeps only the update notice with the highest version
	private void filterUpdateNotice() {
		
		try {
			if (noticeLists == null || noticeLists.size() <= 0) {
	            return;
	        }
		
			// Versions compare as floats: with entries at 2.1 and 2.05, the seq of 2.05 is queued
			// for removal. On a tie the first entry is kept. A parse failure ends the method in
			// the catch before anything is removed.
			List<Integer> seqsToRemove = new ArrayList<Integer>();
			NaverNoticeData itemTmp = null;
			for (int j = 0; j < noticeLists.size(); j++) {
				NaverNoticeData item = noticeLists.get(j);
				if (item.getType() != 2) {
					continue;
				}
				
				float fversion = Float.parseFloat(item.getUpdateVersion());
				if ( itemTmp == null ) {
					itemTmp = item;
					continue;
				}
				
				float fversionTmp = Float.parseFloat(itemTmp.getUpdateVersion());
				if ( fversionTmp < fversion ) {
					seqsToRemove.add(itemTmp.getSeq());
					itemTmp = item;
				} else {
					seqsToRemove.add(item.getSeq());
				}
			}
			
			// Removal waits until after the scan, so indexes in the scanning loop stay valid.
			for (int i = 0; i < seqsToRemove.size(); i++) {
				int seq = seqsToRemove.get(i);
				removeNoticeBySeq(seq);
			}
		} catch ( Exception e ) {
			
		}
	}
	
	/**
	 * Removes only the first entry with this seq.
	 */
	private void removeNoticeBySeq(int seq) {
		if (noticeLists == null || noticeLists.size() <= 0) {
            return;
        }
		
		for (int j = 0; j < noticeLists.size(); j++) {
			NaverNoticeData item = noticeLists.get(j);
			if (item.getSeq() == seq) {
				noticeLists.remove(item);
				break;
			}
		}
	}
	
	/**
	 * True when no later time is saved or it is over 24 hours old; a saved time in the future
	 * gives false. For example, 25 hours ago gives diff 90,000,000, which is above 86,400,000, so
	 * true.
	 */
	private boolean isValidSavedUpdate() {
		long saveTime = NaverNoticeUtil.getSavedUpdateTime(context);
		if (saveTime == 0) {
			return true;
		}
		
		long diff = Calendar.getInstance().getTime().getTime() - saveTime;
		if (diff < 0) {
			return false;
		}
		
		if (diff > (24*60*60*1000)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Cuts the release string to three characters, or four when the fourth is a digit: 4.4.2
	 * becomes 4.4, while 4.10 stays 4.10. The notice's comma-separated list must contain that
	 * value or ALL, ignoring case.
	 */
	protected boolean isValidOsVersion(NaverNoticeData dto) {
		String osVersion = android.os.Build.VERSION.RELEASE;
		if (osVersion.length() > 3) {
			String subOSVer = osVersion.substring(3, 4);
			try {
                Integer.parseInt(subOSVer);
                osVersion = osVersion.substring(0, 4);
            } catch (Exception e) {
            	osVersion = osVersion.substring(0, 3);
            }
		}
		
		StringTokenizer st = new StringTokenizer(dto.getOsVersion(), ",");
	    while (st.hasMoreTokens() == true) {
            String item = st.nextToken();
            if (item.equalsIgnoreCase("ALL")) {
            	return true;
            }
            if (osVersion.equalsIgnoreCase(item) == true) {
                return true;
            }
        }
		return false;
	}
	
	/**
	 * Compares the float update version with the integer installed version code: code 120 against
	 * update 121 gives true. Any exception, or no context, gives false.
	 */
	private boolean isValidUpdateVersion(NaverNoticeData data) {
		
		try {
			if ( context != null ) {
				
				Assert.assertNotNull(context);
				
				final PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				final int currVersion = pi.versionCode;
			
				final float v = Float.parseFloat(data.getUpdateVersion());
	            if (currVersion < v) {
	            	return true;
	            }
			}
		} catch ( Exception e ) {
		}
		
		return false;
	}
	
	/**
	 * True when any entry is still valid, unless forceShowNotices has been called.
	 */
	public boolean hasBrandNewNotices() {
		
		if ( forceShowNotices )
			return false;
		
		if (noticeLists == null || noticeLists.size() <= 0 ) {
			return false;
        }
		
		for ( int i = 0; i < noticeLists.size(); i++) {
			if ( noticeLists.get(i).getValidNotice() )
				return true;
		}
		
		return false;
	}
	
	public void forceShowNotices() {
		forceShowNotices = true;
		showNotices();
	}
	
	// notice types are shown in the order 2, 1, 3, 4
	protected void showNotices() {
		
		// Each call shows at most one notice, and the dialog buttons call back here, so a run ends
		// only when no type has a valid entry left.
		if ( context == null )
			return;
		
		if ( showNotice(2) )
			return;
		
		if ( showNotice(1) )
			return;
		
		if ( showNotice(3) )
			return;
		
		if ( showNotice(4) )
			return;	
			
		// Reached only when nothing more is shown; the handler is cleared so it fires once per
		// run.
		if (completedNaverNoticeHandler != null) {
			completedNaverNoticeHandler.onCompletedNaverNotice();
			completedNaverNoticeHandler = null;
		}
		
		didExecuted = false;
	}
	
	/**
	 * Returns true when a notice of this type was shown. A listener that claims the type receives
	 * the full list, and false is returned, so showNotices moves on to the next type.
	 */
	private boolean showNotice(int type) {
		
		if ( noticeLists == null )
			return false;
		
		if ( mOnShowNoticeListener != null ) {
			if ( mOnShowNoticeListener.check(type) ) {
				mOnShowNoticeListener.onShowNotice(noticeLists);
				return false;
			}
		}
		
		for ( int i = 0; i < noticeLists.size(); i++) {
			final NaverNoticeData data = noticeLists.get(i);
			
			boolean valid = data.getValidNotice();
			if ( !valid )
				continue;
			
			if ( data.getType() != type )
				continue;
			
			// Type 4 opens the notice browser directly and is marked invalid at once, because no
			// dialog button will confirm it.
			if ( type == 4 ) {
				final Intent intent = new Intent(context, NaverNoticeBrowser.class);
				intent.putExtra("mode", 2);
				intent.setData(Uri.parse(data.getLinkURL()));
				intent.putExtra("seq", data.getSeq());
				intent.putExtra("closeOption", data.getCloseOPT());
				intent.putExtra("eventtype", true);
				context.startActivity(intent);
				data.setValidNotice(false);
			}
			else {
				
				// An entry with empty content is skipped without a dialog; a type 2 entry is still
				// saved, so getSavedUpdateInfo can find it later.
				if ( data.getContent() == null || "".equals(data.getContent()) ) {
					
					if ( data.getType() == 2 ) {
						NaverNoticeUtil.saveUpdateNoticeInfo(context, data);
					}
					
					continue;
				}
				
				showNoticeDialog(data);
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Message 0 resumes the showing sequence; other codes are ignored.
	 */
	private final Handler confirmHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				showNotices();
				break;
			}
			
		}
	};
	
	public Handler getConfirmHandler() {
		return confirmHandler;
	}
	
	/**
	 * http, https and javascript links open the notice browser, and other non-null links use a
	 * plain VIEW intent. An empty or null link gives a single OK button whatever the type. Types
	 * other than 1, 2 and 3 with a non-empty link show nothing.
	 */
	private void showNoticeDialog(final NaverNoticeData notice) {
		try {
			
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(notice.getTitle());
            dialog.setMessage(notice.getContent());
            dialog.setCancelable(false);
            
            final Intent intent;
            final String url = notice.getLinkURL();
            
            if ( URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || URLUtil.isJavaScriptUrl(url) ) {
            	intent = new Intent(context, NaverNoticeBrowser.class);
                intent.putExtra("mode", 2);
                intent.setData(Uri.parse(url));
                intent.putExtra("seq", notice.getSeq());
            } else if (url != null) {
            	intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            } else {
            	intent = null;
            }
            
            final Resources res = context.getResources();
            if (url == null || url.length() == 0) {
                dialog.setPositiveButton(res.getString(R.string.notice_popup_ok), new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				dialog.cancel();
        				// Confirming before showNotices makes the next pass skip this notice.
        				confirmedNotice(notice);
        				showNotices();
        				if (notice.getType() == 3) {
        					NClickSender.send("evt.ok");
        				}
        				else {
        					NClickSender.send("nrm.ok");
    					}
        			}
        		});
            }
            else if (notice.getType() == 1) {
            	dialog.setPositiveButton(res.getString(R.string.notice_popup_go), new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				dialog.cancel();
        				if ( context == null )
        					return;
        				
        				confirmedNotice(notice);
        				showNotices();
        				context.startActivity(intent);
        				NClickSender.send("nrm.go");
        			}
        		});
        		dialog.setNeutralButton(res.getString(R.string.notice_popup_cancel), new DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				dialog.cancel();
        				confirmedNotice(notice);
        				showNotices();
        				NClickSender.send("nrm.cancel");
        			}
        		});
            }
            else if (notice.getType() == 3) {
            	dialog.setPositiveButton(res.getString(R.string.notice_popup_event_go), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if ( context == null )
        					return;
                        confirmedNotice(notice);
                        showNotices();
                        context.startActivity(intent);
                        NClickSender.send("evt.go");
                    }
                });
                dialog.setNeutralButton(res.getString(R.string.notice_popup_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        confirmedNotice(notice);
                        showNotices();
                        NClickSender.send("evt.cancel");
                    }
                });
            }
            else if (notice.getType() == 2) {
            	// Saved before the dialog shows, so showUpdateNoticePopup and getSavedUpdateInfo
            	// can find it later.
            	NaverNoticeUtil.saveUpdateNoticeInfo(context, notice);
            	
            	// A required update gets only the update button, so the user cannot put it off.
            	if ( notice.getRequired() != null && "Y".equals(notice.getRequired().trim()) ) {
            		setUpdateButton(dialog, notice, res.getString(R.string.notice_popup_update_now));
            	}
            	else {
            		setLaterButton(dialog, notice, res.getString(R.string.notice_popup_later));
            		setUpdateButton(dialog, notice, res.getString(R.string.notice_popup_update_now));
            	}                
            }
            else {
            	return;
            }
            
            dialog.show();
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Clears the in-memory flag and saves the seq as confirmed, so filterNoticeList skips it on
	 * later runs.
	 */
	private void confirmedNotice(NaverNoticeData item) {
        item.setValidNotice(false);
        NaverNoticeUtil.addConfirmedNotice(context, item.getSeq(), true);
    }
	
    private void setUpdateButton(final AlertDialog.Builder dialog, final NaverNoticeData notice, final String text) {
        
    	dialog.setNeutralButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if ( context == null )
    				return;
                // Resetting the saved later time to zero makes isValidSavedUpdate treat the notice
                // as never put off.
                NaverNoticeUtil.setSavedUpdateTime(context, 0);
                confirmedNotice(notice);
                if (notice.getRequired() != null && "Y".equals(notice.getRequired().trim())) {
                	isUpdateRequired = true;
                } else {
                	isUpdateRequired = false;
                }
                showNotices();
                // isUpdateRequired is already set here, so a later showUpdateNoticePopup call can
                // prompt again for a required update.
                NaverNoticeUtil.updateApp(context, notice);
                if ( isUpdateRequired )
                	NClickSender.send("upd.mandatory");
                else
                	NClickSender.send("upd.update");
            }
        });
        
    }
    
    private void setLaterButton(final AlertDialog.Builder dialog, final NaverNoticeData notice, final String text) {
        
    	dialog.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if ( context == null )
    				return;
                Date date = Calendar.getInstance().getTime();
                long saveTime = date.getTime();
                // The current time starts the 24-hour wait that isValidSavedUpdate checks.
                NaverNoticeUtil.setSavedUpdateTime(context, saveTime);
                confirmedNotice(notice);
                showNotices();
                NClickSender.send("upd.later");
            }
        });
    }
	
	/**
	 * A custom domain takes precedence over the server type. The app code, library version,
	 * installed version code and optional language are appended; xxx stands in for the version
	 * code when no context is held or the lookup fails.
	 */
	protected String getNaverNoticeUrl() {
		String url = null;
		
		if ( sServerDomain != null ) {
			url = sServerDomain + "/moaNotice/moa/list.xml?os=android";
			if ( sIsTest )
				url += "&br=test";
		}
		else {
			url = "https://api.appnotice.naver.com/notice/list.nhn?os=android";
			switch ( sServerType ) {
			case SERVER_TYPE_REAL_TEST:
				url = "https://api.appnotice.naver.com/notice/list.nhn?os=android&br=test";
				break;
			case SERVER_TYPE_ALPHA:
				url = "https://alpha.api.appnotice.naver.com/notice/list.nhn?os=android";
				break;
			default:
				break;
			}
		}
		
		String naverNoticeUrl = "";
		StringBuilder sb = new StringBuilder(url);
		
		sb.append("&app=");
		sb.append(sAppCode);
		sb.append("&ver=");
		sb.append("3.0");	// NaverNotice Version
		sb.append("&appVer=");
		String appVer = "xxx";
		try {
			if ( context != null ) {
				final PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				appVer = String.valueOf(pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		sb.append(appVer);
		
		if ( sLanguage != null )
			sb.append("&language=" + sLanguage);
		
		naverNoticeUrl = sb.toString();
		return naverNoticeUrl;
	}
	
	/**
	 * Clears the stored list, which is the caller's list object, allows a new run and drops the
	 * context.
	 */
	public void finish() {
		if (noticeLists != null)
			noticeLists.clear();
		didExecuted = false;
		if ( context != null )
			context = null;
	}
}
