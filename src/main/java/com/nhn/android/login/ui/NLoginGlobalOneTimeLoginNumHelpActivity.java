/*
 * Shows the help page for one-time login numbers and sends the user on to the one-time number
 * screen. That screen's class comes from AppConfig.oneTimeViewActivity when it is set, and is
 * NidOneTimeNumberActivity otherwise. The close button and the "don't show" row both open it. The
 * row first stores, through OneTimeLoginNumberManager, that the help page should not appear again.
 * Back does the same as close.
 */
package com.nhn.android.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.navercorp.nid.login.otn.ui.NidOneTimeNumberActivity;
import com.nhn.android.login.R;
import com.nhn.android.login.data.OneTimeLoginNumberManager;
import com.nhn.android.login.proguard.AppConfig;

/**
 * 간편로그인 도움말 페이지
 */
public class NLoginGlobalOneTimeLoginNumHelpActivity extends NLoginGlobalAppActiveCheckActivity implements android.view.View.OnClickListener {
	protected static final String TAG = "NLoginGlobalOneTimeLoginNumHelpActivity";

	private Context context;
	private ImageButton closeButton;
	private LinearLayout dontShowCheckLayout;
	/**
	 * Created when the field is initialised because its constructor takes no context; the context
	 * is passed with each call instead.
	 */
	private OneTimeLoginNumberManager oneTimeLoginNumberManager = new OneTimeLoginNumberManager();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nloginresource_activity_otnlogin_help);

		context = this;
		closeButton = (ImageButton) findViewById(R.id.nloginglobal_otnloginhelppage_btn_close);
		dontShowCheckLayout = (LinearLayout) findViewById(R.id.nloginglobal_otnloginhelppage_btn_dontshowcheck);
		closeButton.setOnClickListener(this);
		dontShowCheckLayout.setOnClickListener(this);
	}

	private void openOneTimeLoginView() {
		// A class set in AppConfig replaces the default screen, and null falls back to
		// NidOneTimeNumberActivity.
		Class activityClass = AppConfig.oneTimeViewActivity;
		if (activityClass == null) {
			activityClass = NidOneTimeNumberActivity.class;
		}
		Intent intent = new Intent(context, activityClass);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		openOneTimeLoginView();
	}

	@Override
	public void onClick(View v) {
		// Clicks from other views do nothing, and the preference is saved before the screen opens.
		if (closeButton == v || dontShowCheckLayout == v) {
			if (dontShowCheckLayout == v) {
				oneTimeLoginNumberManager.setNoShowHelpPage(context);
			}
			openOneTimeLoginView();
		}
	}
}
