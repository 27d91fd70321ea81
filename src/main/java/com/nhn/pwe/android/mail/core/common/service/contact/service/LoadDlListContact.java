/*
 * Background task that asks the contact server for the distribution list entries matching one
 * address within a domain. It returns them, or null when the response has no data block. The list
 * is taken straight from the deserialized model without conversion.
 */
package com.nhn.pwe.android.mail.core.common.service.contact.service;

import com.nhn.pwe.android.mail.core.common.base.MailTask;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.service.contact.model.ContactModel;
import com.nhn.pwe.android.mail.core.common.service.contact.store.ContactApiRemoteStore;
import com.nhn.pwe.android.mail.core.profile.model.DlProfile;

import java.util.List;

public class LoadDlListContact extends MailTask<Void, Void, List<DlProfile>> {

	private ContactApiRemoteStore contactRemoteStore;
	private Address address;

	private final int domainId;
	
	public LoadDlListContact(int domainId, Address address, ContactApiRemoteStore remoteStore) {
		this.domainId = domainId;
		this.contactRemoteStore = remoteStore;
		this.address = address;
	}

    /**
     * Hands back the model's own list instance, so callers see exactly what the response held,
     * including a null list.
     */
    private List<DlProfile> converModelToProfile(ContactModel.DLProfilesModel adapter, Address address) {
        List<DlProfile> ret = adapter.getAddressList();

        return ret;
    }
	
	@Override
	protected List<DlProfile> doTaskInBackground(Void... params) throws MailException {
		// A response whose data block is null yields null, which ContactApiService.getDlInfos
		// turns into onLoadedContact with the original address.
		ContactModel.DlProfilesAdapter adapter = contactRemoteStore.getDLInfoList(domainId, address.getAddress(), 1, 0);
		if (adapter.getData() != null) {
			return converModelToProfile(adapter.getData(), address);
		} else {
			return null;
		}
	}
}
