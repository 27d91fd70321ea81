/*
 * Fills the four TextView fields of AddressAutoCompleteTextAdapter.AddressViewHolder from the row
 * view by id, and sets them back to null in unbind. Each lookup uses Utils.findRequiredViewAsType,
 * which fails if a view is missing or is not a TextView. unbind may run only once per binding; a
 * second call throws IllegalStateException because the target has already been cleared.
 */
package com.nhn.pwe.android.core.mail.ui.main.widgets.address;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class AddressAutoCompleteTextAdapter$AddressViewHolder_ViewBinding implements Unbinder {
	private AddressAutoCompleteTextAdapter.AddressViewHolder target;

	@UiThread
	public AddressAutoCompleteTextAdapter$AddressViewHolder_ViewBinding(final AddressAutoCompleteTextAdapter.AddressViewHolder target, final View source) {
		this.target = target;

		target.nameTextView = Utils.findRequiredViewAsType(source, R.id.mailWriteAutoItemNameTextView, "field 'nameTextView'", TextView.class);
		target.vipTextView = Utils.findRequiredViewAsType(source, R.id.mailWriteAutoItemVipImageView, "field 'vipTextView'", TextView.class);
		target.userInfoData = Utils.findRequiredViewAsType(source, R.id.mailWriteAutoItemUserInfo, "field 'userInfoData'", TextView.class);
		target.emailTextView = Utils.findRequiredViewAsType(source, R.id.mailWriteAutoItemEmailTextView, "field 'emailTextView'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AddressAutoCompleteTextAdapter.AddressViewHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Nulled before the fields so a repeated unbind is detected by the check above.
		this.target = null;

		target.nameTextView = null;
		target.vipTextView = null;
		target.userInfoData = null;
		target.emailTextView = null;
	}
}
