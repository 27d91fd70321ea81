/*
 * Reads the device contacts provider to build mail contacts. findContact turns one email address
 * into a Contact with a name, phone numbers and an organization. searchContacts turns a keyword
 * into autocomplete entries. Both start from the email filter URI with the shared PROJECTION and
 * read columns by name, so a missing column skips a value or uses a default. findContact runs up
 * to three queries in order, and the contact id from the first one keys the phone and organization
 * queries. Each cursor is closed in a finally block. On failure, findContact returns null and
 * searchContacts returns what it collected before the error.
 */
package com.navercorp.android.mail.data.local.datasource

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import com.navercorp.android.mail.util.MailLogger
import mail.contacts.AutoCompleteResponse
import mail.contacts.Contact
import mail.contacts.Contact.EmailAddress
import mail.contacts.Contact.Organization
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ContactLocalDataSource @Inject constructor(
    @ApplicationContext val context: Context,
) {
    companion object {
        /**
         * Columns that both lookups request from the email filter URI; the reading code finds them
         * through getColumnIndex by name, so their order here does not matter to it.
         */
        val PROJECTION: Array<out String> = arrayOf(
            Email.CONTACT_ID,
            Contacts.DISPLAY_NAME,
            Email.ADDRESS,
            Email.ADDRESS,
            Contacts.IN_VISIBLE_GROUP,
        )
    }

    /**
     * Returns null when the provider has no row for the email or when any step throws; otherwise
     * returns a Contact whose email is the argument. The optional name chooses among several
     * matching rows, and phone and organization data are added only when a contact id was found.
     */
    suspend fun findContact(email: String, name: String?): Contact? {
        try {
            val contentResolver: ContentResolver = context.contentResolver
            val contactUri =
                Uri.withAppendedPath(Email.CONTENT_FILTER_URI, email)

            // Search for contacts with the given email address.
            val cursor = contentResolver.query(
                contactUri,
                PROJECTION,
                null,
                null,
                Contacts.DISPLAY_NAME
            )

            // A non-null but empty cursor is still closed before the early return.
            if ((cursor == null) || (cursor.count <= 0)) {
                cursor?.close()
                return null
            }

            val contact = Contact()
            contact.email = email
            var contactId: String? = null

            try {
                while (cursor.moveToNext()) {
                    val displayNameIndex =
                        cursor.getColumnIndex(Contacts.DISPLAY_NAME)
                    // A missing column or an empty display name falls back to the email, so
                    // contact.name is never null after a row is read.
                    val contactName = displayNameIndex.takeIf { it >= 0 }
                        ?.let { i ->
                            cursor.getString(i).takeUnless { it.isNullOrEmpty() }
                        } ?: email
                    contact.name = contactName

                    // Keep the last non-empty contact id found so far.
                    val contactIdIndex = cursor.getColumnIndex(Email.CONTACT_ID)
                    if (contactIdIndex >= 0) {
                        val foundId = cursor.getString(contactIdIndex)
                        if (!foundId.isNullOrEmpty()) {
                            contactId = foundId
                        }
                    }

                    // Rows arrive sorted by display name. With no name the first row wins;
                    // otherwise reading stops at the first row whose resolved name equals it, e.g.
                    // rows Ann and Bob with name Bob set Ann, then Bob, then break. If nothing
                    // matches, the last row's name and the last non-empty id remain.
                    if (name == null || (contact.name == name)) {
                        break
                    }
                }
            } finally {
                cursor.close()
            }

            // Without a contact id the contact carries only email and name; the phone and
            // organization queries below both filter on this id.
            if (!contactId.isNullOrEmpty()) {
                // Since the contacts can have several phone numbers,
                // we need to get all numbers.
                val phoneCursor = contentResolver.query(
                    Phone.CONTENT_URI,
                    arrayOf(
                        Phone.NUMBER,
                        Phone.TYPE,
                    ),
                    Phone.CONTACT_ID + " = ?",
                    arrayOf(contactId),
                    Phone.TYPE + ", " + Phone.LAST_TIME_CONTACTED
                )
                // Rows come ordered by type, then by last-contacted time, both ascending, so for a
                // contact with a work (3) and a mobile (2) number the mobile one is read first.
                try {
                    if ((phoneCursor != null) && phoneCursor.count > 0) {
                        var firstFlag = true
                        while (phoneCursor.moveToNext()) {
                            val typeIndex = phoneCursor.getColumnIndex(Phone.TYPE)
                            if (typeIndex < 0) {
                                continue
                            }
                            val numberIndex = phoneCursor.getColumnIndex(Phone.NUMBER)
                            if (numberIndex < 0) {
                                continue
                            }
                            val type = phoneCursor.getInt(typeIndex)
                            val number = phoneCursor.getString(numberIndex).takeUnless { it.isNullOrEmpty() }
                                ?: continue

                            val typeString: String
                            // Only home, work, mobile and work-mobile types are kept. Any other
                            // type, like a blank number or a missing column, continues the loop
                            // before firstFlag is consumed, so the primary flag goes to the first
                            // number that is actually stored.
                            typeString = when (type) {
                                Phone.TYPE_HOME, Phone.TYPE_WORK -> "WORK"
                                Phone.TYPE_MOBILE, Phone.TYPE_WORK_MOBILE -> "MOBILE"
                                else -> continue
                            }
                            val isPrimary = firstFlag
                            if (firstFlag) {
                                firstFlag = false
                            }

                            // Each kept number is appended to emailAddresses with the number in
                            // the email field; the list is created on the first kept number and
                            // left untouched when none qualify.
                            val emailAddresses = contact.emailAddresses
                                ?: ArrayList<EmailAddress>().also { contact.emailAddresses = it }
                            emailAddresses.add(
                                EmailAddress(
                                    email = number,
                                    primaryFlag = isPrimary,
                                    type = typeString
                                )
                            )
                        }
                    }
                } finally {
                    phoneCursor?.close()
                }

                val organizationCursor = contentResolver.query(
                    Data.CONTENT_URI,
                    arrayOf(
                        CommonDataKinds.Organization.COMPANY,
                        CommonDataKinds.Organization.DEPARTMENT,
                        CommonDataKinds.Organization.TITLE,
                    ),
                    Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                    arrayOf(
                        contactId,
                        CommonDataKinds.Organization.CONTENT_ITEM_TYPE
                    ),
                    null
                )
                try {
                    if ((organizationCursor != null) && organizationCursor.count > 0) {
                        // Only the first organization row is used, giving one Organization whose
                        // company, department and title may each be null.
                        if (organizationCursor.moveToFirst()) {
                            val organizations = contact.organizations
                                ?: ArrayList<Organization>().also { contact.organizations = it }
                            val companyIndex = organizationCursor
                                .getColumnIndex(CommonDataKinds.Organization.COMPANY)
                            val company = companyIndex
                                .takeIf { it >= 0 }
                                ?.let { organizationCursor.getString(it) }

                            val departmentIndex = organizationCursor
                                .getColumnIndex(CommonDataKinds.Organization.DEPARTMENT)
                            val department = departmentIndex
                                .takeIf { it >= 0 }
                                ?.let { organizationCursor.getString(it) }

                            val positionIndex = organizationCursor
                                .getColumnIndex(CommonDataKinds.Organization.TITLE)
                            val position = positionIndex
                                .takeIf { it >= 0 }
                                ?.let { organizationCursor.getString(it) }

                            organizations.add(
                                Organization(
                                    company = company,
                                    department = department,
                                    position = position,
                                )
                            )
                        }
                    }
                } finally {
                    organizationCursor?.close()
                }
            }

            return contact
        } catch (e: Exception) {
            // Any exception, including one thrown after the contact was partly filled, discards it
            // and returns null.
            MailLogger.debug("ContactLocalDataSource", "findContact($email, $name) error=$e")
            return null
        }
    }

    /**
     * URL-encodes the keyword as a path segment of the email filter URI. Returns one entry per row
     * with a non-empty address, named by display name or else by the address, and never marked
     * important. Returns an empty list on no match or a null cursor; on an exception, the entries
     * collected so far are returned.
     */
    suspend fun searchContacts(
        keyword: String,
    ): List<AutoCompleteResponse.Contact> {
        val contacts = ArrayList<AutoCompleteResponse.Contact>()

        var cursor: Cursor? = null
        try {
            val uri = Uri.withAppendedPath(
                Email.CONTENT_FILTER_URI, Uri.encode(keyword)
            )
            cursor = context.contentResolver.query(
                uri,
                PROJECTION,
                null,
                null,
                Contacts.DISPLAY_NAME
            )
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    val emailAddressIndex = cursor.getColumnIndex(Email.ADDRESS)
                    // Rows without a usable address are skipped rather than producing an entry.
                    val emailAddress = emailAddressIndex.takeIf { it >= 0 }
                        ?.let { cursor.getString(it).takeUnless { v -> v.isNullOrEmpty() } }
                        ?: continue

                    val displayNameIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME)
                    val contactName = displayNameIndex.takeIf { it >= 0 }
                        ?.let { cursor.getString(it).takeUnless { v -> v.isNullOrEmpty() } }
                        ?: emailAddress

                    contacts.add(
                        AutoCompleteResponse.Contact(
                            name = contactName,
                            email = emailAddress,
                            important = false,
                        )
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        return contacts
    }
}
