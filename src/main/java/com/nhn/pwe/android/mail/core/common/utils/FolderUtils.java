/*
 * Defines integer folder serial numbers (SNs) for the mail app and the rules built on them.
 * Negative SNs count as virtual folders and the rest as real ones. Server mailbox strings and SNs
 * are converted both ways: mailBoxMap and mailBoxToFolderSN read them, and folderSnToMailBox and
 * the comma-joined list helpers produce them. The count-refresh methods read a folder list and
 * write totals into the shared folder objects held by VirtualFolderFactory, so every caller of
 * that factory sees the new counts. The remaining predicates, sort keys and icon lookup depend
 * only on the SN and the static conversation sets.
 */
package com.nhn.pwe.android.mail.core.common.utils;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.model.VirtualFolderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 메일 기능에 정의된 폴더 타입
 */
public class FolderUtils {

    // System Folder
    public static final int FOLDER_VIP = -6;
    public static final int FOLDER_ATTCHMENT = -5;
    public static final int FOLDER_SENT_TO_ME = -4;
    public static final int FOLDER_FLAGGED = -3;
    public static final int FOLDER_UNREAD = -2;
    public static final int FOLDER_TOTAL = -1;

    public static final int FOLDER_INBOX = 0;
    public static final int FOLDER_SENT = 1;
    public static final int FOLDER_WRITE_TO_ME = 6;
    public static final int FOLDER_DRAFT = 3;
    public static final int FOLDER_TRASH = 4;
    public static final int FOLDER_SPAM = 5;
    public static final int FOLDER_TRACKING = 2;
    public static final int FOLDER_AUTO_BILL = 7;

    public static final int FOLDER_CAFE = 8;
    public static final int FOLDER_SNS_NOTI = 9;
    public static final int FOLDER_SHOPPING = 10;

    public static final int FOLDER_HR = 11;
    public static final int FOLDER_APPROVAL = 12;

    public static final int FOLDER_WRITE_TO_ME_SUB_BASESN = 10000000;
    public static final int FOLDER_MY_GROUP = -1000;
    /**
     * Negative, so isVirtualFolder treats the personal domain folder as virtual, although
     * isSystemFolder also returns true for it.
     */
    public static final int FOLDER_MY_NAME_DOMAIN = -1001;
    public static final int FOLDER_SEARCH_RESULT = -1002;
    /**
     * Integer.MIN_VALUE is negative, so it counts as virtual; mailBoxToFolderSN never returns it,
     * because unknown strings become 0 instead.
     */
    public static final int FOLDER_UNDEFINED = Integer.MIN_VALUE;

    public static final int FOLDER_SELECTED_TOTAL = -999999;

    /**
     * Word keys produced by folderSnToMailBox and accepted by mailBoxMap; "idomain" stands for
     * both the inbox and the personal domain folder.
     */
    private static final String MAILBOX_INBOX = "idomain";
    private static final String MAILBOX_FLAGGED = "mark";
    private static final String MAILBOX_TOTAL = "all";
    private static final String MAILBOX_UNREAD = "unread";
    private static final String MAILBOX_TOME = "tome";
    private static final String MAILBOX_ATTACHMENT = "attach";


    // Mail box검색시 key는 folder key,value는 folder sn이다.
    private static HashMap<String, Integer> mailBoxMap = new HashMap<>();

    static {
        // Several keys map to the same SN, for example "all" and "B" both give -1, so this map
        // cannot be inverted; folderSnToMailBox uses its own switch for the reverse direction.
        mailBoxMap.put(MAILBOX_TOTAL, FOLDER_TOTAL);
        mailBoxMap.put(MAILBOX_UNREAD, FOLDER_UNREAD);
        mailBoxMap.put(MAILBOX_FLAGGED, FOLDER_FLAGGED);
        mailBoxMap.put(MAILBOX_INBOX, FOLDER_INBOX);
        mailBoxMap.put(MAILBOX_TOME, FOLDER_SENT_TO_ME);
        mailBoxMap.put(MAILBOX_ATTACHMENT, FOLDER_ATTCHMENT);
        mailBoxMap.put("A", FOLDER_INBOX);
        mailBoxMap.put("B", FOLDER_TOTAL);
        mailBoxMap.put("C", FOLDER_WRITE_TO_ME);
        mailBoxMap.put("D", FOLDER_UNREAD);
        mailBoxMap.put("E", FOLDER_AUTO_BILL);
        mailBoxMap.put("F", FOLDER_ATTCHMENT);
        mailBoxMap.put("G", FOLDER_FLAGGED);
        mailBoxMap.put("J", FOLDER_MY_NAME_DOMAIN);
        mailBoxMap.put("K", FOLDER_SENT_TO_ME);
    }

    /**
     * Any negative SN returns false before the switch. Among real SNs, only draft, trash, spam and
     * sent are rejected, so inbox, tracking (2), write-to-me (6) and user folders count. Example:
     * 2 gives true and -1001 gives false.
     */
    public static boolean isReceivingFolder(int folderSn) {
        if (isVirtualFolder(folderSn)) {
            return false;
        } else {
            switch (folderSn) {
                case FolderUtils.FOLDER_DRAFT:
                case FolderUtils.FOLDER_TRASH:
                case FolderUtils.FOLDER_SPAM:
                case FolderUtils.FOLDER_SENT:
                    return false;
            }
        }
        return true;
    }

    public static boolean isRealFolder(int folderSn) {
        return !isVirtualFolder(folderSn);
    }

    /**
     * 개인 도메인 폴더(-1001)는 서버 요청 시 idomain으로 변환한다.
     * 그 외 폴더는 폴더 SN을 그대로 사용한다.
     */
    public static String gerRemoteFolderString(int folderSn) {
        // Unlike folderSnToMailBox, other virtual SNs are not turned into word keys here: -2
        // becomes "-2", not "unread".
        if (folderSn == FOLDER_MY_NAME_DOMAIN) {
            return MAILBOX_INBOX;
        } else {
            return String.valueOf(folderSn);
        }
    }

    /**
     * Copies each entry's counts onto the matching shared object from VirtualFolderFactory and
     * skips entries for which the factory returns null; the list entries are only read.
     */
    public static void refreshMailCountFromLocal(List<Folder> localFolderList) {
        for (Folder folder : localFolderList) {
            Folder orgFolder = VirtualFolderFactory.getFolder(folder.getFolderSN());

            if (orgFolder != null) {
                orgFolder.setTotalCount(folder.getTotalCount());
                orgFolder.setUnreadCount(folder.getUnreadCount());
            }
        }
    }

    /**
     * Both sums include only SNs that pass isReceivingFolder. Example: inbox 10 total/2 unread,
     * sent 5/0 and a user folder 20 with 3/1 set the total folder to 13 and 3. The unread folder
     * gets 3 for both counts, since its total is set to the unread sum. The domain folder is then
     * refreshed from the same list.
     */
    public static void refreshMailCountFromRemote(List<Folder> remoteFolderList) {
        int totalUnreadCount = getTotalUnreadCount(remoteFolderList);
        int totalMailCount = getTotalMailCount(remoteFolderList);
        VirtualFolderFactory.getTotalFolder().setTotalCount(totalMailCount);
        VirtualFolderFactory.getTotalFolder().setUnreadCount(totalUnreadCount);
        VirtualFolderFactory.getUnreadFolder().setTotalCount(totalUnreadCount);
        VirtualFolderFactory.getUnreadFolder().setUnreadCount(totalUnreadCount);

        setDomainFolderMailCount(remoteFolderList);
    }

    /**
     * Adds up the inbox and every folder whose isDomain() flag is set; the || checks the flag only
     * for non-inbox folders, so an inbox marked as domain is counted once. An empty list writes 0
     * and 0.
     */
    public static void setDomainFolderMailCount(List<Folder> remoteFolderList) {
        int domainUnreadCount = 0;
        int domaintotalCount = 0;

        for (Folder folder : remoteFolderList) {
            if (isInboxFolder(folder.getFolderSN()) || folder.isDomain()) {
                domainUnreadCount += folder.getUnreadCount();
                domaintotalCount += folder.getTotalCount();
            }
        }
        VirtualFolderFactory.getMyDomainFolder().setUnreadCount(domainUnreadCount);
        VirtualFolderFactory.getMyDomainFolder().setTotalCount(domaintotalCount);
    }

    /**
     * Returns the first entry with SN -1001, or null when the list has none.
     */
    public static Folder getMyDomainFolder(List<Folder> remoteFolderList) {
        for (Folder folder : remoteFolderList) {
            if (isMyDomainFolder(folder.getFolderSN())) {
                return folder;
            }
        }
        return null;
    }

    /**
     * Appends the factory's virtual folders instead of merging them, so the list must support add,
     * and calling this twice leaves duplicates.
     */
    public static void attachVirtualFolders(List<Folder> remoteFolderList) {
        for (Folder folder : VirtualFolderFactory.getVirtualFolderArray()) {
            remoteFolderList.add(folder);
        }
    }

    /**
     * Linear search for the first folder with the given SN; returns null if there is none.
     */
    public static Folder getFolder(List<Folder> remoteFolderList, int folderSn) {
        for (Folder folder : remoteFolderList) {
            if (folder.getFolderSN() == folderSn) {
                return folder;
            }
        }

        return null;
    }

    /**
     * Sums as int with no overflow check. Every negative SN fails isReceivingFolder, so virtual
     * entries already in the list add nothing.
     */
    private static int getTotalMailCount(List<Folder> remoteFolderList) {
        int total = 0;
        for (Folder folder : remoteFolderList) {
            if (!isReceivingFolder(folder.getFolderSN())) {
                continue;
            }
            total += folder.getTotalCount();
        }
        return total;
    }

    /**
     * Same filter as getTotalMailCount, applied to unread counts.
     */
    private static int getTotalUnreadCount(List<Folder> remoteFolderList) {
        int total = 0;
        for (Folder folder : remoteFolderList) {
            if (!isReceivingFolder(folder.getFolderSN())) {
                continue;
            }
            total += folder.getUnreadCount();
        }
        return total;
    }

    // 폴더 SN에 맞는 아이콘 리소스 ID를 반환한다. 안 읽은 메일함은 -1을 반환한다.
    public static int getFolderImageId(int folderSn, boolean highLight) {
        // highLight matters only for inbox, draft, the personal domain folder and the fallback.
        // With highLight, draft and domain recurse with SN 0 and false and get the plain inbox
        // icon (mailbox_2); without it they break out to mailbox_5.
        switch (folderSn) {
            case FOLDER_TOTAL:
                return R.drawable.list_icon_mailbox_1_selector;
            case FOLDER_SENT:
                return R.drawable.list_icon_mailbox_4_selector;
            case FOLDER_TRASH:
                return R.drawable.list_icon_mailbox_7_selector;
            case FOLDER_SPAM:
                return R.drawable.list_icon_mailbox_6_selector;
            case FOLDER_WRITE_TO_ME:
                return R.drawable.list_icon_mailbox_3_selector;
            case FOLDER_INBOX:
                return (highLight) ? (R.drawable.list_icon_mailbox_8_selector) : (R.drawable.list_icon_mailbox_2_selector);
            case FOLDER_APPROVAL:
                return R.drawable.left_icon_approve;
            case FOLDER_UNREAD:
                return -1;
            case FOLDER_DRAFT:
            case FOLDER_MY_NAME_DOMAIN:
                if (highLight)
                    return getFolderImageId(0, false);
                break;
        }

        // Fallback for any SN not returned above, such as tracking (2) or a user folder; highLight
        // selects mailbox_8, the same icon as a highlighted inbox.
        return highLight ? R.drawable.list_icon_mailbox_8_selector : R.drawable.list_icon_mailbox_5_selector;
    }

    /**
     * Joins each SN's mailbox string with commas and no spaces. Example: [-1, 0, -1001] gives
     * "all,0,idomain", and an empty list gives an empty string.
     */
    public static String convertMailBox(List<Integer> folderSnList) {
        StringBuffer sb = new StringBuffer();
        String comma = ",";
        for (int i = 0; i < folderSnList.size(); i++) {
            if (i != 0) {
                sb.append(comma);
            }
            sb.append(folderSnToMailBox(folderSnList.get(i)));
        }
        return sb.toString();
    }

    /**
     * Only the six SNs listed map to word keys; any other SN, including negatives such as -6 or
     * -1000, becomes its decimal string, which mailBoxToFolderSN parses back. -1001 becomes
     * "idomain", which mailBoxToFolderSN turns into 0, so that SN does not survive a round trip.
     */
    public static String folderSnToMailBox(int folderSn) {
        switch (folderSn) {
            case FOLDER_TOTAL:
                return MAILBOX_TOTAL;
            case FOLDER_UNREAD:
                return MAILBOX_UNREAD;
            case FOLDER_FLAGGED:
                return MAILBOX_FLAGGED;
            case FOLDER_SENT_TO_ME:
                return MAILBOX_TOME;
            case FOLDER_ATTCHMENT:
                return MAILBOX_ATTACHMENT;
            case FOLDER_MY_NAME_DOMAIN:
                return MAILBOX_INBOX;
            default:
                try {
                    return String.valueOf(folderSn);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    return MAILBOX_INBOX;
                }
        }
    }

    /**
     * A null input gives an empty list, but an empty string gives [0]. String.split drops trailing
     * empty pieces, while inner ones map to 0: "all,,5" gives [-1, 0, 5] and "all," gives [-1].
     */
    public static List<Integer> convertFolderSN(String mailBox) {
        List<Integer> folderSnList = new ArrayList<>();
        if (mailBox == null) {
            return folderSnList;
        }

        if (mailBox.contains(",")) {
            String[] mailBoxArray = mailBox.split(",");
            for (String s : mailBoxArray) {
                folderSnList.add(mailBoxToFolderSN(s));
            }
        } else {
            folderSnList.add(mailBoxToFolderSN(mailBox));
        }

        return folderSnList;
    }

    /**
     * Tries the map first, then parses a decimal SN; empty, null or unparseable input returns 0,
     * the inbox SN. Example: "K" gives -4, "123" gives 123, and " 5" gives 0 because parseInt
     * rejects the space.
     */
    public static int mailBoxToFolderSN(String mailBox) {
        if (StringUtils.isEmpty(mailBox)) {
            return 0;
        }

        if (mailBoxMap.containsKey(mailBox)) //from map. gerneral case
        {
            return mailBoxMap.get(mailBox);
        } else //domain case
        {
            try {
                return Integer.parseInt(mailBox);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                return 0;
            }
        }
    }

    // 대화형 모드가 불가능한 폴더
    public static Set<Integer> conversationUnavailableRealFolderSNSet = new HashSet<Integer>();

    static {
        // These sets are public and mutable, so changes made elsewhere alter
        // isConversationAvailable and the exported string array for every caller.
        conversationUnavailableRealFolderSNSet.add(FolderUtils.FOLDER_DRAFT);
        conversationUnavailableRealFolderSNSet.add(FolderUtils.FOLDER_TRASH);
        conversationUnavailableRealFolderSNSet.add(FolderUtils.FOLDER_SPAM);
        conversationUnavailableRealFolderSNSet.add(FolderUtils.FOLDER_TRACKING);
    }

    public static Set<Integer> conversationUnavailableVirtualFolderSNSet = new HashSet<Integer>();

    static {
        conversationUnavailableVirtualFolderSNSet.add(FolderUtils.FOLDER_UNREAD);
        conversationUnavailableVirtualFolderSNSet.add(FolderUtils.FOLDER_FLAGGED);
        conversationUnavailableVirtualFolderSNSet.add(FolderUtils.FOLDER_ATTCHMENT);
        conversationUnavailableVirtualFolderSNSet.add(FolderUtils.FOLDER_VIP);
    }

    /**
     * Returns false if the SN is in either set. Example: 2 (tracking) and -6 (VIP) give false,
     * while 1 (sent) gives true here but false in needConversationView.
     */
    public static boolean isConversationAvailable(int folderSN) {
        if (conversationUnavailableRealFolderSNSet.contains(folderSN)) {
            return false;
        }

        if (conversationUnavailableVirtualFolderSNSet.contains(folderSN)) {
            return false;
        }

        return true;
    }

    /**
     * The array length is the set size at call time; element order follows HashSet iteration,
     * which is unspecified.
     */
    public static String[] getConversationUnAvailableRealFoldersStringArray() {
        String[] result = new String[conversationUnavailableRealFolderSNSet.size()];

        int index = 0;
        for (int unAvailable : conversationUnavailableRealFolderSNSet) {
            result[index] = Integer.toString(unAvailable);
            index++;
        }

        return result;
    }

    /**
     * Also excludes sent, on top of the folders rejected by isConversationAvailable.
     */
    public static boolean needConversationView(int folderSN) {
        if (!isConversationAvailable(folderSN)) {
            return false;
        }

        if (folderSN == FolderUtils.FOLDER_SENT) {
            return false;
        }

        return true;
    }

    /**
     * Either side null gives false, so two null folders are not equal. Names are compared with
     * StringUtils.equals, which treats two null names as equal, and no field besides SN and name
     * is compared.
     */
    public static boolean equals(Folder lhs, Folder rhs) {
        if (lhs == null || rhs == null) {
            return false;
        }

        if (lhs.getFolderSN() != rhs.getFolderSN()) {
            return false;
        }

        if (!StringUtils.equals(lhs.getFolderName(), rhs.getFolderName())) {
            return false;
        }

        return true;
    }

    public static boolean notEquals(Folder lhs, Folder rhs) {
        return !equals(lhs, rhs);
    }

    /**
     * Unlisted SNs, including user folders, get 80001, just after my group (80000). The category
     * folders count down from 99999, so ascending order puts auto bill, then shopping, SNS and
     * cafe.
     */
    public static int getSortKey(int folderSN) {
        switch (folderSN) {
            case FolderUtils.FOLDER_TOTAL:
                return 1;

            case FolderUtils.FOLDER_UNREAD:
                return 2;

            case FolderUtils.FOLDER_INBOX:
                return 3;

            case FolderUtils.FOLDER_MY_NAME_DOMAIN:
                return 4;

            case FolderUtils.FOLDER_APPROVAL:
                return 5;

            case FolderUtils.FOLDER_HR:
                return 10000;

            case FolderUtils.FOLDER_MY_GROUP:
                return 80000;

            case FolderUtils.FOLDER_WRITE_TO_ME:
                return 20000;

            case FolderUtils.FOLDER_DRAFT:
                return 40000;

            case FolderUtils.FOLDER_SENT:
                return 30000;

            case FolderUtils.FOLDER_SPAM:
                return 50000;

            case FolderUtils.FOLDER_TRASH:
                return 60000;

            case FolderUtils.FOLDER_FLAGGED:
                return 70000;

            case FolderUtils.FOLDER_ATTCHMENT:
                return 70100;

            case FolderUtils.FOLDER_SENT_TO_ME:
                return 70200;

            case FolderUtils.FOLDER_CAFE:
                return 99999;

            case FolderUtils.FOLDER_SNS_NOTI:
                return 99998;

            case FolderUtils.FOLDER_SHOPPING:
                return 99997;

            case FolderUtils.FOLDER_AUTO_BILL:
                return 99996;

            default:
                break;
        }

        return 80001;
    }

    /**
     * Covers the same four SNs that isReceivingFolder rejects among real folders, but virtual SNs
     * return false here, while isReceivingFolder also rejects them.
     */
    public static boolean isExcludingFolderFromTotal(int folderSn) {
        switch (folderSn) {
            case FOLDER_SENT:
            case FOLDER_DRAFT:
            case FOLDER_TRASH:
            case FOLDER_SPAM:
                return true;

            default:
                return false;
        }
    }

    public static boolean isShppingFolder(int folderSn) {
        return (FOLDER_SHOPPING == folderSn);
    }

    public static boolean isSNSNotiFolder(int folderSn) {
        return (FOLDER_SNS_NOTI == folderSn);
    }

    public static boolean isCafeFolder(int folderSn) {
        return (FOLDER_CAFE == folderSn);
    }

    public static boolean isAutoBillFolder(int folderSn) {
        return (FOLDER_AUTO_BILL == folderSn);
    }

    public static boolean isWriteToMeFolder(int folderSn) {
        return (FOLDER_WRITE_TO_ME == folderSn);
    }

    /**
     * Tests the same SN as isMyDomainFolder.
     */
    public static boolean isDomainFolder(int folderSn) {
        return (FOLDER_MY_NAME_DOMAIN == folderSn);
    }

    public static boolean isMyDomainFolder(int folderSn) {
        return (FOLDER_MY_NAME_DOMAIN == folderSn);
    }

    public static boolean isMyGroupFolderFolder(int folderSn) {
        return (FOLDER_MY_GROUP == folderSn);
    }

    public static boolean isVipFolder(int folderSn) {
        return (FOLDER_VIP == folderSn);
    }

    public static boolean isAttachmentFolder(int folderSn) {
        return (FOLDER_ATTCHMENT == folderSn);
    }

    public static boolean isSentToMEFolder(int folderSn) {
        return (FOLDER_SENT_TO_ME == folderSn);
    }

    public static boolean isFlaggedFolder(int folderSn) {
        return (FOLDER_FLAGGED == folderSn);
    }

    public static boolean isUnreadFolder(int folderSn) {
        return (FOLDER_UNREAD == folderSn);
    }

    public static boolean isTotalFolder(int folderSn) {
        return (FOLDER_TOTAL == folderSn);
    }

    public static boolean isInboxFolder(int folderSn) {
        return (FOLDER_INBOX == folderSn);
    }

    public static boolean isSentFolder(int folderSn) {
        return (FOLDER_SENT == folderSn);
    }

    public static boolean isDraftFolder(int folderSn) {
        return (FOLDER_DRAFT == folderSn);
    }

    public static boolean isTrashFolder(int folderSn) {
        return (FOLDER_TRASH == folderSn);
    }

    public static boolean isSpamFolder(int folderSn) {
        return (FOLDER_SPAM == folderSn);
    }

    public static boolean isApprovalFolder(int folderSn) {
        return (FOLDER_APPROVAL == folderSn);
    }

    /**
     * Draft, tracking and sent; isSentTimeUseFolder leaves out draft.
     */
    public static boolean isSendTypeFolder(int folderSn) {
        switch (folderSn) {
            case FOLDER_DRAFT:
            case FOLDER_TRACKING:
            case FOLDER_SENT:
                return true;
        }

        return false;
    }

    public static boolean isPermanentDeletionFolder(int folderSn) {
        switch (folderSn) {
            case FOLDER_DRAFT:
            case FOLDER_TRASH:
            case FOLDER_SPAM:
                return true;
        }

        return false;
    }

    public static boolean isSearchResultFolder(int folderSn) {
        return (FOLDER_SEARCH_RESULT == folderSn);
    }

    public static boolean isMailTrackingFolder(int folderSn) {
        return (FOLDER_TRACKING == folderSn);
    }

    public static boolean isSentTimeUseFolder(int folderSn) {
        switch (folderSn) {
            case FOLDER_SENT:
            case FOLDER_TRACKING:
                return true;
        }

        return false;
    }

    /**
     * Sign test only: -1001, -1002 and Integer.MIN_VALUE all count as virtual, and 0 (inbox) is
     * real.
     */
    public static boolean isVirtualFolder(int folderSn) {
        return (folderSn < 0);
    }

    /**
     * Includes -1001, a virtual SN, along with HR and approval, but not tracking (2) or the
     * category SNs 7 to 10.
     */
    public static boolean isSystemFolder(int folderSn) {
        switch (folderSn) {
            case FOLDER_INBOX:
            case FOLDER_SENT:
            case FOLDER_DRAFT:
            case FOLDER_TRASH:
            case FOLDER_SPAM:
            case FOLDER_WRITE_TO_ME:
            case FOLDER_MY_NAME_DOMAIN:
            case FOLDER_APPROVAL:
            case FOLDER_HR:
                return true;
        }

        return false;
    }

}
