/*
 * Searches the remote contact store for a keyword and turns the returned search models into
 * Address objects for the caller. doTaskInBackground makes a single search call sorted by name
 * ascending and limited to maxCount. The static converter then builds one ContactProfile per
 * result that carries an email.
 */
package com.nhn.pwe.android.mail.core.common.service.contact.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.service.contact.model.ContactSearchModel;
import com.nhn.pwe.android.mail.core.common.service.contact.store.ContactApiRemoteStore;
import com.nhn.pwe.android.mail.core.profile.model.ContactProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchContactTask extends MailTask<Void, Void, List<Address>> {

    private ContactApiRemoteStore contactRemoteStore;
    private String keyword;
    private int maxCount;

    public SearchContactTask(String keyword, int maxCount, ContactApiRemoteStore contactRemoteStore) {
        this.contactRemoteStore = contactRemoteStore;
        this.keyword = keyword;
        this.maxCount = maxCount;
    }

    @Override
    protected List<Address> doTaskInBackground(Void... params) throws MailException {
        // A MailException from the search propagates to MailTask; only a null or empty data array
        // becomes an empty result.
        return convertModelToAddresses(contactRemoteStore
                .search(keyword, "name", "asc", maxCount, "nameOrEmail", 1).getData());
    }

    private static List<Address> convertModelToAddresses(
            ContactSearchModel[] models) {
        // Returns Collections.emptyList(), which is immutable, so callers must not add to the
        // result in this case.
        if (models == null || models.length < 1) {
            return Collections.emptyList();
        }

        List<Address> searchResults = new ArrayList<Address>();
        for (ContactSearchModel model : models) {
            // Entries without an email are dropped. For example, models [{email "a@x",
            // importantContactYn "y"}, {email ""}] produce one profile with isVip true, since the
            // "Y" check ignores case.
            if (!StringUtils.isEmpty(model.getEmail())) {
                boolean isVip = StringUtils.equalsIgnoreCase(model.getImportantContactYn(), "Y");
                ContactProfile profile = new ContactProfile(model.getName(), model.getEmail(),
                        model.getPhotoPath(), isVip);
                profile.setTelephoneno(model.getTelephoneno());
                profile.setDepartment(model.getDepartment());
                // StringUtils.trim returns null for a null job title instead of throwing.
                profile.setJobTitle(StringUtils.trim(model.getJobTitle()));
                profile.setExecutive(StringUtils.equalsIgnoreCase(model.getIsExcutiveYn(), "Y"));
                profile.setCompany(model.getCompanyName());
                if (model.isCommonContacts()) {
                    // Left at ContactProfile's default address type unless the model is flagged as
                    // a common contact.
                    profile.setAddressType(Address.COMMON_CONTACT);
                }
                searchResults.add(profile);
            }
        }
        return searchResults;
    }
}
