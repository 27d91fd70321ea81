/*
 * Backs an address auto-complete dropdown whose caller supplies both the candidate list
 * (setAddressList) and the typed keyword (setSearchString); the adapter only renders rows. Each
 * keyword word becomes a case-insensitive alternative in one regex, and highlight colors every
 * match in names and addresses. The returned Filter does no filtering, so narrowing the list is
 * the caller's job. Row details depend on appType: the compared app type only labels device
 * contacts, while others also show job title, department, company and executive coloring.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.profile.model.ContactProfile;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class AddressControllerAutoAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private String searchKeyword;
    /**
     * Null when the keyword is empty, yields no words, or fails to compile; highlight then returns
     * plain text.
     */
    private Pattern searchPattern;
    /**
     * Starts as an empty list so getCount and getView work before the first setAddressList.
     */
    private List<Address> addressList = Collections.emptyList();
    private int searchStringHighlightColor;
    private Configuration.AppType appType;

    public AddressControllerAutoAdapter(Context context, Configuration.AppType appType) {
        searchPattern = null;
        this.context = context;
        this.appType = appType;
        searchStringHighlightColor = context.getResources().getColor(R.color.addressExclutiveNormal);
    }

    /**
     * Does not refresh the list; rows pick up the new pattern only when drawn again, e.g. after
     * setAddressList.
     */
    public void setSearchString(String searchString) {
        this.searchKeyword = searchString;
        searchPattern = makePattern(searchString);
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    /**
     * Input "kim  park" splits into "kim", "", "park"; the empty piece is skipped, giving
     * "(?i)kim|(?i)park". Empty input or only spaces resets searchKeyword to "" and returns null.
     */
    private Pattern makePattern(String searchString) {
        if (StringUtils.isEmpty(searchString)) {
            searchKeyword = "";
            return null;
        }

        String[] splitWord = searchString.split(" ");

        if (ArrayUtils.isEmpty(splitWord)) {
            searchKeyword = "";
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < splitWord.length; i++) {
            String string = splitWord[i].trim();
            String escaped = Utils.escapeRegularExpressionSpecialChrs(string);

            if (StringUtils.isEmpty(string)) {
                continue;
            }

            if (builder.length() > 0) {
                builder.append("|");
            }
            builder.append("(?i)");             // turn case insensitive
            builder.append(escaped);
        }
        
        String simplePatern = builder.toString();
        if (StringUtils.isEmpty(simplePatern)) {
        	searchKeyword = "";
        	return null;
        }
        
        // A compile failure disables highlighting instead of throwing; searchKeyword keeps the
        // text set in setSearchString.
        try {
        	return Pattern.compile(simplePatern);
        } catch (Exception e) {
        	return null;
        }
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow an address when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView; the holder tagged on it is not
        // read back here, and initTextView clears its fields.
        View createView = View.inflate(context, R.layout.mail_write_auto_complete_layout, null);
        AddressViewHolder addressViewHolder = new AddressViewHolder(createView);
        createView.setTag(addressViewHolder);
        initTextView(addressViewHolder);

        Address address = addressList.get(position);
        // Blank names fall back to the write_no_name_label string, which is highlighted like a
        // real name.
        String name = StringUtils.isEmpty(address.getName()) ? context.getString(R.string.write_no_name_label) : address.getName();
        addressViewHolder.nameTextView.setText(highlight(name));
        addressViewHolder.emailTextView.setText(highlight(address.getAddress()));

        // When appType matches, only device contacts get a label; otherwise executive coloring and
        // setAddressData add job and department details.
        if (appType == Configuration.AppType.Naver_APP) {
            if (address.getAddressType() == Address.DEVICE_CONTACT) {
                addressViewHolder.userInfoData.setText(context.getResources().getString(R.string.write_mobile_contact_label));
            }
        } else {
            // The color is set only for executives and never reset, relying on each row being
            // freshly inflated.
            if (address.isExecutive()) {
                addressViewHolder.jobTitleTextView.setTextColor(context.getResources().getColor(R.color.addressExclutiveNormal));
            }

            setAddressData(addressViewHolder, address);
        }

        addressViewHolder.vipTextView.setVisibility(address.isVip() ? View.VISIBLE : View.GONE);

        return createView;
    }

    private void initTextView(AddressViewHolder addressViewHolder) {
        addressViewHolder.nameTextView.setText("");
        addressViewHolder.vipTextView.setText("");
        addressViewHolder.jobTitleTextView.setText("");
        addressViewHolder.userInfoData.setText("");
        addressViewHolder.emailTextView.setText("");
    }

    private void setAddressData(AddressViewHolder addressViewHolder, Address address) {
        // Hidden first, and shown only in the branches that find a job title.
        addressViewHolder.jobTitleTextView.setVisibility(View.GONE);
        // Device contacts get a fixed label. A COMMON_CONTACT must be a ContactProfile, or the
        // cast throws ClassCastException; e.g. department "Dev" and company "Labs" give "Dev Labs
        // " plus the public_addressbook string. Other types show job title and department.
        if (address.getAddressType() == Address.DEVICE_CONTACT) {
            addressViewHolder.userInfoData.setText(context.getResources().getString(R.string.write_mobile_contact_label));
        } else if (address.getAddressType() == Address.COMMON_CONTACT) {
            ContactProfile contactProfile = (ContactProfile) address;
            StringBuilder tempBuilder = new StringBuilder();

            if (!StringUtils.isEmpty(contactProfile.getJobTitle())) {
                addressViewHolder.jobTitleTextView.setVisibility(View.VISIBLE);
                addressViewHolder.jobTitleTextView.setText(address.getJobTitle());
            }

            if (!StringUtils.isEmpty(contactProfile.getDepartment())) {
                tempBuilder.append(contactProfile.getDepartment());
                tempBuilder.append(" ");
            }

            if (!StringUtils.isEmpty(contactProfile.getCompany())) {
                tempBuilder.append(contactProfile.getCompany());
                tempBuilder.append(" ");
            }

            tempBuilder.append(context.getResources().getString(R.string.public_addressbook));
            addressViewHolder.userInfoData.setText(tempBuilder.toString());
        } else {
            if (!StringUtils.isEmpty(address.getJobTitle())) {
                addressViewHolder.jobTitleTextView.setVisibility(View.VISIBLE);
                addressViewHolder.jobTitleTextView.setText(address.getJobTitle());
            }

            // Made visible explicitly here; the other branches leave it as inflated.
            addressViewHolder.userInfoData.setVisibility(View.VISIBLE);
            addressViewHolder.userInfoData.setText(address.getDepartment());
        }
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Returns no results and publishes nothing, and the paired text view overrides
     * performFiltering, so the list changes only through setAddressList.
     */
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        }
    };

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
        notifyDataSetChanged();
    }

    /**
     * Colors each non-overlapping match; e.g. pattern "(?i)kim" on "Kim Kimberly" adds spans 0–3
     * and 4–7. Null or empty input returns "", and a null pattern returns the text without spans.
     */
    public CharSequence highlight(String origin) {
        if (StringUtils.isEmpty(origin)) {
            return "";
        }

        Spannable spannable = new SpannableString(origin);

        if (searchPattern == null) {
            return spannable;
        }

        Matcher matcher = searchPattern.matcher(origin);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(searchStringHighlightColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * Holds the five text fields of one row, looked up once when the row is inflated.
     */
    static class AddressViewHolder {
        private TextView nameTextView;
        private TextView vipTextView;
        private TextView jobTitleTextView;
        private TextView userInfoData;
        private TextView emailTextView;

        public AddressViewHolder(View createView) {
            nameTextView = (TextView) createView.findViewById(R.id.mailWriteAutoItemNameTextView);
            vipTextView = (TextView) createView.findViewById(R.id.mailWriteAutoItemVipImageView);
            jobTitleTextView = (TextView) createView.findViewById(R.id.mailWriteAutoItemJobTitle);
            userInfoData = (TextView) createView.findViewById(R.id.mailWriteAutoItemUserInfo);
            emailTextView = (TextView) createView.findViewById(R.id.mailWriteAutoItemEmailTextView);
        }
    }
}
