/*
 * Forwards cookie operations by reflection to a cookie-manager class picked from CLS_NAME by the
 * engine type code. getInstance fetches that class's singleton into the static mCookieManager,
 * which every instance and static method then uses. invoke looks up a method by name and argument
 * types and calls it on that object. Until a fetch succeeds, calls do nothing, getters return null
 * and boolean queries return false. Reflection errors are printed and swallowed.
 */
package com.nhn.webkit;

import java.lang.reflect.Method;

public class CookieManager {
    static Object mCookieManager=null;
    static CookieManager mInstance=null;
    static String[] CLS_NAME = {"android.webkit.CookieManager","labs.naver.higgs.CookieManager"};
    /**
     * Resolved once at class load, so a type code other than 0 or 1 fails class initialization.
     */
    static String mClass = CLS_NAME[WebEngine.mEngineType.getTypeCode()];

    protected CookieManager() {}

    public boolean isValid() {
        return mCookieManager!=null;
    }

    public synchronized boolean acceptCookie() {
        // Boolean.TRUE.equals turns a null result, from a missing instance or a failed call, into
        // false.
        return Boolean.TRUE.equals(invoke("acceptCookie"));
    }

    public static boolean allowFileSchemeCookies(){
        return Boolean.TRUE.equals(invoke("allowFileSchemeCookies"));
    }

    public String getCookie(String url) {
        return (String)invoke("getCookie",url);
    }

    public void removeAllCookie() {
        invoke("removeAllCookie");
    }

    public void removeExpiredCookie() {
        invoke("removeExpiredCookie");
    }

    public void removeSessionCookie() {
        invoke("removeSessionCookie");
    }

    public synchronized void setAcceptCookie(boolean accept) {
        invoke("setAcceptCookie",accept);
    }

    public static void setAcceptFileSchemeCookies(boolean accept){
        invoke("setAcceptFileSchemeCookies",accept);
    }

    public void setCookie(String url,String value) {
        invoke("setCookie",url,value);
    }

    public static CookieManager getInstance() {
        if(mInstance==null)
            mInstance = new CookieManager();

        // The underlying singleton is fetched again on every call. A failed lookup leaves
        // mCookieManager at its earlier value.
        try {
            Class mCls = Class.forName(mClass);
            // A null parameter-type array means a no-argument method, and invoke ignores the
            // receiver for a static method.
            Method m = mCls.getDeclaredMethod("getInstance", null);
            mCookieManager = m.invoke(mCls, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mInstance;
    }

    static Object invoke(String msg, Object... args) {
        if(mCookieManager==null)
            return null;

        Object rtn = null;
        try {
            Class[] cls = null;
            // For no-argument calls, varargs passes an empty array, so cls becomes empty and a
            // no-argument method is matched.
            if(args!=null) {
                cls = new Class[args.length];
                for(int i = 0; i<args.length;i++) {
                    // Parameter types come from each argument's runtime class, with Boolean mapped
                    // to boolean. A null argument throws here, so the call is logged and returns null.
                    cls[i] = args[i] instanceof Boolean ? boolean.class : Class.forName(args[i].getClass().getName());
                }
            }

            // getDeclaredMethod requires exact types declared on that class itself, e.g.
            // setCookie("u","v") needs (String, String).
            Method m = Class.forName(mClass).getDeclaredMethod(msg,cls);
            rtn = m.invoke(mCookieManager, args);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtn;
    }

}
