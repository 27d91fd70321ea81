/*
 * Connects MailSettingProfileFragment's three view fields and two click handlers to views found by
 * id in the given layout, and undoes all of it in unbind. Each lookup goes through
 * Utils.findRequiredView or findRequiredViewAsType, which fail if the view is missing or has the
 * wrong type. Clicks pass through DebouncingOnClickListener before reaching onNameReset or
 * onAccount. The clickable views are kept so unbind can detach their listeners.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class MailSettingProfileFragment_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind; a null value marks the bindings as already cleared.
	 */
	private MailSettingProfileFragment target;

	/**
	 * Kept only so unbind can remove the click listeners set in the constructor.
	 */
	private View nameDeleteView;
	private View accountLayoutView;

	@UiThread
	public MailSettingProfileFragment_ViewBinding(final MailSettingProfileFragment target, final View source) {
		this.target = target;

		target.editText = Utils.findRequiredViewAsType(source, R.id.mail_setting_profile_name_edit_text, "field 'editText'", EditText.class);
		target.addressText = Utils.findRequiredViewAsType(source, R.id.mail_setting_profile_account_text_view, "field 'addressText'", TextView.class);
		target.profileImage = Utils.findRequiredViewAsType(source, R.id.mail_setting_profile_image_view, "field 'profileImage'", ImageView.class);
		nameDeleteView = Utils.findRequiredView(source, R.id.mail_setting_profile_name_delete_image_view, "method 'onNameReset'");
		nameDeleteView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(final View clickedView) {
				target.onNameReset();
			}
		});
		accountLayoutView = Utils.findRequiredView(source, R.id.mailSettingProfileAccountLayout, "method 'onAccount'");
		accountLayoutView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(final View clickedView) {
				target.onAccount();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		MailSettingProfileFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared first so a second unbind call hits the IllegalStateException above instead of
		// unbinding twice.
		this.target = null;

		target.editText = null;
		target.addressText = null;
		target.profileImage = null;

		// Listeners are removed before the references are dropped, so the views no longer call
		// back into the fragment.
		nameDeleteView.setOnClickListener(null);
		nameDeleteView = null;
		accountLayoutView.setOnClickListener(null);
		accountLayoutView = null;
	}
}
