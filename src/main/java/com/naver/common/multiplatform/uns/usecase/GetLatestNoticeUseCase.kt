package com.naver.common.multiplatform.uns.usecase

import com.naver.common.multiplatform.uns.di.UnsRepositoryProvider
import com.naver.common.multiplatform.uns.di.UnsUseCaseProvider
import R.UnsNotice
import R.toUnsNotice
import R.updateVersionName
import uns.repository.UnsRepository
import notice.env.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 서버에서 최신 notice 정보를 가지고 오는 실제 usecase 입니다.
 *
 * @property repository 서버와 통신할 repository
 */
class GetLatestNoticeUseCase(
    private val repository: UnsRepository = UnsRepositoryProvider.getNoticeRepository(),
    private val isSkippedNoticeUseCase: IsSkippedNoticeUseCase = UnsUseCaseProvider.getIsSkippedNoticeIdUseCase()
) {

    private fun compareVersions(v1: String, v2: String): Int {
        val parts1 = v1.split(".").map { it.toIntOrNull() ?: 0 }
        val parts2 = v2.split(".").map { it.toIntOrNull() ?: 0 }

        // 길이가 다른 버전은 빠진 자리를 0으로 보고 비교합니다.
        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            val part1 = parts1.getOrElse(i) { 0 }
            val part2 = parts2.getOrElse(i) { 0 }
            if (part1 > part2) return 1
            if (part1 < part2) return -1
        }
        return 0
    }

    /**
     * 강제 업데이트 공지를 가져옵니다.
     */
    private suspend fun getForceUpdateNotice(): UnsNotice? {
        val response = repository.getUpdateNotice(true) ?: return null

        return response.toUnsNotice()
    }

    /**
     * 일반 공지를 가져옵니다.
     */
    private suspend fun getNormalNotice(): UnsNotice? {
        val response = repository.getNormalNotice() ?: return null

        if (isSkippedNoticeUseCase(response.id)) return null
        return response.toUnsNotice()
    }

    /**
     * 앱 업데이트 타입의 일반 공지를 가져옵니다.
     */
    private suspend fun getNormalUpdateNotice(): UnsNotice? {
        val response = repository.getUpdateNotice(false) ?: return null

        if (isSkippedNoticeUseCase(response.id)) return null
        return response.toUnsNotice()

    }

    /**
     * 공지를 가져옵니다.
     */
    private suspend fun getNotice(): UnsNotice? {
        return getUpdateNotice() ?: getNormalNotice()
    }

    /**
     * 앱 업데이트 타입의 공지를 가져옵니다.
     */
    private suspend fun getUpdateNotice(): UnsNotice? {
        getForceUpdateNotice()?.takeIf { isAboveCurrentVersion(it) }?.let { return it }
        getNormalUpdateNotice()?.let { return if (isAboveCurrentVersion(it)) it else null }

        return null
    }

    /**
     * 서버에서 전달받은 공지 버전이 현재 버전보다 높은지 확인합니다.
     */
    private fun isAboveCurrentVersion(unsNotice: UnsNotice): Boolean {
        val updateNoticeVersion = unsNotice.updateVersionName ?: return true

        val currentVersion = AppInfo.appVersion

        return compareVersions(updateNoticeVersion, currentVersion) > 0
    }

    /**
     * 서버에서 notice 정보를 가져옵니다. 새로운 버전의 설정이 존재하는 경우 설정을 반환하고, 그렇지 않으면 null을 반환합니다.
     *
     * @return UnsNotice? 새로운 버전의 설정이 있으면 반환, 없으면 null
     */
    suspend operator fun invoke(): UnsNotice? = runCatching {
        withContext(Dispatchers.IO) {
            getNotice()
        }
    }.getOrThrow()

}
