/*
 * A footer with help and my-info links that each open an in-app web page. onClick formats a string
 * resource into a URL using the device locale from DeviceAppInfo. For my-info it also adds a
 * device id. It then hands the URL to NLoginGlobalUIManager.startWebviewActivity. The
 * account-setting block starts hidden until showAccountInfo(true) is called.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.util.DeviceAppInfo;

public class NLoginGlobalCopyrightView extends LinearLayout implements View.OnClickListener
{

	private Context											context					= null;
	private LinearLayout									accountSettingLayout	= null;
	private TextView										helpButton				= null;
	private TextView										myInfoButton			= null;

	public NLoginGlobalCopyrightView(Context context)
	{
		super(context);
		this.initView(context);
	}

	public NLoginGlobalCopyrightView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initView(context);
	}

	private void initView(Context context)
	{
		this.context = context;
		this.addView(((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nloginresource_view_copyright, this, false));

		this.accountSettingLayout = (LinearLayout)this.findViewById(R.id.nloginresource_accountsetting_layout);
		this.helpButton = (TextView)this.findViewById(R.id.nloginresource_footer_bt_help);
		this.helpButton.setClickable(true);
		this.helpButton.setOnClickListener(this);
		this.myInfoButton = (TextView)this.findViewById(R.id.nloginresource_footer_bt_myinfo);
		this.myInfoButton.setClickable(true);
		this.myInfoButton.setOnClickListener(this);
		// Starts hidden with GONE, so the block takes no layout space until shown.
		this.showAccountInfo(false);
	}

	@Override
	public void onClick(View v)
	{
		String url = "";
		Resources r = this.getResources();

		if (this.helpButton == v)
		{
			// The help format takes one argument, the locale. The my-info format takes the locale
			// and then the device id, so the resource placeholders must be in that order.
			url = String.format(r.getString(R.string.nloginresource_help_url), DeviceAppInfo.getLocaleString(this.context));
		}
		else if (this.myInfoButton == v)
		{
			url = String.format(
					r.getString(R.string.nloginresource_account_setting_url),
					DeviceAppInfo.getLocaleString(this.context),
					DeviceAppInfo.getUniqueDeviceIdAceClient(this.context));
		}
		else
		{
			// Clicks from any other view return without launching anything.
			return;
		}

		NLoginGlobalUIManager.startWebviewActivity(this.context, url, false);
	}

	@Override
	protected void onFinishInflate()
	{
		this.setClickable(true);
	}
	
	public void showAccountInfo(boolean isShow) {
		// Any false value gives GONE rather than INVISIBLE, so surrounding footer items close the
		// gap.
		this.accountSettingLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
