/*
 * Converts selected conversation thread ids into the serial numbers used in server queries and
 * sums how many mails those conversations hold.
 */
package com.nhn.pwe.android.mail.core.list.conversation.group.service;

import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.list.conversation.group.service.countupdater.ConversationGroupCountData;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationLocalStoreModelBinder;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ConversationGroupTaskUtils {

    /**
     * Clears and then fills checkedQuerySNSet and returns the summed totalCount; a null output set
     * returns 0 without reading the input. Empty or unknown thread ids are logged and skipped,
     * adding nothing to the set or the count.
     */
    public static int convertThreadIdSetToQuerySNSet(Set<String> checkedIdSet, Set<String> checkedQuerySNSet,
            boolean applyChildQuery, ConversationLocalStoreModelBinder binder) {
        if (checkedQuerySNSet == null) {
            return 0;
        }

        checkedQuerySNSet.clear();

        int totalCount = 0;
        for (String threadId : checkedIdSet) {
            if (StringUtils.isEmpty(threadId)) {
                NLog.w("ConversationGroupTaskUtils:convertThreadIdSetToQuerySNSet threadId is null");
                continue;
            }

            ConversationGroupCountData conversationGroupCountData = binder.getConversationMailCount(threadId);

            if (conversationGroupCountData == null) {
                NLog.e("Can not find Conversation group count data : " + threadId);
                continue;
            }

            totalCount += conversationGroupCountData.totalCount;

            // Example: a group with mailSN 42 and totalCount 3 becomes "c42" when applyChildQuery
            // is true; it becomes "42" when applyChildQuery is false or when the group holds a
            // single mail.
            if (applyChildQuery && conversationGroupCountData.totalCount > 1) {
                // groups with several mails are queried with the "c" prefix
                checkedQuerySNSet.add("c" + Integer.toString(conversationGroupCountData.mailSN));
            } else {
                checkedQuerySNSet.add(Integer.toString(conversationGroupCountData.mailSN));
            }

        }

        return totalCount;
    }

}
