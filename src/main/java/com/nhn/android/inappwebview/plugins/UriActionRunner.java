package com.nhn.android.inappwebview.plugins;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.nhn.android.searchserviceapi.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class UriActionRunner {
	/**
	 * Set elsewhere; when it is non-null, VIEW and SEND intents whose scheme matches it (ignoring
	 * case) are started without FLAG_ACTIVITY_NEW_TASK.
	 */
	public static String mSelfScheme = null;
	/**
	 * Maps a scheme, matched case-sensitively, to the name of a public static method here taking
	 * (Context, String) and returning boolean. launchByDefaultUri finds it by reflection, so
	 * renaming a handler makes its scheme fall through to the generic VIEW/SEND path.
	 */
	public static Map<String, String> mSchemeMap = new HashMap<String, String>(8);
	static {
        mSchemeMap.put("tel", "doActionView");
        mSchemeMap.put("mailto", "doActionView");
        mSchemeMap.put("sms", "doOpenSMS");
        mSchemeMap.put("mms", "doOpenSMS");
        mSchemeMap.put("geo", "doActionView");
        mSchemeMap.put("market", "doActionView");
        mSchemeMap.put("intent", "doOpenNewIntent");
    }

	/**
     * WebView 에서 불러오는 URI 가 아닌지 (커스텀 스킴) 여부만 체크한다.
     *
     * @param uri
     * @return 로드할 수 있는 URL / 지원 가능한 URI 여부:
     *         true 지원가능, false 지원 되지 않은 URI
     */
	public static boolean isLoadableUriByWebView(String uri) {
		return URLUtil.isValidUrl(uri);
    }

	public static boolean isDefaultScheme(String uri) {
		// 아직 지원되지 않는 스킴일 경우, false 를 반환한다.
        boolean bDefaultScheme = false;

        // The scheme is the text before the first ':'; a missing colon or one at index 0 means no
        // scheme. "tel:123" gives "tel".
        int position = uri.indexOf(':');
        if (position > 0) {
            String scheme = uri.substring(0, position);
            if (mSchemeMap.get(scheme) != null) {
            	bDefaultScheme = true;
            }
        }
        return bDefaultScheme;
	}

	public static boolean isCustomScheme(String uri) {
        // True when URLUtil rejects the string or its scheme has no entry in mSchemeMap.
        return !isLoadableUriByWebView(uri) || !isDefaultScheme(uri);
    }

	/**
     * 가젯폰일 경우 false, 아닐 경우 true를 반환
     *
     * tel: 문자열을 전화 앱과 연결할 지를 결정하기 위해 사용한다. 음성전화 애플리케이션을 지원하는 단말이 아니므로, 전화 앱이
     * 존재할 필요가 없다.
     *
     * @return boolean
     */
    public static boolean supportsTelephony(Context context) {
    	PackageManager pm = context.getPackageManager();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		// Either signal is enough to report telephony support.
		return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ||
			(tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);

    }

	/**
	 * 마켓 띄우기
	 */
	public static boolean launchGooglePlay(Context context, String packageName) {
		try {
			String url = "market://details?id=" + packageName;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns false when there is no scheme, the scheme is unmapped, or the handler fails to
	 * resolve or throws. launchByUri then falls back to VIEW/SEND.
	 */
	public static boolean launchByDefaultUri(Context context, String uri) {
		int position = uri.indexOf(':');
        if (position > 0) {
            String scheme = uri.substring(0, position);
            String functionName = null;

            // find method to launch
            functionName = mSchemeMap.get(scheme);
            if (functionName == null) {
            	return false;
            }

            try {
				// getMethod sees only public methods, so every mapped handler must stay public.
				Method method = UriActionRunner.class.getMethod(
						functionName, Context.class, String.class);
				// The receiver argument is ignored because the handlers are static.
				return (Boolean) method.invoke(
						UriActionRunner.class, context, uri);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
        return false;
	}

	public static boolean launchByUnknowUri(Context context, String uri) {
		// 먼저 VIEW 로 처리해 보고 실패하면 SEND 로 처리
		return doActionView(context, uri) || doActionSend(context, uri);
	}

	/**
	 * 1. scheme 이 tel 과 같이 약속되어있는 경우, 자체 함수를 이용하여 처리한다. 처리루틴이 없는 경우
	 * false 반환
	 * 2. 미등록 scheme : doActionView -> doActionSend 순서로 처리한다. 둘다 처리되지 않은 경우
	 * false 반환
	 * 3. 아무것도 처리할 수 없는 경우 false 반환
	 *
	 * @param context
	 * @param uri
	 */
	public static boolean launchByUri(Context context, String uri) {
		// A mapped handler runs first. doOpenNewIntent always returns true, so an "intent:" URI
		// never reaches the VIEW/SEND fallback.
		if( launchByDefaultUri(context, uri) || launchByUnknowUri(context, uri)) {
			return true;
		}
		return false;
	}

	static public boolean doActionView(Context context, String uri) {
		try {
			Uri u = Uri.parse(uri);
			Intent i = new Intent(Intent.ACTION_VIEW, u);
			// With mSelfScheme set, a URI without a scheme makes getScheme() null; the exception
			// is caught and the call returns false.
			if (mSelfScheme == null || u.getScheme().equalsIgnoreCase(mSelfScheme) == false) {
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(i);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	static public boolean doActionSend(Context context, String uri) {
		try {
			Uri u = Uri.parse(uri);
			Intent i = new Intent(Intent.ACTION_SEND, u);
			if (mSelfScheme == null || u.getScheme().equalsIgnoreCase(mSelfScheme) == false) {
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(i);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Intent URI  처리
	 * ex) intent://gamecenter/open#Intent;launchFlags=0x1400000;component=com.nhn.android.gamecenter/.ui.activity.LoginActivity;end
	 * @param context
	 * @param uri
	 */
    static public boolean doOpenNewIntent(Context context, String uri) {
        // Stays null if parseUri throws for a reason other than URISyntaxException. The inner
        // handler's getPackage() then throws, and the outer catch shows the no-app toast.
        Intent i = null;
        try {
            try {
                i = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                // Restricts resolution to activities that accept the BROWSABLE category.
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clears any selector carried in the URI, so resolution uses only this intent's
                // own fields.
                i.setSelector(null);
                // A component naming this app is dropped, so the intent resolves by its other
                // fields instead of targeting one of this app's activities.
                if (i.getComponent() != null
                        && context.getPackageName().equals(i.getComponent().getPackageName())) {
                    i.setComponent(null);
                }
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                return true;
            } catch (URISyntaxException e) {
                e.printStackTrace();

                /*
                 * notfound toast
                 */
                Toast.makeText(
                		context,
                		R.string.appcore_msg_wrong_uri_scheme_format,
                		Toast.LENGTH_LONG).show();

                return true;
            } catch (Exception e) {
                String pkg = null;

                /*
                 * notfound check
                 */
                pkg = i.getPackage();
                if (pkg != null) {
                    List<ResolveInfo> list = context.getPackageManager()
                            .queryIntentActivities(i,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                    if (list == null || list.isEmpty()) {
                    	launchGooglePlay(context, pkg);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // 처리할 수 없는 경우 아래에서 안내 토스트를 띄운다.
        }

        /*
         * notfound toast
         */
        Toast.makeText(
        		context,
        		R.string.appcore_msg_no_app_for_uri,
        		Toast.LENGTH_LONG).show();

        // Every path returns true, so callers treat an "intent:" URI as handled even when only a
        // toast was shown.
        return true;
    }

	/**
     * 문자 앱과 연결한다.
     *
     * mms 일 경우 Intent.ACTION_VIEW 를 사용해 별도의 URI 처리를 하지 않도록 하였다.
     *
     * @param uri
     */
    static public boolean doOpenSMS(Context context, String uri) {
        boolean ret = true;

        // start check for mms
        String newUri = "sms:";
        if (uri.startsWith("mms://")) {
            return doActionView(context, uri);
        }

        GenericUri g = new GenericUri(uri);

        if (g.getHierPart() != null) {
            // The query is dropped from the target URI. "sms:123?body=a%20b" gives "sms:123" with
            // the extra "a b".
            newUri = "sms:" + g.getHierPart();
        }

        // sms uri body replace
        String body = null;
        if (g.getQueryList() != null && g.getQueryList().size() > 0) {
            for (Pair<String, String> p : g.getQueryList()) {
                // Either key is accepted. If both appear, the last one in the query wins.
                if (p.first.equals("body") || p.first.equals("sms_body")) {
	                try {
	                	body = URLDecoder.decode(p.second);
					} catch (Exception e) {
						e.printStackTrace();
						body = p.second;
					}
                }
            }
        }

        // launch
        try {
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(newUri));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (body != null) {
                i.putExtra("sms_body", body);
            }
            context.startActivity(i);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

	static public boolean doMakeCall(Context context, String uri) {
		try {
			Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
     * 범용 URI 클래스의 최소한의 파서이다. scheme:hier_part?query 형태의 URI 를
     * 분석하여, scheme, hier_part, 쿼리 파라미터를 멤버 변수로 가진다.
     */
    static class GenericUri {
        String mScheme; // Scheme name

        String mHierPart = null; // Scheme-specific data for hierarchical
                                    // format

        @SuppressWarnings("unused")
        String mQuery = null; // Scheme-specific data for non-hierarchical format

        @SuppressWarnings("unused")
		String mFragment = null; // Identifies a portion of a resource

        Vector<Pair<String, String>> mParams = null;

        public GenericUri() {
        }

        public GenericUri(String uri) {
            parse(uri);
        }

        public String getHierPart() {
            return mHierPart;
        }

        public Vector<Pair<String, String>> getQueryList() {
            return mParams;
        }

        /**
         * Splits at the first ':' and the first '?' after it. A '#' fragment is not split off; it
         * stays in the hier part or the last value. Returns false and leaves every field null when
         * there is no scheme.
         */
        public boolean parse(String uri) {

            int colonPos, questionPos, queryStart, hierStart = 0;

            // scheming
            colonPos = uri.indexOf(':');
            if (colonPos > 0) {
                mScheme = uri.substring(0, colonPos);
                hierStart = colonPos + 1;
            } else {
                return false;
            }

            questionPos = uri.indexOf('?', colonPos + 1);
            if (questionPos >= 0) {
                // case exist '?'
                mHierPart = uri.substring(hierStart, questionPos);
                queryStart = questionPos + 1;

                // parse parameter
                String queryStr = uri.substring(queryStart);
                // Empty tokens are skipped, so "a&&b" yields two parameters. When nothing follows
                // '?', mParams stays null.
                StringTokenizer tk = new StringTokenizer(queryStr, "&");
                if (tk.hasMoreElements()) {
                    mParams = new Vector<Pair<String, String>>();
                }

                String[] keyVal = null;
                while (tk.hasMoreTokens()) {
                    // A token without '=' gets a null value. The value ends at the next '=', so
                    // "k=a=b" gives "a".
                    keyVal = tk.nextToken().split("=");
                    mParams.add(new Pair<String, String>(keyVal[0],
                            keyVal.length > 1 ? keyVal[1] : null));
                }

            } else {

                // case not exist '?'
                mHierPart = uri.substring(hierStart);
            }

            return true;
        }
    }
}
