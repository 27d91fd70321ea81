/*
 * Factory methods that create each screen's fragment and return it paired with the tag string for
 * its screen type in a FragmentWrapper. The tags chosen here are the keys
 * FragmentContainerController uses to route fragments to the left, right or bottom container and
 * to find backable ones. createListFragment picks among the list factories by the folder's list
 * type, but checks for the mail tracking folder first and sends it to the read status list.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.folder.front.MailFolderFragment;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.conversation.group.front.ConversationGroupListFragment;
import com.nhn.pwe.android.mail.core.list.conversation.item.front.ConversationItemListFragment;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListFragment;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.list.receipt.group.front.ReadStatusListFragment;
import com.nhn.pwe.android.mail.core.list.receipt.item.front.ReadStatusDetailFragment;
import com.nhn.pwe.android.mail.core.list.search.front.MailSearchFragment;
import com.nhn.pwe.android.mail.core.list.sender.group.front.SenderListFragment;
import com.nhn.pwe.android.mail.core.list.sender.item.front.SenderMailListFragment;
import com.nhn.pwe.android.mail.core.read.front.MailReadFragment;
import com.nhn.pwe.android.mail.core.setting.front.MailSettingFragment;
import com.nhn.pwe.android.mail.core.setting.front.MailSettingMode;
import com.nhn.pwe.android.mail.core.write.front.MailWriteFragment;
import com.nhn.pwe.android.mail.core.write.service.WriteType;

import java.util.ArrayList;

public class FragmentOrganizer {

    public static FragmentWrapper getFolderListFragment(Folder newFolder) {
        FragmentWrapper fragmentWrapper = new FragmentWrapper(
                MailFolderFragment.createFragment(newFolder),
                FragmentType.TYPE_FOLDER.getTag());
        return fragmentWrapper;
    }

    public static FragmentWrapper getNormalMailListFragment(Folder folder, ListFilter listFilter) {
        FragmentWrapper fragmentWrapper = new FragmentWrapper(
                MailListFragment.createFragment(folder, listFilter),
                FragmentType.TYPE_LIST_TIME.getTag());
        return fragmentWrapper;
    }

    public static FragmentWrapper getConversationGroupListFragment(Folder folder) {
        FragmentWrapper fragmentWrapper = new FragmentWrapper(
                ConversationGroupListFragment.createMailListFragment(folder),
                FragmentType.TYPE_LIST_CONVERSATION_GROUP.getTag());
        return fragmentWrapper;
    }

    public static FragmentWrapper getConversationItemListFragment(Folder folder, int threadSN, String threadId) {
        FragmentWrapper fragmentWrapper = new FragmentWrapper(
                ConversationItemListFragment.createFragment(folder, threadSN, threadId),
                FragmentType.TYPE_LIST_CONVERSATION_ITEM.getTag());
        return fragmentWrapper;
    }

    public static FragmentWrapper getSenderListFragment(Folder folder) {
        FragmentWrapper fragmentWrapper = new FragmentWrapper(
                SenderListFragment.createFragment(folder),
                FragmentType.TYPE_LIST_SENDER.getTag());
        return fragmentWrapper;
    }

    public static FragmentWrapper getSpecificListFragment(Folder folder, String filter,
                                                          String sender, boolean isSearchMode) {
        FragmentWrapper fragmentWrapper = new FragmentWrapper(
                SenderMailListFragment.createFragment(folder, filter, sender, isSearchMode),
                FragmentType.TYPE_LIST_SPECIFIC_SENDER.getTag());
        return fragmentWrapper;
    }

    /**
     * Convenience form that opens a single mail: the list holds only uid at position 0, with the
     * same remaining arguments that processReadUrlScheme passes.
     */
    public static FragmentWrapper getMailReadFragment(int uid) {
        ArrayList<Integer> uidList = new ArrayList<>();
        uidList.add(uid);

        return getMailReadFragment(uidList, 0, false, -1);
    }

    /**
     * Tagged TYPE_READ, the right-container tag with depth 0.
     */
    public static FragmentWrapper getMailReadFragment(ArrayList<Integer> uidList, int viewPosition, boolean blockOperation, int autoOpenAttachDrawerMailSN) {
        FragmentWrapper fragmentWrapper = new FragmentWrapper(
                MailReadFragment.createFragment(uidList, viewPosition, blockOperation, autoOpenAttachDrawerMailSN),
                FragmentType.TYPE_READ.getTag());
        return fragmentWrapper;
    }

    /**
     * Both write factories share the TYPE_WRITE tag, which FragmentContainerController places in
     * the bottom container.
     */
    public static FragmentWrapper getMailWriteFragment(Intent intent) {
        FragmentWrapper fragmentWrapper = new FragmentWrapper(
                MailWriteFragment.createFragment(intent),
                FragmentType.TYPE_WRITE.getTag());
        return fragmentWrapper;
    }

    public static FragmentWrapper getMailWriteFragment(WriteType writeType, int suid) {
        FragmentWrapper fragmentWrapper = new FragmentWrapper(
                MailWriteFragment.createFragment(writeType, suid),
                FragmentType.TYPE_WRITE.getTag());
        return fragmentWrapper;
    }

    public static FragmentWrapper getMailSearchFragment() {
        FragmentWrapper fragmentWrapper = new FragmentWrapper(
                MailSearchFragment.createFragment(),
                FragmentType.TYPE_SEARCH.getTag());
        return fragmentWrapper;
    }

    public static FragmentWrapper getReadStatusListFragment() {
        FragmentWrapper fragmentWrapper = new FragmentWrapper(
                ReadStatusListFragment.createReadStatusListFragment(),
                FragmentType.TYPE_READ_STATUS_LIST.getTag());
        return fragmentWrapper;
    }

    public static FragmentWrapper getReadStatusDetailFragment(MailBasicData mailBasicData) {
        FragmentWrapper fragmentWrapper = new FragmentWrapper(
                ReadStatusDetailFragment.createReadStatusDetailFragment(mailBasicData),
                FragmentType.TYPE_READ_STATUS_DETAIL.getTag());
        return fragmentWrapper;
    }

    /**
     * SETTING_MAIN uses TYPE_SETTING's tag, which is listed as a backable left fragment. Other
     * modes are tagged by enum name so the right-depth or bottom lookups find them; for example,
     * SETTING_NORMAL_SIGN maps to depth 2.
     */
    public static FragmentWrapper getSettingFragment(MailSettingMode mode) {
        MailSettingFragment fragment = MailSettingFragment.newInstance(mode);
        String tag = mode == MailSettingMode.SETTING_MAIN ? FragmentType.TYPE_SETTING.getTag() : mode.name();
        return new FragmentWrapper(fragment, tag);
    }

    /**
     * currentFolder must be non-null. A list type outside the three handled modes returns null,
     * which parseContentFragment passes on to its callers.
     */
    @Nullable
    public static FragmentWrapper createListFragment(Folder currentFolder, ListType listType, ListFilter filter) {

        // 메일 추적함이면 무조건 추적함 화면을 보여준다.
        if (FolderUtils.isMailTrackingFolder(currentFolder.getFolderSN())) {
            return getReadStatusListFragment();
		}

        // MODE_TIME is the only mode that applies the filter; the sender and conversation lists do
        // not receive it.
        switch (listType) {
            case MODE_TIME:
                return getNormalMailListFragment(currentFolder, filter);
            case MODE_SENDER:
                return getSenderListFragment(currentFolder);
            case MODE_CONVERSATION:
                return getConversationGroupListFragment(currentFolder);
            default:
                return null;
        }
    }

    /**
     * Pair of a created fragment and its tag; both fields are set only in the constructor and have
     * no setters.
     */
    public static class FragmentWrapper {
        private Fragment fragment;
        private String tag;

        public FragmentWrapper(Fragment fragment, String tag) {
            this.fragment = fragment;
            this.tag = tag;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public String getTag() {
            return tag;
        }

    }
}
