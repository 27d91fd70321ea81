/*
 * Fills the abstract hooks of DriveAppDelegator from string resources read once in the
 * constructor, so most getters just return cached strings. The upload and selection URIs are the
 * Ndrive scheme prefix joined with the paths the parent constructor loaded. Only
 * createAttachFileUri and getUserId compute their values on each call, from a resource template
 * and from the current account.
 */
package com.nhn.pwe.android.mail.core.common.attach;

import android.support.v4.app.Fragment;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;

/**
 * 네이버 Ndrive에 대한 DriveAppDeletgator 구현 Mail app 기준의 드라이브 앱 Delegator 구현
 */
public class NdriveAppDelegator extends DriveAppDelegator {

	// Attributes
	private final String scheme;

	private final String uploadUri;

	private final String selectAttachFilesUri;
	private final String schemeVersion;
	private final String driveAppPackgeName;
	private final String driveAppInstallUrl;
	private final String driveAppTitle;
	private final String driveAppMessage;

	public NdriveAppDelegator(Fragment fragment, AccountService accountService) {
		super(fragment, accountService);
		this.scheme = fragment.getResources().getString(R.string.ndrive_scheme_prefix);
		// Works only because the super constructor has already set uploadPath and
		// selectAttachFilesPath before these lines run.
		this.uploadUri = scheme + uploadPath;
		this.selectAttachFilesUri = scheme + selectAttachFilesPath;
		this.schemeVersion = fragment.getString(R.string.ndrive_scheme_version);

		this.driveAppPackgeName = fragment.getString(R.string.ndrive_packagename);
		this.driveAppInstallUrl = fragment.getString(R.string.ndrive_installurl);
		this.driveAppTitle = fragment.getString(R.string.read_attach_ndrive_popup);
		this.driveAppMessage = fragment.getString(R.string.read_attach_ndrive_install_popup);
	}

	@Override
	public String getDriveAppPackageName() {
		return driveAppPackgeName;
	}


	@Override
	public String getDriveAppTitle() {
		return driveAppTitle;
	}

	@Override
	public String getDriveAppMessage() {
		return driveAppMessage;
	}

	@Override
	public String getDriveInstallUrl() {
		return driveAppInstallUrl;
	}

	@Override
	protected String createUriToUplaod() {
		return uploadUri;
	}

	@Override
	protected String createUriToSelectFiles() {
		return selectAttachFilesUri;
	}

	@Override
	protected String createAttachFileUri(int mailUid, int attachSn) {
		// Fills the resource template with the mail and content serial numbers; makeJsonString
		// calls it once for each attachment that is not a big file.
		return fragment.getString(R.string.ndrive_attahcment_url_template, mailUid, attachSn);
	}

	@Override
	public String getUserId() {
		// Read on every call, so the URIs and JSON built later use whichever account is current at
		// that moment.
		return accountService.getAccount().getUserId();
	}

	@Override
	protected String getSchemeVersion() {
		return schemeVersion;
	}

}
