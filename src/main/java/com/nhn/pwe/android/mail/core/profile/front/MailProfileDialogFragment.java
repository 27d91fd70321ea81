/*
 * Hosts the profile container inside a centered, frameless dialog. The address and the write flag
 * travel in the fragment's arguments bundle, so they are available whenever the container is
 * created. The container and presenter are built in the base class's creation hooks.
 */
package com.nhn.pwe.android.mail.core.profile.front;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.BaseDialogContainer;
import com.nhn.pwe.android.mail.core.common.base.BaseDialogFragment;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

public class MailProfileDialogFragment extends BaseDialogFragment {
  public final static String TAG = "MailProfileDialogFragment";

  private final static String KEY_PROFILE_ADDRESS = "key_profile_address";

  private final static String KEY_PROFILE_WRITEOPENABLE = "key_profile_writeOpenable";



  /**
   * The address is stored as a Parcelable and the flag as a boolean in the arguments, so the
   * framework restores them along with the fragment.
   */
  public static MailProfileDialogFragment newInstance(Address fromAddress, boolean writeOpenable) {
    MailProfileDialogFragment fragment = new MailProfileDialogFragment();

    Bundle args = new Bundle();
    args.putParcelable(KEY_PROFILE_ADDRESS, fromAddress);
    args.putBoolean(KEY_PROFILE_WRITEOPENABLE, writeOpenable);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The style is set before super.onCreateDialog so that the frameless theme applies to the
    // dialog being created.
    setStyle(STYLE_NO_FRAME, R.style.Theme_DialogFragmnet);
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    // The dialog's existing window attributes are copied first, so only the animation and the
    // centered gravity change.
    params.copyFrom(window.getAttributes());
    params.windowAnimations = android.R.style.Animation_Dialog;
    params.gravity = Gravity.CENTER;
    window.setAttributes(params);

    return dialog;
  }

  @Override
  protected BaseDialogContainer onCreateContainer(Bundle savedInstanceState) {
    // The address and the flag are handed over before the container's view is built, which is when
    // onViewCreated first renders them.
    MailProfileContainer mailProfileContainer = new MailProfileContainer(getActivity());
    mailProfileContainer.setAddress((Address) getArguments().getParcelable(KEY_PROFILE_ADDRESS));
    mailProfileContainer.setWriteOpenable(getArguments().getBoolean(KEY_PROFILE_WRITEOPENABLE));

    return mailProfileContainer;
  }

  @Override
  protected BasePresenter onCreatePresenter(Bundle savedInstanceState) {
    return new MailProfilePresenter(MailServiceProvider.getContactApiService(), MailServiceProvider.getMailListService(), MailServiceProvider.getMailSettingService());
  }
}
