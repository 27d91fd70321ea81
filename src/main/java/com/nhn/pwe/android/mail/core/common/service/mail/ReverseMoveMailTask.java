/*
 * Undoes a mail move by moving mails back to the folders they came from. Mails are grouped by the
 * folder number they carry, each is relabelled as sitting in the original destination, and one
 * move per group is posted to the UI thread. Each move targets the group's folder without an
 * immediate sync, and its local-move callback announces a data change for both folders so lists
 * can refresh.
 */
package com.nhn.pwe.android.mail.core.common.service.mail;

import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.service.undo.Reversible;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailID;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ReverseMoveMailTask implements Reversible {
    /**
     * The mails to move back; the loop in reverseInBackground rewrites the folder number held in
     * these same objects.
     */
    private Set<MailID> checkedMailSet;
    /**
     * The folder the original move sent the mails to, and so the folder they are leaving now.
     */
    private int originDestFolder;
    private boolean markAsPending;
    private boolean fromConveration;

    public ReverseMoveMailTask(Set<MailID> checkedMailSet, int originDestFolder, boolean markAsPending, boolean fromConveration) {
        this.checkedMailSet = checkedMailSet;
        this.originDestFolder = originDestFolder;
        this.markAsPending = markAsPending;
        this.fromConveration = fromConveration;
    }

    @Override
    public boolean reverseInBackground() {
        // Grouping must happen before the folder numbers are rewritten below, because the key of
        // each group is the folder the mails return to.
        Map<Integer, Set<MailID>> map = splitListByFolderSN(checkedMailSet);

        for (int folderSN : map.keySet()) {
            final Set<MailID> mailIDs = map.get(folderSN);

            for (MailID mailID : mailIDs) {
                // Marks each mail as sitting in the original destination, so the move below takes
                // it from there to the group's folder.
                mailID.setFolderSN(originDestFolder);
            }

            // The move is posted to the UI thread rather than run here; this method does not wait
            // for it, so the true below does not reflect its outcome, and an empty mail set posts
            // nothing.
            UIUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes false for sync, so the remote sync flag is off for this move.
                    executeMoveMail(mailIDs, folderSN, markAsPending, false, fromConveration);
                }
            });
        }
        return true;
    }

    private void executeMoveMail(Set<MailID> mailIDs, final int folderSN, boolean markAsPending, boolean sync, boolean fromConveration) {
        // The trailing false is an argument of moveMailAndSync whose meaning is not visible from
        // this call.
        MailServiceProvider.getMailService().moveMailAndSync(mailIDs, folderSN, markAsPending, sync, fromConveration, false, new MailServiceCallback() {
            @Override
            public void onLocalMoveDone(int resultCode, Set<MailID> mailIDs, int resultData) {

                // A set is used so that one folder number is posted once when both values are
                // equal.
                Set<Integer> folderSNSet = new HashSet<Integer>();
                folderSNSet.add(originDestFolder);
                folderSNSet.add(folderSN);
                UIEventDispatcher.getInstance().post(new FragmentsEvent.FolderDataChangedEvent(folderSNSet));
            }
        });
    }

    /**
     * Builds a map from folder number to the mails holding it; for example, mails a and b in
     * folder 1 and c in folder 3 give {1: {a, b}, 3: {c}}, and an empty set gives an empty map.
     */
    private Map<Integer, Set<MailID>> splitListByFolderSN(Set<MailID> mailIDs) {
        final Map<Integer, Set<MailID>> map = new HashMap<Integer, Set<MailID>>();

        for (MailID mailID : mailIDs) {
            if (map.containsKey(mailID.getFolderSN())) {
                map.get(mailID.getFolderSN()).add(mailID);
            } else {
                Set<MailID> newMailIDs = new HashSet<MailID>();
                newMailIDs.add(mailID);
                map.put(mailID.getFolderSN(), newMailIDs);
            }
        }
        return map;
    }

    @Override
    public String describeReversible() {
        return "Reverse move mails";
    }

    @Override
    public void postReverseResult(boolean reverseResult) {
    }
}
