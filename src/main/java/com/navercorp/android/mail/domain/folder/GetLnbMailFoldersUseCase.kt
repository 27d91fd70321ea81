/*
 * Turns a flat list of folder records plus VIP senders into the ordered rows of the side
 * navigation menu. getLnbFolders walks the input once and lets createSystemTask map known system
 * folder numbers to fixed rows. When it meets the SendToMe folder (6) or the mailing-group entry
 * (-1000), it calls the builder methods, which rescan the whole list to build smart groups, VIP
 * rows and parent-child trees of user and SendToMe folders. Section titles, separators and an
 * import entry are added around them, with open states and feature switches read from
 * EnvironmentRepository at build time. The top-level list is then sorted by sortKey, and a brand
 * row is appended last.
 */
package com.navercorp.android.mail.domain.folder

import com.navercorp.android.mail.ResourceIds
import com.navercorp.android.mail.data.model.FolderType
import com.navercorp.android.mail.data.model.VipFolder
import com.navercorp.android.mail.data.repository.EnvironmentRepository
import local.attachment.FolderBasicInfo
import com.navercorp.android.mail.ui.common.UIText
import com.navercorp.android.mail.ui.lnb.LNBCategoryTask
import com.navercorp.android.mail.ui.lnb.LnbMenuType
import javax.inject.Inject

/**
 * LNB 폴더 목록을 생성하는 UseCase
 */
class GetLnbMailFoldersUseCase @Inject constructor(
    val environmentRepository: EnvironmentRepository
) {

    // 시스템 폴더 표시 작업 생성
    private fun createSystemTask(folder: FolderBasicInfo): LNBCategoryTask?
    {
        // Any folder number not listed here yields null, so getLnbFolders adds no top-level row
        // for it; user folders, smart groups and SendToMe subfolders are placed by the builder
        // methods instead. Counts are passed only where a row shows them: Sent and Temporary get
        // none.
        return when (folder.folderSN) {
            -1 -> LNBCategoryTask(// 통합메일함.
                folderSN = folder.folderSN, folderType = FolderType.SYSTEM, type = LnbMenuType.Total,
                label = UIText.UITextResource(ResourceIds.StringIds.lnb_total), iconResourceId = ResourceIds.DrawableIds.ic_lnb_total,
                unReadCount = folder.unreadMailCount, totalCount = folder.totalMailCount,
            )

            0 -> LNBCategoryTask(// 받은메일함.
                folderSN = folder.folderSN, folderType = FolderType.SYSTEM, type = LnbMenuType.InBox,
                label = UIText.UITextResource(ResourceIds.StringIds.lnb_inbox), iconResourceId = ResourceIds.DrawableIds.ic_lnb_inbox,
                unReadCount = folder.unreadMailCount, totalCount = folder.totalMailCount,
            )

            1 -> LNBCategoryTask(// 보낸메일함.
                folderSN = folder.folderSN, folderType = FolderType.SYSTEM, type = LnbMenuType.Sent,
                label = UIText.UITextResource(ResourceIds.StringIds.lnb_sent), iconResourceId = ResourceIds.DrawableIds.ic_lnb_sent,
                moreTitle = UIText.UITextResource(ResourceIds.StringIds.lnb_sent_subtitle),
            )

            3 -> LNBCategoryTask(// 임시보관함.
                folderSN = folder.folderSN, folderType = FolderType.SYSTEM, type = LnbMenuType.Temporary,
                label = UIText.UITextResource(ResourceIds.StringIds.lnb_temporary), iconResourceId = ResourceIds.DrawableIds.ic_lnb_temporary,
            )

            // Spam and Trash offer their header action only when totalMailCount > 0, so an empty
            // folder shows no action.
            5 -> LNBCategoryTask(// 스팸메일함.
                folderSN = folder.folderSN, folderType = FolderType.SYSTEM, type = LnbMenuType.Spam,
                label = UIText.UITextResource(ResourceIds.StringIds.lnb_spam), iconResourceId = ResourceIds.DrawableIds.ic_lnb_spam,
                moreTitle = if (folder.totalMailCount > 0) UIText.UITextResource(ResourceIds.StringIds.lnb_empty_folder_header) else null,
                unReadCount = folder.unreadMailCount,
            )

            4 -> LNBCategoryTask(// 휴지통.
                folderSN = folder.folderSN, folderType = FolderType.SYSTEM, type = LnbMenuType.Trash,
                label = UIText.UITextResource(ResourceIds.StringIds.lnb_trash), iconResourceId = ResourceIds.DrawableIds.ic_lnb_trash,
                moreTitle = if (folder.totalMailCount > 0) UIText.UITextResource(ResourceIds.StringIds.lnb_empty_folder_header) else null,
                unReadCount = folder.unreadMailCount,
            )

            // The open state is the inverse of the stored collapsed flag. getLnbFolders later
            // gives this row the SendToMe subtree as children.
            6 -> LNBCategoryTask(// 내게쓴메일함
                folderSN = folder.folderSN, folderType = FolderType.SYSTEM, type = LnbMenuType.SendToMeTitle,
                label = UIText.UITextResource(ResourceIds.StringIds.lnb_send_to_me), iconResourceId = ResourceIds.DrawableIds.ic_lnb_send_to_me,
                unReadCount = folder.unreadMailCount,
                moreTitle = UIText.UITextResource(ResourceIds.StringIds.lnb_send_to_me_subtitle),
                initialIsOpen = folder.isCollapsed.not()
            )

            -1000 -> LNBCategoryTask(
                folderSN = LnbMenuType.MyMailingGroupTitle.id, folderType = FolderType.SYSTEM, type = LnbMenuType.MyMailingGroupTitle,
                label = UIText.UITextResource(ResourceIds.StringIds.lnb_my_mailing_group), iconResourceId = ResourceIds.DrawableIds.ic_lnb_my_mailing_group,
                initialIsOpen = environmentRepository.showMyFolder.value,
            )

            else -> null
        }
    }

    /**
     * Builds the user-folder tree in one pass. A child is linked only if its parent appeared
     * earlier in the input, because the lookup uses the map as filled so far. A child listed
     * before its parent keeps depth 0 and is returned as a root. A parentFolderSN of null or 0
     * means top level.
     */
    private fun buildMailingGroupTree(folders: List<FolderBasicInfo>): List<LNBCategoryTask> {
        val roots = mutableListOf<LNBCategoryTask>()
        val map = HashMap<Int, LNBCategoryTask>()
        // index counts only USER folders, so sortKeys run MyMailingGroup.id, +1, +2 … in input
        // order.
        var index = 0
        folders.forEach { folder ->
            if (folder.folderType == FolderType.USER) {
                val category = LNBCategoryTask(// 나의메일그룹.
                    folderSN = folder.folderSN,
                    folderType = folder.folderType ?: FolderType.SYSTEM,
                    type = LnbMenuType.MyMailingGroup,
                    label = UIText.UITextString(folder.folderName ?: ""),
                    folderTitleFromServer = folder.folderName ?: "",
                    initialIsOpen = folder.isCollapsed.not(),
                    iconResourceId = ResourceIds.DrawableIds.ic_lnb_folder,
                    iconOpenResourceId = ResourceIds.DrawableIds.ic_lnb_folder_more,
                    unReadCount = folder.unreadMailCount,
                    sortKey = LnbMenuType.MyMailingGroup.id + (index++)
                )
                // Registered before the parent lookup, so the map ends up holding every USER
                // folder, linked or not.
                map[folder.folderSN] = category
                val parent = folder.parentFolderSN?.takeIf { it != 0 }?.let { map[it] }
                if (parent != null) {
                    // A leaf's childCategories starts as null. The list is created on the first
                    // child and cast to mutable so it can be appended to.
                    if (parent.childCategories == null) parent.childCategories = ArrayList()
                    val childList = parent.childCategories as MutableList<LNBCategoryTask>
                    // Depth is the parent's depth at link time plus one: root 0, child 1,
                    // grandchild 2. Only depth 0 entries are collected as roots below.
                    category.folderDepth = (parent.folderDepth + 1)
                    // Shows the name relative to the parent's server name: "Work/Reports" under
                    // "Work" becomes "Reports". If the prefix does not match, the full name stays.
                    category.label = UIText.UITextString(category.folderTitleValue.removePrefix("${parent.folderTitleFromServer}/"))
                    childList.add(category)
                }
            }
        }
        // HashMap iteration does not follow input order, so roots are sorted by server name when
        // there are two or more. Children keep their input order.
        map.values.forEach { if (it.folderDepth == 0) roots.add(it) }
        if (roots.size > 1) roots.sortBy { it.folderTitleFromServer }

        return roots
    }

    /**
     * Collects folders numbered 7 to 10 as flat rows in input order. Returns null instead of an
     * empty list when none match, which makes getLnbFolders skip the smart-group section.
     */
    private fun buildSmartMailGroups(folders: List<FolderBasicInfo>): List<LNBCategoryTask>? {
        val children = mutableListOf<LNBCategoryTask>()
        folders.forEach { folder ->
            if (folder.folderSN in 7 until 11) {
                // 스마트메일그룹.
                val category = LNBCategoryTask(
                    folderSN = folder.folderSN,
                    folderType = FolderType.USER,
                    type = LnbMenuType.SmartMailGroup,
                    label = UIText.UITextString(folder.folderName ?: ""),
                    folderTitleFromServer = folder.folderName ?: "",
                    iconResourceId = ResourceIds.DrawableIds.ic_lnb_sub_item,
                    unReadCount = folder.unreadMailCount,
                )
                children.add(category)
            }
        }
        return children.ifEmpty { null }
    }

    private fun buildVipFolders(vipFolders: List<VipFolder>): List<LNBCategoryTask>? {
        val children = mutableListOf<LNBCategoryTask>()
        // With no VIP senders, a single placeholder row is shown so the VIP title still has one
        // child.
        if (vipFolders.isEmpty()) {
            children.add(
                LNBCategoryTask(
                    folderSN = -1000 - 2,
                    folderType = FolderType.VIRTUAL,
                    type = LnbMenuType.unknown,
                    label = UIText.UITextResource(ResourceIds.StringIds.lnb_vip_mail_group_empty),
                    iconResourceId = ResourceIds.DrawableIds.ic_lnb_sub_item,
                    initialIsOpen = false,
                )
            )
        } else {
            // Every VIP row carries folderSN -1 and SYSTEM type. Senders are told apart only by
            // extraData, which holds the email address; the label uses the display name.
            vipFolders.forEach { folder ->
                children.add(
                    LNBCategoryTask(
                        folderSN = -1,
                        folderType = FolderType.SYSTEM,
                        type = LnbMenuType.VipMailGroup,
                        label = UIText.UITextString(folder.displayName),
                        folderTitleFromServer = folder.displayName,
                        iconResourceId = ResourceIds.DrawableIds.ic_lnb_sub_item,
                        unReadCount = folder.unread,
                        extraData = folder.emailAddress
                    )
                )
            }
        }
        return children.ifEmpty { null }
    }

    /**
     * SendToMe 하위 폴더의 계층형 트리 생성
     * - 입력: 시스템 폴더 중 folderSN이 10,000,000을 초과하는 폴더를 parentFolderSN 기준으로 트리 구성
     * - 결과: 부모가 없는 항목들을 최상위로 반환
     */
    private fun buildSendToMeFolders(folders: List<FolderBasicInfo>): List<LNBCategoryTask> {
        val roots = mutableListOf<LNBCategoryTask>()
        val map = HashMap<Int, LNBCategoryTask>()

        // index counts only the filtered folders, so sortKeys run upward from SendToMeTitle.id in
        // input order.
        var index = 0
        // 1) 모든 대상 폴더를 노드로 생성 (folderSN으로 맵 등록)
        folders.filter { it.folderType == FolderType.SYSTEM && it.folderSN > 10000000 }
            .forEach { folder ->
                val category = LNBCategoryTask(
                    folderSN = folder.folderSN,
                    folderType = folder.folderType ?: FolderType.SYSTEM,
                    type = LnbMenuType.SendToMe,
                    label = UIText.UITextString(folder.folderName ?: ""),
                    folderTitleFromServer = folder.folderName ?: "",
                    initialIsOpen = folder.isCollapsed.not(),
                    iconResourceId = ResourceIds.DrawableIds.ic_lnb_folder,
                    iconOpenResourceId = ResourceIds.DrawableIds.ic_lnb_folder_more,
                    unReadCount = folder.unreadMailCount,
                    sortKey = LnbMenuType.SendToMeTitle.id + (index++)
                )
                // As in buildMailingGroupTree, a subfolder is attached only when its parent came
                // earlier in the filtered list; otherwise it becomes a root.
                map[folder.folderSN] = category

                // 부모 연결: 부모가 이미 등록되어 있으면 연결
                val parent = folder.parentFolderSN?.takeIf { it != 0 }?.let { map[it] }

                if (parent != null) {
                    if (parent.childCategories == null) parent.childCategories = ArrayList()
                    val childList = parent.childCategories as MutableList<LNBCategoryTask>
                    category.folderDepth = (parent.folderDepth + 1)
                    // Same shortening as in buildMailingGroupTree: the parent's server name plus a
                    // slash is cut from the front of the child's name.
                    category.label = UIText.UITextString(category.folderTitleValue.removePrefix("${parent.folderTitleFromServer}/"))
                    childList.add(category)
                }
            }

        // 2) 루트(부모가 없는 항목)를 수집
        map.values.forEach { category ->
            if (category.folderDepth == 0) roots.add(category)
        }

        // 3) 보기 좋게 정렬 (루트 기준)
        if (roots.size > 1) roots.sortBy { it.folderTitleFromServer }
        return roots
    }

    // 트리 형태 폴더 변환.
    fun getLnbFolders(folders: List<FolderBasicInfo>, vipFolders: List<VipFolder>): List<LNBCategoryTask> {
        val list = mutableListOf<LNBCategoryTask>()
        // Offsets Separator.id so each separator gets its own folderSN. With the VIP switch on,
        // smart groups present, folder 6 listed before -1000 and POP3 accounts set, the separators
        // get Separator.id+1 through +5.
        var fixedSortOrder = 1
        folders.forEach { folderInfo ->
            createSystemTask(folderInfo)?.let { task ->
                list.add(task)
                // The SendToMe row anchors the smart, SendToMe and VIP sections. They are built
                // only if a folder numbered 6 is in the input.
                if (folderInfo.folderSN == 6) {
                    var children = buildSmartMailGroups(folders)
                    if (children?.isEmpty() == true) {
                        children = null
                    }
                    // Separator and title are added as siblings of the SendToMe row, not as its
                    // children. The separator's sortKey, one below SmartMailGroupTitle.id, sets
                    // its place in the final sort.
                    if (children != null) {
                        list.add(
                            LNBCategoryTask(
                                LnbMenuType.Separator.id + fixedSortOrder,
                                FolderType.SYSTEM,
                                LnbMenuType.Separator,
                                UIText.UITextString(""),
                                folderTitleFromServer = "",
                                sortKey = (LnbMenuType.SmartMailGroupTitle.id - 1)
                            )
                        )
                        list.add(
                            LNBCategoryTask(
                                folderSN = LnbMenuType.SmartMailGroupTitle.id, folderType = FolderType.SYSTEM,
                                type = LnbMenuType.SmartMailGroupTitle, label = UIText.UITextResource(ResourceIds.StringIds.lnb_smart_mail_group),
                                initialIsOpen = environmentRepository.showSmartFolder.value,
                                iconResourceId = ResourceIds.DrawableIds.ic_lnb_smart_mail_group, childCategories = children,
                            )
                        )
                        fixedSortOrder++
                    }
                    // Overwrites the SendToMe row's children with its subfolder tree. When no
                    // folder qualifies, this is an empty list, not null.
                    task.childCategories = buildSendToMeFolders(folders)

                    // VIP 폴더 표시 설정이 ON일 때만 별도 섹션으로 렌더링
                    if (environmentRepository.useVipFolderFlow.value) {
                        // The VIP section is added whenever the switch is on, even with no
                        // senders, because buildVipFolders then supplies the placeholder row.
                        val vip = buildVipFolders(vipFolders)
                        list.add(
                            LNBCategoryTask(
                                LnbMenuType.Separator.id + fixedSortOrder,
                                FolderType.SYSTEM,
                                LnbMenuType.Separator,
                                UIText.UITextString(""),
                                folderTitleFromServer = "",
                                sortKey = (LnbMenuType.VipMailGroupTitle.id - 1)
                            )
                        )
                        list.add(
                            LNBCategoryTask(
                                folderSN = LnbMenuType.VipMailGroupTitle.id, folderType = FolderType.SYSTEM,
                                type = LnbMenuType.VipMailGroupTitle, label = UIText.UITextResource(ResourceIds.StringIds.lnb_vip_mail_group),
                                initialIsOpen = environmentRepository.showVipFolder.value,
                                iconResourceId = ResourceIds.DrawableIds.ic_lnb_vip_mail_group, childCategories = vip,
                            )
                        )
                        fixedSortOrder++
                    }
                }
                // The mailing-group title receives the user-folder tree, framed by two separators
                // keyed at title id − 1 and title id + tree.size + 1. tree.size counts roots only,
                // so with 3 roots the second separator gets MyMailingGroupTitle.id + 4.
                if (folderInfo.folderSN == -1000) {
                    val tree = buildMailingGroupTree(folders)
                    task.childCategories = tree

                    // fixedSortOrder++ passes the current value and then increments, so the two
                    // separators get consecutive folderSNs.
                    list.add(
                        LNBCategoryTask(
                            LnbMenuType.Separator.id + fixedSortOrder++,
                            FolderType.SYSTEM,
                            LnbMenuType.Separator,
                            UIText.UITextString(""),
                            sortKey = (LnbMenuType.MyMailingGroupTitle.id - 1),
                        )
                    )

                    list.add(
                        LNBCategoryTask(
                            LnbMenuType.Separator.id + fixedSortOrder++,
                            FolderType.SYSTEM,
                            LnbMenuType.Separator,
                            UIText.UITextString(""),
                            sortKey = (LnbMenuType.MyMailingGroupTitle.id + tree.size + 1),
                        )
                    )
                }
            }
        }

        // The separator and import row appear only when at least one POP3 account is configured.
        // The separator's sortKey, Trash.id + 1, sets its position in the sort.
        val pop3List = environmentRepository.pop3AccountList.value
        if (pop3List.isNotEmpty()) {
            list.add(// 구분선.
                LNBCategoryTask(
                    folderSN = LnbMenuType.Separator.id + fixedSortOrder++, folderType = FolderType.SYSTEM,
                    type = LnbMenuType.Separator, label = UIText.UITextString(""),
                    sortKey = (LnbMenuType.Trash.id + 1),
                )
            )
            list.add(// 외부 메일 가져오기.
                LNBCategoryTask(
                    folderSN = LnbMenuType.ImportSetting.id, folderType = FolderType.SYSTEM,
                    type = LnbMenuType.ImportSetting, label = UIText.UITextString("외부 메일 가져오기"),
                    iconResourceId = ResourceIds.DrawableIds.ic_lnb_import,
                )
            )
        }

        // Only the top-level list is sorted, so child lists keep their own order. sortBy is
        // stable, so rows with equal sortKey keep the order in which they were added.
        if (list.size > 1) list.sortBy { it.sortKey }

        // Appended after sorting, so the brand row is always last whatever its sortKey.
        list.add( // Brand.
            LNBCategoryTask(
                folderSN = LnbMenuType.Brand.id, folderType = FolderType.SYSTEM,
                type = LnbMenuType.Brand, label = UIText.UITextString("© Example Company"),
            )
        )

        return list
    }

    companion object {
        private val TAG: String = GetLnbMailFoldersUseCase::class.java.simpleName
    }

}

// The title as it currently reads: a folder row's label holds its (possibly shortened) name.
private val LNBCategoryTask.folderTitleValue: String
    get() = (label as? UIText.UITextString)?.value ?: folderTitleFromServer
