/*
 * A bar that opens and closes a keyboard panel, switches between Korean and special-character
 * keyboard images, and offers a help link. keyboardMode packs two bits, 0x10 for open and 0x01 for
 * special. onClick flips one bit with XOR, and updateView redraws everything from the combined
 * value. The help link opens a locale-specific web page without touching the mode.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.util.DeviceAppInfo;

public class NLoginGlobalKeyboardView extends LinearLayout implements View.OnClickListener
{
	private Context	context				= null;
	// 0x10 비트: 키보드 열림, 0x01 비트: 특수문자 키보드
	private int		keyboardMode		= 0;

	private LinearLayout	openButton			= null;
	private TextView		openText			= null;
	private ImageView		arrowImage			= null;

	private TextView		helpButton			= null;

	private LinearLayout	switchButton		= null;
	private TextView		switchText			= null;

	private ImageView		koreanKeyboardImage	= null;
	private ImageView		specialKeyboardImage	= null;

	public NLoginGlobalKeyboardView(Context context)
	{
		super(context);
		this.context = context;
		this.initView(context);
	}

	public NLoginGlobalKeyboardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.initView(context);
	}

	private void updateView()
	{
		// Both images are hidden first, so each case only has to show the one it needs.
		this.koreanKeyboardImage.setVisibility(View.GONE);
		this.specialKeyboardImage.setVisibility(View.GONE);

		switch(this.keyboardMode)
		{
		// The closed states are 0 and 1. The special bit survives closing, so opening (16),
		// switching (17), closing (1) and opening again (17) brings back the special keyboard.
		case 0:
		case 1:
			this.switchButton.setVisibility(View.GONE);
			this.switchText.setText("");
			this.arrowImage.setEnabled(false);
			this.openText.setText(R.string.nloginresource_signin_keyboard_open);
			break;

		// Open on the Korean keyboard, so the switch label offers the special-character keyboard.
		case 16:
			this.switchButton.setVisibility(View.VISIBLE);
			this.switchText.setText(R.string.nloginresource_signin_keyboard_switch_sp);
			this.koreanKeyboardImage.setVisibility(View.VISIBLE);
			this.arrowImage.setEnabled(true);
			this.openText.setText(R.string.nloginresource_signin_keyboard_close);
			break;

		// Open on the special keyboard, so the switch label offers Korean.
		case 17:
			this.switchButton.setVisibility(View.VISIBLE);
			this.switchText.setText(R.string.nloginresource_signin_keyboard_switch_ko);
			this.specialKeyboardImage.setVisibility(View.VISIBLE);
			this.arrowImage.setEnabled(true);
			this.openText.setText(R.string.nloginresource_signin_keyboard_close);
			break;
		}
	}

	private void initView(Context context)
	{
		this.addView(((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nloginresource_view_keyboard, this,
				false));

		this.openButton = (LinearLayout)this.findViewById(R.id.nloginresource_keyboard_bt_open);
		this.openText = (TextView)this.findViewById(R.id.nloginresource_keyboard_tv_open);
		this.arrowImage = (ImageView)this.findViewById(R.id.nloginresource_keyboard_bt_arrow);
		this.switchButton = (LinearLayout)this.findViewById(R.id.nloginresource_keyboard_bt_switch);
		this.switchText = (TextView)this.findViewById(R.id.nloginresource_keyboard_tv_switch);
		this.koreanKeyboardImage = (ImageView)this.findViewById(R.id.nloginresource_keyboard_img_keyboard_ko);
		this.specialKeyboardImage = (ImageView)this.findViewById(R.id.nloginresource_keyboard_img_keyboard_sp);

		this.openButton.setOnClickListener(this);
		this.switchButton.setOnClickListener(this);

		this.helpButton = (TextView)this.findViewById(R.id.nloginresource_bt_help_groupid);
		this.helpButton.setClickable(true);
		this.helpButton.setOnClickListener(this);

		// Draws the initial closed, Korean state, mode 0.
		this.updateView();
	}

	@Override
	public void onClick(View v)
	{
		if(this.openButton == v)
		{
			// XOR toggles only the open bit and leaves the keyboard choice intact.
			this.keyboardMode ^= 0x10;
		}
		else if(this.switchButton == v)
		{
			// The switch button is only visible in open states, so this flip normally happens
			// while the panel shows.
			this.keyboardMode ^= 0x01;
		}
		else
		{
			if(this.helpButton == v)
			{
				String url = String.format(
						this.getResources().getString(R.string.nloginresource_groupid_help_url),
						DeviceAppInfo.getLocaleString(this.context)
						);
				NLoginGlobalUIManager.startWebviewActivity(this.context, url, false);
				// Returns before updateView because the mode did not change.
				return;
			}
			return;
		}

		this.updateView();
	}

	@Override
	protected void onFinishInflate()
	{
		this.setClickable(true);
	}
}
