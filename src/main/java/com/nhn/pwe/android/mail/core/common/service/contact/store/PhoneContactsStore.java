/*
 * Reads the device's Android contacts provider to find email contacts matching a keyword and to
 * build a detailed profile for one address. search maps each matching email row to a
 * PhoneContactItem. getLocalDetailInfo picks one contact row for an email, then makes two more
 * queries by that contact's id to add phone numbers and organization details. Every cursor is
 * closed once read.
 */
package com.nhn.pwe.android.mail.core.common.service.contact.store;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.nhn.pwe.android.mail.core.common.database.util.MailDBUtil;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.profile.model.ContactProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class PhoneContactsStore {

    public static final int GROUP_ID_ALL = 0;

    /**
     * covertItem reads these positions directly: index 4 becomes groupName, 1 name, 2 email and 3
     * phone. Reordering this array changes which field each column lands in.
     */
    public static final String[] PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,  // 0
            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,// 1
            ContactsContract.CommonDataKinds.Email.DATA,        // 2
            ContactsContract.CommonDataKinds.Email.DATA,        // 3
            ContactsContract.CommonDataKinds.Email.IN_VISIBLE_GROUP     // 4
    };

    /**
     * Most-contacted entries come first, ties ordered by display name. This order also decides
     * which row pickPriorityAddressFromLocal ends on when no name matches.
     */
    private static final String SORT_ORDER =
            ContactsContract.CommonDataKinds.Email.TIMES_CONTACTED + " DESC, " +
                    ContactsContract.Contacts.DISPLAY_NAME;

    private Context context;
    private ContentResolver contentResolver;

    private HashMap<Integer, String> groupMap = new HashMap<Integer, String>();
    private List<PhoneContactItem> phoneContactItemList = new ArrayList<PhoneContactItem>();

    public PhoneContactsStore(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    public Set<PhoneContactItem> search(String keyword) {
        // PhoneContactItem does not override equals or hashCode, so this set keeps every row
        // object and does not merge rows with equal values.
        Set<PhoneContactItem> items = new HashSet<PhoneContactItem>();

        // The keyword is URI-encoded so characters such as '/' or spaces stay in one path segment
        // of the filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI,
                Uri.encode(keyword));

        Cursor cursor = contentResolver.query(uri, PROJECTION,
                null, null, SORT_ORDER);
        if (MailDBUtil.moveToFirst(cursor)) {
            do {
                String email = cursor.getString(2);
                if (!StringUtils.isEmpty(email)) {
                    items.add(covertItem(cursor));
                }
            } while (cursor.moveToNext());
        }
        // Closed outside the loop so that an empty result still releases the cursor.
        if (cursor != null) {
            cursor.close();
        }

        return items;
    }

    private PhoneContactItem covertItem(Cursor cursor) {
        return new PhoneContactItem(cursor.getString(4),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3));
    }

    public Address getLocalDetailInfo(String email, String displayName) {
        return pickPriorityAddressFromLocal(displayName, email);
    }

    /**
     * Returns null when the query yields no cursor or no rows. Otherwise the profile's name and
     * address are always overwritten from at least one row.
     */
    private Address pickPriorityAddressFromLocal(String expectedName, String email) {

        Uri adddressUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI,
                email);
        Cursor cursor = contentResolver.query(adddressUri, PROJECTION, null, null, SORT_ORDER);
        String contactId = null;
        if (cursor != null && cursor.getCount() >= 1) {
            ContactProfile contactProfile = new ContactProfile(expectedName, email);
            // Each row overwrites the name and contact id. The loop stops at the first display
            // name exactly equal to expectedName. For expectedName "Sales" and rows "Sales Team",
            // "Sales", it stops on the second row; with no match, the last row's values remain.
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
                if (StringUtils.isEmpty(name)) {
                    contactProfile.setName(email);
                } else {
                    contactProfile.setName(name);
                }
                contactProfile.setAddress(email);
                contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
                if (StringUtils.equals(name, expectedName)) {
                    break;
                }

            }
            cursor.close();

            // Phone and organization lookups are keyed by the chosen row's contact id, so they
            // describe the same contact as the name.
            if (StringUtils.isNotEmpty(contactId)) {
                fillPhoneNumbers(contactProfile,
                        contactId);
                fillOrganizations(contactProfile, contactId);
            }

            return contactProfile;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    private void fillPhoneNumbers(ContactProfile profile, String contactId) {
        // Rows come sorted by type, then by last time contacted ascending.
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE
                },
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{
                        contactId
                }, ContactsContract.CommonDataKinds.Phone.TYPE + ", " + ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            int type = cursor.getInt(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            String number = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Later rows overwrite earlier ones, so within each category the last row in sort
            // order wins. Types other than mobile, work mobile, home and work are ignored.
            if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                    || type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE) {
                profile.setMobile(number);

            } else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_HOME
                    || type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
                profile.setPhone(number);
            }

        }
        cursor.close();

    }

    private void fillOrganizations(ContactProfile profile, String contactId) {
        Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, new String[]{
                        ContactsContract.CommonDataKinds.Organization.COMPANY,
                        ContactsContract.CommonDataKinds.Organization.DEPARTMENT,
                        ContactsContract.CommonDataKinds.Organization.TITLE
                },
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{
                        contactId,
                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
                }, null);

        if (cursor == null) {
            return;
        }

        // Only the first organization row is used. With no sort order given, which row comes first
        // is up to the provider.
        if (cursor.moveToFirst()) {
            profile.setCompany(cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY)));
            profile.setDepartment(cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT)));
            profile.setJobTitle(cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE)));
        }
        cursor.close();
    }

    /**
     * A non-static inner class, so each item keeps a reference to its PhoneContactsStore. It only
     * holds the four strings handed in by covertItem.
     */
    public class PhoneContactItem {

        private String groupName;

        // contact name
        private String name;

        // email
        private String email;

        // phone
        private String phone;

        public PhoneContactItem(String groupName, String name, String email, String phone) {
            this.groupName = groupName;
            this.name = name;
            this.email = email;
            this.phone = phone;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }
    }
}
