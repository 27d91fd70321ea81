/*
 * Lists every bottom menu action with a numeric id, a drawable resource, and optional text and
 * description resources wrapped in UIText. BottomMenuItem reads resourceId for the icon and takes
 * description before text for the label, so a constant with only a description still gets a label.
 * Ids fall in the ranges 1 to 10, 21 to 24, 100 to 103, and 200.
 */
package com.navercorp.android.mail.ui.body.viewmodel

import com.navercorp.android.mail.R
import com.navercorp.android.mail.ui.common.UIText

/**
 * id is not unique across constants (four of them share 4), so only the constant itself tells
 * entries apart. text and description default to null.
 */
enum class BottomMenuItemType(
    val id: Int,
    val resourceId: Int,
    val text: UIText? = null,
    val description: UIText? = null,
) {
    WriteNewMail(
        id = 1,
        resourceId = R.drawable.ic_bottom_write,
        text = UIText.UITextResource(R.string.menu_write_new_mail),
    ),

    ModifyMail(
        id = 2,
        resourceId = R.drawable.ic_bottom_write,
        text = UIText.UITextResource(R.string.menu_reply),
    ),

    ReSend(
        id = 3,
        resourceId = R.drawable.ic_bottom_reply,
        text = UIText.UITextResource(R.string.menu_resend),
    ),

    /**
     * Has no text, only a description, so its label is desc_reply. Its id of 100 sits just before
     * ReplyMail, ReplyAll and ForwardMail at 101 to 103.
     */
    ReplayType(
        id = 100,
        resourceId = R.drawable.ic_bottom_reply,
        text = null,
        description = UIText.UITextResource(R.string.desc_reply),
    ),

    ReplyMail(
        id = 101,
        resourceId = R.drawable.ic_bottom_write,
        text = UIText.UITextResource(R.string.menu_reply),
    ),

    ReplyAll(
        id = 102,
        resourceId = R.drawable.ic_bottom_write,
        text = UIText.UITextResource(R.string.menu_reply_all),
    ),

    ForwardMail(
        id = 103,
        resourceId = R.drawable.ic_bottom_reply,
        text = UIText.UITextResource(R.string.menu_forward),
    ),

    /**
     * Shares id 4 with MakeRead, DoneUnread and DoneRead. Because it has a description, its label
     * shows desc_unread.
     */
    MakeUnread(
        id = 4,
        resourceId = R.drawable.ic_bottom_unread,
        text = UIText.UITextResource(R.string.menu_mark_unread),
        description = UIText.UITextResource(R.string.desc_unread),
    ),

    MakeRead(
        id = 4,
        resourceId = R.drawable.ic_bottom_read,
        text = UIText.UITextResource(R.string.menu_mark_read),
        description = UIText.UITextResource(R.string.desc_read),
    ),

    /**
     * Pairs the unread icon and text with desc_read. Since label prefers description, desc_read is
     * what a BottomMenuItem built from this constant shows.
     */
    DoneUnread(
        id = 4,
        resourceId = R.drawable.ic_bottom_unread,
        text = UIText.UITextResource(R.string.menu_mark_unread),
        description = UIText.UITextResource(R.string.desc_read),
    ),

    /**
     * Pairs the read icon and text with desc_unread, which is therefore its label.
     */
    DoneRead(
        id = 4,
        resourceId = R.drawable.ic_bottom_read,
        text = UIText.UITextResource(R.string.menu_mark_read),
        description = UIText.UITextResource(R.string.desc_unread),
    ),

    /**
     * Has no description, so its label falls back to the menu_delete text.
     */
    Delete(
        id = 5,
        resourceId = R.drawable.ic_bottom_delete,
        text = UIText.UITextResource(R.string.menu_delete),
    ),

    Move(
        id = 6,
        resourceId = R.drawable.ic_bottom_move,
        text = UIText.UITextResource(R.string.menu_move),
        description = UIText.UITextResource(R.string.desc_move),
    ),

    ContinueMove(
        id = 7,
        resourceId = R.drawable.ic_bottom_move,
        text = UIText.UITextResource(R.string.menu_continue_move),
    ),

    SpamBlocking(
        id = 8,
        resourceId = R.drawable.ic_bottom_spam,
        text = UIText.UITextResource(R.string.menu_block_spam),
        description = UIText.UITextResource(R.string.desc_block_spam),
    ),

    DeletePermanently(
        id = 9,
        resourceId = R.drawable.ic_bottom_delete_permanently,
        text = UIText.UITextResource(R.string.menu_delete_permanently),
    ),

    UnBlockSpam(
        id = 10,
        resourceId = R.drawable.ic_bottom_unblock_spam,
        text = UIText.UITextResource(R.string.menu_unblock_spam),
    ),

    /**
     * The All actions use ids 21 to 24, which stay apart from the single-action ids 1 to 10.
     */
    ReadAll(
        id = 21,
        resourceId = R.drawable.ic_bottom_read_all,
        text = UIText.UITextResource(R.string.menu_read_all),
    ),

    UnReadAll(
        id = 22,
        resourceId = R.drawable.ic_bottom_unread_all,
        text = UIText.UITextResource(R.string.menu_unread_all),
    ),

    MoveAll(
        id = 23,
        resourceId = R.drawable.ic_bottom_move_all,
        text = UIText.UITextResource(R.string.menu_move_all),
    ),

    DeleteAll(
        id = 24,
        resourceId = R.drawable.ic_bottom_delete_all,
        text = UIText.UITextResource(R.string.menu_delete_all),
    ),

    /**
     * Like ReplayType, this has no text, so desc_more is its only label source.
     */
    More(
        id = 200,
        resourceId = R.drawable.ic_bottom_more,
        text = null,
        description = UIText.UITextResource(R.string.desc_more),
    ),
}
