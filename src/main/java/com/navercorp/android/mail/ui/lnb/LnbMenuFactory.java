package com.navercorp.android.mail.ui.lnb;

import com.navercorp.android.mail.R;
import com.navercorp.android.mail.ui.common.UIText;
import com.navercorp.android.mail.ResourceIds;
import com.navercorp.android.mail.data.model.FolderType;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the fixed drawer menu. All items have a null folder type except ImportSetting, which uses
 * FolderType.SYSTEM.
 */
public final class LnbMenuFactory {
    // Each item uses LNBCategoryTask's default-argument constructor: the last two arguments are
    // the mask of defaulted parameters and the default-constructor marker.
    @NotNull
    public static final List<LNBCategoryTask> createDefaultMenus() {
        // A new list is built on every call. Each mask bit that is clear marks a parameter given
        // explicitly. 65490 against 65522 differs by 32, bit 5, the icon. Sent and SendToMe clear
        // 256 more, bit 8, the subtitle, giving 65234. ImportSetting clears bit 1, the folder
        // type, giving 65520. The second separator clears 4096, bit 12, for the value 3000
        // (ImportSetting id 3001 minus 1), giving 61426. The separators share a type but get ids
        // 2001 and 2003, so no two items share an id.
        return CollectionsKt.listOf(
            new LNBCategoryTask(
                LnbMenuType.Total.getId(), null, LnbMenuType.Total,
                new UIText.UITextResource(R.string.lnb_total, new Object[0]), null,
                R.drawable.ic_lnb_total, null, null, null, 0, 0, 0, 0, null, false, false,
                65490, null),
            new LNBCategoryTask(
                LnbMenuType.InBox.getId(), null, LnbMenuType.InBox,
                new UIText.UITextResource(R.string.lnb_inbox, new Object[0]), null,
                R.drawable.ic_lnb_inbox, null, null, null, 0, 0, 0, 0, null, false, false,
                65490, null),
            new LNBCategoryTask(
                LnbMenuType.Sent.getId(), null, LnbMenuType.Sent,
                new UIText.UITextResource(R.string.lnb_sent, new Object[0]), null,
                R.drawable.ic_lnb_sent, null, null,
                new UIText.UITextResource(R.string.lnb_sent_subtitle, new Object[0]),
                0, 0, 0, 0, null, false, false,
                65234, null),
            new LNBCategoryTask(
                LnbMenuType.Temporary.getId(), null, LnbMenuType.Temporary,
                new UIText.UITextResource(R.string.lnb_temporary, new Object[0]), null,
                R.drawable.ic_lnb_temporary, null, null, null, 0, 0, 0, 0, null, false, false,
                65490, null),
            new LNBCategoryTask(
                LnbMenuType.SendToMe.getId(), null, LnbMenuType.SendToMe,
                new UIText.UITextResource(R.string.lnb_send_to_me, new Object[0]), null,
                R.drawable.ic_lnb_send_to_me, null, null,
                new UIText.UITextResource(R.string.lnb_send_to_me_subtitle, new Object[0]),
                0, 0, 0, 0, null, false, false,
                65234, null),
            new LNBCategoryTask(
                LnbMenuType.Separator.getId() + 1, null, LnbMenuType.Separator,
                new UIText.UITextString(""), null,
                null, null, null, null, 0, 0, 0, 0, null, false, false,
                65522, null),
            new LNBCategoryTask(
                LnbMenuType.Spam.getId(), null, LnbMenuType.Spam,
                new UIText.UITextResource(R.string.lnb_spam, new Object[0]), null,
                R.drawable.ic_lnb_spam, null, null, null, 0, 0, 0, 0, null, false, false,
                65490, null),
            new LNBCategoryTask(
                LnbMenuType.Trash.getId(), null, LnbMenuType.Trash,
                new UIText.UITextResource(R.string.lnb_trash, new Object[0]), null,
                R.drawable.ic_lnb_trash, null, null, null, 0, 0, 0, 0, null, false, false,
                65490, null),
            new LNBCategoryTask(
                LnbMenuType.Separator.getId() + 3, null, LnbMenuType.Separator,
                new UIText.UITextString(""), null,
                null, null, null, null, 0, 0, 0, LnbMenuType.ImportSetting.getId() - 1, null, false, false,
                61426, null),
            new LNBCategoryTask(
                LnbMenuType.ImportSetting.getId(), FolderType.SYSTEM, LnbMenuType.ImportSetting,
                new UIText.UITextString("외부 메일 가져오기"), null,
                null, null, null, null, 0, 0, 0, 0, null, false, false,
                65520, null),
            new LNBCategoryTask(
                LnbMenuType.Brand.getId(), null, LnbMenuType.Brand,
                new UIText.UITextString("© Example Co."), null,
                null, null, null, null, 0, 0, 0, 0, null, false, false,
                65522, null)
        );
    }
}
