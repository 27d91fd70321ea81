/*
 * Holds mail notification preferences: notification type, etiquette time range, alarm folders,
 * ring, vibration and ringtone. The getters and setters store values as given. Only the two
 * etiquette time getters add logic, falling back to a string resource when nothing is stored.
 */
package com.nhn.pwe.android.mail.core.common.model;

import android.media.RingtoneManager;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NotificationSetting {
    public static final String NOTIFICAION_RINGTONE_MUTE = "MailNotificaionMute";
    private NotificationType notiType;
    private boolean isEtiquette;
    private List<Integer> alarmFolderSN;
    /**
     * New instances start with ring off and vibration on.
     */
    private boolean useRing = false;
    private boolean useVibration = true;

    /**
     * The default is the platform's default notification sound URI as a string, computed once for
     * each instance when it is constructed.
     */
    private String ringtone = RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
    private String startEtiqutteTime;
    private String endEtiqutteTime;

    public NotificationType getNotificationType() {
        return notiType;
    }

    public void setNotificaionType(NotificationType notiType) {
        this.notiType = notiType;
    }

    public boolean isEtiquetteTimeSet() {
        return isEtiquette;
    }

    public void setEtiquette(boolean isEtiquette) {
        this.isEtiquette = isEtiquette;
    }

    /**
     * Returns the stored list itself, or null if setAlarmFolderSN was never called.
     */
    public List<Integer> getNotiFolderSN() {
        return alarmFolderSN;
    }

    public void setAlarmFolderSN(List<Integer> notiFolderSN) {
        this.alarmFolderSN = notiFolderSN;
    }

    public boolean isUseRing() {
        return useRing;
    }

    public void setUseRing(boolean useRing) {
        this.useRing = useRing;
    }

    public boolean isUseVibration() {
        return useVibration;
    }

    public void setUseVibration(boolean useVibration) {
        this.useVibration = useVibration;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public String getRingtone() {
        return ringtone;
    }

    /**
     * A null or empty stored value returns the settings_default_etiquitte_time resource instead,
     * which needs ContextProvider to hold a Context. Setting an empty string therefore reads back
     * as the default, not as empty.
     */
    public String getStartEtiqutteTime() {
        if (StringUtils.isEmpty(startEtiqutteTime)) {
            return ContextProvider.getContext().getString(R.string.settings_default_etiquitte_time);
        }
        return startEtiqutteTime;
    }

    public void setStartEtiqutteTime(String startEtiqutteTime) {
        this.startEtiqutteTime = startEtiqutteTime;
    }

    /**
     * Same fallback as the start time, using the same default resource.
     */
    public String getEndEtiqutteTime() {
        if (StringUtils.isEmpty(endEtiqutteTime)) {
            return ContextProvider.getContext().getString(R.string.settings_default_etiquitte_time);
        }
        return endEtiqutteTime;
    }

    public void setEndEtiqutteTime(String endEtiqutteTime) {
        this.endEtiqutteTime = endEtiqutteTime;
    }
}
