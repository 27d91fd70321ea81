/*
 * Holds the app's fixed server URLs, service identifiers, feature switches and size limits behind
 * the Configuration interface. Nearly every getter returns a static constant. The user-agent
 * string is the one value built at run time: it is formed once in the constructor from the
 * installed package's version name and the device's OS release and model, then cached.
 */
package com.nhn.pwe.android.mail.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.apache.commons.lang3.StringUtils;

public class AppConfiguration implements Configuration {
	
	private static final String HTTP_MAIL_DOMAIN = "naver.com";
	private static final String MAIL_BASE_URL = "https://mail.naver.com";
	private static final String ATTACHMENT_DOWNLOAD_BASE_URL = "https://app.mail.naver.com";
	private static final String BIGFILE_API_BASE_URL = "https://bigfile.mail.naver.com";
	/**
	 * The two literals passed to StringUtils.equals differ, so the condition is false and the
	 * second URL is chosen; the attachment, translation and GCM constants below use the same test
	 * and also take their second value.
	 */
	private static final String MAIL_API_BASE_URL = StringUtils.equals("debug", "release") ? "https://devapp.mail.naver.com" : "https://app.mail.naver.com";;
	private static final String ATTACHMENT_API_BASE_URL = StringUtils.equals("debug", "release") ? "https://devapp.mail.naver.com" : "https://app.mail.naver.com";;
	private static final String CONTACT_API_BASE_URL = "https://api.contact.naver.com";
	private static final String TRANSLATION_API_BASE_URL =  StringUtils.equals("debug", "release") ? "https://stg.app.translate.naver.net/js/StgNaverTranslator.js" : "https://app.translate.naver.net/js/NaverTranslator.js";
	private static final String GCM_SERVICE_ID = StringUtils.equals("debug", "release") ? "YOUR_DEV_GCM_SENDER_ID" : "YOUR_GCM_SENDER_ID";
    private static final String NELO_APP_ID = "YOUR_NELO_APP_ID";

	private static final boolean EXTERNAL_POP3_USE = true;
	private static final boolean BIG_FILE_USE = true;
	private static final boolean HIDE_IMAGE_USE = true;

	private static final int BIG_FILE_MAX_COUNT = 10;

	/**
	 * The L on the last factor matters: 2*1024*1024 = 2097152 is still an int, and multiplying by
	 * 1024L widens it to long 2147483648; if every factor were an int, the product would overflow
	 * to Integer.MIN_VALUE.
	 */
	private static final long BIG_FILE_MAX_SIZE = 2 * 1024 * 1024 * 1024L;	// 2G
	/**
	 * 10*1024*1024 = 10485760 bytes.
	 */
	private static final long ATTACH_FILE_MAX_SIZE = 10 * 1024 * 1024L; 		    // 10M

	private static final String STATS_SERVICE_NAME = "mail";
	private static final String NCLICKS_SERVICE_NAME = "mail2";
	private static final String STATS_APP_NAME = "NaverMail";
	private static final String NAVER_NOTICE_SERVICE_NAME = "mail";
	private static final String PUSH_SERVICE_NAME = "navermail";
	private static final String TRANSLATE_APP_CODE = "YOUR_TRANSLATE_APP_CODE";

    private static final String DOC_THUMBNAIL_SOURCEID = "naverMail";
	private static final String URL_SCHEME = "navermail://";
	private static final String SEHAT_KEY = "YOUR_SESHAT_KEY";
	private static final String AGENT_APP_NAME = "NaverMailApp";
	private static final String DRIVE_APP_NAME = "NaverCloud";
    private static final String SIMPLE_NAME = "Naver";
    /**
     * 3 * 1000 = 3000; getMailSendingInterval returns this raw number and leaves the unit to the
     * caller.
     */
    private static final long MAIL_SENDING_INTERVAL = 3 * 1000;

	
	private Context context;
	private final String defaultAgent;

	/**
	 * Nothing in this class reassigns this field, so getAppPhase always returns REAL.
	 */
	private AppPhase appPhase = AppPhase.REAL;
	
	/**
	 * The agent string is computed once here and reused by getDefaultAgent, so a Context that can
	 * reach the package manager is needed at construction time.
	 */
	public AppConfiguration(Context context) {
		this.context = context;
		defaultAgent = createDefaultAgent();
	}

	private String createDefaultAgent() {
		// If the package lookup throws NameNotFoundException, the catch is empty and this
		// placeholder ends up in the agent string.
		String versionName = "UnkwonVersion";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Example: version name 1.0 on Android 9 gives "NaverMailApp/1.0 (Android 9; <model>)",
		// with the device model string in the last slot.
		return String.format("%s/%s (Android %s; %s)", AGENT_APP_NAME, versionName, Build.VERSION.RELEASE, Build.MODEL);
	}

	public String getDefaultAgent() {
		return defaultAgent;
	}
	
	public String getMailApiBaseUrl() {
		return MAIL_API_BASE_URL;
	}
	
	@Override
	public AppType getAppType() {
		return AppType.Naver_APP;
	}

	@Override
	public AppPhase getAppPhase() {
		return appPhase;
	}

	@Override
	public String getAttachmentApiBaseUrl() {
		return ATTACHMENT_API_BASE_URL;
	}

	@Override
	public String getTranslateApiBaseUrl() {
		return TRANSLATION_API_BASE_URL;
	}

    @Override
    public String getGCMServiceId()
    {
        return GCM_SERVICE_ID;
    }

    @Override
	public long getAttachFileMaxSize() {
		return ATTACH_FILE_MAX_SIZE;
	}

	@Override
	public String getAttachmentDownloadBaseUrl() {
		return ATTACHMENT_DOWNLOAD_BASE_URL;
	}

	@Override
	public String getBigFileApiBaseUrl() {
		return BIGFILE_API_BASE_URL;
	}

	@Override
	public int getBigFileMaxCount() {
		return BIG_FILE_MAX_COUNT;
	}

	@Override
	public long getBigFileMaxSize() {
		return BIG_FILE_MAX_SIZE;
	}

	@Override
	public String getContactApiBaseUrl() {
		return CONTACT_API_BASE_URL;
	}

    @Override
    public String getDocThumbnailSourceId()
    {
        return DOC_THUMBNAIL_SOURCEID;
    }

	@Override
	public String getMailBaseUrl() {
		return MAIL_BASE_URL;
	}

	@Override
	public String getMailDomain() {
		return HTTP_MAIL_DOMAIN;
	}

    @Override
    public long getMailSendingInterval() {
        return MAIL_SENDING_INTERVAL;
    }

    @Override
	public String getNaverNoticeServiceName() {
		return NAVER_NOTICE_SERVICE_NAME;
	}

    @Override
    public String getNclicksServiceName() {
        return NCLICKS_SERVICE_NAME;
    }

    @Override
    public String getNeloAppId()
    {
        return NELO_APP_ID;
    }

    @Override
    public String getPushServiceName() {
        return PUSH_SERVICE_NAME;
    }

	@Override
	public String getSeshatKey() {
		return SEHAT_KEY;
	}

    @Override
    public String getSimpleName() {
        return SIMPLE_NAME;
    }

    @Override
	public String getStatsAppName() {
		return STATS_APP_NAME;
	}
	@Override
	public String getStatsServiceName() {
		return STATS_SERVICE_NAME;
	}

	@Override
	public String getTranslateServiceCode() {
		return TRANSLATE_APP_CODE;
	}

	@Override
	public String getUrlScheme() {
		return URL_SCHEME;
	}

	@Override
	public String getXXDriveAppName() {
		return DRIVE_APP_NAME;
	}

	@Override
	public boolean isBigFileUse() {
		return BIG_FILE_USE;
	}

	@Override
	public boolean isExternalPop3Use() {
		return EXTERNAL_POP3_USE;
	}

	@Override
	public boolean isHideImageUse() {
		return HIDE_IMAGE_USE;
	}
}
