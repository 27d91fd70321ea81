/*
 * Hands out one cached remote store for each store type and builds each one the first time it is
 * asked for. Each public getter passes its class to getRemoteStore, which looks the class up in a
 * shared map and otherwise calls createRemoteStoreInterface. There a chain of class checks picks
 * the REST adapter and either returns the object the adapter creates or wraps a created interface
 * in a concrete store. setRemoteStoreInterface can place any object in the same map, before or
 * over the built one, and later getters return it.
 */
package com.nhn.pwe.android.mail.core.provider.store;

import com.nhn.pwe.android.mail.core.common.service.contact.store.ContactApiRemoteStore;
import com.nhn.pwe.android.mail.core.common.service.http.RestAdapterProvider;
import com.nhn.pwe.android.mail.core.common.service.login.LoginRemoteStore;
import com.nhn.pwe.android.mail.core.folder.store.MailFolderRemoteStore;
import com.nhn.pwe.android.mail.core.list.attach.store.AttachmentRemoteStore;
import com.nhn.pwe.android.mail.core.list.attach.store.DocAttachmentRemoteStore;
import com.nhn.pwe.android.mail.core.list.conversation.group.store.ConversationRemoteStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStore;
import com.nhn.pwe.android.mail.core.list.mail.store.MailListRemoteStoreInterface;
import com.nhn.pwe.android.mail.core.list.receipt.item.store.ReadStatusRemoteStore;
import com.nhn.pwe.android.mail.core.list.search.store.MailSearchRemoteStore;
import com.nhn.pwe.android.mail.core.list.search.store.MailSearchRemoteStoreInterface;
import com.nhn.pwe.android.mail.core.list.sender.group.store.SenderListRemoteStore;
import com.nhn.pwe.android.mail.core.read.store.MailReadRemoteStore;
import com.nhn.pwe.android.mail.core.setting.store.MailSettingRemoteStore;
import com.nhn.pwe.android.mail.core.write.store.MailWriteBigFileServerInfoRemoteStore;
import com.nhn.pwe.android.mail.core.write.store.MailWriteBigFileServerInfoRemoteStoreInterface;
import com.nhn.pwe.android.mail.core.write.store.MailWriteRemoteStore;
import com.nhn.pwe.android.mail.core.write.store.MailWriteRemoteStoreInterface;

import java.util.HashMap;
import java.util.Map;

public class MailRemoteStoreProvider {

    /**
     * Every getter returns the same instance on each call until setRemoteStoreInterface replaces
     * its entry.
     */
    public static LoginRemoteStore getLoginStore() {
        return getRemoteStore(LoginRemoteStore.class);
    }

    public static MailFolderRemoteStore getMailFolderRemoteStore() {
        return getRemoteStore(MailFolderRemoteStore.class);
    }

    public static MailListRemoteStore getMailListRemoteStore() {
        return getRemoteStore(MailListRemoteStore.class);
    }

    public static ConversationRemoteStore getConversationRemoteStore() {
        return getRemoteStore(ConversationRemoteStore.class);
    }

    public static MailReadRemoteStore getMailReadRemoteStore() {
        return getRemoteStore(MailReadRemoteStore.class);
    }

    public static ContactApiRemoteStore getContactApiRemoteStore() {
        return getRemoteStore(ContactApiRemoteStore.class);
    }

    public static AttachmentRemoteStore getAttachmentRemoteStore() {
        return getRemoteStore(AttachmentRemoteStore.class);
    }

    public static MailSearchRemoteStore getMailSearchRemoteStore() {
        return getRemoteStore(MailSearchRemoteStore.class);
    }

    public static SenderListRemoteStore getSenderListRemoteStore() {
        return getRemoteStore(SenderListRemoteStore.class);
    }

    public static MailWriteRemoteStore getMailWriteRemoteStore() {
        return getRemoteStore(MailWriteRemoteStore.class);
    }

    public static ReadStatusRemoteStore getReadStatusRemoteStore() { return getRemoteStore(ReadStatusRemoteStore.class); };

    public static MailWriteBigFileServerInfoRemoteStore getMailWriteBigFileServerInfoRemoteStore() {
        return getRemoteStore(MailWriteBigFileServerInfoRemoteStore.class);
    }

    public static MailSettingRemoteStore getMailSettingRemoteStore() {
        return MailRemoteStoreProvider.getRemoteStore(MailSettingRemoteStore.class);
    }

    public static DocAttachmentRemoteStore getDocAttachmentRemoteStore() {
        return MailRemoteStoreProvider.getRemoteStore(DocAttachmentRemoteStore.class);
    }

    /**
     * Keyed by the requested class, with values that are adapter-created objects, wrapper stores,
     * objects set from outside, or null; all access locks on this map itself.
     */
    private static final Map<Class<?>, Object> remoteStoreInterfaceMap = new HashMap<>();

    private static <T> T getRemoteStore(Class<T> clazz) {
        // Lookup, creation and insertion all happen under one lock, so two threads asking for the
        // same class at once get one instance, but a slow creation blocks lookups of every other
        // type.
        synchronized (remoteStoreInterfaceMap) {
            // This uses containsKey rather than a null check, so a stored null from the
            // doc-thumbnail case counts as present and is returned again without another creation
            // attempt.
            if (remoteStoreInterfaceMap.containsKey(clazz)) {
                return (T) remoteStoreInterfaceMap.get(clazz);
            } else {
                // If createRemoteStoreInterface throws, nothing is put, so the next call tries
                // again.
                remoteStoreInterfaceMap.put(clazz, createRemoteStoreInterface(clazz));
                return (T) remoteStoreInterfaceMap.get(clazz);
            }
        }
    }

    /**
     * Called with a Class object as T; each branch compares it with a store class and returns the
     * matching instance cast to T.
     */
    private static <T> T createRemoteStoreInterface(T clazz) {
        if (clazz.equals(LoginRemoteStore.class)) {
            return (T) RestAdapterProvider.getRestAdapterProvider().getMailRestAdapter().create(LoginRemoteStore.class);
        } else if (clazz.equals(MailFolderRemoteStore.class)) {
            return (T) RestAdapterProvider.getRestAdapterProvider().getMailRestAdapter().create(MailFolderRemoteStore.class);
        } else if (clazz.equals(MailListRemoteStore.class)) {
            // The list and conversation stores both wrap the same generated interface type, each
            // from its own create call.
            return (T) new MailListRemoteStore(RestAdapterProvider.getRestAdapterProvider().getMailRestAdapter().create(MailListRemoteStoreInterface.class));
        } else if (clazz.equals(ConversationRemoteStore.class)) {
            return (T) new ConversationRemoteStore(RestAdapterProvider.getRestAdapterProvider().getMailRestAdapter().create(MailListRemoteStoreInterface.class));
        } else if (clazz.equals(MailSearchRemoteStore.class)) {
            return (T) new MailSearchRemoteStore(RestAdapterProvider.getRestAdapterProvider().getMailRestAdapter().create(MailSearchRemoteStoreInterface.class));
        } else if (clazz.equals(MailReadRemoteStore.class)) {
            return (T) RestAdapterProvider.getRestAdapterProvider().getMailRestAdapter().create(MailReadRemoteStore.class);
        } else if (clazz.equals(MailWriteRemoteStore.class)) {
            return (T) new MailWriteRemoteStore(RestAdapterProvider.getRestAdapterProvider().getMailRestAdapter().create(MailWriteRemoteStoreInterface.class));
        } else if (clazz.equals(SenderListRemoteStore.class)) {
            return (T) RestAdapterProvider.getRestAdapterProvider().getMailRestAdapter().create(SenderListRemoteStore.class);
        } else if (clazz.equals(ReadStatusRemoteStore.class)) {
            return (T) RestAdapterProvider.getRestAdapterProvider().getMailRestAdapter().create(ReadStatusRemoteStore.class);
        } else if (clazz.equals(AttachmentRemoteStore.class)) {
            // The attachment, big-file, contact and doc-thumbnail stores use their own adapters,
            // and every other type uses the mail adapter.
            return (T) RestAdapterProvider.getRestAdapterProvider().getAttachmentRestAdapter().create(AttachmentRemoteStore.class);
        } else if (clazz.equals(MailWriteBigFileServerInfoRemoteStore.class)) {
            return (T) new MailWriteBigFileServerInfoRemoteStore(RestAdapterProvider.getRestAdapterProvider().getBigRestAdapter().create(MailWriteBigFileServerInfoRemoteStoreInterface.class));
        } else if (clazz.equals(ContactApiRemoteStore.class)) {
            return (T) RestAdapterProvider.getRestAdapterProvider().getContactRestAdapter().create(ContactApiRemoteStore.class);
        } else if (clazz.equals(MailSettingRemoteStore.class)) {
            return (T) RestAdapterProvider.getRestAdapterProvider().getMailRestAdapter().create(MailSettingRemoteStore.class);
        } else if (clazz.equals(DocAttachmentRemoteStore.class)) {
            // The doc-thumbnail adapter may be absent; then null is returned and cached, so
            // getDocAttachmentRemoteStore returns null and its callers must check for it.
            if (RestAdapterProvider.getRestAdapterProvider().getDocThumbnailRestAdapter() != null) {
                return (T) RestAdapterProvider.getRestAdapterProvider().getDocThumbnailRestAdapter().create(DocAttachmentRemoteStore.class);
            } else {
                return null;
            }
        } else {
            // Reached only for classes outside this chain; every public getter above passes a
            // handled class.
            throw new IllegalArgumentException("remote store interface " + clazz.getClass().getCanonicalName() + " is unsupported.");
        }
    }

    /**
     * Stores remoteStore under type and replaces any built or earlier-set instance; the object is
     * not checked against type, so a mismatch shows up as a ClassCastException when the matching
     * getter returns it.
     */
    public static <T> void setRemoteStoreInterface(Class<T> type, Object remoteStore) {
        synchronized (remoteStoreInterfaceMap) {
            remoteStoreInterfaceMap.put(type, remoteStore);
        }
    }

}
