/*
 * Runs a Compose permission flow when the screen first composes and again after each ON_RESUME
 * event. Each time, it finds which of the given permissions are not yet granted and either calls
 * onGranted at once or launches the system request for one or several of them. The launchers'
 * results go to handleSinglePermission or handleMultiplePermissions, which store the denied names
 * in shared state and call onGranted or onDenied. onDenied gets false when the system would show
 * no rationale for the first denied permission, and otherwise gets the negation of initialRequest.
 * A remembered gate flag allows one launch per effect run, and the effect clears it after
 * launching.
 */
package com.navercorp.android.mail.util

import android.app.Activity
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Must run in composition hosted by an Activity, because both result handlers cast the local
 * context to Activity; any other Context type throws ClassCastException when a denial is handled.
 */
@Composable
fun PermissionCheck(
    permissions: Array<String>,
    initialRequest: Boolean,
    onDenied: (Boolean) -> Unit = ::ignoreResult,
    onGranted: () -> Unit = ::noOpAction,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle
    // Starts true and is set true again on every ON_RESUME; together with initialValue it both
    // keys and gates the LaunchedEffect below.
    val isShowPermissionDialog = remember { mutableStateOf<Boolean>(true) }
    val ungrantedPermission = remember { mutableStateOf<Array<String>>(arrayOf()) }
    val initialValue =
        remember {
            mutableStateOf<Boolean>(true)
        }
    // Holds the name of the permission just sent to the single-permission launcher, since that
    // contract's result carries only a Boolean.
    val pendingPermission = remember { mutableStateOf<String?>(null) }

    // Runs on every recomposition, so with initialRequest true the gate is written back to true
    // each time the composable recomposes.
    if (initialRequest) {
        isShowPermissionDialog.writeFlagValue(true)
        initialValue.writeFlag(true)
    }

    fun onPermissionsResult(permissionsResult: Map<String, Boolean>) {
        return handleMultiplePermissions(
            context = context,
            onDenied = onDenied,
            initialRequest = initialRequest,
            onGranted = onGranted,
            permissions = ungrantedPermission,
            params = permissionsResult,
        )
    }

    val launcherForMultiplePermissions =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions(),
            onResult = ::onPermissionsResult,
        )
    val launcherForOnePermissions =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = { isGranted ->
                return@rememberLauncherForActivityResult handleSinglePermission(
                    context = context,
                    onDenied = onDenied,
                    initialRequest = initialRequest,
                    onGranted = onGranted,
                    pendingPermission = pendingPermission,
                    permissions = ungrantedPermission,
                    granted = isGranted,
                )
            },
        )

    // Keyed on Unit, so the observer is added once when the composable enters composition and
    // removed by ObserverRemover when it leaves.
    DisposableEffect(key1 = Unit) {
        observeLifecycle(
            lifecycle = lifecycle,
            isShowPermissionDialog,
            scope = this,
        )
    }

    // Restarts whenever either flag changes value; writing the same value again does not restart
    // it.
    LaunchedEffect(key1 = isShowPermissionDialog.readFlagValue(), key2 = initialValue.readFlag()) {
        if (isShowPermissionDialog.isFlagValueSet() && initialValue.isFlagSet()) {
            val notGrantedPermissions =
                permissions.ungrantedPermissions()

            // Routes by count: zero ungranted calls onGranted with no dialog, exactly one uses the
            // RequestPermission contract, and two or more use RequestMultiplePermissions with only
            // the missing names.
            if (notGrantedPermissions.isEmpty()) {
                onGranted.invoke()
            } else if (notGrantedPermissions.size == 1) {
                val permissionToRequest = notGrantedPermissions[0]
                pendingPermission.setPendingPermission(permissionToRequest)
                launcherForOnePermissions.launch(permissionToRequest)
            } else if (notGrantedPermissions.size > 1) {
                launcherForMultiplePermissions.launch(notGrantedPermissions)
            }

            // Clears the gate so the restarted effect finds the condition false and launches
            // nothing until initialValue is set true again.
            initialValue.setFlag(false)
        }
    }
}

/**
 * Default callbacks that do nothing.
 */
private fun ignoreResult(permission: Boolean) {
}

private fun noOpAction() {
}

private fun observeLifecycle(
    lifecycle: Lifecycle,
    isShowPermissionDialog: MutableState<Boolean>,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    val observer =
        LifecycleEventObserver { source, event ->
            onLifecycleEvent(isShowPermissionDialog, source, event)
        }

    lifecycle.addObserver(observer)

    return ObserverRemover(
        lifecycle = lifecycle,
        observer = observer,
    )
}

/**
 * Only ON_RESUME changes state; the event source is not used.
 */
private fun onLifecycleEvent(
    isShowPermissionDialog: MutableState<Boolean>,
    source: LifecycleOwner,
    event: Lifecycle.Event,
) {
    when (event) {
        // Re-check permissions whenever the screen comes back to the foreground
        Lifecycle.Event.ON_RESUME -> {
            isShowPermissionDialog.writeFlagValue(true)
        }

        else -> {}
    }
}

private fun MutableState<String?>.readString() = value

private fun MutableState<String?>.writeString(newValue: String?) {
    value = newValue
}

private fun MutableState<Boolean>.readFlag() = value

private fun MutableState<Boolean>.writeFlag(newValue: Boolean) {
    value = newValue
}

private fun MutableState<Boolean>.isFlagSet(): Boolean = readFlag()

private fun MutableState<Boolean>.setFlag(newValue: Boolean) {
    writeFlag(newValue = newValue)
}

private fun MutableState<String?>.setPendingPermission(newValue: String) {
    writeString(newValue = newValue)
}

private fun MutableState<Boolean>.readFlagValue() = value

private fun MutableState<Boolean>.writeFlagValue(newValue: Boolean) {
    value = newValue
}

private fun MutableState<Boolean>.isFlagValueSet(): Boolean = readFlagValue()

private fun MutableState<Array<String>>.readPermissions() = value

private fun MutableState<Array<String>>.writePermissions(newValue: Array<String>) {
    value = newValue
}

/**
 * Keeps the original order; status comes from PermissionUtil's application context, not the
 * composable's context.
 */
private fun Array<String>.ungrantedPermissions(): Array<String> {
    return filter { !PermissionUtil.isPermissionGranted(it) }.toTypedArray()
}

fun handleMultiplePermissions(
    context: Context,
    onDenied: (Boolean) -> Unit,
    initialRequest: Boolean,
    onGranted: () -> Unit,
    permissions: MutableState<Array<String>>,
    params: Map<String, Boolean>,
) {
    // One false marks the whole batch as denied. An empty result map reaches neither onDenied nor
    // onGranted.
    if (params.values.contains(false)) {
        // Only denied keys are kept, e.g. {CAMERA=true, RECORD_AUDIO=false} gives [RECORD_AUDIO],
        // and the first entry of that array decides the rationale branch.
        val deniedPermissions = params.filter { !it.value }.keys.toTypedArray()
        permissions.writePermissions(newValue = deniedPermissions)

        if (permissions.readPermissions().isNotEmpty()) {
            // With no rationale to show, onDenied gets false; with a rationale it gets
            // !initialRequest, e.g. initialRequest false gives onDenied(true).
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    context as Activity,
                    permissions.readPermissions()[0],
                )
            ) {
                onDenied.invoke(false)
            } else {
                onDenied.invoke(!initialRequest)
            }
        }
    } else if (params.isNotEmpty()) {
        onGranted.invoke()
    }
}

private fun handleSinglePermission(
    context: Context,
    onDenied: (Boolean) -> Unit,
    initialRequest: Boolean,
    onGranted: () -> Unit,
    pendingPermission: MutableState<String?>,
    permissions: MutableState<Array<String>>,
    granted: Boolean,
) {
    if (!granted) {
        // A null pending name gives an empty array, so the inner check fails and neither callback
        // runs.
        val value = pendingPermission.readString()
        val deniedPermissions = value?.let { arrayOf(it) } ?: arrayOf()
        permissions.writePermissions(newValue = deniedPermissions)

        if (permissions.readPermissions().isNotEmpty()) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    context as Activity,
                    permissions.readPermissions()[0],
                )
            ) {
                onDenied.invoke(false)
            } else {
                onDenied.invoke(!initialRequest)
            }
        }
    } else {
        onGranted.invoke()
    }
}
