package com.nhn.android.navernotice;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.URLUtil;

import com.nhn.android.searchserviceapi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import junit.framework.Assert;

/**
 * "pref_key_notices" stores one entry per issueSeq. The value is a Boolean (confirmed flag) or a
 * Long (close-option time), and one key holds only one of them at a time. Several methods run
 * Integer.valueOf on every key, so every key there must be a decimal int.
 */
public class NaverNoticeUtil {

	/**
	 * 최대 20개의 공지 리스트 아이템들을 가지고 있도록 설계
	 * @param context
	 */
	private static void generatorNoticeListsCapaicty(Context context) {
		// Keeps "pref_key_notices" at no more than 20 entries by removing only the entry with the
		// smallest key, one per call. A key of 0 also serves as the "nothing chosen yet" marker,
		// so a stored key 0 is picked only when it comes last in iteration.
		SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		Map<String, ?> dataMap = sharedPreferences.getAll();

		// 공지 아이템 리스트가 20개 이상이면 가장 오래된 데이터(Key값이 작은 아이템) 삭제 
		if(dataMap.size() >= 20) {
			int key = 0;
			for (Map.Entry<String, ?> entry : dataMap.entrySet()) {
			    // A non-numeric key throws NumberFormatException, which is not caught here or in
			    // addConfirmedNotice.
			    int tempKey = Integer.valueOf(entry.getKey());
			    
			    // 프리퍼런스에 저장 된 공지들 Key값 중 최소값 확인
			    if(key == 0 || key > tempKey) {
			    	key = tempKey;
			    }
			}
			
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove(String.valueOf(key));
			editor.commit();
			
			Map<String, ?> testMap = sharedPreferences.getAll();
			testMap.size();
			testMap.size();
		}
	}
	
	/**
	 * 함수 호출 시, 프리퍼런스에서 공지의 등록 값 가져옴
	 * return false - 등록 되지 않은 데이터
	 * return true - 등록 된 데이터
	 */
	public static boolean isConfirmedNotice(Context context, int issueSeq) {
		boolean confirm = false;
		SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		try {
			// If this key holds a Long close-option time, getBoolean throws ClassCastException.
			// The catch makes that case return false.
			confirm = sharedPreferences.getBoolean(String.valueOf(issueSeq), false);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return confirm; 
	}
	
	/**
	 * 함수 호출 시, 프리퍼런스에 해당하는 공지에 대한 데이터 key와 등록 값 자장
	 * @param issueSeq
	 */
	public static void addConfirmedNotice(Context context, int issueSeq, boolean confirm) {
		// A null context is ignored and nothing is stored.
		if(context == null) return;
		
		// 프리퍼런스 데이터 최대 20개 체크
		generatorNoticeListsCapaicty(context);
		
		SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Replaces any Long close-option time stored under the same key.
		editor.putBoolean(String.valueOf(issueSeq), confirm);
		editor.commit();
	}
	
	public static long getSavedUpdateTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
		// Returns 0 when no update time has been saved.
		return sharedPreferences.getLong("saved_updatetime", 0);
	}
	
	public static void setSavedUpdateTime(Context context, long updateTime) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("saved_updatetime", updateTime);
		editor.commit();
	}

	/**
	 * 호출 시, 업데이트 팝업 시, 필요한 데이터들을 저장
	 * @param context
	 * @param naverNoticeData
	 */
	public static void saveUpdateNoticeInfo(Context context, NaverNoticeData naverNoticeData) {
		try {
			NaverNoticeData savedNoticeData = getSavedUpdateNoticeInfo(context);
			if(savedNoticeData != null && naverNoticeData != null) {
				// Overwrites only when the new updateVersion is strictly greater: saved "120"
				// keeps out "120" but accepts "121". A non-numeric version throws
				// NumberFormatException, which is caught, so nothing is saved. With no saved
				// record, the data is stored without comparison.
				if(Integer.parseInt(naverNoticeData.getUpdateVersion()) <= Integer.parseInt(savedNoticeData.getUpdateVersion())) {
					return;
				}
			}
			
			String serializedData = ObjectSerializer.serialize(naverNoticeData);
			SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			//save the serialized data int he prefs
			editor.putString("saved_updateinfo", serializedData);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 그 다음 호출 할 때, 업데이트 팝업에 필요한 데이터들 함꼐 온 XML에서 파싱을 해야하기 때문에 이렇게 저장을 한다. 
	 * @param context
	 */
	public static NaverNoticeData getSavedUpdateNoticeInfo(Context context) {
		try {
			if(context == null) {
				return null;
			}
			Assert.assertNotNull(context);
			SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
			String serializedData = sharedPreferences.getString("saved_updateinfo", "");
			
			// Any failure, including reading or casting, is caught and gives null.
			return (NaverNoticeData) ObjectSerializer.deserialize(serializedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 노티스 데이터의 시작 시간 관련 데이터를 조합하여 long형 객체로 반환
	 * @param naverNoticeData
	 * @return 
	 */
	public static long getStartTimeInLong(NaverNoticeData naverNoticeData) {
		// 0 is the "no time" value; isNewNotice and isValidNotice reject it.
		if(naverNoticeData == null) {
			return 0;
		}
		String startDateTime = makeTimeString(naverNoticeData.getExpsStartDate(), naverNoticeData.getExpsStartTime());
		return getTimeInLong(startDateTime); 
	}

	/**
	 * 노티스 데이터의 종료 시간 관련 데이터를 조합하여 long형 객체로 반환
	 * @param naverNoticeData
	 * @return 
	 */
	public  static long getEndTimeInLong(NaverNoticeData naverNoticeData) {
		if(naverNoticeData == null) {
			return 0;
		}
		String endDateTime = makeTimeString(naverNoticeData.getExpsEndDate(), naverNoticeData.getExpsEndTime());
		return getTimeInLong(endDateTime);
	}

	/**
	 * 날짜와 시간을 받아서 DateTime 문자열로 반환
	 * @param dateStr
	 * @param timeStr
	 * @return yyyy-MM-dd HH:mm
	 */
	private static String makeTimeString(String dateStr, String timeStr) {
		// Returns null unless both parts are non-empty. The joined string must match "yyyy-MM-dd
		// HH:mm" for getTimeInLong.
		String result = null;
		if(!TextUtils.isEmpty(dateStr) && !TextUtils.isEmpty(timeStr)) {
			result = dateStr + " " + timeStr;
		}
		return result;
	}

	private static long getTimeInLong(String dateTime) {
		long result = 0;
		try {
			// Parsed in the device's default time zone. A null or non-matching string throws,
			// which is caught, and the result is 0.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			result = simpleDateFormat.parse(dateTime).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 새로운 공지인 경우 
	 * @param noticeData
	 * @return
	 */
	public static boolean isNewNotice(Context context, NaverNoticeData noticeData, long noticeLastUpdateTime) {
		try {
			long nowTime = Calendar.getInstance().getTime().getTime();
			long startTime = getStartTimeInLong(noticeData);
			long endTime = getEndTimeInLong(noticeData);

			// A notice counts as new when both times parse, it has not ended yet, and it started
			// after noticeLastUpdateTime. It does not have to have started already.
			if(startTime == 0 || endTime == 0) return false;
			if(endTime < nowTime) return false;
			if(noticeLastUpdateTime < startTime) return true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 종료되지 않았으면서, 게재 기간 내인 공지인 경우 
	 * @return
	 */
	public static boolean isValidNotice(NaverNoticeData noticeData) {
		try {
			long nowTime = Calendar.getInstance().getTime().getTime();
			long startTime = getStartTimeInLong(noticeData);
			long endTime = getEndTimeInLong(noticeData);

			if(startTime == 0 || endTime == 0) return false;
			
			// Both bounds are inclusive.
			return isBetween(startTime, endTime, nowTime);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	private static boolean isBetween(long start, long end, long now) {
		if(now < start)
			return false;
		if(now > end)
			return false;
		return true;
	}

	/**
	 * * 메인이 저장해 놓은 마지막 카운트하여 알람을 띄운 시간이 24시간을 넘었으면 true.
	 * else false
	 * @return boolean
	 */
	public static boolean isOutOfDateNotice(Date availDate) {
		Date nowDate = Calendar.getInstance().getTime();
		
		// Changes the caller's Date in place by one day. Date.setDate rolls past month ends. The
		// result is true only when now is strictly after that shifted date.
		availDate.setDate(availDate.getDate() + 1);	//설정된 날짜의 다음 날짜부터 기준으로 체크.
		if(nowDate.after(availDate)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 노티스 업데이트 팝업용 주의창 띄움
	 * @param message
	 */
	public static void showAlertDialog(String message, Context context, DialogInterface.OnClickListener eventListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialogBuilder.setPositiveButton(context.getResources().getString(com.nhn.android.searchserviceapi.R.string.notice_popup_ok), eventListener);

		AlertDialog alertDialog = alertDialogBuilder.create();
		try {
			alertDialog.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 이벤트 다이얼로그의 체크박스 상태에 따라 프리퍼런스 값 갱신
	 * @param context
	 * @param issueSeq
	 * @param flag
	 */
	public static void setSaveCloseOption(Context context, int issueSeq, int flag) {
		// flag is a day count: 3 stores the time three days from now in millis. -1 stores -1L,
		// meaning "never show".
		if(flag != -1) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, flag);
			setSaveCloseOption(context, String.valueOf(issueSeq), calendar.getTimeInMillis());
		} else {
			setSaveCloseOption(context, String.valueOf(issueSeq), -1L);
		}
	}

	
	/**
	 * 닫기 버튼 클릭 시, 2가지 케이스 처리
	 * 1. 정상동작 - 기존의 데이터 값 업데이트 (Value X값으로 변경, Number Type)
	 * 2. 반대로 동작 - ('안보기'를 클릭하고 닫기 했을 경우) 기존 데이터 Key와 값 삭제
	 * @param context
	 * @param issueSeq
	 */
	public static void removeEventSaveData(Context context, int issueSeq) {
		// Acts only when this seq holds a Boolean. A true flag is replaced by -1L; a false flag is
		// simply removed.
		if(isNoticeKey(context, issueSeq)) {
			if(isConfirmedNotice(context, issueSeq)) {
				removeConfirmNotice(context, issueSeq);
				setSaveCloseOption(context, issueSeq, -1);
			} else {
				removeConfirmNotice(context, issueSeq);
			}
		}
	}
	
	
	/**
	 *  닫기, 00일간 보기, 안보기 체크값을 위한 정보를 저장.
	 *  데이터 저장 시 날짜를 long값으로 변경하여 저장 
	 * @param context
	 * @param seq
	 * @param longTime
	 */
	private static void setSaveCloseOption(Context context, String seq, long longTime) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Overwrites a Boolean under the same key. isNoticeKey then reports false for that seq.
		editor.putLong(seq, longTime);
		editor.commit();
	}
	
	/**
	 * 닫기 버튼 클릭 시, 2번 케이스에 대한 처리
	 * @param context
	 * @param issueSeq
	 */
	private static void removeConfirmNotice(Context context, int issueSeq) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(String.valueOf(issueSeq));
		editor.commit();
	}
	
	/**
	 * 얼럿 다이얼로그 호출 시 저장된 시간 값 가져옮. or 안보기 및 포함되지 않는 값은 예외처리 
	 * @param context
	 * @param seq
	 * @return
	 */
	public static long getSaveCloseOption(Context context, String seq) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		long result = 0L;
		try {
			// A Boolean under this key makes getLong throw, which is caught. A result of 0
			// therefore means either unset or a confirmed flag.
			result = sharedPreferences.getLong(seq, 0);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 함수 호출 시, 기존 저장 되어 있는 데이터를 체크하여 등록된 노티스 리스트 중에 하나 등록 되었나 - TRUE / FALSE
	 * @param context
	 * @param issueSeq
	 * @return
	 */
	public static boolean isNoticeKey(Context context, int issueSeq) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		Map<String, ?> dataMap = sharedPreferences.getAll();
		for (Map.Entry<String, ?> entry : dataMap.entrySet()) {
			// Integer.valueOf throws an uncaught NumberFormatException on a non-numeric key.
			int key = Integer.valueOf(entry.getKey());
			Object value = entry.getValue();

			if(issueSeq == key && value instanceof Boolean) {
				return true;
			}
		}
		return false;
	}

	/**
	 * LastNoticeAlarmTime 가져오기
	 * @param context
	 * @return 알람 업데이트 기준 시간
	 */
	public static long getNewNoticeCountUpdateTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_notice_count_update", Context.MODE_PRIVATE);
		long result = sharedPreferences.getLong("pref_key_notice_count_update", 0);

		if(result == 0) {
			// 259200000 ms = 3 × 24 × 60 × 60 × 1000, three days. The value is saved right away,
			// so later calls return the same base instead of a new one.
			result = Calendar.getInstance().getTime().getTime() - 259200000L; //현재시간에서 3일전 시간값
			setNewNoticeCountUpdateTime(context, result);
		}

		return result;
	}

	/**
	 * LastNoticeAlarmTime 저장
	 * @param context
	 * @param lastUpdateTime 알람 업데이트 기준 시간
	 */
	public static void setNewNoticeCountUpdateTime(Context context, long lastUpdateTime) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("pref_key_notice_count_update", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("pref_key_notice_count_update", lastUpdateTime);
		editor.commit();
	}

	/**
	 * NClick Bundle에 Config 데이터 저장하기
	 * @param nClickBundle
	 */
	public static void saveImportantBundleState(Bundle nClickBundle) {
		if(nClickBundle != null) {
			// The keys must match restoreImportantBundleState exactly. Note that sServerType goes
			// under "intent_host_domain".
			nClickBundle.putString("server_domain", NaverNoticeManager.sServerDomain);
			nClickBundle.putInt("intent_host_domain", NaverNoticeManager.sServerType);
			nClickBundle.putString("app_name", NaverNoticeManager.sAppCode);
			nClickBundle.putString("intent_user_agent", NaverNoticeManager.sNClicksUserAgent);
			nClickBundle.putString("intent_referer", NaverNoticeManager.sNClicksReferer);
			nClickBundle.putBoolean("is_test", NaverNoticeManager.sIsTest);
		}
	}

	/**
	 * NClick Bundle 데이터로 Config 데이터 만들기
	 * @param nClickBundle
	 */
	public static void restoreImportantBundleState(Bundle nClickBundle) {
		if(nClickBundle != null) {
			NaverNoticeManager.sServerDomain = nClickBundle.getString("server_domain");
			// A missing key restores as 0, false or null.
			NaverNoticeManager.sServerType = nClickBundle.getInt("intent_host_domain");
			NaverNoticeManager.sAppCode = nClickBundle.getString("app_name");
			NaverNoticeManager.sNClicksUserAgent = nClickBundle.getString("intent_user_agent");
			NaverNoticeManager.sNClicksReferer = nClickBundle.getString("intent_referer");
			NaverNoticeManager.sIsTest = nClickBundle.getBoolean("is_test");
		}
	}	
	
	/*
	 * 네이버 앱스토어(appstore)가 설치되어 있는지 여부를 리턴한다.
	 */
	public static boolean isNaverAppStoreInstalled(Context context) {
		boolean result = false;
		
		if(context != null) {
			try {
				// A missing package throws NameNotFoundException, which gives false.
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.nhn.android.appstore", PackageManager.GET_META_DATA);
				
				if(packageInfo != null) {
					result = true;
				} else {
					result = false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				result = false;
			}
		}
		return result;
	}
	
	public static boolean isLatestVersion(Context context, NaverNoticeData data) {
		boolean result = false;
		if(context != null) {
			try {
				String pkgName = context.getPackageName();
				PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
				int versionCode = info.versionCode;
				// data must be non-null. Returns true when the installed versionCode is at least
				// updateVersion. A non-numeric updateVersion throws NumberFormatException, which
				// is not caught here.
				if(versionCode >= Integer.parseInt(data.getUpdateVersion())) {
					result = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/*
	 * 업데이트 정보를 이용하여 앱 업데이트를 실액션을 실행한다.
	 * 
	 * 1. appstore임을 체크하고, 해당 액션 실행
	 * 2. appstore가 아닌 경우에 링크 호출. 이때 마켓은 이 방법으로 처리.
	 * 3. 만약 1번에서 오류 발생할 경우 2번과 같이 처리한다.
	 * 
	 */
	public static void updateApp(Context context, NaverNoticeData data) {
		if(context == null || data == null) return;
		
		boolean success = updateWithAppStoreApp(context, data);
		
		if(!success) {
			// Falls back to the link when the app store path was not taken or failed to start.
			showLink(context, data.getLinkURL());
		}
	}
		
	/**
	 * 정상적으로 작동한 경우에는 true 를 반환하고,
	 * 작동하지 않았다거나, appstore가 아닌 경우에는 false를 반환한다.
	 */
	private static boolean updateWithAppStoreApp(Context context, NaverNoticeData data) {
		if(context == null || data == null) return false;

		// The app store is used only when AppStoreYN is "Y" (any case) and the app store package
		// is installed.
		if(!"Y".equalsIgnoreCase(data.getAppStoreYN())) {
			return false;
		}
		
		if(!isNaverAppStoreInstalled(context)) {
			return false;
		}
		
		try {
			// The intent has no action set; only its data URI selects the target.
			Uri uri = Uri.parse("appstore://store?version=7&action=view&packageName=" + context.getPackageName());
			Intent viewIntent = new Intent();
			viewIntent.setData(uri);
			context.startActivity(viewIntent);
			
			return true;
		} catch(ActivityNotFoundException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * 주어진 url을 인텐트를 이용하여 해당 링크로 이동한다.
	 * 처리도 실패하면 더이상 할 수 있는게 없다.
	 * @param context
	 * @param url
	 */
	public static void showLink(Context context, String url) {
		boolean isMarketUri = false;
		
		// url must be non-null, because startsWith is called on it.
		isMarketUri = url.startsWith("market://") || isMarketWeb(url);

		if (isMarketUri) {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse(url));

			try {
				context.startActivity(marketIntent);
			} catch (Throwable throwable) {
				throwable.printStackTrace();

				// Makes one more try with the same intent; a second failure is ignored.
				try {
					marketIntent.setData(Uri.parse(url));
					context.startActivity(marketIntent);
				} catch (Exception exception) {
				}

			}

		} else {
			Intent intent = null;
			
			// http and https links open in NaverNoticeBrowser, and other schemes go to
			// ACTION_VIEW. Here, a startActivity failure propagates to the caller.
			if(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
				intent = new Intent(context, NaverNoticeBrowser.class);
				intent.setData(Uri.parse(url));
			} else {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
			}
			
			
			
			context.startActivity(intent);
		}
	}
	
	private static boolean isMarketWeb(String uri) {
		// Matches only http market.android.com details and search URLs.
		if(uri.startsWith("http://market.android.com/details?") ||
				uri.startsWith("http://market.android.com/search?")) {
			return true;
		}
		return false;
	}
	
	
	
//////////////////////////////// 안드로이드 관련 유틸리티 함수 ////////////////////////////////	
	/**
	 * dp(desity Independent Pixel) 값을 실제 픽셀단위로 변경시켜주는 함수 
	 * @param context
	 * @param dpValue
	 * @return pixel
	 */
	public static int dp2px(Context context, float dpValue) {
		float pixel = 0;
		try {
			// The cast truncates: at density 1.5, 7dp gives 10.5 and returns 10. Any failure
			// returns 0.
			pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getApplicationContext().getResources().getDisplayMetrics());
		}catch(Exception e) {
			e.printStackTrace();
			return 0;
		}
		return (int)pixel; 
	}
	
}
