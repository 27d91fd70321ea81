package com.navercorp.android.mail.domain.folder

import com.navercorp.android.mail.data.repository.FolderRepository
import mail.task.MailListContainerTask
import javax.inject.Inject

/**
 * 메일 리스트 화면용 MailListContainerTask를 생성하는 UseCase
 */
class GetMailListContainerTaskUseCase @Inject constructor(
    private val folderRepository: FolderRepository
) {
    /**
     * 폴더 정보를 기반으로 MailListContainerTask 생성
     * @param folderSN 폴더 일련번호
     * @return MailListContainerTask 또는 null (폴더를 찾을 수 없는 경우)
     */
    suspend operator fun invoke(folderSN: Int): MailListContainerTask? {
        // Returns null when the repository has no folder for folderSN. Otherwise the found info is
        // wrapped in a new task.
        val folderBasicInfo = folderRepository.getFolderBasicInfo(folderSN)
        return folderBasicInfo?.let { MailListContainerTask(it) }
    }

    companion object {
        private val TAG: String = GetMailListContainerTaskUseCase::class.java.simpleName
    }
}
