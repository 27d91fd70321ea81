/*
 * Connects MailSettingNotificationFragment to its layout through ButterKnife. The constructor
 * finds each required view in source, assigns it to the matching fragment field, and attaches a
 * click listener that calls the fragment's matching @OnClick method. Its own references to every
 * clickable view let unbind remove those listeners later, including three layouts that have no
 * field on the fragment. unbind clears both the fragment's fields and the listeners. Calling it a
 * second time throws.
 */
package com.nhn.pwe.android.core.mail.ui.main.settings;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class MailSettingNotificationFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in. It is set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private MailSettingNotificationFragment target;

    /**
     * Each clickable view is kept here so unbind can remove its listener, even where the fragment
     * keeps no field for it.
     */
    private View viewSoundType;
    private View viewSoundList;
    private View viewVibrationType;
    private View viewOreoNotification;
    private View viewNewMailFolderSelect;
    private View viewEtiquetteStartTime;
    private View viewEtiquetteEndTime;
    private View viewNewMail;
    private View viewNewMailFolder;
    private View viewNewMailVip;
    private View viewEtiquetteUse;
    private View viewEtiquetteUnuse;

    @UiThread
    public MailSettingNotificationFragment_ViewBinding(final MailSettingNotificationFragment target, View source) {
        this.target = target;

        // One local variable is reused for each view that gets both a field and a click listener.
        View view;
        view = Utils.findRequiredView(source, R.id.mail_setting_notification_type_sound_layout, "field 'soundTypeLayout' and method 'onSoundTypeNotification'");
        target.soundTypeLayout = view;
        viewSoundType = view;
        // ButterKnife's debouncing listener drops a click that arrives right after another handled
        // click, so a quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSoundTypeNotification();
            }
        });
        // Views that only need a typed field are looked up and cast in one call.
        target.soundTypeButton = Utils.findRequiredViewAsType(source, R.id.mail_setting_notification_sound_button, "field 'soundTypeButton'", ToggleButton.class);
        target.soundNameText = Utils.findRequiredViewAsType(source, R.id.mail_setting_notification_type_sound_name_text_view, "field 'soundNameText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mail_setting_notification_type_sound_list_layout, "field 'soundListLayout' and method 'onSoundList'");
        target.soundListLayout = view;
        viewSoundList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSoundList();
            }
        });
        view = Utils.findRequiredView(source, R.id.mail_setting_notification_type_vibration_layout, "field 'vibrationTypeLayout' and method 'onVibrationTypeNotification'");
        target.vibrationTypeLayout = view;
        viewVibrationType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVibrationTypeNotification();
            }
        });
        target.vibrationTypeButton = Utils.findRequiredViewAsType(source, R.id.mail_setting_notification_vibration_button, "field 'vibrationTypeButton'", ToggleButton.class);
        view = Utils.findRequiredView(source, R.id.mail_setting_notification_oreo_notification, "field 'oreoNotificationLayout' and method 'onOreoNotification'");
        target.oreoNotificationLayout = view;
        viewOreoNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOreoNotification();
            }
        });
        // Kept as a plain View because the fragment only changes its visibility.
        target.contentVisibility = Utils.findRequiredView(source, R.id.mail_setting_notification_visible_content, "field 'contentVisibility'");
        target.newMailNotification = Utils.findRequiredViewAsType(source, R.id.mail_setting_notification_new_mail_button, "field 'newMailNotification'", ToggleButton.class);
        target.newMailOfFolder = Utils.findRequiredViewAsType(source, R.id.mail_setting_notification_new_mail_folder_button, "field 'newMailOfFolder'", ToggleButton.class);
        view = Utils.findRequiredView(source, R.id.mail_setting_notification_new_mail_folder_select_image_view, "field 'newMailOfFolderSelect' and method 'onNewMailFolderSelect'");
        target.newMailOfFolderSelect = view;
        viewNewMailFolderSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMailFolderSelect();
            }
        });
        target.newMailOfVip = Utils.findRequiredViewAsType(source, R.id.mail_setting_notification_new_mail_vip_button, "field 'newMailOfVip'", ToggleButton.class);
        target.etiquetteUnuse = Utils.findRequiredViewAsType(source, R.id.mail_setting_notification_etiquette_unuse_button, "field 'etiquetteUnuse'", ToggleButton.class);
        target.etiquetteUse = Utils.findRequiredViewAsType(source, R.id.mail_setting_notification_etiquette_use_button, "field 'etiquetteUse'", ToggleButton.class);
        view = Utils.findRequiredView(source, R.id.mail_setting_notification_etiquette_time_start_text_view, "field 'etiquetteStartTimeText' and method 'onEtiquetteStartTime'");
        // castView turns the same view that receives the click listener into the TextView field.
        target.etiquetteStartTimeText = Utils.castView(view, R.id.mail_setting_notification_etiquette_time_start_text_view, "field 'etiquetteStartTimeText'", TextView.class);
        viewEtiquetteStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEtiquetteStartTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.mail_setting_notification_etiquette_time_end_text_view, "field 'etiquetteEndTimeText' and method 'onEtiquetteEndTime'");
        target.etiquetteEndTimeText = Utils.castView(view, R.id.mail_setting_notification_etiquette_time_end_text_view, "field 'etiquetteEndTimeText'", TextView.class);
        viewEtiquetteEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEtiquetteEndTime();
            }
        });
        // These three layouts are bound only for clicks. The fragment keeps no field for them.
        view = Utils.findRequiredView(source, R.id.mail_setting_notification_new_mail_layout, "method 'onNewMailNotification'");
        viewNewMail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMailNotification();
            }
        });
        view = Utils.findRequiredView(source, R.id.mail_setting_notification_new_mail_folder_layout, "method 'onNewMailOfFolder'");
        viewNewMailFolder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMailOfFolder();
            }
        });
        view = Utils.findRequiredView(source, R.id.mail_setting_notification_new_mail_vip_layout, "method 'onNewMailOfVip'");
        viewNewMailVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMailOfVip();
            }
        });
        // The use and unuse layouts each forward to their own handler, and both handlers call
        // applyEtiquetteSetting.
        view = Utils.findRequiredView(source, R.id.mail_setting_notification_etiquette_use_layout, "method 'onEtiquetteUse'");
        viewEtiquetteUse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEtiquetteUse();
            }
        });
        view = Utils.findRequiredView(source, R.id.mail_setting_notification_etiquette_unuse_layout, "method 'onEtiquetteUnuse'");
        viewEtiquetteUnuse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEtiquetteUnuse();
            }
        });
    }

    /**
     * Undoes the constructor's work and must be called at most once per binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        MailSettingNotificationFragment target = this.target;
        // Clearing target first turns any later call into the exception above.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views.
        target.soundTypeLayout = null;
        target.soundTypeButton = null;
        target.soundNameText = null;
        target.soundListLayout = null;
        target.vibrationTypeLayout = null;
        target.vibrationTypeButton = null;
        target.oreoNotificationLayout = null;
        target.contentVisibility = null;
        target.newMailNotification = null;
        target.newMailOfFolder = null;
        target.newMailOfFolderSelect = null;
        target.newMailOfVip = null;
        target.etiquetteUnuse = null;
        target.etiquetteUse = null;
        target.etiquetteStartTimeText = null;
        target.etiquetteEndTimeText = null;

        // Removing each listener breaks the view-to-fragment link held by the anonymous listener,
        // then the binding's own reference is dropped.
        viewSoundType.setOnClickListener(null);
        viewSoundType = null;
        viewSoundList.setOnClickListener(null);
        viewSoundList = null;
        viewVibrationType.setOnClickListener(null);
        viewVibrationType = null;
        viewOreoNotification.setOnClickListener(null);
        viewOreoNotification = null;
        viewNewMailFolderSelect.setOnClickListener(null);
        viewNewMailFolderSelect = null;
        viewEtiquetteStartTime.setOnClickListener(null);
        viewEtiquetteStartTime = null;
        viewEtiquetteEndTime.setOnClickListener(null);
        viewEtiquetteEndTime = null;
        viewNewMail.setOnClickListener(null);
        viewNewMail = null;
        viewNewMailFolder.setOnClickListener(null);
        viewNewMailFolder = null;
        viewNewMailVip.setOnClickListener(null);
        viewNewMailVip = null;
        viewEtiquetteUse.setOnClickListener(null);
        viewEtiquetteUse = null;
        viewEtiquetteUnuse.setOnClickListener(null);
        viewEtiquetteUnuse = null;
    }
}
