package app.nds

import com.navercorp.android.mail.ui.container.MailBoxType
import app.nds.MailKeys.ListKey.AllListGroup
import app.nds.MailKeys.ListKey.RadioGroup

/**
 * The list screen a folder is logged under: by its number where the number alone names the box
 * (inbox 0, spam 5, written to me 6, VIP -6), else by its container type. The Alt lookups give
 * the same screens' radio keys. Null when neither names one.
 */
object ScreenLookup {
    private val byFolderNumber = mapOf(
        0 to (AllListGroup.InboxList to RadioGroup.InboxRadio),
        5 to (AllListGroup.SpamList to RadioGroup.SpamRadio),
        6 to (AllListGroup.ToList to RadioGroup.ToRadio),
        -6 to (AllListGroup.VipList to RadioGroup.VipRadio),
    )

    private val byContainer = mapOf(
        MailBoxType.FullMailBox to (AllListGroup.AllList to RadioGroup.AllRadio),
        MailBoxType.Inbox to (AllListGroup.InboxList to RadioGroup.InboxRadio),
        MailBoxType.SpamBox to (AllListGroup.SpamList to RadioGroup.SpamRadio),
        MailBoxType.WroteToMeBox to (AllListGroup.ToList to RadioGroup.ToRadio),
        MailBoxType.SmartMailBox to (AllListGroup.SmartList to RadioGroup.SmartRadio),
        MailBoxType.MyCustomMailBox to (AllListGroup.MyList to RadioGroup.MyRadio),
    )

    fun findByFolderNumber(folderSN: Int): MailKeys.ListKey? = byFolderNumber[folderSN]?.first

    fun findByContainer(type: MailBoxType): MailKeys.ListKey? = byContainer[type]?.first

    fun findByFolderNumberAlt(folderSN: Int): MailKeys.ListKey? = byFolderNumber[folderSN]?.second

    fun findByContainerAlt(type: MailBoxType): MailKeys.ListKey? = byContainer[type]?.second
}
