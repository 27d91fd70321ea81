/*
 * Provides contact operations for the mail app: adding contacts, toggling importance, rejecting
 * and validating addresses, deleting recent contacts, looking up a contact or a group's members,
 * and merging several sources into autocomplete results. Each public suspend method switches to
 * the IO dispatcher and turns success or an exception into an Action2 value, a nullable result, or
 * a partial list instead of throwing. Recent contacts are kept in a StateFlow and also stored in
 * the account data saved through AppPreferences. autoComplete loads that list through
 * updateRecentContactList whenever the cached value is null or empty.
 */
package com.navercorp.android.mail.data.repository

import android.content.Context
import app.account.AppPreferences
import app.exceptions.ApiResponseFailedException
import app.exceptions.MailException
import app.exceptions.NetworkException
import app.exceptions.NoContactException
import com.navercorp.android.mail.data.local.datasource.ContactLocalDataSource
import com.navercorp.android.mail.data.local.datasource.MailLocalDataSource
import com.navercorp.android.mail.data.model.Action2
import com.navercorp.android.mail.data.model.MailActionType
import com.navercorp.android.mail.data.model.RecentContact
import com.navercorp.android.mail.data.network.datasource.ContactNetworkDataSource
import com.navercorp.android.mail.data.network.datasource.MailNetworkDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import mail.contacts.AutoCompleteResponse
import mail.contacts.AutoCompleteResponse.Contact
import mail.contacts.AutoCompleteResponse.Group
import mail.contacts.Contact as ContactResponse
import mail.contacts.ContactsSearchByGroupResponse.NameEmailPair
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Being a singleton, its two StateFlows are shared by every holder of the repository.
 */
@Singleton
class ContactRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val contactLocalDataSource: ContactLocalDataSource,
    private val contactNetworkDataSource: ContactNetworkDataSource,
    private val mailLocalDataSource: MailLocalDataSource,
    private val mailNetworkDataSource: MailNetworkDataSource,
    private val appPreferences: AppPreferences,
    private val environmentRepository: EnvironmentRepository,
) {
    /**
     * Starts at Ready. In this file only clearLastActionResult writes it, and that write sets it
     * back to Ready.
     */
    private val _lastActionResult = MutableStateFlow<Action2>(Action2.Ready)
    val lastActionResult: StateFlow<Action2> = _lastActionResult

    /**
     * Null means no list has been loaded yet. autoComplete treats null and an empty list the same
     * way and refetches in both cases.
     */
    private val _recentContactList: MutableStateFlow<List<RecentContact>?> = MutableStateFlow(null)
    val recentContactList: StateFlow<List<RecentContact>?> = _recentContactList

    // Adds the contact unless one with the same name and email exists; optionally refreshes that one.
    private fun upsertContact(
        contacts: MutableList<Contact>,
        contact: Contact,
        update: Boolean,
    ) {
        // The search is a linear scan on name and email. When update is true, the entry already in
        // the list takes the incoming importance, photo and telephone but keeps its position.
        for (contact2 in contacts) {
            if (contact2.name == contact.name && contact2.email == contact.email) {
                if (update) {
                    contact2.important = contact.important
                    contact2.photoUrl = contact.photoUrl
                    contact2.telephone = contact.telephone
                }
                return
            }
        }
        contacts += contact
    }

    /**
     * Success maps to DataAction, NetworkException to StartAction, ApiResponseFailedException to
     * ResponseAction with no response attached, IOException to StopAction, and anything else to
     * CancelAction. The catch-all Exception has to stay last so that it does not swallow the
     * specific cases.
     */
    suspend fun addContact(email: String, name: String): Action2 {
        return withContext(Dispatchers.IO) {
            var result: Action2
            val actionType = MailActionType.Contact_Add
            try {
                contactNetworkDataSource.addContact(email, name)
                result = Action2.DataAction(actionType, email)
            } catch (e: NetworkException) {
                result = Action2.StartAction(actionType)
            } catch (e: ApiResponseFailedException) {
                result = Action2.ResponseAction(actionType, email)
            } catch (e: IOException) {
                result = Action2.StopAction(actionType)
            } catch (e: Exception) {
                e.printStackTrace()
                result = Action2.CancelAction(actionType)
            }

            result
        }
    }

    suspend fun autoComplete(query: String): AutoCompleteResponse {
        return withContext(Dispatchers.IO) {
            val contacts = mutableListOf<Contact>()
            val groups = mutableListOf<Group>()
            var recentContacts = _recentContactList.value
            // An account whose recent list is really empty causes a network fetch on every call.
            if (recentContacts.isNullOrEmpty()) {
                updateRecentContactList()
                recentContacts = _recentContactList.value
            }
            recentContacts?.let {
                for (rc in it) {
                    // Matching uses case-sensitive substring search on name or email. An empty
                    // query admits every recent contact, and each one enters with importance false
                    // until a network match overwrites it.
                    if (query.isEmpty() || rc.name.contains(query) || rc
                            .email.contains(query)
                    ) {
                        contacts.add(Contact(rc.name, rc.email, false))
                    }
                }
            }
            // If either paging loop throws, the remaining pages are abandoned but everything
            // gathered so far is kept. If the contact loop throws, the group loop never runs.
            try {
                var page = 0
                do {
                    // Pages of 100 contacts, counted apart from the list: recent-contact matches
                    // and entries merged into ones already there do not move the page.
                    val number = ++page
                    // Only the second argument advances in this loop, while the group loop below
                    // advances only the third.
                    val autoCompleteResponse = contactNetworkDataSource.autoComplete(query, number, 1)
                    val contactList = autoCompleteResponse.contacts
                    if (contactList.isNullOrEmpty()) {
                        break
                    }
                    for (contact in contactList) {
                        if (!contact.email.isNullOrEmpty()) {
                            upsertContact(contacts, contact, true)
                        }
                    }
                } while (contactList.size == 100)

                do {
                    // The page number is derived from how many groups have been gathered: after
                    // 100 groups it is 2, after 200 it is 3.
                    val number = groups.size / 100 + 1
                    val autoCompleteResponse = contactNetworkDataSource.autoComplete(query, 1, number)
                    val groupList = autoCompleteResponse.groups
                    if (groupList.isNullOrEmpty()) {
                        break
                    }
                    groups.addAll(groupList)
                } while (groupList.size == 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Local results are added only where no entry with the same name and email exists, and
            // existing entries are left as they are. Local errors are ignored, so network and
            // recent results still come back.
            try {
                contactLocalDataSource.searchContacts(query).forEach {
                    upsertContact(contacts, it, false)
                }
            } catch (e: Exception) {
            }

            AutoCompleteResponse(contacts, groups)
        }
    }

    fun clearLastActionResult() {
        // The new value does not depend on the old one, so the loop retries only when another
        // writer changed the value between the read and compareAndSet.
        while (true) {
            val lastAction = _lastActionResult.value
            val newAction: Action2 = Action2.Ready
            if (!_lastActionResult.compareAndSet(lastAction, newAction)) {
                continue
            } else {
                break
            }
        }
    }

    suspend fun deleteRecentContact(email: String): Action2 {
        return withContext(Dispatchers.IO) {
            var result: Action2
            val actionType = MailActionType.Contact_DeleteRecentContact
            try {
                val response = mailNetworkDataSource.deleteRecentContact(email)
                // A failed response is returned inside ResponseAction. Neither outcome changes
                // recentContactList, so the caller has to refresh it.
                result =
                    if (response.isFailure) {
                        Action2.ResponseAction(actionType, email, response)
                    } else {
                        Action2.DataAction(actionType, email)
                    }
            } catch (e: IOException) {
                result = Action2.StopAction(actionType)
            } catch (e: Exception) {
                result = Action2.CancelAction(actionType)
            }
            result
        }
    }

    suspend fun getContact(
        email: String,
        photoId: String? = null,
    ): ContactResponse? {
        return withContext(Dispatchers.IO) {
            // Any exception becomes null, so callers cannot tell an unknown contact apart from a
            // failed request.
            try {
                contactNetworkDataSource.getContact(email, photoId)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun getContactsInGroup(groupId: Long): List<NameEmailPair>? =
        withContext(Dispatchers.IO) {
            val nameEmailPairs = mutableListOf<NameEmailPair>()
            try {
                // total starts at 100 only so that the first request is made. After that it
                // follows the server's totalCount, and it drops to the current size when an empty
                // page arrives, which ends the loop even if totalCount overstates what the server
                // delivers.
                var total = 100
                while (nameEmailPairs.size < total) {
                    // For example, once 200 pairs have been collected, page 3 is requested.
                    val pageNo = nameEmailPairs.size / 100 + 1
                    val contactsSearchByGroupResponse =
                        contactNetworkDataSource.getContactsInGroup(groupId, pageNo)
                    if (contactsSearchByGroupResponse.contacts.isEmpty()) {
                        total = nameEmailPairs.size
                    } else {
                        total = contactsSearchByGroupResponse.totalCount
                        nameEmailPairs.addAll(contactsSearchByGroupResponse.contacts)
                    }
                }
                nameEmailPairs
            } catch (e: Exception) {
                e.printStackTrace()
                // On any failure the partly collected list is discarded and null is returned.
                return@withContext null
            }
        }

    suspend fun rejectAddress(email: String): Action2 {
        return withContext(Dispatchers.IO) {
            var result: Action2
            var actionType = MailActionType.Contact_RejectAddress
            try {
                mailNetworkDataSource.rejectAddress(email)
                result = Action2.DataAction(actionType, email)
            } catch (e: ApiResponseFailedException) {
                // Unlike addContact and setImportant, the ResponseAction here carries the server's
                // mailResponse taken from the exception.
                result = Action2.ResponseAction(actionType, email, e.mailResponse)
            } catch (e: IOException) {
                result = Action2.StopAction(actionType)
            } catch (e: Exception) {
                e.printStackTrace()
                result = Action2.CancelAction(actionType)
            }
            result
        }
    }

    suspend fun setImportant(
        email: String,
        name: String?,
        important: Boolean,
    ): Action2 {
        return withContext(Dispatchers.IO) {
            var result: Action2
            val actionType: MailActionType = MailActionType.Contact_SetVip
            try {
                contactNetworkDataSource.setImportant(email, name, important)
                // The local sender importance is updated only after the network call returns
                // normally, so a failed request leaves the stored mail importance unchanged.
                mailLocalDataSource.updateSenderImportance(email, important)
                result = Action2.DataAction(actionType, email)
            } catch (e: NoContactException) {
                // NoContactException is reported as EmailAction, which lets callers tell a missing
                // contact apart from other failures.
                result = Action2.EmailAction(actionType, email)
            } catch (e: ApiResponseFailedException) {
                result = Action2.ResponseAction(actionType, email)
            } catch (e: IOException) {
                result = Action2.StopAction(actionType)
            } catch (e: Exception) {
                e.printStackTrace()
                result = Action2.CancelAction(actionType)
            }

            result
        }
    }

    suspend fun updateRecentContactList() {
        // Without account data the method returns before fetching, and the StateFlow is left
        // untouched.
        val accountData = appPreferences.accountData ?: return
        withContext(Dispatchers.IO) {
            val contacts = ArrayList<RecentContact>()
            try {
                val recentContactListModel = mailNetworkDataSource.getRecentContactList()
                val contactList = recentContactListModel.recentContactList
                if (contactList != null) {
                    contactList.forEach {
                        val key = it.key
                        val email = it.email
                        // Entries missing a key or an email are dropped, and a missing name falls
                        // back to the email.
                        if (!key.isNullOrEmpty() && !email.isNullOrEmpty()) {
                            val name = it.name
                            contacts.add(
                                RecentContact(key, name ?: email, email),
                            )
                        }
                    }
                }
                // Only a fetched list replaces the stored one; on any failure the stored list stays.
                accountData.recentContactList = contacts
                appPreferences.saveAccountData()
            } catch (e: MailException) {
                // MailException is caught before the general Exception so that it goes to the
                // environment repository, while other errors are silently ignored.
                environmentRepository.handleMailException()
            } catch (e: Exception) {
                // do nothing
            }
            // The flow is always set from the stored account data, so after a failed fetch it
            // still reflects the previously saved list.
            while (true) {
                val lastValue = _recentContactList.value
                val newValue = accountData.recentContactList
                if (!_recentContactList.compareAndSet(lastValue, newValue)) {
                    continue
                } else {
                    break
                }
            }
        }
    }

    suspend fun validateAddress(email: String): Action2 =
        withContext(Dispatchers.IO) {
            val actionType = MailActionType.Contact_ValidateAddress

            try {
                val response = mailNetworkDataSource.validateAddress(email)
                // Any failure to check the address lets it pass: a failed response, an empty item
                // list and every exception all yield DataAction. Only a null item list, or an item
                // that is not a pass, yields ResponseAction. For example, items [pass, fail] give
                // ResponseAction.
                when {
                    response.isFailure -> {
                        // do nothing
                        Action2.DataAction(actionType, email)
                    }

                    response.itemList == null -> {
                        Action2.ResponseAction(actionType, email, response)
                    }

                    response.itemList!!.isEmpty() -> {
                        // empty === pass
                        Action2.DataAction(actionType, email)
                    }

                    response.itemList!!.all { it.isPass } -> {
                        // pass
                        Action2.DataAction(actionType, email)
                    }

                    else -> {
                        Action2.ResponseAction(actionType, email, response)
                    }
                }
            } catch (e: IOException) {
                // do nothing
                Action2.DataAction(actionType, email)
            } catch (e: Exception) {
                // do nothing
                Action2.DataAction(actionType, email)
            }
        }
}
