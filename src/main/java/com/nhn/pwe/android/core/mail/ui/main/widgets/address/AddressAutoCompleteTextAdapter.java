/*
 * Feeds rows to an address auto-complete dropdown from a list of MailAddress set through setItems.
 * setQuery stores the typed text and builds from it a case-insensitive pattern that matches any of
 * its space-separated words. getView builds a fresh row for each position, colours every match in
 * the name and email, labels device contacts, and shows the VIP marker only for VIP addresses.
 * getCount, getItem and getItemId all read the same items list.
 */
package com.nhn.pwe.android.core.mail.ui.main.widgets.address;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.common.utils.ListUtils;
import com.nhn.pwe.android.core.mail.model.mail.MailAddress;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class AddressAutoCompleteTextAdapter extends BaseAdapter implements Filterable {

	class AddressViewHolder {
		@BindView(R.id.mailWriteAutoItemNameTextView)
		TextView nameTextView;
		@BindView(R.id.mailWriteAutoItemVipImageView)
		TextView vipTextView;
		@BindView(R.id.mailWriteAutoItemEmailTextView)
		TextView emailTextView;
		@BindView(R.id.mailWriteAutoItemUserInfo)
		TextView userInfoData;

		public AddressViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	private Context context;
	private int highlightColor;
	/**
	 * Starts as an empty list so getCount returns 0 before setItems is called.
	 */
	private List<MailAddress> items = Collections.emptyList();
	private String query;
	/**
	 * Rebuilt by setQuery whenever query changes; null means nothing is highlighted.
	 */
	private Pattern queryPattern;

	private Filter filter = new Filter() {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			return null;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

		}
	};

	public AddressAutoCompleteTextAdapter(Context context) {
		this.context = context;
		highlightColor = context.getResources().getColor(R.color.addressExclutiveNormal);
	}

	/**
	 * For the query "kim lee" this builds "(?i)kim|(?i)lee", with each word first passed through
	 * ListUtils.escapeRegex. Empty pieces from repeated spaces are skipped, and a pattern that
	 * fails to compile yields null.
	 */
	private Pattern buildQueryPattern() {
		if (StringUtils.isEmpty(query)) {
			return null;
		}

		String[] split = query.split(" ");
		// A query of only spaces such as "   " splits into an empty array, because split drops
		// trailing empty strings, so the query is reset to "".
		if (ArrayUtils.isEmpty(split)) {
			query = "";
			return null;
		}

		StringBuilder patternBuffer = new StringBuilder();
		for (int i = 0; i < split.length; i++) {
			String segment = split[i].trim();
			if (!StringUtils.isEmpty(segment)) {
				if (patternBuffer.length() > 0) {
					patternBuffer.append("|");
				}
				patternBuffer.append("(?i)").append(ListUtils.escapeRegex(segment));
			}
		}

		String patternString = patternBuffer.toString();
		if (StringUtils.isEmpty(patternString)) {
			query = "";
			return null;
		}

		Pattern pattern;
		try {
			pattern = Pattern.compile(patternString);
		} catch (Exception e) {
			pattern = null;
		}

		return pattern;
	}

	/**
	 * Returns "" for null or empty input, and the plain text when there is no pattern.
	 */
	public CharSequence highlightMatches(String original) {
		if (StringUtils.isEmpty(original)) {
			return "";
		}

		Spannable spannableString = new SpannableString(original);
		if (queryPattern == null) {
			// 하이라이팅 키워드가 없다.
			return spannableString;
		}

		Matcher matcher = queryPattern.matcher(original);
		// Each match gets its own span; with the pattern "(?i)kim", the text "Kim Kimura" is
		// coloured at 0–3 and 4–7.
		while (matcher.find()) {
			spannableString.setSpan(new ForegroundColorSpan(highlightColor), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableString;
	}

	public void setQuery(String query) {
		this.query = query;
		queryPattern = buildQueryPattern();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final View addressItemView = View.inflate(context, R.layout.address_auto_complete_layout, null);

		final AddressViewHolder holder = new AddressViewHolder(addressItemView);
		addressItemView.setTag(holder);

		final MailAddress address = items.get(position);
		// A blank name is replaced by the no-name label, and that label is highlighted like any
		// other name.
		String name = StringUtils.isEmpty(address.getName()) ? context.getString(R.string.write_no_name_label) : address.getName();

		holder.nameTextView.setText(highlightMatches(name));
		holder.emailTextView.setText(highlightMatches(address.getEmail()));
		// The info text is set only for device contacts; other rows keep whatever the layout
		// defines.
		if (address.getType() == MailAddress.DEVICE_CONTACT) {
			holder.userInfoData.setText(context.getResources().getString(R.string.write_mobile_contact_label));
		}
		holder.vipTextView.setVisibility(address.isVip() ? View.VISIBLE : View.GONE);


		return addressItemView;
	}

	//
	// Getters / Setters
	//

	public List<MailAddress> getItems() {
		return this.items;
	}

	public String getQuery() {
		return this.query;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	public void setItems(List<MailAddress> items) {
		// Replaces the list that getCount, getItem and getView read.
		this.items = items;
	}

}
