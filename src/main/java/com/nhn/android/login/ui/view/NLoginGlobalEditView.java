/*
 * A text field with a clear button that is visible only while the field holds text. The view
 * registers itself as the EditText's TextWatcher and forwards each callback to the single watcher
 * set through addTextChangedListener, then refreshes the clear button. The XML constructor turns
 * the hint, password, keyboard and max-length attributes into IME options, an input type and a
 * length filter. The text and focus are saved and restored through a Bundle built here.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.logger.Logger;

public class NLoginGlobalEditView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener
{

	private Context			context					= null;
	private RelativeLayout	container				= null;
	private EditText		editText				= null;
	private ImageButton		clearButton				= null;
	private TextWatcher		textWatcher				= null;
	/**
	 * Bound to the constructing thread's looper; used only to delay the keyboard popup.
	 */
	private Handler			handler					= new Handler();

	public NLoginGlobalEditView(Context context)
	{
		super(context);

		// Defaults: empty hint, no password, English mode and 26 characters.
		this.initView(context, "", false, "english", 26);
	}

	public NLoginGlobalEditView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.NLoginGlobalEditView);
		String hint = attrArray.getString(R.styleable.NLoginGlobalEditView_hint);
		boolean isSetPassword = attrArray.getBoolean(R.styleable.NLoginGlobalEditView_is_password, false);
		String keyboard = attrArray.getString(R.styleable.NLoginGlobalEditView_keyboard);
		int maxLength = 26;

		hint = hint == null ? "" : hint;

		// Maps the short codes en, ko and num to mode names, with a missing value treated as
		// english; any other value passes through unchanged.
		if (keyboard == null || keyboard.equals("en"))
		{
			keyboard = "english";
		}
		else if (keyboard.equals("ko"))
		{
			keyboard = "korean";
		}
		else if (keyboard.equals("num"))
		{
			keyboard = "numeric";
		}

		try
		{
			// A missing attribute makes parseInt(null) throw, and a non-numeric one such as "abc"
			// does too; both are swallowed, leaving 26, while "12" gives 12.
			maxLength = Integer.parseInt(attrArray.getString(R.styleable.NLoginGlobalEditView_max_length));
		}
		catch (Exception e)
		{
		}

		attrArray.recycle();

		this.initView(context, hint, isSetPassword, keyboard, maxLength);
	}

	private void updateClearButton()
	{
		if (this.clearButton == null || this.editText == null)
			return;
		this.clearButton.setVisibility(this.editText.getText().toString().length() > 0 ? VISIBLE : GONE);
	}

	private void initView(Context context, String hint, boolean isSetPassword, String keyboardMode, int maxLength)
	{
		this.context = context;

		this.addView(((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nloginresource_view_editview, this, false));
		// Relies on the layout order: the inflated root is the RelativeLayout and the EditText
		// must be its first child.
		this.container = (RelativeLayout)this.getChildAt(0);
		this.clearButton = (ImageButton)this.findViewById(R.id.nloginresource_editview_clear_btn);
		this.clearButton.setOnClickListener(this);
		this.editText = (EditText)this.container.getChildAt(0);
		this.editText.setHint(hint);

		this.editText.addTextChangedListener(this);
		this.editText.setOnFocusChangeListener(this);
		// Passes the mode name to the IME, e.g. defaultInputmode=korean.
		this.editText.setPrivateImeOptions("defaultInputmode=" + keyboardMode);
		// setImeOptions replaces the options, so the password branch ORs onto the current value to
		// keep the no-extract flag.
		this.editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		if (isSetPassword)
		{
			this.editText.setImeOptions(this.editText.getImeOptions() | EditorInfo.IME_ACTION_DONE);
			this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			this.editText.setTransformationMethod(new PasswordTransformationMethod());
		}
		else
		{
			// Korean and any unmapped mode keep the input type from the layout.
			if (keyboardMode.equalsIgnoreCase("english"))
			{
				this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

			}
			else if (keyboardMode.equalsIgnoreCase("numeric"))
			{
				this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
		}

		// Replaces any filters from the layout with a single length filter.
		this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

		this.updateClearButton();
	}

	public void addTextChangedListener(TextWatcher watcher)
	{
		// Holds only one watcher; a second call replaces the first.
		this.textWatcher = watcher;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (this.textWatcher != null)
		{
			this.textWatcher.afterTextChanged(s);
		}
		// Runs after the forwarded callback, so the button reflects the final text.
		this.updateClearButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		if (this.textWatcher != null)
		{
			this.textWatcher.beforeTextChanged(s, start, count, after);
		}
	}

	public Editable getText()
	{
		return this.editText.getText();
	}

	@Override
	public void onClick(View v)
	{
		if (this.clearButton == v)
		{
			// Setting empty text already triggers afterTextChanged through this view's own
			// watcher. The outer watcher then receives afterTextChanged once more, directly, just
			// below.
			this.editText.setText("");
			this.editText.requestFocus();

			if (this.textWatcher != null)
			{
				this.textWatcher.afterTextChanged(this.editText.getText());
			}
		}
	}

	@Override
	protected void onFinishInflate()
	{
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (v == this.editText)
		{
			this.updateClearButton();
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		try
		{
			if (state instanceof Bundle)
			{
				Bundle restoreState = (Bundle)state;
				// The keys must match onSaveInstanceState, and the wrapped superclass state is
				// restored first.
				super.onRestoreInstanceState(restoreState.getParcelable("instanceState"));
				this.editText.setText(restoreState.getString("textview_str"));

				if (restoreState.getBoolean("isFocused"))
				{
					// Restores focus without popping the keyboard.
					this.setFocus(false);
				}
			}
			else
			{
				super.onRestoreInstanceState(state);
			}
		}
		catch (Exception e)
		{
			// Any failure during restore is logged and swallowed, leaving whatever text was
			// already present.
			Logger.logException(e);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		Bundle saveState = new Bundle();

		saveState.putParcelable("instanceState", super.onSaveInstanceState());
		saveState.putString("textview_str", this.editText.getText().toString());
		saveState.putBoolean("isFocused", this.editText.isFocused());

		return saveState;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (this.textWatcher != null)
		{
			this.textWatcher.onTextChanged(s, start, before, count);
		}
	}

	public void setEnabledGlobalEditView(boolean isEnabled)
	{
		this.editText.setClickable(isEnabled);
		this.editText.setEnabled(isEnabled);
		this.editText.setFocusable(isEnabled);
		this.editText.setFocusableInTouchMode(isEnabled);

		// Enabling shows the clear button even on empty text until the next text or focus change
		// runs updateClearButton.
		this.clearButton.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
	}

	public void setFocus(boolean isKeyboardPop)
	{
		this.editText.requestFocus();
		// 키보드는 200ms 지연 후 표시
		if (isKeyboardPop)
		{
			// The 200 ms delay gives the requested focus time to settle before
			// NLoginGlobalUIManager opens the keyboard for this EditText.
			handler.postDelayed(new Runnable() {

				@Override
				public void run()
				{
					NLoginGlobalUIManager.showKeyboard(context, editText);
				}
			}, 200);
		}
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener)
	{
		this.editText.setOnEditorActionListener(listener);
	}

	public void setText(String text)
	{
		this.editText.setText(text);
	}
}
