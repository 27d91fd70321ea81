/*
 * Shows the external mail accounts that the settings screen imports mail from, as a list under a
 * guide header. onViewCreated builds the list, its header and the adapter, then posts a load
 * event. onLoadedExternalMail later stores the reply's folder list and asks the adapter to redraw.
 * For each entry the adapter fills a row's views through a view holder: it picks an icon from the
 * service name, trims the update time and shows a closed, never-imported, success or failure
 * state.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.setting.model.MailSettingRemoteModel.ExternalFolderInfo;
import com.nhn.pwe.android.mail.core.setting.model.MailSettingRemoteModel.ExternalMailRemoteMail;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class MailSettingNormalExternalContainer extends MailSettingBaseContainer implements AdapterView.OnItemClickListener {

    // Captures "date hour:minute" and drops the trailing seconds
    private static final Pattern UPDATE_TIMEPATTERN = Pattern.compile("([0-9|-]+ [\\d]+:[\\d]+):[\\d]+");

    /**
     * Created in onViewCreated and refreshed by onLoadedExternalMail when new data arrives.
     */
    private MailSettingExternalListAdapter adapter;
    private ExternalMailRemoteMail externalMailRemoteMail;

    /**
     * Starts as an empty list so getCount returns 0 and no rows render before the load reply
     * arrives.
     */
    private List<ExternalFolderInfo> externalList = Collections.emptyList();

    @Override
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.mail_setting_normal_sub_layout, root);
    }

    @Override
    protected int getTitleStringResourceId() {
        return R.string.settings_external_config;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        ListView listView = (ListView) findViewById(R.id.mailSettingNormalSubListView);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_E4)));
        // Divider height is in pixels, so the gap between account cards does not scale with screen
        // density.
        listView.setDividerHeight(20);

        // Inflated with no parent because addHeaderView attaches it to the list.
        View header = getLayoutInflater().inflate(R.layout.mail_setting_normal_sub_header_layout, null);

        TextView infoTextView = (TextView) header.findViewById(R.id.mailSettingNormalSubInfoTextView);
        infoTextView.setText(R.string.settings_external_guide);

        // The header occupies list position 0, so positions passed to onItemClick are one higher
        // than indexes into externalList.
        listView.addHeaderView(header);
        adapter = new MailSettingExternalListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Asks for the account list; the reply is delivered to onLoadedExternalMail.
        postEvent(new MailSettingEvent.LoadExternalMail(getMode()));
    }

    @Override
    protected MailSettingMode getMode() {
        return MailSettingMode.SETTING_NORMAL_EXTERNAL;
    }

    @Override
    public void onLoadedExternalMail(ExternalMailRemoteMail externalMail) {
        this.externalMailRemoteMail = externalMail;
        // Replaces the whole list rather than merging it, so the adapter always shows only the
        // latest reply.
        this.externalList = externalMailRemoteMail.getExtPop3OptionList();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private class MailSettingExternalListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return externalList.size();
        }

        @Override
        public Object getItem(int position) {
            return externalList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, since the entries carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ExternalItemViewHolder holder;

            // A fresh row and holder are made when there is no recycled row or the row carries no
            // holder tag.
            if (row == null || row.getTag() == null) {
                row = View.inflate(getActivityContext(), R.layout.mail_setting_normal_external_item_layout, null);
                holder = new ExternalItemViewHolder(row);
            } else {
                holder = (ExternalItemViewHolder) row.getTag();
            }

            ExternalFolderInfo externalFolderInfo = externalList.get(position);

            // The same service name drives both the icon and the title.
            holder.iconImageView.setImageResource(getIconId(externalFolderInfo.getServiceName()));
            holder.titleTextView.setText(externalFolderInfo.getServiceName());
            holder.emailTextiew.setText(externalFolderInfo.getUserId());
            // The folder name is treated as HTML-escaped text. For example, "A&amp;B" is shown as
            // "A&B".
            holder.folderTextView.setText(StringEscapeUtils.unescapeHtml4(externalFolderInfo.getFolderName()));

            // A null or empty time skips the regex and is shown as is.
            String updateTime = externalFolderInfo.getLastRetriveTime();
            if (StringUtils.isNotEmpty(updateTime)) {
                Matcher matcher = UPDATE_TIMEPATTERN.matcher(updateTime);
                // find matches anywhere in the string, and group 1 drops the seconds: "1-2 3:4:5"
                // becomes "1-2 3:4". Text that does not match is shown unchanged.
                if (matcher.find()) {
                    updateTime = matcher.group(1);
                }
            }

            holder.timeTextView.setText(updateTime);

            // Every state view is reset to its default first, because a reused holder may still
            // show the previous entry's state.
            initHolder(holder);

            // A closed service shows only the closed label and skips the import status entirely.
            if (externalFolderInfo.isClosed()) {
                holder.serviceClosedTextView.setVisibility(View.VISIBLE);
            } else {
                // With no status at all, the entry counts as never imported: the result area and
                // time are hidden and a fixed message is shown instead.
                if (externalFolderInfo.getLastStatus() == null) {
                    holder.resultLayout.setVisibility(View.GONE);
                    holder.failResultTextView.setVisibility(View.VISIBLE);
                    holder.failResultTextView.setText(R.string.settings_no_import_mail);
                    holder.timeTextView.setVisibility(View.GONE);
                } else {
                    // On success only the success label shows; on failure the fail label and the
                    // server's message are both shown.
                    if (externalFolderInfo.getLastStatus().isStatus()) {
                        holder.successTextView.setVisibility(View.VISIBLE);
                    } else {
                        holder.failTextView.setVisibility(View.VISIBLE);
                        holder.failResultTextView.setVisibility(View.VISIBLE);
                        holder.failResultTextView.setText(externalFolderInfo.getLastStatus().getMessage());
                    }
                }
            }

            return row;
        }

        private void initHolder(ExternalItemViewHolder holder) {
            holder.resultLayout.setVisibility(View.VISIBLE);
            holder.timeTextView.setVisibility(View.VISIBLE);
            holder.successTextView.setVisibility(View.GONE);
            holder.failTextView.setVisibility(View.GONE);
            holder.failResultTextView.setVisibility(View.GONE);
            holder.serviceClosedTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Matches lower-cased substrings of the service name in Korean or English; the first branch
     * that matches wins. For example, "Naver Gmail" gets the Naver icon because Naver is checked
     * before Google, and any unmatched name gets the default icon. service must not be null, since
     * toLowerCase is called on it.
     */
    public static int getIconId(String service) {
        String checkService = service.toLowerCase();

        if (checkService.contains("다음") || checkService.contains("daum")) {
            return R.drawable.settings_profilepopup_thum_1;
        } else if (checkService.contains("네이버") || checkService.contains("naver")) {
            return R.drawable.settings_profilepopup_thum_7;
        } else if (checkService.contains("네이트") || checkService.contains("nate")) {
            return R.drawable.settings_profilepopup_thum_3;
        } else if (checkService.contains("구글") || checkService.contains("google") || checkService.contains("지메일")
                || checkService.contains("gmail")) {
            return R.drawable.settings_profilepopup_thum_2;
        } else if (checkService.contains("핫메일") || checkService.contains("hotmail") || checkService.contains("아웃룩")
                || checkService.contains("outlook")) {
            return R.drawable.settings_profilepopup_thum_5;
        } else if (checkService.contains("야후") || checkService.contains("yahoo")) {
            return R.drawable.settings_profilepopup_thum_6;
        } else {
            return R.drawable.settings_profilepopup_thum_4;
        }
    }

    public class ExternalItemViewHolder {
        @BindView(R.id.mailSettingNormalExternalItemIconImageView)
        public ImageView iconImageView;

        @BindView(R.id.mailSettingNormalExternalItemNameTextView)
        public TextView titleTextView;

        @BindView(R.id.mailSettingNormalExternalItemEmailTextView)
        public TextView emailTextiew;

        @BindView(R.id.mailSettingNormalExternalItemUpdateTimeTextView)
        public TextView timeTextView;

        @BindView(R.id.mailSettingNormalExternalItemReceiveFolderTextView)
        public TextView folderTextView;

        @BindView(R.id.mailSettingNormalExternalItemSuccessTextView)
        public TextView successTextView;

        @BindView(R.id.mailSettingNormalExternalItemFailedTextView)
        public TextView failTextView;

        @BindView(R.id.mailSettingNormalExternalFailResultTextView)
        public TextView failResultTextView;

        @BindView(R.id.serviceClosedTextView)
        public TextView serviceClosedTextView;

        @BindView(R.id.mailSettingNormalExternalLastUpdateLayout)
        public View lastUpdateLayout;

        @BindView(R.id.mailSettingNormalExternalItemLayout)
        public View resultLayout;

        public ExternalItemViewHolder(View view) {
            // Binding throws if the row layout lacks any of the ids above, so the layout and these
            // fields must stay in step.
            ButterKnife.bind(this, view);
        }
    }
}
