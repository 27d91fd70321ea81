/*
 * Shows the OTP help text and sends the user on to the OTP view from each exit it handles, instead
 * of simply closing. The description string is rendered as HTML. The close button and the "don't
 * show" row both open the OTP view. The row also stores, through OtpManager, that this page should
 * not be shown again. Back opens the OTP view as well, instead of using the default back handling.
 */
package com.nhn.android.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.proguard.OtpManager;

/**
 * OTP 도움말 페이지
 */
public class NLoginGlobalOTPHelpActivity extends NLoginGlobalAppActiveCheckActivity implements android.view.View.OnClickListener {
	protected static final String TAG = "NLoginGlobalOTPHelpActivity";

	private Context context;
	private ImageButton closeButton;
	private LinearLayout dontShowCheckLayout;
	private OtpManager otpManager;
	private TextView descriptionView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nloginresource_activity_otp_help);

		context = this;
		// Built from this activity, and onClick later passes the same context back to
		// setNoShowOtpHelpPage.
		otpManager = new OtpManager(context);
		closeButton = (ImageButton) findViewById(R.id.nloginglobal_otnloginhelppage_btn_close);
		dontShowCheckLayout = (LinearLayout) findViewById(R.id.nloginglobal_otphelppage_btn_dontshowcheck);
		closeButton.setOnClickListener(this);
		dontShowCheckLayout.setOnClickListener(this);

		descriptionView = (TextView) findViewById(R.id.nloginglobal_otp_setting_description_tv);
		// The string resource is parsed as HTML so its markup shows as styled text rather than
		// literal tags.
		descriptionView.setText(Html.fromHtml(getString(R.string.nloginglobal_otp_desc_description2)));
	}

	private void openOtpView() {
		NLoginGlobalUIManager.startOTPViewActivitySDKInternal(this);
	}

	@Override
	public void onBackPressed() {
		openOtpView();
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored, and the preference is written before the OTP
		// view is opened.
		if (closeButton == v || dontShowCheckLayout == v) {
			if (dontShowCheckLayout == v) {
				otpManager.setNoShowOtpHelpPage(context);
			}
			openOtpView();
		}
	}
}
