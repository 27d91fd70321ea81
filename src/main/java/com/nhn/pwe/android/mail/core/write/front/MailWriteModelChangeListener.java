package com.nhn.pwe.android.mail.core.write.front;

import com.nhn.pwe.android.mail.core.common.front.AddressControllerType;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;

import java.util.List;

/**
 * The write screen's edits (addresses, subject, body, attachments) handed from the container to
 * the presenter's model.
 */
public interface MailWriteModelChangeListener {

    void onAddressChanged(AddressControllerType addressControllerType, List<Address> addressList);

    void onSubjectChanged(String subject);

    void onBodyChanged(String body);

    void onAttachmentModelListChanged(List<AttachmentModel> attachmentModels);
}
