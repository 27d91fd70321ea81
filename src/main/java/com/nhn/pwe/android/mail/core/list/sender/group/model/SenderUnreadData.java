package com.nhn.pwe.android.mail.core.list.sender.group.model;

import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the sender list: each sender (a group row, SenderData) followed by its unread mails
 * (item rows, MailBasicData), in the order of the sender list and, within a sender, of the mail
 * list.
 */
public class SenderUnreadData {

    private final List<Object> dataList = new ArrayList<>();
    private final Map<String, Integer> mailCountMap = new HashMap<>();
    private final Map<Integer, MailBasicData> mailMap = new HashMap<>();
    private final List<Integer> mailSNList = new ArrayList<>();
    private final List<Integer> bottomMailSNList = new ArrayList<>();

    public SenderUnreadData() {
    }

    public SenderUnreadData(List<SenderData> senderList, List<MailBasicData> unreadMailList) {
        for (SenderData senderData : senderList) {
            dataList.add(senderData);
            MailBasicData lastMail = null;
            int mailCount = 0;
            for (MailBasicData mailBasicData : unreadMailList) {
                if (mailBasicData.getFromAddress() == null
                        || !StringUtils.equals(mailBasicData.getFromAddress().getAddress(), senderData.getFromEmail())) {
                    continue;
                }
                dataList.add(mailBasicData);
                mailMap.put(mailBasicData.getMailSN(), mailBasicData);
                mailSNList.add(mailBasicData.getMailSN());
                lastMail = mailBasicData;
                mailCount++;
            }
            mailCountMap.put(senderData.getFromEmail(), mailCount);
            if (lastMail != null) {
                bottomMailSNList.add(lastMail.getMailSN());
            }
        }
    }

    public void clear() {
        dataList.clear();
        mailCountMap.clear();
        mailMap.clear();
        mailSNList.clear();
        bottomMailSNList.clear();
    }

    public int getDataCount() {
        return dataList.size();
    }

    public Object getData(int position) {
        return dataList.get(position);
    }

    public boolean isGroupData(int position) {
        return dataList.get(position) instanceof SenderData;
    }

    /**
     * The number of unread mail rows under the sender, 0 for an unknown one.
     */
    public int getMailCount(String fromEmail) {
        Integer count = mailCountMap.get(fromEmail);
        return count == null ? 0 : count;
    }

    /**
     * True for the last mail row of its sender.
     */
    public boolean isBottomMail(MailBasicData mailBasicData) {
        return mailBasicData != null && bottomMailSNList.contains(mailBasicData.getMailSN());
    }

    public MailBasicData getMailDataOfSN(int mailSN) {
        return mailMap.get(mailSN);
    }

    public List<Integer> getMailSNList() {
        return new ArrayList<>(mailSNList);
    }
}
