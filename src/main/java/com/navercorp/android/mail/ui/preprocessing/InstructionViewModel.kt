/*
 * Holds the screen state for the onboarding guides, the update history view, the video page index
 * and the swipe-delete tooltip, each as a private MutableStateFlow exposed read-only.
 * checkVersionGuide is the entry point: it sorts the version code into a case and calls
 * updateGuideState, which calls the two guide setters. Those setters and the tooltip method read
 * and write flags in EnvironmentRepository, so whether a guide or the tooltip appears depends on
 * stored state, not only on the arguments. The companion object supplies the fixed page texts and
 * video asset paths for both guides.
 */
package com.navercorp.android.mail.ui.preprocessing

import com.navercorp.android.mail.R
import androidx.lifecycle.ViewModel
import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import javax.inject.Inject

@HiltViewModel
class InstructionViewModel @Inject constructor(
    private val environmentRepository: EnvironmentRepository
) : ViewModel() {

    /**
     * Starts at -1 until setPlayIdx is called, and the setter stores any value without a range
     * check.
     */
    private val _playIdx = MutableStateFlow(-1)
    val playIdx: StateFlow<Int> = _playIdx

    private val _showNewInstallGuide = MutableStateFlow(false)
    val showNewInstallGuide: StateFlow<Boolean> = _showNewInstallGuide

    private val _showUpdateGuide = MutableStateFlow(false)
    val showUpdateGuide: StateFlow<Boolean> = _showUpdateGuide

    private val _isShowSwipeDeleteTooltip = MutableStateFlow(false)
    val isShowSwipeDeleteTooltip: StateFlow<Boolean> = _isShowSwipeDeleteTooltip

    fun dismissSwipeDeleteTooltip() {
        _isShowSwipeDeleteTooltip.update { false }
    }

    /**
     * The repository flag is written before the state turns true, so any later call finds it set
     * and leaves the tooltip hidden.
     */
    fun showSwipeDeleteTooltipOnce() {
        if (!environmentRepository.isSwipeDeleteTooltipShown()) {
            environmentRepository.setSwipeDeleteTooltipShown(true)
            _isShowSwipeDeleteTooltip.update { true }
        }
    }

    private val _showUpdateHistory = MutableStateFlow(false)
    val showUpdateHistory: StateFlow<Boolean> = _showUpdateHistory

    fun setPlayIdx(idx: Int) {
        _playIdx.update { idx }
    }

    /**
     * A show request takes effect only while the repository's notification flag is false, and it
     * sets that flag first, so a repeated request does nothing, while a hide request always
     * applies. setShowUpdateGuide checks the same flag, so once either guide is shown, a show
     * request for the other is ignored until that flag is false again.
     */
    fun setShowNewInstallGuide(show: Boolean) {
        if (show) {
            if (!environmentRepository.isNotificationEnabled()) {
                environmentRepository.setNotificationEnabled(true)
                _showNewInstallGuide.update { show }
            }
        } else {
            _showNewInstallGuide.update { show }
        }
    }

    fun setShowUpdateGuide(show: Boolean) {
        if (show) {
            if (!environmentRepository.isNotificationEnabled()) {
                environmentRepository.setNotificationEnabled(true)
                _showUpdateGuide.update { show }
            }
        } else {
            _showUpdateGuide.update { show }
        }
    }

    fun setShowUpdateHistory(show: Boolean) {
        _showUpdateHistory.update { show }
    }

    fun updateGuideState(fromCheck: Boolean, isNewInstall: Boolean, currentVersionCode: Int) {
        if (isNewInstall) {
            // The update guide is hidden before the new-install guide is requested, so this branch
            // never leaves the update guide flag true.
            setShowUpdateGuide(false)
            setShowNewInstallGuide(true)
            environmentRepository.clearDeviceToken()
        } else {
            // major version difference derived from the version code
            val diffVer = 3 - currentVersionCode / 1000000
            // Integer division drops the lower digits: 2050000 / 1000000 = 2 gives diffVer 1 and
            // requests the update guide, while 3020000 gives 0 and requests nothing.
            if (diffVer >= 1) {
                setShowUpdateGuide(true)
            }
            setShowNewInstallGuide(false)
            environmentRepository.clearDeviceToken()
        }
    }

    /**
     * Returns true for a code of zero or less, handled as a new install, whether or not the guide
     * actually appeared. Returns false when the code differs from the fixed code and either guide
     * flag is true afterwards. Otherwise returns null, including when the code equals the fixed
     * code, in which case the repository is not touched.
     */
    fun checkVersionGuide(currentVersionCode: Int): Boolean? {
        if (currentVersionCode <= 0) {
            updateGuideState(true, true, currentVersionCode)
            return true
        }
        if (3010602 != currentVersionCode) {
            updateGuideState(true, false, currentVersionCode)
            if (_showUpdateGuide.value || _showNewInstallGuide.value) {
                return false
            }
        }
        return null
    }

    companion object {
        const val AUTO_HIDE_DELAY_MILLIS = 5000L

        /**
         * Four pages, each an inner list holding a title string id and then its description id;
         * page i pairs with entry i of onboardInstalls.
         */
        private val installPageMessages = listOf(
            listOf(
                R.string.install_guide_title1,
                R.string.install_guide_description1
            ),
            listOf(
                R.string.install_guide_title2,
                R.string.install_guide_description2
            ),
            listOf(
                R.string.install_guide_title3,
                R.string.install_guide_description3
            ),
            listOf(
                R.string.install_guide_title4,
                R.string.install_guide_description4
            )
        )
        private val onboardInstalls = listOf(
            "file:///android_asset/onboard/workthrough_step01_favorite.mp4",
            "file:///android_asset/onboard/workthrough_step02_viewtype.mp4",
            "file:///android_asset/onboard/workthrough_step03_editor.mp4",
            "file:///android_asset/onboard/workthrough_step04_multi.mp4"
        )
        /**
         * Same layout as installPageMessages, paired by index with onboardUpdates.
         */
        private val updatePageMessages = listOf(
            listOf(
                R.string.update_guide_title1,
                R.string.update_guide_description1
            ),
            listOf(
                R.string.update_guide_title2,
                R.string.update_guide_description2
            ),
            listOf(
                R.string.update_guide_title3,
                R.string.update_guide_description3
            ),
            listOf(
                R.string.update_guide_title4,
                R.string.update_guide_description4
            )
        )
        private val onboardUpdates = listOf(
            "file:///android_asset/onboard/update_step01_file.mp4",
            "file:///android_asset/onboard/update_step02_dark.mp4",
            "file:///android_asset/onboard/update_step03_editor.mp4",
            "file:///android_asset/onboard/update_step04_setting.mp4"
        )
        private val updateHistoryURL = "https://blog.example/mailapp/update-history"

        fun getInstallPageMessages(): List<List<Int>> {
            return installPageMessages
        }

        fun getOnboardInstalls(): List<String> {
            return onboardInstalls
        }

        fun getUpdatePageMessages(): List<List<Int>> {
            return updatePageMessages
        }

        fun getOnboardUpdates(): List<String> {
            return onboardUpdates
        }

        fun getUpdateHistoryURL(): String {
            return updateHistoryURL
        }

        private const val SWIPE_DELETE_TOOLTIP_VERSION_PREFIX = "3.1.6"

        fun isVersionPrefixMatched(): Boolean {
            return "3.1.6".startsWith(SWIPE_DELETE_TOOLTIP_VERSION_PREFIX)
        }
    }
}
