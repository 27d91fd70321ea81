/*
 * Plain payload classes for mail list actions: flagging, moving, deleting, spam reporting and
 * changing read status. Each carries a set of mail ids and the options for its action. Nested in
 * an interface, each class is implicitly public and static. Most of them have constructors for one
 * mail given by serial, key and folder, for one MailID, or for a caller's set. The single-mail
 * forms build a new one-element HashSet, while the set forms store the passed set reference
 * itself. All fields are public and can be changed after construction.
 */
package com.nhn.pwe.android.mail.core.common.front;

import com.nhn.pwe.android.mail.core.list.mail.model.MailID;

import java.util.HashSet;
import java.util.Set;

public interface MailEvent {

	public class FlaggedMailListEvent {
		public Set<MailID> checkedIdSet;
		public boolean changeToFlagged;

        public FlaggedMailListEvent(final int mailSerial, final String mailKey, final int folderSerial,
                final boolean changeToFlagged) {
            // A capacity of 1 fits the single id this constructor adds.
            this.checkedIdSet = new HashSet<MailID>(1);
            checkedIdSet.add(new MailID(mailSerial, mailKey, folderSerial));

			this.changeToFlagged = changeToFlagged;
		}

        public FlaggedMailListEvent(final MailID mailID, final boolean changeToFlagged) {
			this.checkedIdSet = new HashSet<MailID>(1);
			this.checkedIdSet.add(mailID);

			this.changeToFlagged = changeToFlagged;
		}

		public FlaggedMailListEvent(final Set<MailID> checkedIdSet, final boolean changeToFlagged) {
			// The caller's set is stored as-is, so later changes to that set show through this
			// event.
			this.checkedIdSet = checkedIdSet;

			this.changeToFlagged = changeToFlagged;
		}
	}

	public class MoveMailListEvent {
		public Set<MailID> checkedMailSet;
		public int destFolder;
		/**
		 * Stored as given and not interpreted here.
		 */
		public boolean continually;

        public MoveMailListEvent(final int mailSerial, final String mailKey, final int folderSerial,
                final int destFolder, final boolean continually) {
            this.checkedMailSet = new HashSet<MailID>(1);
            checkedMailSet.add(new MailID(mailSerial, mailKey, folderSerial));

			this.destFolder = destFolder;
			this.continually = continually;
		}

		public MoveMailListEvent(final MailID checkedMail, final int destFolder, final boolean continually) {
			this.checkedMailSet = new HashSet<MailID>(1);
			checkedMailSet.add(checkedMail);

			this.destFolder = destFolder;
			this.continually = continually;
		}

		public MoveMailListEvent(final Set<MailID> checkedMailSet, final int destFolder, final boolean continually) {
			this.checkedMailSet = checkedMailSet;

			this.destFolder = destFolder;
			this.continually = continually;
		}
	}

	
	public class DeleteMailListEvent {
		public Set<MailID> checkedMailSet;
		/**
		 * Defaults to false; the constructor that takes only a set leaves it false.
		 */
		public boolean reversible = false;

        public DeleteMailListEvent(final int mailSerial, final String mailKey, final int folderSerial,
                final boolean reversible) {
            this.checkedMailSet = new HashSet<MailID>(1);
            this.checkedMailSet.add(new MailID(mailSerial, mailKey, folderSerial));

			this.reversible = reversible;
		}
		
		public DeleteMailListEvent(final MailID checkedMail, final boolean reversible) {
			this.checkedMailSet = new HashSet<MailID>(1);
			this.checkedMailSet.add(checkedMail);
			
			this.reversible = reversible;
		}
		
		/**
		 * Leaves reversible at its false default.
		 */
		public DeleteMailListEvent(final Set<MailID> checkedMailSet) {
			this.checkedMailSet = checkedMailSet;
		}
		
		public DeleteMailListEvent(final Set<MailID> checkedMailSet, final boolean reversible) {
			this.checkedMailSet = checkedMailSet;
			this.reversible = reversible;
		}
	}

	
	public class SpamReportEvent {
		/**
		 * Named checkedIDSet, unlike the checkedIdSet and checkedMailSet of the other events.
		 */
		public Set<MailID> checkedIDSet;
		public boolean changeToSpammed;
		/**
		 * spamModeType, rejectCheck and autoMove stay 0 and false until setSpamReportInfomation is
		 * called; neither constructor sets them.
		 */
		public int spamModeType;
		public boolean rejectCheck;
		public boolean autoMove;

        public SpamReportEvent(final int mailSerial, final String mailKey, final int folderSerial,
                final boolean changeToSpammed) {
            this.checkedIDSet = new HashSet<MailID>(1);
            this.checkedIDSet.add(new MailID(mailSerial, mailKey, folderSerial));

			this.changeToSpammed = changeToSpammed;
		}
		
		/**
		 * Takes a set only; there is no single-MailID form for this event.
		 */
		public SpamReportEvent(final Set<MailID> checkedMailSet, final boolean changeToSpammed) {
			this.checkedIDSet = checkedMailSet;
			this.changeToSpammed = changeToSpammed;
		}
		
		/**
		 * Overwrites all three spam options at once, so a caller must pass all three even to
		 * change one.
		 */
		public void setSpamReportInfomation(final int spamModeType, final boolean rejectCheck,
                final boolean autoMove) {
			this.spamModeType = spamModeType;
			this.rejectCheck = rejectCheck;
			this.autoMove = autoMove;
		}
	}

	
	public class ChangeReadStatusEvent {
		public Set<MailID> checkedIdSet;
		public boolean changeToRead;

        public ChangeReadStatusEvent(final int mailSerial, final String mailKey, final int folderSerial,
                final boolean changeToRead) {

            this.checkedIdSet = new HashSet<MailID>(1);
            this.checkedIdSet.add(new MailID(mailSerial, mailKey, folderSerial));

			this.changeToRead = changeToRead;
		}

		public ChangeReadStatusEvent(final MailID mailID, final boolean changeToRead) {
			this.checkedIdSet = new HashSet<MailID>(1);
			this.checkedIdSet.add(mailID);

			this.changeToRead = changeToRead;
		}

		/**
		 * The caller's set is shared, not copied, as in the other set constructors.
		 */
		public ChangeReadStatusEvent(final Set<MailID> checkedIdSet, final boolean changeToRead) {
			this.checkedIdSet = checkedIdSet;

			this.changeToRead = changeToRead;
		}
	}
	
}
