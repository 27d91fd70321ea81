package com.navercorp.android.mail.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.navercorp.android.mail.ui.DestinationSettings
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.NavigationActions
import com.navercorp.android.mail.ui.SettingsPage
import com.navercorp.android.mail.ui.SettingsScreenLambda
import com.navercorp.android.mail.ui.ToastViewModel
import com.navercorp.android.mail.ui.settings.viewmodel.SettingsViewModel

/**
 * The settings destination: the settings list, or the page that DestinationSettings.settingsItem
 * names. The list's rows open their pages through SettingsScreenLambda.
 */
@Composable
fun Pop3Screen(
    mainViewModel: MainViewModel,
    viewModel: SettingsViewModel,
    modifier: Modifier = Modifier,
    navigator: NavigationActions,
    toastViewModel: ToastViewModel,
) {
    val context = LocalContext.current
    val uiState = viewModel.settingsUiState.collectAsStateWithLifecycle()
    // The notification rows read as on only while the device lets the app notify (as the page's switch).
    val notificationPermitted = viewModel.notificationPermissionGet.collectAsStateWithLifecycle()
    // Inside a NavHost destination the view-model store owner is that destination's entry.
    val entry = LocalViewModelStoreOwner.current as? NavBackStackEntry
    val destination = remember(entry) { entry?.toRoute<DestinationSettings>() ?: DestinationSettings() }
    if (SettingsID.findById(destination.settingsItem) != null) {
        SettingsPage(viewModel, toastViewModel, context, navigator, uiState, destination.settingsItem, modifier)
        return
    }
    val onNavigate = remember(viewModel, toastViewModel, context, navigator, uiState) {
        SettingsScreenLambda(viewModel, toastViewModel, context, navigator, uiState)
    }
    SettingsRoute(
        modifier = modifier,
        uiState = uiState.value,
        isIncomingAlarmEnabled = notificationPermitted.value,
        onBackAction = { navigator.popUpBackStack() },
        onNavigate = { onNavigate.invoke(it) },
        onSwitch = { id, enable ->
            if (id == SettingsID.FIT_SCREEN_SETTINGS.id) viewModel.environmentRepository.setFitToScreenWidth(enable)
        },
    )
}
