/*
 * Packs nine values captured at construction into a one-argument function. When the function is
 * invoked with a LazyListScope, it hands all nine values plus that scope to
 * SettingsManagementFolderKt.buildFolderList, which adds the list's items. The fields are final,
 * so every invocation reuses the same captured state, and the result is whatever buildFolderList
 * returns.
 */
package com.navercorp.android.mail.ui.settings;

import F3.a_2;
import F3.p;

import kotlin.jvm.functions.Function1;

import androidx.compose.foundation.lazy.LazyListScope;

import com.navercorp.android.mail.data.model.FolderUsage;
import com.navercorp.android.mail.data.model.StorageUsage;

public final class SettingsScreenLazyContent implements Function1 {
    public final StorageUsage settingsState;
    public final FolderUsage titleItem;
    public final p onBackClick;
    public final p onItemClick;
    public final FolderUsage leftItem;
    public final FolderUsage rightItem;
    public final FolderUsage footerItem;
    public final a_2 callbacks;
    public final String title;

    /**
     * Arguments are stored unchanged, with no null checks.
     */
    public SettingsScreenLazyContent(StorageUsage settingsState, FolderUsage titleItem, p onBackClick, p onItemClick, FolderUsage leftItem, FolderUsage rightItem, FolderUsage footerItem, a_2 callbacks, String title) {
        this.settingsState = settingsState;
        this.titleItem = titleItem;
        this.onBackClick = onBackClick;
        this.onItemClick = onItemClick;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        this.footerItem = footerItem;
        this.callbacks = callbacks;
        this.title = title;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to LazyListScope, so passing any other type throws
        // ClassCastException. The scope is passed last, after title.
        return SettingsManagementFolderKt.buildFolderList(this.settingsState, this.titleItem, this.onBackClick, this.onItemClick, this.leftItem, this.rightItem, this.footerItem, this.callbacks, this.title, (LazyListScope) obj);
    }
}
