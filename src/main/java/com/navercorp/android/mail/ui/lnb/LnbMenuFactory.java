/*
 * Supplies the drawer's fixed menu as a list of eleven LNBCategoryTask entries, in this order:
 * Total, InBox, Sent, Temporary and SendToMe, a Separator, Spam and Trash, a second Separator,
 * then ImportSetting and Brand. Each entry takes its id and menu type from LnbMenuType. Most
 * entries take their label from a string resource and their icons from drawables. Nothing here
 * reads state, so each call returns a new list with equal contents.
 */
package com.navercorp.android.mail.ui.lnb;

import com.navercorp.android.mail.R;
import com.navercorp.android.mail.ui.common.UIText;
import com.navercorp.android.mail.ResourceIds;
import com.navercorp.android.mail.data.model.FolderType;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the fixed drawer menu. Every item has FolderType.SYSTEM: ImportSetting's is given, the
 * others' is the default.
 */
public final class LnbMenuFactory {
    // Each item spells out the values of LNBCategoryTask's default arguments where the mask below
    // left a parameter to its default (Java cannot call the default-argument constructor).
    @NotNull
    public static final List<LNBCategoryTask> createDefaultMenus() {
        // The first argument is the entry's id, and most entries use their type's id. The two
        // separators add an offset instead: 2000 + 1 = 2001 and 2000 + 3 = 2003, so no two of the
        // eleven ids are equal even though Separator appears twice. The thirteenth argument also
        // follows the type's id, except on the second separator, which gets 3001 - 1 = 3000. Only
        // Sent and SendToMe pass a non-null ninth argument. The separators, ImportSetting and
        // Brand pass null in the sixth and seventh slots and use literal strings rather than
        // resources.
        return CollectionsKt.listOf(
            new LNBCategoryTask(
                LnbMenuType.Total.getId(), FolderType.SYSTEM, LnbMenuType.Total, new UIText.UITextResource(R.string.lnb_total), "",
                R.drawable.ic_lnb_total, R.drawable.ic_lnb_total, null, null,
                -1, -1, 0, LnbMenuType.Total.getId(), null, true, false),
            new LNBCategoryTask(
                LnbMenuType.InBox.getId(), FolderType.SYSTEM, LnbMenuType.InBox, new UIText.UITextResource(R.string.lnb_inbox), "",
                R.drawable.ic_lnb_inbox, R.drawable.ic_lnb_inbox, null, null,
                -1, -1, 0, LnbMenuType.InBox.getId(), null, true, false),
            new LNBCategoryTask(
                LnbMenuType.Sent.getId(), FolderType.SYSTEM, LnbMenuType.Sent, new UIText.UITextResource(R.string.lnb_sent), "",
                R.drawable.ic_lnb_sent, R.drawable.ic_lnb_sent, null, new UIText.UITextResource(R.string.lnb_sent_subtitle),
                -1, -1, 0, LnbMenuType.Sent.getId(), null, true, false),
            new LNBCategoryTask(
                LnbMenuType.Temporary.getId(), FolderType.SYSTEM, LnbMenuType.Temporary, new UIText.UITextResource(R.string.lnb_temporary), "",
                R.drawable.ic_lnb_temporary, R.drawable.ic_lnb_temporary, null, null,
                -1, -1, 0, LnbMenuType.Temporary.getId(), null, true, false),
            new LNBCategoryTask(
                LnbMenuType.SendToMe.getId(), FolderType.SYSTEM, LnbMenuType.SendToMe, new UIText.UITextResource(R.string.lnb_send_to_me), "",
                R.drawable.ic_lnb_send_to_me, R.drawable.ic_lnb_send_to_me, null, new UIText.UITextResource(R.string.lnb_send_to_me_subtitle),
                -1, -1, 0, LnbMenuType.SendToMe.getId(), null, true, false),
            new LNBCategoryTask(
                LnbMenuType.Separator.getId() + 1, FolderType.SYSTEM, LnbMenuType.Separator, new UIText.UITextString(""), "",
                null, null, null, null,
                -1, -1, 0, LnbMenuType.Separator.getId(), null, true, false),
            new LNBCategoryTask(
                LnbMenuType.Spam.getId(), FolderType.SYSTEM, LnbMenuType.Spam, new UIText.UITextResource(R.string.lnb_spam), "",
                R.drawable.ic_lnb_spam, R.drawable.ic_lnb_spam, null, null,
                -1, -1, 0, LnbMenuType.Spam.getId(), null, true, false),
            new LNBCategoryTask(
                LnbMenuType.Trash.getId(), FolderType.SYSTEM, LnbMenuType.Trash, new UIText.UITextResource(R.string.lnb_trash), "",
                R.drawable.ic_lnb_trash, R.drawable.ic_lnb_trash, null, null,
                -1, -1, 0, LnbMenuType.Trash.getId(), null, true, false),
            new LNBCategoryTask(
                LnbMenuType.Separator.getId() + 3, FolderType.SYSTEM, LnbMenuType.Separator, new UIText.UITextString(""), "",
                null, null, null, null,
                -1, -1, 0, LnbMenuType.ImportSetting.getId() - 1, null, true, false),
            new LNBCategoryTask(
                LnbMenuType.ImportSetting.getId(), FolderType.SYSTEM, LnbMenuType.ImportSetting, new UIText.UITextString("외부 메일 가져오기"), "",
                null, null, null, null,
                -1, -1, 0, LnbMenuType.ImportSetting.getId(), null, true, false),
            new LNBCategoryTask(
                LnbMenuType.Brand.getId(), FolderType.SYSTEM, LnbMenuType.Brand, new UIText.UITextString("© Example Co."), "",
                null, null, null, null,
                -1, -1, 0, LnbMenuType.Brand.getId(), null, true, false)
        );
    }
}
