/*
 * Wraps a cookie-sync manager class chosen by engine type, with the same reflective forwarding as
 * CookieManager. createInstance must run first: it builds a new wrapper and stores the underlying
 * object that the class's static createInstance(Context) returns. getInstance only returns the
 * last wrapper built. Each operation forwards a no-argument call through invoke. Nothing happens
 * if creation failed.
 */
package com.nhn.webkit;

import android.content.Context;

import java.lang.reflect.Method;

public class CookieSyncManager {
    static Object mCookieSyncManager=null;
    static CookieSyncManager mInstance=null;
    static String[] CLS_NAME = {"android.webkit.CookieSyncManager","labs.naver.higgs.CookieSyncManager"};
    static String mClass = CLS_NAME[WebEngine.mEngineType.getTypeCode()];

    /**
     * Every call replaces mInstance. If the reflective call throws, mCookieSyncManager keeps its
     * earlier value.
     */
    public static synchronized CookieSyncManager createInstance(Context context) {
        mInstance = new CookieSyncManager();
        try {
            Class mCls = Class.forName(mClass);
            Method m = mCls.getDeclaredMethod("createInstance", Context.class);
            mCookieSyncManager = m.invoke(mCls, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mInstance;
    }

    /**
     * Returns null until createInstance has been called.
     */
    public static synchronized CookieSyncManager getInstance() {
        return mInstance;
    }

    public boolean isValid() {
        return mCookieSyncManager!=null;
    }

    public void resetSync() {
        invoke("resetSync");
    }

    public void run() {
        invoke("run");
    }

    public void startSync() {
        invoke("startSync");
    }

    public void stopSync() {
        invoke("stopSync");
    }

    public void sync() {
        invoke("sync");
    }

    static Object invoke(String msg, Object... args) {
        if(mCookieSyncManager==null)
            return null;

        Object rtn = null;
        try {
            Class[] cls = null;
            if(args!=null) {
                cls = new Class[args.length];
                for(int i = 0; i<args.length;i++) {
                    // Unlike CookieManager, Boolean is not mapped to boolean. Every caller here
                    // passes no arguments, so this loop does not run.
                    cls[i] = Class.forName(args[i].getClass().getName());
                }
            }

            Method m = Class.forName(mClass).getDeclaredMethod(msg,cls);
            rtn = m.invoke(mCookieSyncManager, args);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rtn;

    }
}
