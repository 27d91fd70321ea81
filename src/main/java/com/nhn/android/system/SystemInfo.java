/*
 * Answers device-capability questions for the rest of the app by comparing Build.MODEL against a
 * table of model-name constants and Build.VERSION.SDK_INT against platform version codes. Most
 * public methods are stateless static predicates. Model checks go through currentDeviceIsModelOf
 * or currentDeviceIsModelsOf, which compare whole names and ignore case, while version checks read
 * SDK_INT directly. A few methods reach outside: supportsTelephony and isExistApp query
 * PackageManager through a caller's Context, and isNaverWebView, hasWebViewTitleBar and
 * hasLowResolutionScreen read static fields of WebEngine and ScreenInfo, so their results depend
 * on values set elsewhere before the call.
 */
package com.nhn.android.system;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nhn.android.baseui.ScreenInfo;
import com.nhn.webkit.WebEngine;

public class SystemInfo {
	
	/**
	 * Mutable static flag that nothing in this class reads or writes, so its value comes entirely
	 * from callers.
	 */
	public static boolean DEBUG;
    /**
     * Model names are matched whole, not by prefix, so a bare name such as "SHW-M250" matches only
     * a device that reports exactly that string; methods that must cover carrier-suffixed variants
     * list those names explicitly instead of using these constants.
     */
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_SU370 = "LG-SU370";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_LU3700 = "LG-LU3700";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_KU3700 = "LG-KU3700";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_2X = "LG-SU660";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_G_3 = "LG-F400";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_G_3_CAT6 = "LG-F460";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_G_3_BEAT = "LG-F470";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_G_3_A = "LG-F410";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_G_PRO = "LG-F240";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_Z_SU950 = "SU950";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_Z_KU9500 = "KU9500";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_Z_LU2300 = "LU2300";      
    /**
     * Holds the same string as DEVICE_MODEL_NAME_LG_OPTIMUS_Z_LU2300, so either constant matches
     * the same device.
     */
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_Q = "LU2300";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_HUB_H1_LU3000_1 = "LU3000";
    public static final String DEVICE_MODEL_NAME_LG_OPTIMUS_HUB_H1_LU3000_2 = "LG-LU3000";
    public static final String DEVICE_MODEL_NAME_NEXUS_S = "Nexus S";
    public static final String DEVICE_MODEL_NAME_NEXUS_4 = "Nexus 4";
    public static final String DEVICE_MODEL_NAME_NEXUS_ONE = "Nexus One";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S = "SHW-M110S";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S2 = "SHW-M250";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S2_LTE_SKT = "SHV-E110S";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S2_HD_LTE = "SHV-E120";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S3_LTE = "SHV-E210";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S3_3G = "SHW-M440S";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S4_LTEA = "SHV-E330";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S4 = "SHV-E300";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_NOTE = "SHV-E160";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_NOTE2 = "SHV-E250";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_A = "SHW-M100S";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_K = "SHW-M130K";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_NEXUS = "Galaxy Nexus";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_10_1 = "SHW-M380";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_SKT = "SHW-M180S";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_KT = "SHW-M180K";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_LGT = "SHW-M180L";
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_WIFI = "SHW-M180W";    
    public static final String DEVICE_MODEL_NAME_SAMSUNG_GALAXY_NOTE3 = "SM-N900";
    public static final String DEVICE_MODEL_NAME_TAKE = "EV-S100";
    public static final String DEVICE_MODEL_NAME_SKY_VEGA_X = "IM-A710K";
    public static final String DEVICE_MODEL_NAME_SKY_VEGA_LTE_A = "IM-A880S";
    /**
     * Groups the four tab variants so currentDeviceIsModelsOf can test them in one call;
     * isCameraFlashTorchDisabled checks the same four names one by one instead.
     */
    public static final String[] DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB = new String[]{DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_SKT ,DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_LGT, DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_KT,DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_WIFI};

    public static boolean isSupportVoiceRecognition() {

        // The model exclusion is checked before the version test, so this model gets false even on
        // API 7 or later.
        if (Build.MODEL.equals(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_A)) {
            return false;
        }

        // ECLAIR_MR1 is API 7, so any device at API 7 or above that passed the model check returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCameraPreviewSizeOptimizationRequired() {

        // Uses the same three model names as isCameraFocusModeMacro but gives the opposite answer,
        // so on these devices optimization is off and macro focus is on.
        if (SystemInfo.currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_KU3700)
                || SystemInfo.currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_LU3700)
                || SystemInfo.currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_SU370)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isCameraPreviewYUY2For422I() {

        // Both the bare and the "LG-"-prefixed spellings are listed because matching is exact.
        if (SystemInfo.currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_HUB_H1_LU3000_1)
                || SystemInfo.currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_HUB_H1_LU3000_2)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isCameraFocusModeMacro() {

        if (SystemInfo.currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_KU3700)
                || SystemInfo.currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_LU3700)
                || SystemInfo.currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_LG_OPTIMUS_ONE_SU370)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCameraFlashTorchDisabled() {
        if (SystemInfo.currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_SKT)
                || SystemInfo.currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_LGT)
                || SystemInfo.currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_KT)
                || SystemInfo.currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB_WIFI)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 카메라의 프리뷰화면과 스크린의 사이즈가 다른 기기인지 여부.
     */
    public static boolean isNotEqualCameraWithScreen_Nexus4() {
        // A single exact, case-insensitive model match.
        return SystemInfo.currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_NEXUS_4);
    }

    public static boolean isCameraSupportRotation() {
        // Both conditions must hold, for example API 8 on any model except
        // DEVICE_MODEL_NAME_SKY_VEGA_X gives true, while API 7 gives false on every model.
        if (Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT && !currentDeviceIsModelOf(DEVICE_MODEL_NAME_SKY_VEGA_X)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCameraRestoreFromCanvas() {
        boolean isFroyoOver = (Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT);
        // The result is true only when the platform is API 8 or later and the device is not
        // DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S.
        boolean isNotOOM = !SystemInfo.currentDeviceIsModelOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S);

        return isFroyoOver && isNotOOM;
    }

    public static boolean currentDeviceIsModelOf(String anDeviceModelName) {

        // Both sides are lower-cased before an exact equals, so "nexus 4" matches "Nexus 4", but
        // "SHW-M250S" does not match "SHW-M250". A null argument throws NullPointerException when
        // toLowerCase is called on it.
        if (Build.MODEL.toLowerCase().equals(anDeviceModelName.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean currentDeviceIsModelsOf(String[] anDeviceModelNames) {
        // Returns on the first matching name and does no further comparisons; an empty array
        // returns false, and a null element throws NullPointerException when it is reached.
        for (String deviceModelName : anDeviceModelNames) {
            if (Build.MODEL.toLowerCase().equals(deviceModelName.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportedAudioFocus() {
        // Strictly greater than ECLAIR_MR1 (API 7), so this starts at API 8.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            return true;
        }
        return false;
    }

    public static boolean isSupportedFrequency11KHz() {
        // The DEVICE_MODEL_NAME_TAKE check returns early; the second group below gives the same
        // false result, so the order only affects which comparison answers first.
        if (SystemInfo.currentDeviceIsModelOf(DEVICE_MODEL_NAME_TAKE)) {
            return false;
        }

        if ( SystemInfo.currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_Z_SU950) 
                || SystemInfo.currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_Z_KU9500) 
                || SystemInfo.currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_Z_LU2300)
                || SystemInfo.currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_SAMSUNG_GALAXY_K)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isUpdatablePreloadedLib() {

        // DEVICE_MODEL_NAME_LG_OPTIMUS_Q holds the same string as the Z LU2300 constant, so that
        // device is excluded here as well.
        if (SystemInfo.currentDeviceIsModelOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_K)
                || SystemInfo.currentDeviceIsModelOf(DEVICE_MODEL_NAME_LG_OPTIMUS_Q)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSupportedCameraPausedPreview() {

        // Combines the tab array with one further model; every other device gets true.
        if (SystemInfo.currentDeviceIsModelsOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_TAB)
                || SystemInfo.currentDeviceIsModelOf(DEVICE_MODEL_NAME_SKY_VEGA_X)) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * 전화 기능 지원 여부 리턴
     * @param context
     */
    public static boolean supportsTelephony(Context context)
    {
        // Context must be non-null, because both the package manager and the telephony service are
        // taken from it.
        PackageManager packageManager = context.getPackageManager();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean supportsTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        int phoneType = telephonyManager.getPhoneType();

        // feature 값이 false 여도 phone type 이 있으면 지원으로 판단.
        supportsTelephony |= phoneType != TelephonyManager.PHONE_TYPE_NONE;

        return supportsTelephony;
    }

    public static boolean isSupportedAutoWebTimer() { 
        if (SystemInfo.currentDeviceIsModelOf(DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSupportedWebUnloading() {
        // The exact model "SHV-E160S" on API 15 returns true before the other checks run, even
        // though API 15 would otherwise fail the final version test.
        if (SystemInfo.currentDeviceIsModelOf("SHV-E160S")
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return true;
        }

        // HTC 단말에서는 unload 하지 않음.
        if (Build.MANUFACTURER.toUpperCase().indexOf("HTC") >= 0) {
            return false;
        }

        // Reached only by devices that are not excluded above. It gives true below API 9, for
        // example API 8 gives true and API 10 gives false.
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
    }

    public static boolean isImageViewSetAlphaMethodNameChanged() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
    
    public static boolean isHardwareAccelated() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;    	
    }

    public static boolean isWebViewTitleBarEmbeddedable() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isRequiredOldStylePendingIntent() {

        // Both the model and the API limit (API 8 or lower) must hold, so the same model on API 9
        // gives false.
        if (currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S)
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            return true;
        }

        return false;
    }

    public static boolean isNeedResizePreview() {
        if (currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_LG_OPTIMUS_2X)) {
            return true;
        }

        return false;
    }

    public static boolean isSlowIOGalaxy() {
        return currentDeviceIsModelOf(SystemInfo.DEVICE_MODEL_NAME_SAMSUNG_GALAXY_S);
    }

    /**
     * Galaxy Tab 10.1(SHW-M380 계열) 단말에서는 false 리턴.
     */
    public static boolean canCatchAllClickInShouldOverride() {
        // Unlike the shared helpers, this is a case-sensitive prefix test, so every model name
        // that begins with "SHW-M380" returns false.
        return !Build.MODEL.startsWith("SHW-M380");
    }
    
    public static boolean isSupportListViewSmoothScrollByIndex() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }


    private static boolean isShopping(final String anUrlString) {
        // An index of 0 means the URL starts with the shopping prefix. URLs that contain
        // "category.page" anywhere are excluded even when the prefix matches.
        return TextUtils.indexOf(anUrlString, "http://m.shopping.example") == 0 && !anUrlString.contains("category.page");
    }

    private static boolean isWebToonHome(final String anUrlString) {
        // Prefix test only: any path under the comic host matches.
        return TextUtils.indexOf(anUrlString, "http://m.comic.example") == 0;
    }

    private static boolean isCarHome(final String anUrlString) {
        // Exact match only, accepting the host with or without a trailing slash; any longer path
        // returns false.
        return TextUtils.equals(anUrlString, "http://m.auto.example") || TextUtils.equals(anUrlString, "http://m.auto.example/");
    }


    @Deprecated
    public static boolean hasResizeScrollProblem(final String anUrlString) {
        // URLs outside the three recognized pages return false at once, without a version check.
        if (!isWebToonHome(anUrlString) && !isCarHome(anUrlString) && !isShopping(anUrlString)) {
            return false;
        }

        // True only on exactly API 16 or 17. For example, the car home URL on API 18 gives false.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return true;
        }

        return false;
    }

    public static boolean isSupportWebViewAdjustPan() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isSupportedAniFinish() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            return true;
        }
        return false;
    }

    public static boolean isExistApp(Context context, String packageName) {
        boolean isExist = false;
        try {
            // getApplicationInfo throws when the package is not installed; the catch turns that,
            // and any other exception, into false after printing the stack trace.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            // The lookup result is still compared with the requested name, so only an exact
            // package-name match counts as present.
            isExist = packageName.equals(applicationInfo.packageName);
        } catch (Exception exception) {
            exception.printStackTrace();
            isExist = false;
        }
        return isExist;
    }

    public static boolean isSupportMultiplePendingIntent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isPluginSupported() {

        // Build.VERSION_CODES.ICE_CREAM_SANDWICH (14)
        // Build.VERSION_CODES.HONEYCOMB_MR2 (13)
        // Build.VERSION_CODES.HONEYCOMB_MR1 (12)
        // Build.VERSION_CODES.HONEYCOMB (11)
        // Build.VERSION_CODES.GINGERBREAD_MR1 (10)
        // Build.VERSION_CODES.GINGERBREAD (9)
        // Build.VERSION_CODES.FROYO (8)
        // Build.VERSION_CODES.ECLAIR_MR1 (7)
        // Build.VERSION_CODES.ECLAIR_0_1 (6)
        // Build.VERSION_CODES.ECLAIR (5)
        // Build.VERSION_CODES.DONUT (4)
        // Build.VERSION_CODES.CUPCAKE (3)

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return true;
        }
        
        return false;
    }

    public static boolean isAboveICSVersion() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;    	
    }

    public static boolean isWebViewCantStopScroller() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * 바로가기 중복생성 제약 대상 단말인지 여부.
     * @return 중복생성제약 대상 단말이면 true, 아닌 단말은 false
     */
    public static boolean hasShortcutDuplicateProblem() {
        
        // The version test runs first, so on API 16 and above no model is checked and the result
        // is always false.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            return false;
        }
        
        // Galaxy S2
        if(currentDeviceIsModelsOf(new String[]
                                   {"SHW-M250S", "SHW-M250K", "SHW-M250L"})){
            return true;
        }                
        
        // Galaxy S2 LTE SKT
        if(currentDeviceIsModelOf("SHV-E110S")) return true;
        
        // Galaxy S2 HD LTE
        if(currentDeviceIsModelsOf(new String[]
                                    {"SHV-E120S", "SHV-E120K", "SHV-E120L"})){
            return true;
        }
        
        // Galaxy Note
        if(currentDeviceIsModelsOf(new String[]
                                   {"SHV-E160S", "SHV-E160K", "SHV-E160L"})){
            return true;
        }    	
        
        return false;
    }
    
    public static boolean useCardUIOnOpenPage() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean canPinchZoomOnlyInWebView() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isSupportWebCache() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
    
    public static boolean isWebViewHasOnPause() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
    
    public static boolean isGalaxyNote3() {
        // Lists the three carrier-suffixed names directly, because
        // DEVICE_MODEL_NAME_SAMSUNG_GALAXY_NOTE3 holds only the bare prefix and would not match
        // them.
        return currentDeviceIsModelsOf(new String[] {"SM-N900S" , "SM-N900K", "SM-N900L"});
    }
    
    public static boolean isSupportedTextZoom() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
    
    public static boolean hasWebViewTitleBar() {
    	// The engine-type check comes first, so when the WebEngine type is NAVER_WEBVIEW the
    	// result is true on every API level.
    	if (isNaverWebView()) {
    		return true;
    	}
    	// Otherwise a title bar is reported only below KITKAT (API 19).
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? false : true;
    }
    
    public static boolean isAutoPlayDefault() {
    	return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
    
    public static boolean isScreenOnWhilePlaying() {
    	return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public static boolean canUseSystemPreferredShortcutIconSize() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean canWebDebugging() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
    
    public static boolean isPrintable() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
    
    /**
     * 가로영상 재생 시 zoom 문제가 있는 단말인지 여부.
     */
    public static boolean hasZoomProblemInVideoLandscape() {
    	
    	// All seven lookups run before the final OR, so every model comparison is made even when
    	// an earlier one already matched.
    	boolean isGalaxyNote2 = currentDeviceIsModelsOf(new String[] {"SHV-E250S", "SHV-E250K" ,"SHV-E250L", "SHV-E250LM"});
    	boolean isGalaxyNote3 = currentDeviceIsModelsOf(new String[] {"SM-N900S", "SM-N900K", "SM-N900L"});
    	boolean isGalaxyS3_3G = currentDeviceIsModelOf("SHW-M440S");
    	boolean isGalaxyS3_LTE = currentDeviceIsModelsOf(new String[] {"SHV-E210S", "SHV-E210K" , "SHV-E210L"});
    	boolean isGalaxyS4 = currentDeviceIsModelsOf(new String[] {"SHV-E300S", "SHV-E300K", "SHV-E300L" });
    	boolean isGalaxyS4_LTEA = currentDeviceIsModelsOf(new String[] {"SHV-E330S", "SHV-E330K", "SHV-E330L" });
        boolean isOptimusG_PRO = currentDeviceIsModelsOf(new String[] {"LG-F240S", "LG-F240K", "LG-F240L" }); 
    	
        return isGalaxyNote2 || isGalaxyNote3 || isGalaxyS3_3G || isGalaxyS3_LTE || isGalaxyS4 || isGalaxyS4_LTEA || isOptimusG_PRO;
    }
    
    public static boolean isFixInKK() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
    
    
    public static boolean canUseNaverWebEngine() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
    
    /**
     * {@link Environment#isExternalStorageEmulated()} 는 API level 11 미만에서는 호출하지 않고 false 리턴.
     */
    @TargetApi(11)
    public static boolean isExternalStorageEmulated() {
    	// The version guard keeps the API 11 method from being called on older platforms, where it
    	// does not exist. @TargetApi only silences the lint warning and adds no runtime check.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
    		return false;
    	}
    	return Environment.isExternalStorageEmulated();
    }

    
    public static boolean hasProblemDefaultBrowserWithOldCode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
    
    public static boolean isNaverWebView() {
    	// Reads WebEngine's static engine type, so the answer reflects whichever engine was
    	// selected before this call.
    	return WebEngine.mEngineType == WebEngine.WEBVIEW_TYPE.NAVER_WEBVIEW;
    }
    
    public static boolean isInstallDateSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
    
    public static boolean hasLowResolutionScreen() {
        // Either dimension under 600 is enough: 540x960 gives true, and 600x1024 gives false. The
        // values are ScreenInfo's static fields as they stand when this is called.
        return ScreenInfo.mWidth < 600 || ScreenInfo.mHeight < 600;
    }

    public static boolean isCompatibleUnmarshallingBundle() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }
    
    public static boolean hasGuessFileNameProblem() {
        return currentDeviceIsModelOf(DEVICE_MODEL_NAME_SKY_VEGA_LTE_A);
    }

    /**
     * 최근실행된 태스크 정보를 받아 올 수 있는지 여부 리턴
     * ActivityManager.getRunningTasks()
     */
    public static boolean canUseRunningTasks() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
    
    public static boolean useLifeCycleCallbacks() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }
    
    /**
     * 드래그 방식으로 서비스버튼을 편집, 이동할 수 있는지 리턴. 
     */
    public static boolean useDragOnEditPanel() {
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
    
    public static boolean fixTitleBar() {
    	// Fixed answer with no device or version check.
    	return false;
    }
    
    /**
     * Lollipop 이상에서 G3 계열 단말인지 여부.
     */
    public static boolean isG3Lollipop() {
    	
    	// Below LOLLIPOP (API 21) the result is false without any model check.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
    		return false;
    	}
    	
        // Exact, case-insensitive match against the ten carrier-suffixed names listed; any other
        // suffix returns false.
        return currentDeviceIsModelsOf(new String[] {
        		"LG-F400S", "LG-F400K", "LG-F400L",  	/* G3 계열 */
        		"LG-F470S", "LG-F470K", "LG-F470L",		/* G3 Beat 계열 */
        		"LG-F410S", 									/* G3 A */
        		"LG-F460S", "LG-F460K", "LG-F460L" 		/* G3 Cat 6 */        		 
		});
    }
}
