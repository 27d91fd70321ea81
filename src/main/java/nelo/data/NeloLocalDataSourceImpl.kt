/*
 * Supplies the app, device, account and project values that NeloLocalDataSource asks for. Each
 * getter reads its value fresh on every call, from SDK utility objects, from the injected project,
 * or from the optional login service. No state is cached between calls, so calls may come in any
 * order.
 */
package nelo.data

import android.os.Build
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.core.ext.refine
import com.navercorp.nid.core.nelo.domain.datasource.LoginInfoService
import com.navercorp.nid.core.nelo.domain.datasource.NeloLocalDataSource
import com.navercorp.nid.core.nelo.domain.usecase.NeloProject
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidAceClient
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NidSystemInfo

internal class NeloLocalDataSourceImpl(
    private val project: NeloProject,
    private val loginInfoService: LoginInfoService?
) : NeloLocalDataSource {
    /**
     * A null package name and any exception thrown while getting the context or the name both
     * yield an empty string rather than propagating.
     */
    override fun getApplicationId(): String = runCatching { AppUtil.getPackageName(NidAppContext.getCtx()) ?: "" }.getOrDefault("")

    override fun getApplicationVersion(): String = AppUtil.getApplicationVersion().orEmpty()

    override fun getCustomField(): Map<String, Any> = emptyMap()

    override fun getDeviceId(): String = NidAceClient.create()

    override fun getDeviceModel(): String = Build.MODEL.refine()

    override fun getFontScale(): Float = NidSystemInfo.getFontScale()

    /**
     * Returns an empty string when no login service was injected or when it returns a null id.
     */
    override fun getIdNo(): String = loginInfoService?.idNo().orEmpty()

    override fun getNetworkType(): String = NidNetworkUtil.state()

    override fun getPlatformInfo(): String = "Android ${AppUtil.getRelease()}"

    override fun getProjectToken(): String = project.getTxtToken()

    override fun getProjectVersion(): String = project.toModuleVersion()

    override fun getServiceCode(): String = NaverLoginSdk.serviceCode

    /**
     * If the context lookup or the dark-mode check throws, this reports false.
     */
    override fun isAppNightMode(): Boolean = runCatching { NidSystemInfo.isDarkMode(NidAppContext.getCtx()) }.getOrDefault(false)

    override fun isBiometricEnrolled(): Boolean = NidSystemInfo.isBiometricEnrolled()

    /**
     * Debug and release flags come only from comparing the project with two constants, so a
     * project equal to neither makes both false.
     */
    override fun isDebugMode(): Boolean = project == NeloProject.NID_SDK_ANDROID_DEV

    override fun isDeviceLocked(): Boolean = NidSystemInfo.isDeviceLocked()

    override fun isDozeMode(): Boolean = NidSystemInfo.isDozeMode()

    override fun isPowerSaveMode(): Boolean = NidSystemInfo.isPowerSaveMode()

    override fun isReleaseMode(): Boolean = project == NeloProject.NID_SDK_ANDROID_REAL

    override fun isSystemDarkMode(): Boolean = NidSystemInfo.isSystemDarkMode()
}
