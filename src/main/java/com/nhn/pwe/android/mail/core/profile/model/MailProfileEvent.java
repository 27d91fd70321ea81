/*
 * Two immutable event payloads for the sender profile: one asks to set or clear an address's
 * important-contact mark, the other to change the notification type together with the folder
 * serial numbers it applies to.
 */
package com.nhn.pwe.android.mail.core.profile.model;

import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;

import java.util.List;

/**
 * The events of the sender profile, posted through UIEventDispatcher.
 */
public interface MailProfileEvent {

    /**
     * Holds the address and the wanted state: important true asks to mark the address, false asks
     * to clear the mark.
     */
    class SetImportContactEvent {

        private final Address address;

        private final boolean important;

        public SetImportContactEvent(Address address, boolean important) {
            this.address = address;
            this.important = important;
        }

        public Address getAddress() {
            return address;
        }

        public boolean getImportant() {
            return important;
        }
    }

    class SetNotificaionType {

        private final NotificationType notiType;

        /**
         * The list is stored as passed, not copied, so changes the poster makes after posting are
         * seen by the handler.
         */
        private final List<Integer> notiFolderList;

        public SetNotificaionType(NotificationType notiType, List<Integer> notiFolderList) {
            this.notiType = notiType;
            this.notiFolderList = notiFolderList;
        }

        public NotificationType getNotiType() {
            return notiType;
        }

        public List<Integer> getNotiFolderList() {
            return notiFolderList;
        }
    }
}
