/*
 * One fragment hosts every settings screen. The mode is stored in the arguments as its enum name;
 * onCreate reads it back, and it then selects which container to build. A single presenter class
 * is created for every mode, given the mode plus the mail setting, account, contact and folder
 * services. While the view exists, a hosting activity that implements DrawerControllable has its
 * drawer closed and blocked from opening, and the block is lifted when the view is destroyed.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nhn.pwe.android.mail.core.activity.DrawerControllable;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

public class MailSettingFragment extends BaseFragment implements FragmentManager.OnBackStackChangedListener {

    private static final String BUNDLE_SETTING_MODE = "SettingMode";

    /**
     * The mode is stored by name() so it survives through the fragment arguments. onCreate reads
     * these arguments, so instances are expected to come from this factory.
     */
    public static MailSettingFragment newInstance(MailSettingMode mode) {
        // create fragment
        MailSettingFragment fragment = new MailSettingFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_SETTING_MODE, mode.name());
        fragment.setArguments(args);
        return fragment;
    }

    private MailSettingMode mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The mode is set here and read by both onCreateContainer and onCreatePresenter.
        mode = MailSettingMode.find(arguments.getString(BUNDLE_SETTING_MODE));
    }

    @Override
    protected BaseContainer onCreateContainer(Bundle savedInstanceState) {
        BaseContainer container = null;

        // Two modes share MailSettingNormalFirstScreenContainer and pass their own mode into it.
        // Any mode without a case leaves the container null.
        switch (mode) {
            case SETTING_MAIN:
                container = new MailSettingMainContainer();
                break;
            case SETTING_PROFILE:
                container = new MailSettingProfileContainer();
                break;
            case SETTING_NOTIFICATION:
                container = new MailSettingNotificationContainer();
                break;
            case SETTING_NORMAL:
                container = new MailSettingNormalContainer();
                break;
            case SETTING_INFO:
                container = new MailSettingInfoContainer();
                break;
            case SETTING_NORMAL_FIRSTSCREEN:
                container = new MailSettingNormalFirstScreenContainer(MailSettingMode.SETTING_NORMAL_FIRSTSCREEN);
                break;
            case SETTING_NORMAL_EXTERNAL:
                container = new MailSettingNormalExternalContainer();
                break;
            case SETTING_NORMAL_SIGN:
                container = new MailSettingNormalSignContainer();
                break;
            case SETTING_NOTIFICATION_FOLDER:
                container = new MailSettingNormalFirstScreenContainer(MailSettingMode.SETTING_NOTIFICATION_FOLDER);
                break;
        }

        return container;
    }

    @Override
    protected BasePresenter onCreatePresenter(Bundle savedInstanceState) {
        // The presenter receives the mode together with four services taken from the service
        // providers.
        BasePresenter mailSettingMainPresenter = new MailSettingPresenter(mode,
                MailServiceProvider.getMailSettingService(), AccountServiceProvider.getAccountService(),
                MailServiceProvider.getContactApiService(), MailServiceProvider.getMailFolderService());
        return mailSettingMainPresenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Close the drawer and keep it from opening while settings are shown
        if (getActivity() instanceof DrawerControllable) {
            DrawerControllable drawerControllable = (DrawerControllable) getActivity();
            drawerControllable.closeDrawer();
            drawerControllable.blockDrawerOpening();
        }
    }

    @Override
    public void onDestroyView() {
        // Lifts the block set in onActivityCreated; activities without DrawerControllable are
        // skipped both here and there.
        if (getActivity() instanceof DrawerControllable) {
            DrawerControllable drawerControllable = (DrawerControllable) getActivity();
            drawerControllable.unblockDrawerOpening();
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackStackChanged() {
    }

}
