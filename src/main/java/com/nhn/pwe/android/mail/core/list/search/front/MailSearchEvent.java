/*
 * Declares the search screen's events as plain value holders. Only two of them carry data, the
 * query to run and the history entry to delete; the others carry nothing, and their class alone
 * says what is asked.
 */
package com.nhn.pwe.android.mail.core.list.search.front;

import com.nhn.pwe.android.mail.core.list.search.model.SearchHistoryModel.SearchHistoryDataElements;

/**
 * The events of the mail search screen, posted through UIEventDispatcher.
 */
public interface MailSearchEvent {

    class SearchMailsEvent {

        /**
         * The query to run, in the form a search history entry holds it.
         */
        public final SearchHistoryDataElements searchHistoryData;

        public SearchMailsEvent(SearchHistoryDataElements searchHistoryData) {
            this.searchHistoryData = searchHistoryData;
        }
    }

    class SearchMoreMailEvent {
    }

    class RefreshSearchResultEvent {
    }

    class SearchHistoryEvent {
    }

    class AddHistoryCurrentSessionEvent {
    }

    class SearchHistoryDeleteEvent {

        /**
         * Serial number of the history entry to remove.
         */
        public final int historySN;

        public SearchHistoryDeleteEvent(int historySN) {
            this.historySN = historySN;
        }
    }

    class ClearSessionEvent {
    }
}
