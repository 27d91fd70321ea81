/*
 * Abstract bridge between the mail app and an external drive app, which it reaches by launching
 * VIEW intents on URIs whose scheme and paths come from subclass hooks. Both the upload and
 * selection flows first call showNdriveAppInstallAlertDialogIfNeed, which shows an install prompt
 * and stops the flow when the package is missing. Upload turns the attachments into a
 * {"files":[...]} JSON string and sends it as a query parameter, or through the clipboard when it
 * is longer than 10240 characters. Selection sends the file limits as query parameters and is
 * started for a result. The convert methods parse the JSON coming back from the drive app into
 * NdriveAttachmentModel objects.
 */
package com.nhn.pwe.android.mail.core.common.attach;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.nhn.pwe.android.common.util.PWEPackageUtil;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;
import com.nhn.pwe.android.mail.core.common.model.BigfileNdriveUploadAttachModel;
import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.common.service.login.AccountService;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.log.PWELog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mail app --- Drive App 간의 인터페이스 Delegator 구현은 각 드라이브 특성에 맞게 구현되야 한다. (ex. Ndrive)
 */
public abstract class DriveAppDelegator {

	private static final String TAG = "DriveAppDelegator";

	// Attribute
	protected Fragment fragment;

	/**
	 * Only the path part; in NdriveAppDelegator it is appended to the scheme prefix to form the
	 * upload URI.
	 */
	protected String uploadPath;

	protected String selectAttachFilesPath;

	protected AccountService accountService;

	private String PARAM_SERVICE_TYPE = "mailapp";
	private String PARAM_APP_TYPE = "1";
	private String PARAM_PERMISSION_FILE_TYPE = "31";
	private String PARAM_COPYRIGHT = "N";
	/**
	 * Compared with String.length(), so the 10240 limit counts characters, not encoded bytes.
	 */
	private int MAX_FILEINFO_LENGTH = 1024 * 10; // 10KB까지만 uri로 처리, 초과하면 클립보드로 전달
	/**
	 * 2^31 = 2147483648 bytes; the cast to long before adding 1 keeps Integer.MAX_VALUE + 1 from
	 * wrapping to Integer.MIN_VALUE.
	 */
	private long MAX_FILE_SIZE_INT = ((long) Integer.MAX_VALUE + 1); // bytes단위
	/**
	 * Also used for the total limit: 2147483648 × 10 = 21474836480 bytes, sent as
	 * maxtotalfilessize.
	 */
	private int MAX_ATTACHMENT_COUNT = 10;

	/**
	 * The paths are read from the fragment's resources here, so subclass constructors can use
	 * uploadPath and selectAttachFilesPath right after calling super.
	 */
	public DriveAppDelegator(Fragment fragment, AccountService accountService) {
		this.fragment = fragment;
		this.uploadPath = fragment.getResources().getString(R.string.drive_uplaod_path);
		this.selectAttachFilesPath = fragment.getResources().getString(R.string.drive_select_attach_files_path);
		this.accountService = accountService;
	}

	/**
	 * Drive 앱 설치 상태를 확인하고, 설치되지 않은 경우 설치 다이얼로그를 띄운다.
	 *
	 * @return true : drive app이 설치되지 않은경우. 설치 dialog를 띄워주는 경우
	 */
	public boolean showNdriveAppInstallAlertDialogIfNeed() {
		// 설치되지 않은경우 스토어 화면으로 이동하도록.
		String packageName = getDriveAppPackageName();
		// Returning false lets the calling flow go on to launch the drive app.
		if (PWEPackageUtil.isInstalled(fragment.getActivity(), packageName)) {
			return false;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		final String url = getDriveInstallUrl();

		builder.setTitle(getDriveAppTitle());
		builder.setMessage(getDriveAppMessage());
		builder.setPositiveButton(R.string.banner_alert_install, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// NEW_TASK opens the install page in its own task instead of on top of the mail
				// app's back stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				fragment.startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.banner_alert_later, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();

		// True means the dialog was shown, and both start methods return at once without launching
		// anything.
		return true;
	}

	public abstract String getDriveAppPackageName();

	public abstract String getDriveAppTitle();

	public abstract String getDriveAppMessage();

	public abstract String getDriveInstallUrl();

	protected abstract String createUriToUplaod();

	protected abstract String createUriToSelectFiles();

	protected abstract String createAttachFileUri(int mailUid, int attachmentPartSn);

	protected abstract String getSchemeVersion();

	public abstract String getUserId();

	/*
	 * 1. Drive App 설치여부 확인후 미설치 상태인 경우 설치 Alart dialog 띄움 2. 첨부파일 가지고 있는 List를 JSON 문자열로
	 * 만든다. 3. 해당 JSON 문자열을 가지고 uri를 만들어 Drive App으로 날린다.
	 */
	public void startDriveActivityToUpload(List<AttachmentModel> attachmentList) throws org.json.JSONException {
		// 설치되지 않은 경우 스토어 화면으로 이동하도록.
		if (showNdriveAppInstallAlertDialogIfNeed()) {
			return;
		}

		Uri uri = null;
		String fileInfos = makeJsonString(attachmentList);
		// makeJsonString always yields at least {"files":[]}, so an empty attachment list still
		// reaches the launch step.
		if (StringUtils.isEmpty(fileInfos)) {
			return;
		}

		uri = getUploadAttachmentFilesUri(fileInfos);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		fragment.startActivity(intent);
	}

	/**
	 * @param fileInfoString JSON type String.
	 */
	private Uri getUploadAttachmentFilesUri(String fileInfoString) {
		Uri uri;
		// Base query parameters shared by both delivery modes; fileInfos is added below only when
		// it fits in the URI.
		uri = Uri.parse(createUriToUplaod()).buildUpon()
			.appendQueryParameter("servicetype", PARAM_SERVICE_TYPE)
			.appendQueryParameter("version", "")
			.appendQueryParameter("authtype", PARAM_APP_TYPE)
			.appendQueryParameter("userid", getUserId())
			.build();

		// For example, a 10240-character JSON string goes into the fileInfos parameter, while a
		// 10241-character one is copied to the clipboard and the returned URI has no fileInfos
		// parameter.
		if (fileInfoString.length() <= MAX_FILEINFO_LENGTH) {

			uri = uri.buildUpon()
				.appendQueryParameter("fileInfos", fileInfoString)
				.build();
		} else {
			ClipboardManager clipboard =
				(ClipboardManager)fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// If no clipboard service is returned, the oversized file list is sent nowhere and the
			// URI is still launched.
			if (clipboard != null) {
				clipboard.setText(fileInfoString);
			}
		}
		return uri;
	}

	/**
	 * { "files": [ { "fileUri": String, "fileName": String, "fileSize": Long } ] }
	 *
	 * @param list
	 * @return json type String.
	 * @throws org.json.JSONException
	 */
	private String makeJsonString(List<AttachmentModel> list) throws org.json.JSONException {
		JSONObject jObj = new JSONObject();
		// JSON 구조의 리스트 추가..
		JSONArray jFilesArr = new JSONArray();

		for (AttachmentModel attachmentModel : list) {
			JSONObject jsonObject = new JSONObject();

			String url = null;

			// 위에 처럼 첨부파일 관련 JSON을 구성하고 리스트에 추가한다.
			if (attachmentModel.getAttachmentType() == AttachmentType.TYPE_BIG_FILE_NDRIVE_UPLAOD) {
				// The cast relies on the type tag matching the subclass; if the big-file URL is
				// empty, url stays null.
				BigfileNdriveUploadAttachModel model = (BigfileNdriveUploadAttachModel)attachmentModel;
				if (StringUtils.isNotEmpty(model.getBigfileUrl())) {
					url = model.getBigfileUrl();
				}

			} else {
				url = createAttachFileUri(attachmentModel.getMailSN(), attachmentModel.getContentSN());
			}

			// With a null url, org.json's put removes the key, so that entry has no fileUri.
			jsonObject.put("fileUri", url);
			jsonObject.put("fileName", attachmentModel.getFilename());
			// The size sent is the decoded content size, not the encoded size in the mail.
			jsonObject.put("fileSize", attachmentModel.getDecodedContentSize());

			jFilesArr.put(jsonObject);
		}
		// JSON에 첨부문서JSON 넣음
		jObj.put("files", jFilesArr);

		return jObj.toString();
	}

	/*
	 * 1. Drive App 설치여부 확인후 미설치 상태인 경우 설치 Alart dialog 뜸. 2. 첨부파일 선택을 위해 Drive로 Intent
	 * 날림
	 */
	public void startDriveActivityToSelectionAttachFile() {
		// 설치되지 않은 경우 스토어 화면으로 이동하도록.
		if (showNdriveAppInstallAlertDialogIfNeed()) {
			return;
		}

		Intent intent = makeIntentOfSelectionAttachFiles();
		if (intent != null) {
			// The drive app's selection is delivered to the fragment's onActivityResult under
			// request code 10004.
			fragment.startActivityForResult(intent, 10004);
		}
	}

	public Intent makeIntentOfSelectionAttachFiles() {
		String maxFileSize = Long.toString(MAX_FILE_SIZE_INT);
		// Total limit is the per-file limit times the file count limit, computed in long to avoid
		// overflow.
		String maxTotalFileSize = Long.toString(MAX_FILE_SIZE_INT * MAX_ATTACHMENT_COUNT);
		Uri uri = Uri.parse(createUriToSelectFiles()).buildUpon()
			.appendQueryParameter("servicetype", PARAM_SERVICE_TYPE)
			.appendQueryParameter("version", getSchemeVersion())
			.appendQueryParameter("authtype", PARAM_APP_TYPE)
			.appendQueryParameter("permissionfiletype", PARAM_PERMISSION_FILE_TYPE)
			.appendQueryParameter("userid", getUserId())
			.appendQueryParameter("maxfilescount", Integer.toString(MAX_ATTACHMENT_COUNT))
			.appendQueryParameter("copyright", PARAM_COPYRIGHT)
			.appendQueryParameter("maxfilesize", maxFileSize)
			.appendQueryParameter("maxtotalfilessize", maxTotalFileSize)
			.appendQueryParameter("maxfilenamelength", "0")
			.build();

		PWELog.debug("ndrive", "selectFiles uri = {}", uri);

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);

		return intent;

	}

	public NdriveAttachmentModel convertNdriveAttachmentModel(JSONObject jObj, String userId) {
		// Every "+" is rewritten to "%20" before parsing, and this rewritten string is also the
		// URI the model stores.
		String fileUri = jObj.optString("fileUri").replace("+", "%20");

		long fileSize = jObj.optLong("fileSize");
		Uri uri = Uri.parse(fileUri);

		String shareno = uri.getQueryParameter("shareno");
		String thumbUrl = jObj.optString("thumbUrl");
		String meid = getUserId();
		String myidx = uri.getQueryParameter("useridx");

		NdriveAttachmentModel model;
		// Without a shareno parameter, the file name comes from orgresource and the current user
		// is the owner, with owner index 0; with one, the name comes from subpath and the owner
		// comes from ownerid and owneridx.
		if (StringUtils.isEmpty(shareno)) {
			// path에 "/" 또는 "\" 로 구분해서 마지막 항목에 있는 파일명만 파싱 : subpath or orgresource
			String orgResource = uri.getQueryParameter("orgresource");
			String fileName = FilenameUtils.getName(orgResource);
			String myMail = getUserId();
			// The MIME type is derived from the extension of the parsed name, e.g.
			// "/docs/report.pdf" gives "report.pdf".
			String mimeType = FileUtils.getMimeType(fileName);
			// A missing or non-numeric useridx or userId makes Integer.parseInt throw
			// NumberFormatException, which the JSONException handler in
			// convertNdriveAttachmentModels does not catch.
			model =
				new NdriveAttachmentModel(fileUri, mimeType, fileSize, fileSize, fileName, orgResource, thumbUrl,
					Integer.parseInt(myidx), myMail, 0, Integer.parseInt(userId), null, null);

		} else {
			String subpath = uri.getQueryParameter("subpath");
			String fileName = FilenameUtils.getName(subpath);
			String email = uri.getQueryParameter("ownerid");
			String owneridx = uri.getQueryParameter("owneridx");
			String mimeType = FileUtils.getMimeType(fileName);
			// owneridx is parsed the same way, so a shareno without a numeric owneridx also throws
			// NumberFormatException.
			model =
				new NdriveAttachmentModel(fileUri, mimeType, fileSize, fileSize, fileName, null, thumbUrl,
					Integer.parseInt(myidx), email, Integer.parseInt(owneridx), Integer.parseInt(userId), shareno,
					subpath);

		}
		return model;
	}

	public List<NdriveAttachmentModel> convertNdriveAttachmentModels(String jsonStr, String userId) {
		List<NdriveAttachmentModel> attachmentModels = new ArrayList<NdriveAttachmentModel>();

		try {
			// Malformed JSON or a missing "files" array throws JSONException, and the caller gets
			// whatever models were added before the failure, possibly an empty list.
			JSONObject jObj = new JSONObject(jsonStr);
			JSONArray jFiles = jObj.getJSONArray("files");

			for (int i = 0; i < jFiles.length(); i++) {
				JSONObject jTmpFile = (JSONObject)jFiles.get(i);
				String fileUri = jTmpFile.optString("fileUri");
				attachmentModels.add(convertNdriveAttachmentModel(jTmpFile, userId));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return attachmentModels;
	}
}
