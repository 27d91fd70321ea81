package com.nhn.pwe.android.mail.core.list.sender.group.front;

import java.util.HashSet;
import java.util.Set;

/**
 * Events for the sender list. Single-address constructors build a one-element set. Set-based
 * constructors keep the caller's set as given, so later changes to that set are seen by the event.
 */
public interface SenderListEvent {

	class RefreshSenderListEvent {

	}

	class LoadMoreSenderListEvent {

	}

	class DeleteEvent {
		public Set<String> senderAddressSet;
		public int totalMailCount;

		public DeleteEvent(String senderAddress, int totalMailCount) {
			// Capacity 1 because the set only ever holds the one address passed in.
			this.senderAddressSet = new HashSet<String>(1);
			this.senderAddressSet.add(senderAddress);
			this.totalMailCount = totalMailCount;
		}

		public DeleteEvent(Set<String> senderAddressSet, int totalMailCount) {
			this.senderAddressSet = senderAddressSet;
			this.totalMailCount = totalMailCount;
		}
	}

	/**
	 * totalMailCount is carried with the senders together with the target folder SN.
	 */
	class MoveEvent {
		public Set<String> senderAddressSet;
		public int destFolderSN;
		public int totalMailCount;

		public MoveEvent(String senderAddress, int destFolderSN, int totalMailCount) {
			this.destFolderSN = destFolderSN;
			this.senderAddressSet = new HashSet<String>(1);
			this.senderAddressSet.add(senderAddress);
			this.totalMailCount = totalMailCount;
		}

		public MoveEvent(Set<String> senderAddressSet, int destFolderSN, int totalMailCount) {
			this.destFolderSN = destFolderSN;
			this.senderAddressSet = senderAddressSet;
			this.totalMailCount = totalMailCount;
		}
	}

	class SetAsUnreadEvent {
		public Set<String> senderAddressSet;

		public SetAsUnreadEvent(String senderAddress) {
			this.senderAddressSet = new HashSet<String>(1);
			this.senderAddressSet.add(senderAddress);
		}

		public SetAsUnreadEvent(Set<String> senderAddressSet) {
			this.senderAddressSet = senderAddressSet;
		}
	}

	class SetAsReadEvent {
		public Set<String> senderAddressSet;

		public SetAsReadEvent(String senderAddress) {
			this.senderAddressSet = new HashSet<String>(1);
			this.senderAddressSet.add(senderAddress);
		}

		public SetAsReadEvent(Set<String> senderAddressSet) {
			this.senderAddressSet = senderAddressSet;
		}
	}
}
