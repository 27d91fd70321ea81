/*
 * A dialog offers two ways to handle a downloaded file: install the office app from its install
 * address, or open the file with another app. The second way posts an open-content event carrying
 * the file path. The path survives recreation through the saved instance state. The context given
 * at creation sits in a field, and getContext falls back to the host's context when that field is
 * null. The two click handlers are wired by ButterKnife once the view is inflated.
 */
package com.nhn.pwe.android.mail.core.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.model.AppInfo;
import com.nhn.pwe.android.mail.core.provider.AppInfoProvider;

public class OfficeSelectDialog extends DialogFragment {
    public static final String TAG = OfficeSelectDialog.class.getSimpleName();
    private Context context;
    private String filePath;
    /**
     * Key under which onSaveInstanceState stores the path and onCreate reads it back.
     */
    private static final String KEY_FILE_PATH = "filePath";

    /**
     * The context lives only in a field, not in the arguments bundle, so a copy the system
     * recreates after a configuration change or process restart has it null. The path is kept in
     * the saved instance state.
     */
    public static OfficeSelectDialog newInstance(Context context, String filePath) {
        OfficeSelectDialog dialog = new OfficeSelectDialog();
        dialog.setContxt(context);
        dialog.setFilePath(filePath);
        return dialog;
    }

    private void setContxt(Context context) {
        this.context = context;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved path is restored only when the field is still null, so a path set before
        // onCreate is kept.
        if (savedInstanceState != null && filePath == null) {
            filePath = savedInstanceState.getString(KEY_FILE_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILE_PATH, filePath);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog, because the base class applies it while
        // building the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_DialogFragmnet);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Copying the window's current attributes into fresh params keeps what the theme set; only
        // the animation and gravity are replaced.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.windowAnimations = android.R.style.Animation_Dialog;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.office_select_dialog_layout, null);
        TextView installTitleView = (TextView)view.findViewById(R.id.officeSelectInstallOfficeTextView);
        AppInfo info = AppInfoProvider.getInstance().getOfficeInfo();
        // Shows the office app's name from the provider in the install title.
        installTitleView.setText(getString(R.string.banner_alert_title, info.getAppName()));
        // Binding after inflation links the two @OnClick methods below to views in this layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.officeSelectInstallOfficeView)
    public void installOffice() {
        AppInfo info = AppInfoProvider.getInstance().getOfficeInfo();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(info.getInstallUrl()));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context from newInstance is not
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        dismiss();
    }

    @OnClick(R.id.officeSelectOpenWithOthersView)
    public void openOtherApp() {
        // After recreation, filePath here is the one restored in onCreate.
        UIEventDispatcher.getInstance().post(new FragmentsEvent.OpenContentEvent(filePath, true));
        dismiss();
    }

    /**
     * Returns the context given to newInstance, or the host's when none was given, as in a copy
     * the system recreates.
     */
    @Override
    public Context getContext() {
        return context != null ? context : super.getContext();
    }
}
