/*
 * Centered dialog that shows a MailDlProfileContainer for an address and its DlProfile list.
 * newInstance stores the address, the list and the write flag in the arguments Bundle, which
 * survives fragment recreation. onCreateContainer reads them back and passes them to the
 * container's setters. The fragment has no presenter logic and returns BasePresenter.EMPTY.
 */
package com.nhn.pwe.android.mail.core.profile.front;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.BaseDialogContainer;
import com.nhn.pwe.android.mail.core.common.base.BaseDialogFragment;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.profile.model.DlProfile;

import java.util.ArrayList;
import java.util.List;

public class MailDlProfileDialogFragment extends BaseDialogFragment {
    public static final String TAG = MailDlProfileDialogFragment.class.getSimpleName();

    private static String KEY_ADDRESS = "key_address";
    private static String KEY_DL_LIST = "key_dl_list";
    private static String KEY_WRITE_OPENABLE = "key_write_openable";

    public static MailDlProfileDialogFragment newInstance(Address address, List<DlProfile> dlProfileList, boolean writeOpenable) {
        MailDlProfileDialogFragment fragment = new MailDlProfileDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_ADDRESS, address);
        // The cast requires the caller's list to be an ArrayList whose elements are Parcelable,
        // because the profiles are stored in the Bundle by parceling.
        arguments.putParcelableArrayList(KEY_DL_LIST, (ArrayList<? extends Parcelable>) dlProfileList);
        arguments.putBoolean(KEY_WRITE_OPENABLE, writeOpenable);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog so that the dialog it creates uses it.
        setStyle(STYLE_NO_FRAME, R.style.Theme_DialogFragmnet);

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        // Uses the platform dialog animation and keeps the window centered at its own size.
        params.windowAnimations = android.R.style.Animation_Dialog;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        return dialog;
    }

    @Override
    protected BaseDialogContainer onCreateContainer(Bundle savedInstanceState) {
        // Each setter fills a field that MailDlProfileContainer.onViewCreated reads.
        MailDlProfileContainer container = new MailDlProfileContainer(getActivity());
        container.setDlProfileList(getArguments().getParcelableArrayList(KEY_DL_LIST));
        container.setAddress((Address) getArguments().getParcelable(KEY_ADDRESS));
        // getBoolean falls back to false when the key is absent, whereas the container's own
        // default is true.
        container.setWriteOpenable(getArguments().getBoolean(KEY_WRITE_OPENABLE));
        return container;
    }

    @Override
    protected BasePresenter onCreatePresenter(Bundle savedInstanceState) {
        return BasePresenter.EMPTY;
    }

}
