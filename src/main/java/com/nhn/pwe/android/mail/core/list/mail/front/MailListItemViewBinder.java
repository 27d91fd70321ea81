/*
 * Fills a mail list item's view holder from a MailBasicData in three rows. The first row holds the
 * sender or recipient name with read styling, a VIP badge, the date and the flag. The second holds
 * status bubbles, icons, the attachment mark and the subject, and the third a two-line preview.
 * Four setters change how rows are styled and which name or time is used; each bind reads them, so
 * they should be set before binding. Names come from getNameOrAddress and are cached per mail SN
 * in displayNameCache.
 */
package com.nhn.pwe.android.mail.core.list.mail.front;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.View;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.common.utils.DateUtils;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.list.mail.front.MailListBaseAdapter.MailBaseItemViewHolder;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MailListItemViewBinder {

    private Context context;
    /**
     * Primary email of the current account, read once in the constructor; isFromMeMail compares
     * sender addresses against it.
     */
    private String accountEmailAddress;

    /**
     * When false, every row is drawn in the unread style (bold, unread color), but the unread dot
     * stays hidden.
     */
    private boolean showReadStatus = true;
    /**
     * When true, names come from the first To address (or Reply-To) instead of the sender, and the
     * VIP badge is suppressed.
     */
    private boolean useRecipientAddress = false;
    /**
     * When true, sent-folder mails from the account's own address show the "me" string instead of
     * a name.
     */
    private boolean useMyNameAsMe = false;
    /**
     * When true, the sent time is shown in every folder; otherwise only folders that FolderUtils
     * marks as sent-time folders use it.
     */
    private boolean useSentTime = false;

    /**
     * Display names keyed by mail SN; outside the draft folder a non-empty entry short-circuits
     * getNameOrAddress. Nothing here clears it, so flags changed after a mail was bound do not
     * alter that mail's cached name.
     */
    private SparseArray<String> displayNameCache = new SparseArray<String>();
    private int readTextColor;
    private int unreadTextColor;
    private String NO_RECIPIENT_STRING;
    private String SENDER_IS_ME_STRING;
    private int mailInfoPadding;
    private String noSubjectText;

    /**
     * Resolves colors, strings and padding once, so binds do not look up resources for each row;
     * an account must be available from the account service at construction time.
     */
    public MailListItemViewBinder(Context context) {

        this.context = context;

        accountEmailAddress = AccountServiceProvider.getAccountService().getAccount().getPrimaryEmail();
        readTextColor = context.getResources().getColor(R.color.textItemColor_7A);
        unreadTextColor = context.getResources().getColor(R.color.list_sender_name);

        NO_RECIPIENT_STRING = context.getResources().getString(R.string.maillist_no_receiver);
        SENDER_IS_ME_STRING = context.getResources().getString(R.string.maillist_thread_me);
        mailInfoPadding = context.getResources().getDimensionPixelSize(R.dimen.mailinfo_padding);
        noSubjectText = context.getResources().getString(R.string.maillist_no_subject);
    }

    public void setShowReadStatus(boolean showReadStatus) {

        this.showReadStatus = showReadStatus;
    }

    public void setUseRecipientAddress(boolean useRecipientAddress) {

        this.useRecipientAddress = useRecipientAddress;
    }

    public void setUseMyNameAsMe(boolean useMyNameAsMe) {

        this.useMyNameAsMe = useMyNameAsMe;
    }

    public void setUseSentTime(boolean useSentTime) {

        this.useSentTime = useSentTime;
    }

    public void bindFirstRow(MailBaseItemViewHolder holder, MailBasicData item) {

        // Each branch sets the dot, the bold bit and the color explicitly. The FAKE_BOLD bit is
        // set or cleared on the existing paint flags rather than replacing them, so other flags on
        // the view survive.
        if (showReadStatus) {

            if (MailStatusUtil.isRead(item)) {

                // View Setting
                holder.unReadImage.setVisibility(View.INVISIBLE);
                holder.mailSenderNameText.setPaintFlags(holder.mailSenderNameText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
                holder.mailSenderNameText.setTextColor(readTextColor);
            } else {

                holder.unReadImage.setVisibility(View.VISIBLE);
                holder.mailSenderNameText.setPaintFlags(holder.mailSenderNameText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                holder.mailSenderNameText.setTextColor(unreadTextColor);
            }
        } else {

            holder.unReadImage.setVisibility(View.INVISIBLE);
            holder.mailSenderNameText.setPaintFlags(holder.mailSenderNameText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            holder.mailSenderNameText.setTextColor(unreadTextColor);
        }

        // 이름
        String nameOrAddress = getNameOrAddress(item);
        holder.mailSenderNameText.setText(nameOrAddress);

        // VIP
        if (item.isFromVip() && !useRecipientAddress && !FolderUtils.isSentFolder(item.getFolderSN()) && !FolderUtils.isDraftFolder(item.getFolderSN())) {

            holder.vipTypeText.setVisibility(View.VISIBLE);
        } else {

            holder.vipTypeText.setVisibility(View.GONE);
        }

        // 일시
        long dateTime;
        // Example: with useSentTime false, a mail in a folder accepted by isSentTimeUseFolder
        // shows its sent time, and a mail in any other folder shows its received time.
        if (useSentTime || FolderUtils.isSentTimeUseFolder(item.getFolderSN()))
            dateTime = item.getSentDateTime();
        else
            dateTime = item.getReceivedDateTime();
        holder.mailSendDateText.setText(DateUtils.formatDate(dateTime));

        // 플래그
        holder.markInformation.setTag(item.getMailSN());
        // The flag view carries the mail SN as its tag, and its selected state mirrors the flagged
        // status.
        if (MailStatusUtil.isFlagged(item)) {

            holder.markInformation.setSelected(true);
        } else {

            holder.markInformation.setSelected(false);
        }

    }

    /**
     * Order matters here. Indicators are cleared first, then the type bubble is set, and only
     * after that does setNormalstatusInfo read the type bubble's visibility to decide on the to-me
     * icon. When skipStatusBubble is true the type bubble stays hidden, so the to-me icon may
     * appear.
     */
    public void bindSecondRow(MailBaseItemViewHolder holder, MailBasicData item, boolean skipStatusBubble) {

        setAllstateInfoClear(holder);
        if (!skipStatusBubble) {
            // 보안
            if (MailStatusUtil.isSecurityMail(item.getMailMessageStatus())) {

                // A mail that is both a security and an approval mail gets only the approval
                // bubble.
                if (MailStatusUtil.isApprovalMail(item.getMailMessageStatus())) {
                    setApprovalStatusBubble(holder, item);
                } else {
                    setSecurityStatusBubble(holder, item);
                }

            } else if (MailStatusUtil.isApprovalMail(item.getMailMessageStatus())) { // 결재

                setApprovalStatusBubble(holder, item);
            }
        }
        // 상태
        if (MailStatusUtil.isSendingMail(item.getSendingOperationType())) {

            setSendStatusBubble(holder, item);
        } else {

            setNormalstatusInfo(holder, item);
        }

        // 첨부
        if (item.getAttachCount() == 0) {

            holder.mailAttachImage.setVisibility(View.GONE);
        } else {

            holder.mailAttachImage.setVisibility(View.VISIBLE);
        }

        // 제목
        holder.mailSubjectText.setPaintFlags(holder.mailSubjectText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        // Subjects are always bold, whatever the read state. Empty or whitespace-only subjects
        // fall back to noSubjectText; otherwise the untrimmed subject is shown. Example: "  "
        // trims to empty and shows the placeholder, while " Hi " is shown as " Hi ".
        if (StringUtils.isEmpty(item.getSubject())) {

            holder.mailSubjectText.setText(noSubjectText);
        } else {

            String subvalue = item.getSubject().trim();
            holder.mailSubjectText.setText(StringUtils.isNotEmpty(subvalue) ? item.getSubject() : noSubjectText);
        }

        if (showReadStatus) {

            if (MailStatusUtil.isRead(item)) {

                holder.mailSubjectText.setTextColor(readTextColor);
            } else {

                holder.mailSubjectText.setTextColor(unreadTextColor);
            }
        } else {

            holder.mailSubjectText.setTextColor(unreadTextColor);
        }

    }

    public void bindThirdRow(MailBaseItemViewHolder holder, MailBasicData item) {

        // 메일본문(미리보기)
        holder.mailPreviewText.setMaxLines(2);
        if (!StringUtils.isEmpty(item.getPreview())) {

            holder.mailPreviewText.setText(item.getPreview());

        } else {

            holder.mailPreviewText.setText("");
        }

    }

    /**
     * Resolves the label in this order: the cached name (skipped for FOLDER_DRAFT); then the
     * sender's name or address; or, in recipient mode and sent folders, the first To address, then
     * Reply-To, then NO_RECIPIENT_STRING. The "me" string overrides when enabled. Example: a
     * sent-folder mail with no To list and a Reply-To address shows that address's name or
     * address.
     */
    public String getNameOrAddress(MailBasicData item) {

        String name = NO_RECIPIENT_STRING;

        // Draft rows skip the cache lookup, so their label is recomputed on each bind.
        if (item.getFolderSN() != FolderUtils.FOLDER_DRAFT) {

            name = TextUtils.stripEscapeCharactor(this.displayNameCache.get(item.getMailSN()));
            if (StringUtils.isNotEmpty(name)) {

                return name;
            }
        }

        if (!useRecipientAddress && !FolderUtils.isSentFolder(item.getFolderSN())) {

            Address address = item.getFromAddress();
            if (address != null) {

                name = address.getNameOrAddress();
            }
        } else {

            Address address = getFirstToAddress(item);
            if (null == address) {

                address = getReplyToAddress(item);
            }

            if (address != null) {

                name = address.getNameOrAddress();
            }

            if (StringUtils.isEmpty(name)) {

                name = NO_RECIPIENT_STRING;
            }
        }

        if (useMyNameAsMe && isFromMeMail(item)) {

            name = SENDER_IS_ME_STRING;
        }

        // Stripping happens before caching, so a cache hit returns the already-stripped value.
        name = TextUtils.stripHtmlSpecialChrs(name);
        this.displayNameCache.put(item.getMailSN(), name);

        return name;
    }

    /**
     * Returns null when the To list is empty, letting the caller fall back to Reply-To.
     */
    private Address getFirstToAddress(MailBasicData item) {

        List<Address> addressList = item.getToList();
        if (Utils.isEmpty(addressList)) {
            return null;
        }
        return addressList.get(0);
    }

    private Address getReplyToAddress(MailBasicData item) {
        return item.getReplyToAddress();
    }

    /**
     * True only for a sent-folder mail whose sender address equals the account's primary email
     * exactly, using case-sensitive String.equals.
     */
    protected boolean isFromMeMail(MailBasicData item) {

        if (item.getFromAddress() != null) {

            if (FolderUtils.isSentFolder(item.getFolderSN())) {

                return accountEmailAddress.equals(item.getFromAddress().getAddress());
            }
        }

        return false;
    }

    /**
     * Accepted, rejected and waiting map to green, red and yellow bubbles. Padding is set after
     * the background because setting a background drawable can replace the view's padding with the
     * drawable's.
     */
    private void setApprovalStatusBubble(MailBaseItemViewHolder holder, MailBasicData item) {

        holder.mailSendStatusText.setVisibility(View.VISIBLE);

        long status = item.getMailMessageStatus();
        if (MailStatusUtil.isApprovalAccepted(status)) {

            holder.mailSendStatusText.setText(R.string.approval_accepted_state);
            // 말풍선 변경 - green
            ApiCompatUtils.setBackgroundDrawable(holder.mailSendStatusText,
                                                 context.getResources()
                                                        .getDrawable(R.drawable.list_bubblegreen));

        } else if (MailStatusUtil.isApprovalRejected(status)) {

            holder.mailSendStatusText.setText(R.string.approval_reject_state);
            // 말풍선 변경 - red
            ApiCompatUtils.setBackgroundDrawable(holder.mailSendStatusText,
                                                 context.getResources()
                                                        .getDrawable(R.drawable.list_bubblered));
        } else if (MailStatusUtil.isApprovalWaiting(status)) {

            holder.mailSendStatusText.setText(R.string.approval_wait_state);
            // 말풍선 변경 - yellow
            ApiCompatUtils.setBackgroundDrawable(holder.mailSendStatusText, context.getResources()
                                                                                   .getDrawable(R.drawable.list_bubbleyellow));
        }

        holder.mailSendStatusText.setPadding(mailInfoPadding, 0, mailInfoPadding, 0);
    }

    /**
     * Uses the type text view rather than the send-status view, so it can appear alongside a
     * send-state bubble; confidential is checked before restricted and wins when both hold.
     */
    private void setSecurityStatusBubble(MailBaseItemViewHolder holder, MailBasicData item) {

        // 보안
        holder.mailTypeInfomationText.setVisibility(View.VISIBLE);
        holder.mailTypeInfomationText.setTextColor(Color.WHITE);
        holder.mailTypeInfomationText.setPadding(mailInfoPadding, 0, mailInfoPadding, 0);
        if (MailStatusUtil.isConfidential(item)) {

            // 보안
            holder.mailTypeInfomationText.setText(R.string.maillist_confidential_mail);

            // 말풍선 변경 - red
            holder.mailTypeInfomationText.setBackgroundResource(R.drawable.list_bubblered);
        } else if (MailStatusUtil.isRestricted(item)) {
            // 수신제한
            holder.mailTypeInfomationText.setText(R.string.maillist_restricted_mail);

            // 말풍선 변경 - blue
            holder.mailTypeInfomationText.setBackgroundResource(R.drawable.list_bubbleblue);
        }
    }

    /**
     * In each state, isSendOperation picks sending wording or draft-save wording. Waiting or
     * marking shows a yellow pending bubble, and sending shows a green one.
     */
    private void setSendStatusBubble(MailBaseItemViewHolder holder, MailBasicData item) {

        holder.mailSendStatusText.setVisibility(View.VISIBLE);

        int draftTextId = R.string.write_draft_pending_save;

        switch (item.getSendingStatus()) {
            case STATUS_WAITING:
            case STATUS_MARKING:
                holder.mailSendStatusText.setText(item.getSendingOperationType()
                                                      .isSendOperation() ? R.string.maillist_pending_send
                                                                         : draftTextId);
                // 말풍선 변경 - yellow
                ApiCompatUtils.setBackgroundDrawable(holder.mailSendStatusText, context.getResources()
                                                                                       .getDrawable(R.drawable.list_bubbleyellow));
                break;
            case STATUS_SENDING:
                holder.mailSendStatusText.setText(item.getSendingOperationType()
                                                      .isSendOperation() ? R.string.maillist_sending
                                                                         : R.string.write_draft_saving);
                // 말풍선 변경 - green
                ApiCompatUtils.setBackgroundDrawable(holder.mailSendStatusText, context.getResources()
                                                                                       .getDrawable(R.drawable.list_bubblegreen));
                break;
            // Any other status counts as a failure. With retry 3 or more the bubble is red and
            // reads failed; below that it is yellow and still reads pending, e.g. retry 2.
            default: // 전송실패
                if (item.getRetry() >= 3) {
                    holder.mailSendStatusText.setText(item.getSendingOperationType()
                                                          .isSendOperation() ? R.string.noti_failed
                                                                             : R.string.write_draft_saving_failed);
                    // 말풍선 변경 - red
                    ApiCompatUtils.setBackgroundDrawable(holder.mailSendStatusText, context.getResources()
                                                                                           .getDrawable(R.drawable.list_bubblered));
                } else {
                    holder.mailSendStatusText.setText(item.getSendingOperationType()
                                                          .isSendOperation() ? R.string.maillist_pending_send
                                                                             : draftTextId);
                    // 말풍선 변경 - yellow
                    ApiCompatUtils.setBackgroundDrawable(holder.mailSendStatusText, context.getResources()
                                                                                           .getDrawable(R.drawable.list_bubbleyellow));
                }
                break;
        }

        holder.mailSendStatusText.setPadding(mailInfoPadding, 0, mailInfoPadding, 0);
    }

    private void setNormalstatusInfo(MailBaseItemViewHolder holder, MailBasicData item) {

        // 답장,전달
        if (MailStatusUtil.isReplied(item) || MailStatusUtil.isForwarded(item)) {

            holder.mailReplyImage.setVisibility(View.VISIBLE);
        } else {

            holder.mailReplyImage.setVisibility(View.INVISIBLE);

            // 나에게
            if (MailStatusUtil.isToMe(item)
                && ContextProvider.getApplication()
                                  .getConfiguration()
                                  .getAppType() != Configuration.AppType.Naver_APP
                && holder.mailTypeInfomationText.getVisibility() != View.VISIBLE) {

                holder.mailSendtoMEImage.setVisibility(View.VISIBLE);
            } else {

                holder.mailSendtoMEImage.setVisibility(View.GONE);
            }
        }

        // 중요
        if (item.getPriority() == 1) {

            // 중요
            holder.mailImportantImage.setVisibility(View.VISIBLE);
        } else {

            // 일반
            holder.mailImportantImage.setVisibility(View.GONE);
        }

    }

    /**
     * The reply icon goes INVISIBLE and keeps its space, while the other indicators go GONE.
     */
    private void setAllstateInfoClear(MailBaseItemViewHolder holder) {

        holder.mailReplyImage.setVisibility(View.INVISIBLE);
        holder.mailTypeInfomationText.setVisibility(View.GONE);
        holder.mailImportantImage.setVisibility(View.GONE);
        holder.mailSendStatusText.setVisibility(View.GONE);
        holder.mailSendtoMEImage.setVisibility(View.GONE);
    }

}
