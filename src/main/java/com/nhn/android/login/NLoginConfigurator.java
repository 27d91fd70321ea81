/*
 * Applies process-wide login SDK settings by writing static fields of AppConfig, AccountTypeNames
 * and LoginEnvironment, so later calls overwrite earlier ones. setConfiguration is the main path:
 * it stores the app name and client id, sets up the logger, logs package and module versions,
 * initializes LoginEnvironment and may set a B cookie. The six-argument overload must set
 * DEBUG_MODE before delegating, because configureLogger reads it. The remaining setters each write
 * one group of fields that NLoginGlobalUIManager reads when it launches screens.
 */
package com.nhn.android.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import com.nhn.android.login.logger.Logger;
import com.navercorp.nid.account.AccountTypeNames;
import com.nhn.android.login.proguard.AppConfig;
import com.nhn.android.login.proguard.LogPathProvider;
import com.nhn.android.login.proguard.LoginEnvironment;
import com.nhn.android.login.util.CookieUtil;
import com.nhn.android.login.util.DeviceAppInfo;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Executor;

/**
 * 네이버 로그인 SDK Configuration 서비스를 위한 클래스입니다.
 *
 */
public final class NLoginConfigurator {

    private static void logInstalledAppsInfo(Context context) {

        Context ctx = context;

        // The host app's own package is included so its version, gids and uid are logged next to
        // the first package's.
        String[] packageNames = {"com.nhn.android.search", ctx.getPackageName()};

        for (String packageName : packageNames) {
            PackageInfo pInfo = null;

            try {
                int flag = 0;
                // GET_GIDS fills pInfo.gids, printed below or shown as no-access when null;
                // GET_SIGNATURES is requested too but its result is not read here.
                flag |= PackageManager.GET_GIDS;
                flag |= PackageManager.GET_SIGNATURES;
                pInfo = ctx.getPackageManager().getPackageInfo(packageName, flag);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("NaverLogin|" + AppConfig.APP_NAME, "[" + packageName + "] not installed");
                // A missing package is logged and skipped so the remaining names are still
                // checked.
                continue;
            }

            if (pInfo != null) {
                Log.i("NaverLogin|" + AppConfig.APP_NAME, "[" + packageName + "] Version:" + pInfo.versionCode + ", versionName:" + pInfo.versionName + ", gid:" + (pInfo.gids != null? Arrays.toString(pInfo.gids) : "no-access") + ", pid:" + Process.myPid() + ", uid:" + pInfo.applicationInfo.uid);
            } else {
                Log.e("NaverLogin|" + AppConfig.APP_NAME, "[" + packageName + "] not installed");
            }

        }

        Log.i("NaverLogin|" + AppConfig.APP_NAME, "[LoginModule] Version:5.3.2");
        Log.i("NaverLogin|" + AppConfig.APP_NAME, "[OAuthModule] " + getOAuthVersionInfo(context));


    }


    private static void configureLogger(Context ctx, boolean logEnabled) {

        // Fallback name kept if building the pid-specific name below throws; this first call sits
        // outside the try, so its own failure reaches the caller.
        String logfileName = LogPathProvider.getLogDirectory(ctx) + "naverloginlib.log";

        try {
            // Per-process name, e.g. pid 4321 gives naverloginlib.4321.log, so separate processes
            // of one app write separate files.
            logfileName = LogPathProvider.getLogDirectory(ctx) + "naverloginlib." + Process.myPid() + ".log";
        } catch(Exception e) {
            Logger.logException(e);
        }

        long maxFileSize = 65536; // 64KB
        // DEBUG_MODE is set by the six-argument setConfiguration before this runs, raising the
        // limit from 64KB to 1MB.
        if(AppConfig.DEBUG_MODE) {
            maxFileSize = 1024 * 1024; // 1MB
        }

        if (logEnabled) {
            Log.d("LoginConfigurator", "logging on-----");

            try {
                // Probes that both log4j-related classes are on the classpath; a
                // ClassNotFoundException from either, or any exception from initStrategy, falls
                // through to the alternate strategy.
                Class.forName("org.apache.log4j.Logger");
                Class.forName("de.mindpipe.android.logging.log4j.LogConfigurator");

                Logger.initStrategy(logfileName, maxFileSize, 1);
            } catch (Exception e) {
                Logger.useAlternateStrategy();
                Logger.logError("LoginConfigurator", e.toString());
            }
        } else {
            Logger.logDebug("LoginConfigurator", "logging off-----");
            // With logging off the strategy is reset rather than left as an earlier call
            // configured it.
            Logger.resetStrategy();
        }

    }

    private static String getOAuthVersionInfo(Context ctx) {

        String oauthVersion = "0.0.0";
        Boolean oauth1stCheckResult = false;
        Boolean oauth2ndCheckResult = false;

        try {
            // Found by reflection so this module runs without the OAuth module; any failure keeps
            // the 0.0.0 value.
            Class<?> clazz = Class.forName("com.nhn.android.naverlogin.OAuthLogin");
            Method method = clazz.getMethod("getVersion");
            if(method != null) {
                // Invoking with a null receiver requires getVersion to be static.
                oauthVersion = (String)method.invoke(null);
            }
        } catch (Exception e) {
            // OAuth module not available
        }

        // The intent checks run only when a real version was found; if they throw, both flags stay
        // false.
        if(!"0.0.0".equalsIgnoreCase(oauthVersion)) {
            try {
                oauth1stCheckResult = DeviceAppInfo.isOAuthIntentEnabled(ctx);
                oauth2ndCheckResult = DeviceAppInfo.isOAuth2ndIntentEnabled(ctx);
            } catch (Exception e) {
            }
        }

        // E.g. without the OAuth module this yields Version:0.0.0, enabled: (1st:false,
        // 2nd:false).
        return "Version:" + oauthVersion + ", enabled: (1st:" + oauth1stCheckResult + ", 2nd:" + oauth2ndCheckResult + ")";

    }
    /**
     * SSO 간편로그인 사용을 중지 합니다.
     *
     * @deprecated
     *
     *
     */
    @Deprecated
    public static void disableSSOLogin() {
        AppConfig.SSO_LOGIN_ENABLED = false;
    }

    public static void lockOrientation(int orientation) {
        AppConfig.ORIENTATION_LOCKED = true;
        // releaseOrientation clears only the lock flag, so ORIENTATION keeps this value until the
        // next lock.
        AppConfig.ORIENTATION = orientation;
    }
    
    public static void releaseOrientation() {
        AppConfig.ORIENTATION_LOCKED = false;
    }


    public static void replaceLoginActivities(
            Class<?> normalSignInActivity,
            Class<?> simpleSignInActivity,
            Class<?> simpleIdAddActivity,
            Class<?> otpActivity,
            Class<?> oneTimeLoginHelpActivity,
            Class<?> oneTimeLoginViewActivity
    ) {
        // Nulls are stored as given, and NLoginGlobalUIManager then uses its built-in activity for
        // that slot.
        AppConfig.normalSignInActivity = normalSignInActivity;
        AppConfig.simpleSignInActivity = simpleSignInActivity;
        AppConfig.simpleIdAddActivity = simpleIdAddActivity;
        AppConfig.otpActivity = otpActivity;
        AppConfig.oneTimeHelpActivity = oneTimeLoginHelpActivity;
        AppConfig.oneTimeViewActivity = oneTimeLoginViewActivity;
    }

    /**
     * AccountType 이름 값을 설정합니다.
     * @param accountTypeName AccountType 이름 값
     */
    public static void setAccountTypeName(String accountTypeName) {

        // Null or empty names are ignored, keeping the current account type and token type.
        if(accountTypeName == null || accountTypeName.length() <= 0) {
            return;
        }

        AccountTypeNames.accountType = accountTypeName;
        // The same string serves as both account type and auth token type.
        AccountTypeNames.authTokenType = accountTypeName;
    }

    public static void setAsyncTaskExecutor(Executor executor) {
        LoginEnvironment.setExecutor(executor);
    }

    /**
     * 로그인 SDK 기본 설정을 위해 사용합니다.
     * @param ctx Context
     * @param appName 앱이름
     * @param clientId 클라이언트 아이디
     * @param enableBCookie B쿠키 유지활성화 설정
     * @param loggingEnabled 로그 활성화 설정
     *
     */
    public static void setConfiguration(Context ctx, String appName, String clientId, Boolean enableBCookie, Boolean loggingEnabled) {


        Logger.logInfo("LoginConfigurator", "----- setConfiguration ----- (pid:"+Process.myPid()+")");

        // A null or empty app name or client id keeps whatever value was set before.
        if(appName != null && appName.length()> 0) {
            AppConfig.APP_NAME = appName;
        }

        if(clientId != null && clientId.length()>0) {
            AppConfig.CLIENT_ID = clientId;
        }



        // loggingEnabled here and enableBCookie below are unboxed, so passing null for either
        // throws NullPointerException.
        configureLogger(ctx, loggingEnabled);

        // Runs after APP_NAME is set because its log tags are built from it.
        logInstalledAppsInfo(ctx);

        LoginEnvironment.initialize(ctx);

        // Only ever switches the flag on; passing false leaves an earlier true in place.
        if(enableBCookie) {
            AppConfig.B_COOKIE_ENABLED = true;
        }

        if(enableBCookie && !CookieUtil.isExistBCookie()) {
            // A cookie is created only when none exists, so repeated configuration does not
            // replace it.
            CookieUtil.setBCookie(ctx, appName, false);
        }
    }

    /**
     * 로그인 SDK 기본 설정을 위해 사용합니다.
     * @param ctx Context
     *
     * @param appName 앱이름
     * @param clientId 클라이언트 아이디
     * @param enableBCookie B쿠키 유지활성화 설정
     * @param loggingEnabled 로그 활성화 설정
     * @param gameDualClient 개발환경 전환 설정
     */
    public static void setConfiguration(Context ctx, String appName, String clientId, Boolean enableBCookie, Boolean loggingEnabled, Boolean gameDualClient) {

        // Set first because configureLogger, reached through the delegate, reads it to pick the
        // file size limit.
        AppConfig.DEBUG_MODE = gameDualClient;

        if (gameDualClient) {
            // Dual-client mode forces logging on whatever loggingEnabled says.
            setConfiguration(ctx, appName, clientId, enableBCookie, true);
        } else {
            setConfiguration(ctx, appName, clientId, enableBCookie, loggingEnabled);
        }

    }

    /**
     * 로그인 타임아웃 시간을 설정합니다.
     * @param sec timeout
     */
    public static void setTimeout(int sec) {
        // Stored as given, with no range check.
        AppConfig.timeout = sec;
    }

    /**
     * 그룹아이디를 설정합니다.
     * @param enabled 그룹아이디 사용유무
     */
    public static void setUseGroupId(boolean enabled) {
        AppConfig.USE_GROUP_ID = enabled;
    }

    /**
     * 화면 전환 애니메이션을 설정합니다.
     * @param enterAnim Next Activity 실행시 전환될 애니메이션
     * @param exitAnim Next Activity 로 전환될때 현재 Activity 애니메이션
     * @param backEnterAnim this Activity 로 되돌아왔을때 실행될 애니메이션
     * @param backExitAnim this Activity 가 종료 시점에 실행될 애니메이션
     * @param animateWebview  웹 브라우저 액티비티 실행시 web view 애니메이션 실행 유무
     */
    public static void setUseTransitionAnimation(int enterAnim, int exitAnim, int backEnterAnim, int backExitAnim, boolean animateWebview) {
        // No method here turns this flag off again; animateWebview, set alongside, governs only
        // the web view transition.
        AppConfig.USE_TRANSITION_ANIMATION = true;
        AppConfig.enterAnim = enterAnim;
        AppConfig.exitAnim = exitAnim;
        AppConfig.backEnterAnim = backEnterAnim;
        AppConfig.backExitAnim = backExitAnim;
        AppConfig.animateWebview = animateWebview;
    }
}
