/*
 * Shows a centered, frameless dialog with one contact's name, email and, for a ContactProfile, one
 * phone number, and lets the user share that contact as text. onCreate restores the sender name
 * and address from the fragment arguments that newInstance sets. onCreateView then fills the rows
 * and builds the share text once with getShareMessageString. That same text is bound into the
 * Band, Line, SMS and mail button listeners, which log a click statistic, hand the text to another
 * app or to the mail write screen, and then dismiss this dialog.
 */
package com.nhn.pwe.android.mail.core.profile.front;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nhn.pwe.android.common.util.PWEPackageUtil;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AppInfo;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.profile.model.ContactProfile;
import com.nhn.pwe.android.mail.core.provider.AppInfoProvider;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 메일에서 연락처의 출력 다이얼로그
 *
 */
public class MailProfileShareDialog extends DialogFragment {

	public static final String TAG = "MailProfileShareDialog";

	/**
	 * Bundle keys written by newInstance and read back in onCreate, so the two values come back
	 * when the fragment is re-created from its arguments.
	 */
	private static final String KEY_SENDERNAME = "key_sender_name";
	private static final String KEY_ADDRESS = "key_address";

	/**
	 * senderName fills the header line of the share text; address supplies the name and email, and
	 * also the phone when it is a ContactProfile.
	 */
	private String senderName;
	private Address address;
	private Context context;
	private StatsService statsService;

	/**
	 * Parts of each share-text line, put together as bullet, label, separator, value, newline.
	 */
	private static final String SQUARE = "\u2022 ";
	private static final String SEMI_COLON = " : ";
	private static final String LINE_SEP = "\n";

	/**
	 * Only senderName and address are put into the arguments. The dialog must be made here,
	 * because onCreate reads getArguments() without a null check.
	 */
	public static MailProfileShareDialog newInstance(Context context, String senderName,
			Address address, StatsService statsService) {

		MailProfileShareDialog dialog = new MailProfileShareDialog();
		Bundle args = new Bundle();
		args.putString(KEY_SENDERNAME, senderName);
		args.putParcelable(KEY_ADDRESS, address);
		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		senderName = args.getString(KEY_SENDERNAME);
		address = args.getParcelable(KEY_ADDRESS);
		statsService = CommonServiceProvider.getStatsService();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// setStyle has to run before super.onCreateDialog, which builds the dialog with the style
		// and theme chosen here.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_DialogFragmnet);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Copying the window's current attributes first keeps what the theme set, so only the
		// animation and gravity are overridden.
		params.copyFrom(window.getAttributes());
		params.windowAnimations = android.R.style.Animation_Dialog;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflate(R.layout.mail_profile_send_dialog_layout, null);

		// A null or empty name falls back to the localized no-name label; getShareMessageString
		// applies the same rule, so the screen and the shared text agree.
		String name = StringUtils.isNotEmpty(address.getName()) ?
				address.getName() :
				getString(R.string.write_no_name_label);

		if (address instanceof ContactProfile) {
			ContactProfile contactProfile = (ContactProfile) address;
			// Mobile wins over landline. With both set, only the mobile is shown under the
			// layout's own title; with only a landline, the title is switched to the tel label;
			// with neither, the phone row is hidden. For an address that is not a ContactProfile,
			// the phone row is left as the layout defines it.
			if (StringUtils.isNotEmpty(contactProfile.getMobile())) {
				setText(R.id.mailProfileSharePhone, R.id.mailProfileSharePhoneLayout, contactProfile.getMobile(), root);
			} else if (StringUtils.isNotEmpty(contactProfile.getPhone())) {
				setText(R.id.mailProfileSharePhone, R.id.mailProfileSharePhoneLayout, contactProfile.getPhone(), root);
				setText(R.id.mailProfileSharePhoneTitleTextView, R.id.mailProfileSharePhoneLayout, getString(R.string.profile_profile_tel), root);
			} else {
				root.findViewById(R.id.mailProfileSharePhoneLayout).setVisibility(View.GONE);
			}
		}

		setText(R.id.mailProfileShareName, R.id.mailProfileShareNameLayout, name, root);
		setText(R.id.mailProfileShareMail, R.id.mailProfileShareMailLayout, address.getAddress(), root);

		// Built once and captured by every button listener, so the text is fixed for the life of
		// this view.
		final String shareString = getShareMessageString();

		// Band and Line share one handler, which takes the package name, icon, app name and
		// install URL from each AppInfo.
		setShareButton(AppInfoProvider.getInstance().getBandInfo(),
				root.findViewById(R.id.mailProfileSendBottomBandButton), shareString);
		setShareButton(AppInfoProvider.getInstance().getLineInfo(),
				root.findViewById(R.id.mailProfileSendBottomLineButton), shareString);
		setShareSMSButton(root.findViewById(R.id.mailProfileSendBottomMessageButton), shareString);
		setMailButton(root.findViewById(R.id.mailProfileSendBottomMailButton), shareString);

		//접근성 사용법에 따라 접근성 해야 할 부분이나 단어가 달라질 수 있기 때문에
		//메일앱 버튼만 선택적으로 text를 알맞게 보정해줌.
		int mailAppButtonContentDescription = ContextProvider.getConfiguration().getAppType().isNaver() ?
				R.string.profile_share_naver_mail_access :
				ContextProvider.getConfiguration().getAppType().isNCS() ?
						R.string.profile_share_ncs_mail_access  :
						R.string.profile_share_works_mail_access ;

		// The Naver app type gets the Naver wording, NCS gets the NCS wording, and any other type
		// gets the Works wording.
		root.findViewById(R.id.mailProfileSendBottomMailButton).setContentDescription(
				getString(mailAppButtonContentDescription));


		return root;
	}

	/**
	 * Example: for sender Kim, name Lee, mobile 010 and mail a@b, the text is the toast-string
	 * header with Kim, then "• name label : Lee", "• mobile label : 010" and "• mail label : a@b",
	 * each ending in a newline. The phone line uses the same mobile-over-tel rule as the screen
	 * and is left out when neither is set. Naver builds add an install-link line, and a final
	 * newline leaves a blank line at the end.
	 */
	private String getShareMessageString() {

		StringBuffer text = new StringBuffer();
		text.append(getString(R.string.profile_send_contact_toast_android, senderName))
		.append(LINE_SEP);

		String name = StringUtils.isNotEmpty(address.getName()) ?
									address.getName() : getString(R.string.write_no_name_label);
		text.append(SQUARE)
		.append(getContext().getText(R.string.profile_profile_name))
		.append(SEMI_COLON).append(name).append(LINE_SEP);

		if (address instanceof ContactProfile) {
			ContactProfile contactProfile = (ContactProfile) address;
			if (StringUtils.isNotEmpty(contactProfile.getMobile())) {
				text.append(SQUARE)
					.append(getContext().getText(R.string.profile_profile_mobile))
					.append(SEMI_COLON).append(contactProfile.getMobile())
					.append(LINE_SEP);
			} else if (StringUtils.isNotEmpty(contactProfile.getPhone())) {
				text.append(SQUARE)
					.append(getContext().getText(R.string.profile_profile_tel))
					.append(SEMI_COLON).append(contactProfile.getPhone())
					.append(LINE_SEP);
			}
		}

		text.append(SQUARE)
		.append(getContext().getText(R.string.profile_profile_mail))
		.append(SEMI_COLON).append(address.getAddress())
		.append(LINE_SEP);

		// 네이버메일 일 때만 인보딩 URL 추가
		if (ContextProvider.getConfiguration().getAppType().isNaver()) {
			text.append(SQUARE)
				.append(getContext().getText(R.string.write_share_install_mailapp))
				.append(SEMI_COLON).append(getString(R.string.naver_mailapp_install_short_url))
				.append(LINE_SEP);
		}

		text.append(LINE_SEP);

		return text.toString();
	}

	/**
	 * Shows the text in the given view, or hides its layout when the text is empty.
	 * @param viewId 내용 붙일 텍스트뷰
	 * @param layoutId layout to show or hide
	 * @param s text to show
	 * @param root view containing both ids
	 */
	private void setText(int viewId, int layoutId, String s, View root) {
		// Precondition: viewId must be a TextView inside root, or the cast fails. When the layout
		// is hidden, the old text is left in place.
		TextView textView = (TextView) root.findViewById(viewId);
		if (StringUtils.isNotEmpty(s)) {
			root.findViewById(layoutId).setVisibility(View.VISIBLE);
			textView.setText(s);
		} else {
			root.findViewById(layoutId).setVisibility(View.GONE);
		}
	}

	@Override
	public Context getContext() {
		// Returns the host activity, so this is null while the fragment is not attached.
		return getActivity();
	}

	protected View inflate(int layoutRes, ViewGroup root) {
		return View.inflate(getContext(), layoutRes, root);
	}

	private void setShareSMSButton(View button, final String msg) {
		ImageButton imageButton = (ImageButton) button;
		imageButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The statistic is sent before the launch, so it is logged even when no messaging
				// app exists.
				statsService.sendNclicks("rdm_prf*s.msg");

				launchSMS(msg);
				// Dismissed whether or not launchSMS found an app.
				dismiss();
			}
		});
	}

	private void setMailButton(View button, final String msg){
		ImageButton imageButton = (ImageButton) button;
		imageButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				statsService.sendNclicks("rdm_prf*s.nmail");

				Intent writeIntent = new Intent(Intent.ACTION_SEND);
				// The text goes out as HTML.
				writeIntent.setType("text/html");
				// Escaping comes before the newline replacement, so the inserted <br> tags are not
				// escaped. For example, "A & B\n" becomes "A &amp; B<br>".
				writeIntent.putExtra(Intent.EXTRA_TEXT,
						StringEscapeUtils.escapeHtml4(msg).replaceAll("\n", "<br>"));

				// Rather than starting another app, the intent is posted as an event so the app's
				// own write screen opens with the text filled in.
				UIEventDispatcher.getInstance().post(new FragmentsEvent.OpenWriteFragmentFromIntentEvent(null, writeIntent));


				dismiss();
			}
		});
	}

	private void setShareButton(final AppInfo info, View button, final String msg) {
		// Checked once, when the view is built; installing the app while the dialog is open does
		// not change which branch a click takes.
		final boolean isInstalled = PWEPackageUtil.isInstalled(getContext(), info.getPackageName());
		ImageButton imageButton = (ImageButton) button;
		imageButton.setImageDrawable(info.getIcon());

		imageButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The statistic code is chosen by comparing the AppInfo name with localized
				// labels; a name that matches none of them logs nothing.
				if(StringUtils.equals(info.getAppName(), getString(R.string.profile_share_band_popup))) {
					statsService.sendNclicks("rdm_prf*s.band");

				} else if (StringUtils.equals(info.getAppName(), getString(R.string.profile_share_line_popup))){

					statsService.sendNclicks("rdm_prf*s.line");

				} else if (StringUtils.equals(info.getAppName(), getString(R.string.profile_share_kakaotalk_popup))){

					statsService.sendNclicks("rdm_prf*s.kakao");

				}

				if (isInstalled) {
					// 인텐트로 실행

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, msg);
					// setPackage sends the text straight to that one app instead of offering a
					// chooser.
					intent.setPackage(info.getPackageName());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);

				} else {
					// 설치여부 판단 다이얼로그
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

					String appName = info.getAppName();
					builder.setTitle(getContext().getString(R.string.banner_alert_title, appName));

					// Band gets its own message string; every other app gets the generic one.
					if(StringUtils.equals(info.getAppName(), getString(R.string.profile_share_band_popup))) {
						builder.setMessage(getContext().getString(R.string.banner_alert_message2, appName));
					} else {
						builder.setMessage(getContext().getString(R.string.banner_alert_message, appName));
					}

					builder.setPositiveButton(R.string.banner_alert_install, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent goMarket = new Intent(Intent.ACTION_VIEW);
							goMarket.setData(Uri.parse(info.getInstallUrl()));
							goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								// Uses the app-wide context, which does not depend on this
								// fragment, since the fragment is already dismissed by the time
								// the user taps install. On a device with no handler for the
								// install URL, nothing happens.
								ContextProvider.getContext().startActivity(goMarket);
							} catch (ActivityNotFoundException e) {
								// 마켓 실행이 되지 않는 단말인 경우는 아무것도 안함.
							}
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.banner_alert_later,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});

					builder.show();
				}

				// Runs in both branches, so this dialog closes right after the install alert is
				// shown; the alert is built on the activity and stays up by itself.
				dismiss();
			}
		});
	}

	private void launchSMS(String text) {

		// smsto: has no number, so the user picks the recipient. The body is attached only when
		// the text is non-empty.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		if (StringUtils.isNotEmpty(text)) {
			intent.putExtra("sms_body", text);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 메시지 앱이 없는 단말인 경우는 아무것도 안함.
		}

	}
}
