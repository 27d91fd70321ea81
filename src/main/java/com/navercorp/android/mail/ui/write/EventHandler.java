package com.navercorp.android.mail.ui.write;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel;
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel;

/**
 * Handler class extracted from lambda usage.
 *
 * @param settingsViewModel Settings view model.
 * @param pickFileLauncher Pick file launcher.
 * @param context The context.
 * @param pickImageLauncher Pick image launcher.
 * @param onResult Callback when event happen.
 * @param onAddFile Callback when add file.
 * @param onRemove Callback when remove image.
 * @param onSend Callback when send event.
 * @param navigator Toast view model.
 * @param viewModel Write view model.
 * @param state Write state.
 * @param mutableState Internal data state.
 * @param onBack Callback when back.
 * @param cameraLauncher Camera launcher.
 */
public final class EventHandler implements Function1 {
    /**
     * Fourteen references are captured at construction and passed in this order to
     * dispatchAttachmentType, with the attachment type appended last.
     */
    public final SettingsViewModel settingsViewModel;
    public final ManagedActivityResultLauncher pickFileLauncher;
    public final ToastViewModel navigator;
    public final Context context;
    public final ManagedActivityResultLauncher pickImageLauncher;
    public final Function1 onResult;
    /**
     * onAddFile, onRemove, onSend and onBack share one type, as do the three launchers. A swapped
     * argument still compiles and only misbehaves at run time, so keep the constructor, the fields
     * and the call in the same order.
     */
    public final Function0 onAddFile;
    public final Function0 onRemove;
    public final Function0 onSend;
    public final WriteViewModel viewModel;
    public final State state;
    public final MutableState mutableState;
    public final Function0 onBack;
    public final ManagedActivityResultLauncher cameraLauncher;
    public EventHandler(
            SettingsViewModel settingsViewModel,
            ManagedActivityResultLauncher pickFileLauncher,
            ToastViewModel navigator,
            Context context,
            ManagedActivityResultLauncher pickImageLauncher,
            Function1 onResult,
            Function0 onAddFile,
            Function0 onRemove,
            Function0 onSend,
            WriteViewModel viewModel,
            State state,
            MutableState mutableState,
            Function0 onBack,
            ManagedActivityResultLauncher cameraLauncher
    ) {
        this.settingsViewModel = settingsViewModel;
        this.pickFileLauncher = pickFileLauncher;
        this.navigator = navigator;
        this.context = context;
        this.pickImageLauncher = pickImageLauncher;
        this.onResult = onResult;
        this.onAddFile = onAddFile;
        this.onRemove = onRemove;
        this.onSend = onSend;
        this.viewModel = viewModel;
        this.state = state;
        this.mutableState = mutableState;
        this.onBack = onBack;
        this.cameraLauncher = cameraLauncher;
    }

    /**
     * Casts the argument to AttachmentType. A null argument passes through to
     * dispatchAttachmentType, and any other type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object attachmentType) {
        return EditorContainerDialogKt.dispatchAttachmentType(
                settingsViewModel,
                pickFileLauncher,
                navigator,
                context,
                pickImageLauncher,
                onResult,
                onAddFile,
                onRemove,
                onSend,
                viewModel,
                state,
                mutableState,
                onBack,
                cameraLauncher,
                (AttachmentType) attachmentType
        );
    }
}
