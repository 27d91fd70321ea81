/*
 * Wraps a call to EditorActionHandlers.launchAttachment as a no-argument Kotlin function. The
 * constructor captures ten values, and each invoke passes them on in the same order and returns
 * whatever launchAttachment returns. The object holds no logic of its own, so any change to
 * attachment behavior belongs in the handler.
 */
package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function0;
import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

public final class AttachmentLauncherAction implements Function0 {
    public final WriteViewModel writeViewModel;
    /**
     * attachmentState, dialogState and cameraState share the MutableState type.
     * filePickerLauncher, photoPickerLauncher and cameraLauncher share
     * ManagedActivityResultLauncher. Mixing up either group in the constructor or in the forwarded
     * call still compiles.
     */
    public final MutableState attachmentState;
    public final Context context;
    public final SettingsViewModel settingsViewModel;
    public final ManagedActivityResultLauncher filePickerLauncher;
    public final ToastViewModel toastViewModel;
    public final MutableState dialogState;
    public final ManagedActivityResultLauncher photoPickerLauncher;
    public final MutableState cameraState;
    public final ManagedActivityResultLauncher cameraLauncher;

    public AttachmentLauncherAction(WriteViewModel writeViewModel, MutableState attachmentState, Context context, SettingsViewModel settingsViewModel, ManagedActivityResultLauncher filePickerLauncher, ToastViewModel toastViewModel, MutableState dialogState, ManagedActivityResultLauncher photoPickerLauncher, MutableState cameraState, ManagedActivityResultLauncher cameraLauncher) {
        this.writeViewModel = writeViewModel;
        this.attachmentState = attachmentState;
        this.context = context;
        this.settingsViewModel = settingsViewModel;
        this.filePickerLauncher = filePickerLauncher;
        this.toastViewModel = toastViewModel;
        this.dialogState = dialogState;
        this.photoPickerLauncher = photoPickerLauncher;
        this.cameraState = cameraState;
        this.cameraLauncher = cameraLauncher;
    }

    @Override
    public Object invoke() {
        // The argument order here must match launchAttachment's parameters. It mirrors the
        // constructor order, which keeps call sites and this forward aligned.
        return EditorActionHandlers.launchAttachment(this.writeViewModel, this.attachmentState, this.context, this.settingsViewModel, this.filePickerLauncher, this.toastViewModel, this.dialogState, this.photoPickerLauncher, this.cameraState, this.cameraLauncher);
    }
}
