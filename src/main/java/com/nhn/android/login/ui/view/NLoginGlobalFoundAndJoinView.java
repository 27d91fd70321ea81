/*
 * A row of find-ID, find-password and sign-up links, each opening a web page for the device's
 * locale and id. The XML attribute is_show_forgot is read before initView, so the two forgot links
 * can be hidden at inflation time. All three TextViews send clicks to onClick. It picks a URL
 * format string by the clicked view and launches the result through
 * NLoginGlobalUIManager.startWebviewActivity.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.util.DeviceAppInfo;

public class NLoginGlobalFoundAndJoinView extends LinearLayout implements View.OnClickListener
{
	private Context											context			= null;

	private LinearLayout									foundLayout		= null;
	private TextView										idFoundButton	= null;
	private TextView										pwFoundButton	= null;

	private TextView										signupButton	= null;

	// 아이디찾기/비밀번호찾기 링크 표시 여부
	private boolean											showForgot		= true;

	public NLoginGlobalFoundAndJoinView(Context context)
	{
		super(context);
		this.initView(context);
	}

	public NLoginGlobalFoundAndJoinView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.NLoginGlobalFoundAndJoinView);
		// Falls back to the field's current value, true, when the attribute is absent.
		this.showForgot = attrArray.getBoolean(R.styleable.NLoginGlobalFoundAndJoinView_is_show_forgot, this.showForgot);
		attrArray.recycle();

		// Must follow the attribute read, because initView applies showForgot to the layout.
		this.initView(context);
	}

	private void initView(Context context)
	{
		this.context = context;

		this.addView(((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nloginresource_view_found_and_join, this, false));

		// 아이디찾기, 비밀번호찾기 전체 레이아웃 처리
		this.foundLayout = (LinearLayout)this.findViewById(R.id.nloginresource_view_found);
		// The one-argument constructor never changes showForgot, so views built in code always
		// show the forgot links.
		if (this.showForgot)
			this.foundLayout.setVisibility(View.VISIBLE);
		else
			this.foundLayout.setVisibility(View.GONE);

		// 아이디찾기 문구 처리(html 로 처리)
		this.idFoundButton = (TextView)this.findViewById(R.id.nloginresource_signin_bt_id_found);
		// String.format without arguments only resolves format escapes such as %% in the resource,
		// and Html.fromHtml then renders any markup. The password link keeps its layout text.
		this.idFoundButton.setText(Html.fromHtml(String.format(this.context.getString(R.string.nloginresource_signin_id_forgot))));

		// 비밀번호 찾기 텍스트뷰 처리
		this.pwFoundButton = (TextView)this.findViewById(R.id.nloginresource_signin_bt_pw_found);

		this.signupButton = (TextView)this.findViewById(R.id.nloginresource_signin_bt_signup);

		// 전체 textview 터치/클릭 처리
		this.idFoundButton.setOnClickListener(this);
		this.pwFoundButton.setOnClickListener(this);
		this.signupButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		String url = "";
		Resources r = this.getResources();

		if (this.idFoundButton == v)
		{
			// All three formats take the locale first and the device id second.
			url = String.format(
					r.getString(R.string.nloginresource_id_found_url),
					DeviceAppInfo.getLocaleString(this.context),
					DeviceAppInfo.getUniqueDeviceIdAceClient(this.context));
		}
		else if (this.pwFoundButton == v)
		{
			url = String.format(
					r.getString(R.string.nloginresource_pw_found_url),
					DeviceAppInfo.getLocaleString(this.context),
					DeviceAppInfo.getUniqueDeviceIdAceClient(this.context));
		}
		else if (this.signupButton == v)
		{
			url = String.format(
					r.getString(R.string.nloginresource_signup_url),
					DeviceAppInfo.getLocaleString(this.context),
					DeviceAppInfo.getUniqueDeviceIdAceClient(this.context));
		}
		else
		{
			// Clicks from any other view return without opening a page.
			return;
		}

		NLoginGlobalUIManager.startWebviewActivity(this.context, url, false);
	}

	@Override
	protected void onFinishInflate()
	{
		this.setClickable(true);
	}
}
