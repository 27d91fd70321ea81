/*
 * Maps each contact endpoint's HTTP status to a return value or an exception, so callers get a
 * result or a thrown error and never a raw Response. Each method makes one ContactApi call and
 * switches on response.code(). Only 200, and also 204 for writes, counts as success, and a 200
 * with no body is still treated as a failure.
 */
package com.navercorp.android.mail.data.network.datasource

import com.navercorp.android.mail.data.network.api.ContactApi
import app.exceptions.ApiResponseFailedException
import app.exceptions.NetworkException
import app.exceptions.NoContactException
import mail.contacts.AutoCompleteResponse
import mail.contacts.Contact
import mail.contacts.ContactParameter
import mail.contacts.ContactsSearchByGroupResponse
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ContactNetworkDataSource @Inject constructor(
	private val contactsApi: ContactApi,
) {
	suspend fun addContact(email: String, name: String) {
		val response = contactsApi.addContact(ContactParameter(email, name))
		when (response.code()) {
			204, 200 -> {
				return
			}
			// Only addContact singles out 403, raising NetworkException instead of the generic
			// failure.
			403 -> throw NetworkException()
			else -> throw ApiResponseFailedException(null)
		}
	}

	suspend fun autoComplete(query: String, page: Int, size: Int): AutoCompleteResponse {
		// The caller's size goes in between two fixed MAX_PAGE_SIZE values, each 100.
		val response = contactsApi.searchAutocomplete(query, page, MAX_PAGE_SIZE, size, MAX_PAGE_SIZE)
		when (response.code()) {
			200 -> return response.body() ?: throw ApiResponseFailedException(null)
			else -> throw ApiResponseFailedException(null)
		}
	}

	suspend fun getContact(email: String, name: String?): Contact {
		val response: Response<Contact> = contactsApi.getContactByEmail(email, name)
		when (response.code()) {
			200 -> return response.body() ?: throw ApiResponseFailedException(null)
			// A 404 becomes NoContactException carrying the looked-up email and name, so callers
			// can tell an absent contact from other errors.
			404 -> throw NoContactException(email, name)
			else -> throw ApiResponseFailedException(null)
		}
	}

	suspend fun getContactsInGroup(groupId: Long, page: Int): ContactsSearchByGroupResponse {
		val response = contactsApi.getContactsByGroup(groupId, page, MAX_PAGE_SIZE)
		when (response.code()) {
			200 -> return response.body() ?: throw ApiResponseFailedException(null)
			else -> throw ApiResponseFailedException(null)
		}
	}

	suspend fun setImportant(email: String, name: String?, isImportant: Boolean) {
		// False calls deleteImportant and true calls insertImportant; both accept 200 or 204.
		val response = if (!isImportant) {
			contactsApi.deleteImportant(ContactParameter(email, name))
		} else {
			contactsApi.insertImportant(ContactParameter(email, name))
		}
		when (response.code()) {
			204, 200 -> {
				return
			}
			else -> throw ApiResponseFailedException(null)
		}
	}

	companion object {
		const val DEFAULT_PAGE_SIZE = 100
		const val MAX_PAGE_SIZE = 100
	}
}
