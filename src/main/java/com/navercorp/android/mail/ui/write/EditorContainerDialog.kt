/*
 * Shows bottom-sheet dialogs in the mail composer for choosing where an attachment or inline
 * picture comes from, then starts the matching system picker, camera or external app.
 * AttachmentDialog, AttachmentPictureDialog and DialogContentAttach only draw rows and report the
 * tapped AttachmentType. EditorAttachmentDialog and EditorPictureAttachDialog own the
 * activity-result launchers, route each type to one of them, and pass the returned Uris or extras
 * to WriteViewModel. Before starting a picker they pause the password lock through
 * SettingsViewModel, and each picker callback turns it back on before dismissing. createMediaUri
 * makes the MediaStore entry that the camera writes its photo into.
 */
package com.navercorp.android.mail.ui.write

import com.navercorp.android.mail.R

import app.nds.MailKeys.SettingKey.EditorSetting
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.common.CustomBottomDialog
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel
import com.navercorp.android.mail.ui.theme.CustomThemeAccessor
import com.navercorp.android.mail.ui.util.getDpToSp
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.util.MailLogger
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Wraps the attachment menu in a bottom sheet. dialogVisible does not control the sheet itself; it
 * decides whether the MyBox row is drawn.
 */
@Composable
fun AttachmentDialog(
    onCameraDialogTypeChanged: (attachmentType: AttachmentType) -> Unit = {
    },
    dialogVisible: Boolean = true,
    onDismissRequest: () -> Unit = {},
) {
    CustomBottomDialog(
        onShow = {},
        onDismissRequest = onDismissRequest
    ) {
        // Taps come back through onCameraDialogTypeChanged with the AttachmentType for the row.
        DialogContentAttach(onCameraDialogTypeChanged, dialogVisible)
    }
}

/**
 * Two-row sheet for inline pictures: album or camera. Each row reports PHOTO_ATTACHMENT or
 * CAMERA_PICTURE_ATTACHMENT through onSelect.
 */
@Composable
fun AttachmentPictureDialog(
    onSelect: (attachmentType: AttachmentType) -> Unit = {
    },
    onDismissRequest: () -> Unit = {},
) {
    // Attached to the album row's text and asked for focus in the LaunchedEffect below. This puts
    // initial focus, for example for accessibility, on the first option.
    val focusRequester = remember { FocusRequester() }

    CustomBottomDialog(
        onShow = {},
        onDismissRequest = onDismissRequest
    ) {
        // 104 dp holds exactly two 52 dp rows.
        Column(
            modifier = Modifier.fillMaxWidth()
                .height(104.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(52.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = {
                            onSelect(AttachmentType.PHOTO_ATTACHMENT)
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    modifier = Modifier
                        .wrapContentSize()
                        .focusRequester(focusRequester),
                    text = stringResource(R.string.attachPictureFromAlbum),
                    style = TextStyle(
                        color = CustomThemeAccessor.colors.textPrimary,
                        fontSize = getDpToSp(16),
                        fontWeight = FontWeight(400),
                        lineHeight = getDpToSp(22),
                    ),
                )
            }

            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(52.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = {
                            onSelect(AttachmentType.CAMERA_PICTURE_ATTACHMENT)
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    modifier = Modifier
                        .wrapContentSize(),
                    text = stringResource(R.string.attachPictureFromCamera),
                    style = TextStyle(
                        color = CustomThemeAccessor.colors.textPrimary,
                        fontSize = getDpToSp(16),
                        fontWeight = FontWeight(400),
                        lineHeight = getDpToSp(22),
                    ),
                )
            }
        }
        // LaunchedEffect runs after composition, when focusRequester is already attached through
        // the modifier above. Requesting focus during composition would come before that
        // attachment.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }

}

@Preview(showBackground = true)
@Composable
fun AttachmentPictureDialogPreview() {
    AttachmentPictureDialog()
}

/**
 * Builds up to five 52 dp option rows. The first four are always shown and the MyBox row only when
 * dialogVisible is true.
 */
@Composable
private fun DialogContentAttach(
    onCameraDialogTypeChanged: (attachmentType: AttachmentType) -> Unit = {
    },
    dialogVisible: Boolean = true
) {
    // 260 dp fits five 52 dp rows. When the MyBox row is hidden, the four rows use 208 dp and the
    // rest stays blank.
    Column(
        modifier = Modifier.fillMaxWidth()
            .height(260.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // The row index links this string list to the AttachmentType list in onClick, so both must
        // keep the same order. For example, index 2 gives attachCameraVideo and
        // CAMERA_VIDEO_ATTACHMENT.
        listOf(
            R.string.attachPhoto,
            R.string.attachCameraPicture,
            R.string.attachCameraVideo,
            R.string.attachFile)
            .forEachIndexed { index, stringResId ->
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(52.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = {
                            onCameraDialogTypeChanged(
                                listOf<AttachmentType>(
                                    AttachmentType.PHOTO_ATTACHMENT,
                                    AttachmentType.CAMERA_PICTURE_ATTACHMENT,
                                    AttachmentType.CAMERA_VIDEO_ATTACHMENT,
                                    AttachmentType.FILE_ATTACHMENT
                                )[index]
                            )
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    modifier = Modifier
                        .wrapContentSize(),
                    text = stringResource(id = stringResId),
                    style = TextStyle(
                        color = CustomThemeAccessor.colors.textPrimary,
                        fontSize = getDpToSp(16),
                        fontWeight = FontWeight(400),
                        lineHeight = getDpToSp(22),
                    ),
                )
            }
        }
        // EditorAttachmentDialog passes false here, so the MyBox row is not drawn from that
        // caller.
        if (dialogVisible) {
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(52.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = {
                            onCameraDialogTypeChanged(AttachmentType.MYBOX_ATTACHMENT)
                        },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    modifier = Modifier
                        .wrapContentSize(),
                    text = stringResource(R.string.attachMyBox),
                    style = TextStyle(
                        color = CustomThemeAccessor.colors.textPrimary,
                        fontSize = getDpToSp(16),
                        fontWeight = FontWeight(400),
                        lineHeight = getDpToSp(22),
                    ),
                )
            }
        }
    }
}

/**
 * Full attachment menu for the composer. Photos and files go through system pickers, MyBox goes
 * through an external activity, and camera or video goes to the caller's launchers once camera
 * permission is known. cameraDialogType comes from the caller and is read only after a permission
 * request.
 */
@Composable
fun EditorAttachmentDialog(
    writeViewModel: WriteViewModel,
    toastViewModel: ToastViewModel?,
    settingsViewModel: SettingsViewModel,
    cameraDialogType: AttachmentType,
    onInstallMyBox: () -> Unit,
    onDismissRequest: () -> Unit,
    onCameraDialogTypeChanged: (attachmentType: AttachmentType) -> Unit,
    onLaunchCamera: () -> Unit,
    onLaunchVideo: () -> Unit,
) {
    val context = LocalContext.current
    // A cancelled pick delivers an empty list. The loop then does nothing, but the lock is still
    // resumed and the dialog dismissed.
    val pickMultipleMediaLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickMultipleVisualMedia()
    ) { value: List<Uri> ->
        settingsViewModel.setPasswordLockPaused(false)
        value.forEach { uri ->
            writeViewModel.addAttachment(context, uri,
                isAdd2EditorFile = false,
                isOnlyRequestEditor = false
            ) {
                // addAttachment hands back a message for each Uri it fails on, and that message is
                // shown as a toast.
                toastViewModel?.showToast(it)
            }
        }
        onDismissRequest()
    }

    // Same flow as the media picker, but through the document picker, so any file type can be
    // chosen.
    val pickFileLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenMultipleDocuments()
    ) { value: List<Uri> ->
        settingsViewModel.setPasswordLockPaused(false)
        value.forEach { uri ->
            writeViewModel.addAttachment(context, uri, isAdd2EditorFile = false, isOnlyRequestEditor = false) {
                toastViewModel?.showToast(it)
            }
        }
        onDismissRequest()
    }

    val pickMyBoxLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        settingsViewModel.setPasswordLockPaused(false)
        // A result code other than RESULT_OK skips straight to the final dismiss with no toast.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val extras = activityResult.data?.extras
            val fileInfo = extras?.getString("fileInfos")
            val userIdc = extras?.getString("userIdc")
            // Both extras must be present and non-empty. Otherwise the attachFailed toast below is
            // shown.
            if (fileInfo != null && fileInfo.isNotEmpty() && userIdc != null && userIdc.isNotEmpty()) {
                writeViewModel.addMyBoxAttachments(fileInfo, userIdc)
                onDismissRequest()
                // Returns early so that a successful MyBox result skips the failure toast and the
                // second dismiss call.
                return@rememberLauncherForActivityResult
            }
            toastViewModel?.showToast(context.getString(R.string.attachFailed))
        }
        onDismissRequest()
    }

    // Set when a camera or video option is chosen without permission. The block at the end of this
    // composable reads it on recomposition.
    var requestCameraPermission by remember { mutableStateOf(false) }
    // Lifecycle-aware state, so a permission change made elsewhere recomposes this dialog and is
    // seen by the check below.
    val permissionState = writeViewModel.useCameraPermission.collectAsStateWithLifecycle()

    // Routes a tapped AttachmentType to its launcher or callback. Types this menu does not offer
    // fall into the empty else branch.
    fun onAttachmentTypeSelected(attachmentType: AttachmentType) {
        when (attachmentType) {
            AttachmentType.CAMERA_PICTURE_ATTACHMENT -> {
                ClickLogger.logCategoryTap()
                settingsViewModel.setPasswordLockPaused(true)
                // Reports the camera type before checking permission. The permission block below
                // uses cameraDialogType to choose between onLaunchCamera and onLaunchVideo.
                onCameraDialogTypeChanged(attachmentType)
                // With permission already granted the camera starts right away, and return skips
                // setting requestCameraPermission.
                if (permissionState.value.isGrant) {
                    onLaunchCamera()
                    onDismissRequest()
                    // Returning here keeps requestCameraPermission false, so the permission block
                    // below does not run.
                    return
                }
                requestCameraPermission = true
            }

            // Follows the picture branch, but onLaunchVideo is called instead of onLaunchCamera.
            AttachmentType.CAMERA_VIDEO_ATTACHMENT -> {
                ClickLogger.logSendTab()
                settingsViewModel.setPasswordLockPaused(true)
                onCameraDialogTypeChanged(attachmentType)
                if (permissionState.value.isGrant) {
                    onLaunchVideo()
                    onDismissRequest()
                    return
                }
                requestCameraPermission = true
            }

            AttachmentType.PHOTO_ATTACHMENT -> {
                ClickLogger.logCategoryPhoto()
                settingsViewModel.setPasswordLockPaused(true)
                // launch can throw, for example when no activity handles the request. The failure
                // is logged and reported, and a toast is shown instead of crashing.
                try {
                    pickMultipleMediaLauncher.launch(
                        PickVisualMediaRequest(
                            ActivityResultContracts.PickVisualMedia.ImageAndVideo
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    MailLogger.reportWithThrowable("EditorAttachmentDialog", "pickMultipleMediaLauncher.launch failed", e)
                    toastViewModel?.showToast(context.getString(R.string.attachFailed))
                }
            }

            AttachmentType.FILE_ATTACHMENT -> {
                ClickLogger.logDraftSave()
                settingsViewModel.setPasswordLockPaused(true)
                try {
                    pickFileLauncher.launch(arrayOf("*/*"))
                } catch (e: Exception) {
                    e.printStackTrace()
                    MailLogger.reportWithThrowable("EditorAttachmentDialog", "pickFileLauncher.launch failed", e)
                    toastViewModel?.showToast(context.getString(R.string.attachFailed))
                }
            }

            AttachmentType.MYBOX_ATTACHMENT -> {
                ClickLogger.logAttachFile()
                // The lock is paused only when the MyBox app is installed. When buildMyBoxIntent
                // returns null, nothing is launched.
                if (writeViewModel.isNdriveInstalled(context)) {
                    settingsViewModel.setPasswordLockPaused(true)
                    writeViewModel.buildMyBoxIntent()?.let {
                        try {
                            pickMyBoxLauncher.launch(it)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            MailLogger.reportWithThrowable("EditorAttachmentDialog", "pickMyBoxLauncher.launch failed", e)
                            toastViewModel?.showToast(context.getString(R.string.attachFailed))
                        }
                    }
                    return
                }
                // Without the app, the caller's install flow runs and the sheet is closed.
                onInstallMyBox()
                onDismissRequest()
            }

            else -> {}
        }
    }

    // false hides the MyBox row, so only photo, camera picture, camera video and file are offered
    // here.
    AttachmentDialog(::onAttachmentTypeSelected, false) {
        onDismissRequest()
    }

    // Runs on every recomposition while the flag is true. If permission is now granted, the camera
    // or video launcher chosen earlier is started. Otherwise the permission UI is requested and
    // the sheet closed.
    if (requestCameraPermission) {
        if (permissionState.value.isGrant) {
            when (cameraDialogType) {
                AttachmentType.CAMERA_PICTURE_ATTACHMENT -> {
                    onLaunchCamera()
                    onDismissRequest()
                }

                AttachmentType.CAMERA_VIDEO_ATTACHMENT -> {
                    onLaunchVideo()
                    onDismissRequest()
                }

                else -> {}
            }
        } else {
            writeViewModel.setShowPermissionCamera(true)
            onDismissRequest()
        }
    }
}

/**
 * Picture menu for inserting images into the editor body rather than as attachments. Album picks
 * and camera shots both go to WriteViewModel's addImage methods.
 */
@Composable
fun EditorPictureAttachDialog(
    writeViewModel: WriteViewModel,
    toastViewModel: ToastViewModel?,
    settingsViewModel: SettingsViewModel,
    onCameraDialogTypeChanged: (attachmentType: AttachmentType) -> Unit,
    onDismissRequest: () -> Unit
) {
    val context = LocalContext.current

    // Shared by the album picker callback. A cancelled pick passes an empty list, which goes to
    // addImagesToEditor as well.
    fun onImagesPicked(list: List<Uri>) {
        settingsViewModel.setPasswordLockPaused(false)
        writeViewModel.addImagesToEditor(list, toastViewModel, context)
        onDismissRequest()
    }

    val pickMultipleMediaLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickMultipleVisualMedia()
    ) { value: List<Uri> ->
        onImagesPicked(value)
    }

    val permissionState = writeViewModel.useCameraPermission.collectAsStateWithLifecycle()
    // TakePicture only reports success as a Boolean, so the Uri the camera writes to is kept here
    // for the callback to read.
    var photoUri by remember { mutableStateOf<Uri?>(null) }
    val takePictureLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) { isCapture: Boolean ->
        settingsViewModel.setPasswordLockPaused(false)
        // isCapture is false when the user backs out of the camera, and then no image is added.
        if (isCapture) {
            photoUri?.let { uri ->
                writeViewModel.addImageToEditor(uri, toastViewModel, context)
            }
        }
        onDismissRequest()
    }

    fun onAttachmentTypeSelected(attachmentType: AttachmentType) {
        when (attachmentType) {
            AttachmentType.CAMERA_PICTURE_ATTACHMENT -> {
                // Unlike the attachment dialog, this dialog starts the camera itself through
                // takePictureLauncher instead of a caller callback.
                ClickLogger.logCategoryTap(EditorSetting)
                if (permissionState.value.isGrant) {
                    settingsViewModel.setPasswordLockPaused(true)
                    // createMediaUri returns null if the MediaStore insert fails. In that case the
                    // camera is not launched and the dialog stays open.
                    val photoFileUri = createMediaUri(context, true)
                    photoFileUri?.let { uri ->
                        photoUri = uri
                        try {
                            takePictureLauncher.launch(uri)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            toastViewModel?.showToast(context.getString(R.string.cameraFailed))
                        }
                    }
                    return
                }
                // Without permission, the inline-image type is recorded so the caller can continue
                // after permission is handled. Then the permission UI is shown and the sheet
                // closed.
                onCameraDialogTypeChanged(AttachmentType.CAMERA_INLINE_IMAGE_ATTACHMENT)
                writeViewModel.setShowPermissionCamera(true)
                onDismissRequest()
            }

            AttachmentType.PHOTO_ATTACHMENT -> {
                ClickLogger.logCategoryPhoto(EditorSetting)
                settingsViewModel.setPasswordLockPaused(true)
                try {
                    // ImageOnly, unlike the ImageAndVideo request in EditorAttachmentDialog,
                    // because only images go inline.
                    pickMultipleMediaLauncher.launch(
                        PickVisualMediaRequest(
                            ActivityResultContracts.PickVisualMedia.ImageOnly
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    MailLogger.reportWithThrowable("EditorPictureAttachDialog", "pickMultipleMediaLauncher.launch failed", e)
                    toastViewModel?.showToast(context.getString(R.string.attachFailed))
                }
            }
            else -> {}
        }
    }

    AttachmentPictureDialog(::onAttachmentTypeSelected) {
        onDismissRequest()
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewAttachmentDialog() {
    DialogContentAttach()
}

/**
 * Inserts an empty MediaStore row and returns its content Uri, or null when insert returns null.
 * The name is a yyMMdd_HHmmss timestamp plus .jpg or .mp4, for example 6 digits, underscore, 6
 * digits, then .jpg.
 */
@SuppressLint("SimpleDateFormat")
fun createMediaUri(context: Context, isImage: Boolean): Uri? {
    val timeStamp: String = SimpleDateFormat("yyMMdd_HHmmss").format(Date())

    return if (isImage) {
        context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                // These keys are the MediaStore DISPLAY_NAME and MIME_TYPE column names, given as
                // literal strings.
                put("_display_name", "$timeStamp.jpg")
                put("mime_type", "image/jpeg")
            })
    } else {
        context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put("_display_name", "$timeStamp.mp4")
            put("mime_type", "video/mp4")
        })
    }
}
