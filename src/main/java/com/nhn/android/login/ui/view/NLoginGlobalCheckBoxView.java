/*
 * A labeled checkbox row that keeps its own checked and enabled flags and pushes them onto an
 * inflated CheckBox and TextView through refreshState. Clicks on the inner container flip the
 * checked flag while enabled. They tell the checked-change listener only when the value really
 * changes, and they restyle the label. While disabled, the same click goes to the listener stored
 * by setOnClickListener instead. The fields, not the child widgets, are what refreshState reads,
 * so state changes made through this class must go through applyChecked or applyEnabled.
 */
package com.nhn.android.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.R;

public class NLoginGlobalCheckBoxView extends LinearLayout implements View.OnClickListener
{
	private Context											context								= null;
	private boolean											checked								= false;
	private boolean											enabled								= true;

	private View.OnClickListener							clickListener						= null;
	private CompoundButton.OnCheckedChangeListener			checkedChangeListener				= null;

	private LinearLayout									container							= null;
	private TextView										textView							= null;
	private CheckBox										checkBox							= null;

	/**
	 * Filled from the text attribute only in the XML constructor, before initView copies it into
	 * the label; the one-argument constructor leaves it empty, and later setText calls bypass it.
	 */
	private String											text								= "";

	public NLoginGlobalCheckBoxView(Context context)
	{
		super(context);
		this.initView(context);
	}

	public NLoginGlobalCheckBoxView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.NLoginGlobalCheckBoxView);
		this.text = attrArray.getString(R.styleable.NLoginGlobalCheckBoxView_text);
		attrArray.recycle();

		// Must run after the attribute read, because initView copies this.text into the label.
		this.initView(context);
	}

	/**
	 * Chooses one of three label styles: enabled and checked gives the checked style, enabled and
	 * unchecked gives the unchecked style, and disabled always gives the disabled style whatever
	 * the checked flag. The SDK branch uses the context-taking setTextAppearance overload below
	 * API 23.
	 */
	private void refreshState()
	{
		this.checkBox.setChecked(this.checked);
		this.checkBox.setEnabled(this.enabled);

		if (this.enabled)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				this.textView.setTextAppearance(this.context, this.checked ? R.style.nloginglobal_signin_font_style_checked : R.style.nloginglobal_signin_font_style_unchecked);
			}
			else
			{
				this.textView.setTextAppearance(this.checked ? R.style.nloginglobal_signin_font_style_checked : R.style.nloginglobal_signin_font_style_unchecked);
			}
		}
		else
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				this.textView.setTextAppearance(this.context, R.style.nloginglobal_signin_font_style_unchecked_disabled);
			}
			else
			{
				this.textView.setTextAppearance(R.style.nloginglobal_signin_font_style_unchecked_disabled);
			}
		}
	}

	private void initView(Context context)
	{
		this.context = context;
		// Inflated with attachToRoot false and then added, so the layout root becomes this view's
		// only child.
		this.addView(((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nloginresource_view_checkbox_with_textview, this, false));

		this.container = (LinearLayout)this.findViewById(R.id.nloginglobal_view_checkbox_with_textview);
		this.textView = (TextView)this.findViewById(R.id.nloginglobal_view_checkbox_textview);
		this.checkBox = (CheckBox)this.findViewById(R.id.nloginglobal_view_checkbox_checkbox);

		this.container.setOnClickListener(this);
		this.textView.setText(this.text);

		// Applies the initial unchecked, enabled state to the freshly found widgets.
		this.refreshState();
	}

	private void applyChecked(boolean checked)
	{
		// Computed before the field is overwritten: setChecked(true) while already true fires no
		// callback but still refreshes.
		boolean changed = !(this.checked == checked);
		this.checked = checked;

		if (this.checkedChangeListener != null && changed)
		{
			// The listener receives the inner CheckBox as its button argument, not this view.
			this.checkedChangeListener.onCheckedChanged(this.checkBox, checked);
		}

		this.refreshState();
	}

	private void applyEnabled(boolean enabled)
	{
		this.enabled = enabled;
		this.refreshState();
	}

	public CheckBox getCheckBox()
	{
		return this.checkBox;
	}

	public boolean isChecked()
	{
		return this.checked;
	}

	/**
	 * Returns the field that setEnabled maintains, so it agrees with the styling applied by
	 * refreshState.
	 */
	@Override
	public boolean isEnabled()
	{
		return this.enabled;
	}

	@Override
	public void onClick(View view)
	{
		if (this.container == view)
		{
			if (this.enabled)
			{
				this.applyChecked(!this.checked);
			}
			else
			{
				// Because setOnClickListener is overridden to store the listener, a caller's click
				// listener only hears container clicks made while disabled.
				if (this.clickListener != null)
				{
					this.clickListener.onClick(view);
				}
			}
		}
	}

	@Override
	protected void onFinishInflate()
	{
		this.setClickable(true);
	}

	public void setChecked(boolean checked)
	{
		this.applyChecked(checked);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		this.applyEnabled(enabled);
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
	{
		this.checkedChangeListener = listener;
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener)
	{
		this.clickListener = listener;
	}

	/**
	 * Changes only the displayed label; the text field keeps its initial value.
	 */
	public void setText(Spanned text)
	{
		this.textView.setText(text);
	}

	public void setText(String text)
	{
		this.textView.setText(text);
	}
}
