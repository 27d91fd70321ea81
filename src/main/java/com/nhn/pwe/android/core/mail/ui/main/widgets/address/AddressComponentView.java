/*
 * Shows a list of mail addresses as wrapping rows of bubble labels and, in writing mode, adds an
 * autocomplete text field that turns typed text into more addresses. The address list is the
 * shared state: input events (Done, focus loss, picking a suggestion, backspace) change it, and
 * rebuildChildViews recreates every child from it. onMeasure and onLayout then walk the children
 * in order, using each child's ItemTag to pin it to the right edge, force a new row or stretch it
 * to fill the row. setAddressList and setLayoutType only store values, so callers rebuild
 * afterwards. addAddress and addAddresses also need the adapter, which setupInputView creates.
 */
package com.nhn.pwe.android.core.mail.ui.main.widgets.address;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.AddressFormatUtils;
import com.nhn.pwe.android.core.mail.common.utils.AddressParser;
import com.nhn.pwe.android.core.mail.common.utils.ListUtils;
import com.nhn.pwe.android.core.mail.model.contacts.ContactAddress;
import com.nhn.pwe.android.core.mail.model.mail.MailAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class AddressComponentView extends ViewGroup implements View.OnLongClickListener, View.OnKeyListener,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, TextWatcher,
		View.OnClickListener {

	private static final int INPUT_TYPE_TEXT = 1;
	/**
	 * Static, so every instance shares it; it backs isValidAddress, hasInvalidAddress and the
	 * input field's validator.
	 */
	private static AddressValidator addressValidator = new AddressValidator();
	/**
	 * Receives address taps, the more button, to-me toggles and input focus changes; each use
	 * checks for null.
	 */
	private AddressComponentLayout.LayoutCallback childEventListener;

	private Context context;
	/**
	 * Decides which children rebuildChildViews creates: bubble limit and more button in read mode,
	 * the to-me toggle when composing, and the input field when writing.
	 */
	private AddressComponentLayout.LayoutType layoutType = AddressComponentLayout.LayoutType.READ;
	/**
	 * Only used in read mode. Left at 0, the first address already sets the more flag, so no
	 * bubbles are shown.
	 */
	private int maxVisibleCount;
	/**
	 * Held by reference, not copied, so changes made here and by the caller are seen by both. It
	 * must be non-null before add, remove or hasInvalidAddress is called; getAddressCount alone
	 * treats null as 0.
	 */
	private ArrayList<MailAddress> addresses;
	/**
	 * Set when a long press starts a drag, so the focus loss that follows does not clear the
	 * dragged bubble's selection.
	 */
	private boolean dragging = false;

	private final int itemVerticalSpacing;
	private final int itemHorizontalSpacing;

	/**
	 * Set by onTextChanged when the only character at index 0 is deleted. The next DEL key-up is
	 * then skipped instead of also selecting a bubble.
	 */
	private boolean ignoreBackspace;
	/**
	 * Marks that onEditorAction already turned the text into addresses, so the focus loss that
	 * follows does not parse it again.
	 */
	private boolean editorActionDone = false;

	/**
	 * Created once in setupInputView and reused by each new input field, so suggestion state
	 * survives rebuilds.
	 */
	private AddressAutoCompleteTextAdapter adapter;
	/**
	 * Replaced by a new field on each rebuild in writing mode; null until the first one.
	 */
	private AddressEditText inputView;

	/**
	 * Kept so input fields created by later rebuilds get the same drag listener.
	 */
	private OnDragListener dragListener = null;

	/**
	 * Layout hints read by onMeasure and onLayout. Address bubbles carry a MailAddress tag instead
	 * and are treated as TAG_NONE, as is TAG_LEFT, because neither pass checks for it.
	 */
	private enum ItemTag {
		TAG_NONE, TAG_NEXT_LINE, TAG_LEFT, TAG_RIGHT, TAG_LEFT_FILL
	}

	/**
	 * Passed as drag local state so a drop target gets both the dragged address and the view it
	 * was dragged from.
	 */
	public static class DragPayload {
		private MailAddress address;
		private AddressComponentView owner;

		public DragPayload(AddressComponentView owner, MailAddress address) {
			this.owner = owner;
			this.address = address;
		}

		public MailAddress getAddress() {
			return address;
		}

		public AddressComponentView getOwner() {
			return owner;
		}
	}

	public AddressComponentView(Context context) {
		this(context, null);
	}

	public AddressComponentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AddressComponentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		itemHorizontalSpacing = getResources().getDimensionPixelSize(R.dimen.address_controller_button_horizontal_padding);
		itemVerticalSpacing = getResources().getDimensionPixelSize(R.dimen.address_controller_button_vertical_padding);

		// The group itself never takes focus; key and focus events come from the input child.
		setFocusable(false);
		setFocusableInTouchMode(false);
	}

	/**
	 * Null-safe wrapper around the shared validator; a null address or null address string counts
	 * as invalid.
	 */
	public static boolean isValidAddress(MailAddress address) {
		if (address == null || address.getAddress() == null) {
			return false;
		}
		return addressValidator.isValid(address.getAddress());
	}

	public ArrayList<MailAddress> getAddressList() {
		return addresses;
	}

	/**
	 * Does not rebuild the children; the caller must call rebuildChildViews.
	 */
	public void setAddressList(ArrayList<MailAddress> addresses) {
		this.addresses = addresses;
	}

	public void setChildEventListener(AddressComponentLayout.LayoutCallback listener) {
		this.childEventListener = listener;
	}

	public void setLayoutType(AddressComponentLayout.LayoutType layoutType) {
		this.layoutType = layoutType;
	}

	public void setMaxVisibleCount(int nummber) {
		maxVisibleCount = nummber;
	}

	/**
	 * A duplicate, found by equals, is skipped without a rebuild, but the adapter query is still
	 * reset.
	 */
	public void addAddress(final MailAddress address) {
		if (!addresses.contains(address)) {
			addresses.add(address);
			rebuildChildViews();
		}

		adapter.setQuery("");
	}

	/**
	 * Rebuilds once after the whole batch rather than once per address.
	 */
	public void addAddresses(final List<MailAddress> addressList) {
		for (MailAddress address : addressList) {
			if (!addresses.contains(address)) {
				addresses.add(address);
			}
		}
		rebuildChildViews();
		adapter.setQuery("");
	}

	/**
	 * Unlike the other add paths, this keeps only parsed addresses that match the email-shaped
	 * pattern, and it neither rebuilds the children nor clears the input text.
	 */
	public void addAddressesFromInput() {
		if (inputView == null) {
			return;
		}

		List<MailAddress> addressList = AddressParser.parse(inputView.getText().toString());
		if (CollectionUtils.isNotEmpty(addressList)) {
			Pattern emailPattern = Pattern.compile(
					"^[!_0-9a-zA-Z\\+-./]+(\\.[_0-9a-zA-Z\\+-]+)*@[0-9a-zA-Z-]+(\\.[0-9a-zA-Z-]+)*(\\.[a-zA-Z]{2,})$");
			for (MailAddress address : addressList) {
				if (!addresses.contains(address) && emailPattern.matcher(address.getAddress()).matches()) {
					addresses.add(address);
				}
			}
		}
	}

	/**
	 * Also restores full opacity to bubbles dimmed to 0.4 by a drag.
	 */
	public void clearSelection() {
		dragging = false;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof TextView) {
				TextView button = (TextView) getChildAt(i);
				if (button.isSelected()) {
					button.setSelected(false);
				}
				button.setAlpha(1.0f);
			}
		}
	}

	public int getAddressCount() {
		if (CollectionUtils.isEmpty(addresses)) {
			return 0;
		}
		return addresses.size();
	}

	public View getFocusedView() {
		if (inputView != null && inputView.hasFocus()) {
			return inputView;
		}

		return null;
	}

	/**
	 * Stops at the first address the validator rejects.
	 */
	public boolean hasInvalidAddress() {
		for (MailAddress address : addresses) {
			if (!addressValidator.isValid(address.getAddress())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shared setup for each new input field: suggestions start after one character, the drop-down
	 * spans the display width, and this view handles its key, focus, text, item and editor events.
	 */
	public void setupInputView(final AddressEditText inputView) {
		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = display.getWidth();

		if (adapter == null) {
			adapter = new AddressAutoCompleteTextAdapter(getContext());
		}

		inputView.setInputType(INPUT_TYPE_TEXT);
		inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		ListUtils.applyEditTextDefaults(inputView);
		inputView.setAdapter(adapter);
		inputView.setValidator(addressValidator);
		inputView.setDropDownBackgroundResource(R.drawable.dropdown_background);
		inputView.setThreshold(1);
		inputView.setDropDownWidth(width);
		inputView.setOnKeyListener(this);
		inputView.setOnFocusChangeListener(this);
		inputView.setTextColor(getResources().getColor(R.color.writeAddressText));
		inputView.setOnItemClickListener(this);
		inputView.addTextChangedListener(this);
		inputView.setOnEditorActionListener(this);
		// Forwards the field's own focus callback to onInputFocusChange, which reports the field
		// to childEventListener.
		inputView.setListener((v, hasFocus) -> onInputFocusChange(inputView, v, hasFocus));
		inputView.setSingleLine(true);
		inputView.setMinWidth(10);
		inputView.setPadding(0, 0, 0, 0);
		inputView.setBackgroundDrawable(null);

		if (dragListener != null) {
			inputView.setOnDragListener(dragListener);
		}
	}

	/**
	 * Child order matters, because measure and layout place children in index order: address
	 * bubbles (each followed by a VIP label where it applies), then the input field, then the more
	 * button, with the to-me toggle inserted at index 0.
	 */
	public void rebuildChildViews() {

		try {
			removeAllViews();
		} catch (Exception e) {
		}

		int height = getResources().getDimensionPixelSize(R.dimen.mail_address_bubble_height);
		// One params object is shared by all bubbles and VIP labels, at bubble height.
		MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, height);
		params.setMargins(0, 0, 10, 0);

		boolean more = false;
		if (CollectionUtils.isNotEmpty(addresses)) {
			int current = 0;
			for (MailAddress address : addresses) {
				// Example: with maxVisibleCount 3 and five addresses, the first three get bubbles
				// and the fourth sets more and stops the loop.
				if (layoutType.isRead()) {
					if (current++ < maxVisibleCount) {
					} else {
						more = true;
						break;
					}
				}

				final TextView button = new TextView(context);

				// Valid addresses show the display name, or the raw address for NEW_CONTACT or
				// when the name is empty; invalid ones show the raw address with an invalid icon
				// and style.
				if (isValidAddress(address)) {
					String displayString = "";

					if (address.getType() == MailAddress.NEW_CONTACT) {
						if (address.getAddress() != null) {
							displayString = address.getAddress();
						}
					} else {
						String displayName = AddressFormatUtils.getDisplayName(address.getName());
						if (StringUtils.isNotEmpty(displayName)) {
							displayString = displayName;
						} else if (address.getAddress() != null) {
							displayString = address.getAddress();
						}
					}
					
					button.setText(AddressFormatUtils.formatForDisplay(displayString));
					
					// Executive styling applies only to ContactAddress instances.
					if (address instanceof ContactAddress && address.isExecutive()) {
						button.setTextColor(getResources().getColorStateList(R.color.address_excutive_selector));
						button.setBackgroundResource(R.drawable.autocomplete_exclutive_bubble_background_selector);
					} else {
						button.setTextColor(getResources().getColorStateList(R.color.address_normal_selector));
						button.setBackgroundResource(R.drawable.autocomplete_bubble_background_selector);
					}
				} else {
					String text = address.getAddress() != null ? address.getAddress() : "";
					button.setText(text);
					button.setTextColor(getResources().getColorStateList(R.color.address_invalide_selector));
					button.setBackgroundResource(R.drawable.autocomplete_invalid_bubble_background_selector);
					button.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.autocomplete_invalid_icon_selector), null, null,
							null);
					button.setCompoundDrawablePadding(
							getResources().getDimensionPixelSize(R.dimen.address_controller_text_drawable_padding));
				} // end of if-else.

				final int textPadding = getResources().getDimensionPixelSize(R.dimen.address_controller_text_padding);
				button.setPadding(textPadding, 0, textPadding, 0);

				button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.address_controller_text_size));
				button.setSingleLine(true);
				button.setEllipsize(TextUtils.TruncateAt.END);
				button.setGravity(Gravity.CENTER_VERTICAL);
				button.setOnClickListener(this);
				button.setOnLongClickListener(this);
				// The tag lets onClick, onKey, onLongClick and the drag payload recover the
				// address from the bubble.
				button.setTag(address);

				addView(button, params);

				// A VIP label follows the sender's bubble only in read mode on the FROM field.
				if (layoutType.isRead() && getId() == RecipientField.FROM.getResourceId() && address.isVip()) {
					TextView vipView = new TextView(context);
					vipView.setText(R.string.vip);
					vipView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimension(R.dimen.address_controller_vip_size));
					vipView.setGravity(Gravity.CENTER_VERTICAL);
					vipView.setTextColor(getResources().getColor(R.color.list_vip_type));
					vipView.setFocusable(false);
					vipView.setClickable(false);
					vipView.setTag(ItemTag.TAG_LEFT);

					addView(vipView, params);
				}
			}
		}

		// 다시 params를 원래 크기로 설정.
		params = new MarginLayoutParams(params);
		// The copy above leaves the bubbles already added at bubble height; only the controls
		// added below get the button height.
		params.height = getResources().getDimensionPixelSize(R.dimen.address_controller_button_hegiht);

		// Inserted at index 0, so both layout passes reach it first and reserve its width on the
		// right of the first row before any bubble is placed.
		if (layoutType.isComposing() && getId() == RecipientField.TO.getResourceId()) {
			ToggleButton sentMe = (ToggleButton) LayoutInflater.from(context).inflate(R.layout.write_to_me_button, null);
			sentMe.setTag(ItemTag.TAG_RIGHT);
			sentMe.setOnClickListener(view -> onToMeToggled(view));
			// The checked state always comes from layoutType, never from the previous toggle.
			sentMe.setChecked(layoutType.isSentToMe());

			final int tomePadding = getResources().getDimensionPixelSize(R.dimen.address_controller_tome_padding);
			sentMe.setPadding(tomePadding, 0, tomePadding, 0);
			addView(sentMe, 0, params);
		}

		// Each rebuild creates a new field, so text typed into the previous one is not carried
		// over.
		if (layoutType.isWriting()) {
			inputView = new AddressEditText(context);
			inputView.setTag(ItemTag.TAG_LEFT_FILL);
			setupInputView(inputView);
			addView(inputView, params);
		}

		// TAG_NEXT_LINE makes the more button start its own row.
		if (more) {
			View button = View.inflate(context, R.layout.mail_read_address_more_button, null);
			button.setOnClickListener(view -> onMoreClicked(view));
			button.setTag(ItemTag.TAG_NEXT_LINE);

			addView(button, params);
		}
	}

	/**
	 * Rebuilds even when the address was not in the list.
	 */
	public void removeAddress(final MailAddress address) {
		if (addresses.contains(address)) {
			addresses.remove(address);
		}

		rebuildChildViews();
	}

	/**
	 * In writing mode, the first tap on a bubble makes it the only selected one and moves focus to
	 * the input so backspace can delete it. A tap on an already selected bubble, or any tap
	 * outside writing mode, reports the address to the listener.
	 */
	@Override
	public void onClick(View view) {
		if (view instanceof TextView) {
			if (!view.isSelected() && layoutType.isWriting()) {
				clearSelection();
				view.setSelected(true);
				inputView.requestFocus();
			} else {
				if (view.getTag() instanceof MailAddress) {
					if (childEventListener != null) {
						childEventListener.onAddressChanged((MailAddress) view.getTag());
					}
				}
			}
		}
	}

	/**
	 * With exactly one suggestion left, that suggestion is added; otherwise the typed text is
	 * parsed. Returning false lets the default Done handling run too.
	 */
	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			editorActionDone = true;
			if (adapter.getCount() == 1) {
				addAddress((MailAddress) adapter.getItem(0));
			} else {
				addAddresses(AddressParser.parse(textView.getText().toString()));
			}
			textView.setText("");
			inputView.setIgnoreFocus(true);
			inputView.requestFocus();
		}

		return false;
	}

	/**
	 * On focus loss, leftover text is parsed into addresses unless Done already handled it; the
	 * flag is reset on every focus loss either way.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			if (!editorActionDone) {
				final TextView autocomple = (TextView) view;

				if (StringUtils.isNotEmpty(autocomple.getText())) {
					addAddresses(AddressParser.parse(autocomple.getText().toString()));
					autocomple.setText("");
				}

			}

			editorActionDone = false;

			if (!dragging) {
				clearSelection();
			}
		}
	}

	/**
	 * Adds the picked suggestion and returns focus to the input field for the next entry.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		MailApplication.sendTrackerPage("wtm.acontact");
		addAddress((MailAddress) adapter.getItem(position));
		inputView.setIgnoreFocus(true);
		inputView.requestFocus();
	}

	/**
	 * Handles DEL key-up on an empty field in two steps: if a bubble is selected, its address is
	 * removed; otherwise the last non-EditText TextView child is selected. Example: with bubbles A
	 * and B, one backspace selects B and the next removes B. Every branch returns false, so the
	 * key is never consumed.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (view instanceof TextView) {
					// With text in the field, backspace only edits text.
					if (((TextView) view).getText().length() != 0)
						return false;

					// Example: typing "a" then backspace empties the field and sets the flag, so
					// this key-up only clears the flag and selects nothing.
					if (ignoreBackspace) {
						ignoreBackspace = false;
						return false;
					}
				} else {
					return false;
				}

				for (int i = 0; i < getChildCount(); i++) {
					View v = getChildAt(i);
					// Skips the input field (an EditText), leaving only bubbles and other
					// label-like children.
					if (v instanceof TextView && (!(v instanceof EditText))) {
						TextView addressView = (TextView) v;
						if (addressView.isSelected() && addressView.getTag() instanceof MailAddress) {
							addresses.remove(addressView.getTag());
							rebuildChildViews();
							inputView.setIgnoreFocus(true);
							inputView.requestFocus();
							return false;
						}
					}

				}

				for (int i = getChildCount(); i >= 0; i--) {
					View v = getChildAt(i);
					if (v instanceof TextView && (!(v instanceof EditText))) {
						TextView button = (TextView) v;
						button.setSelected(true);
						return false;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Repeats onMeasure's walk to place children. TAG_RIGHT children stack leftward from the right
	 * edge of the current row and widen rightWidth; the others flow left to right. Example: width
	 * 600, no padding, spacing 10, a 100-wide toggle sits at 500 and rightWidth becomes 110. A
	 * 200-wide bubble goes at 0 and currentX becomes 210. A 300-wide bubble fails 510 >= 490, so
	 * it wraps, and rightWidth resets to 0 for the new row.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int currentX = getPaddingLeft();
		int currentY = getPaddingTop();
		int maxHeight = 0;

		int width = r - l;
		int rightWidth = 0;

		for (int index = 0; index < getChildCount(); index++) {

			View child = getChildAt(index);

			if (child == null || child.getVisibility() == GONE)
				continue;

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			maxHeight = Math.max(childHeight, maxHeight);

			ItemTag tag = ItemTag.TAG_NONE;
			if (child.getTag() != null && child.getTag() instanceof ItemTag) {
				tag = (ItemTag) child.getTag();
			}

			if (tag == ItemTag.TAG_RIGHT) {
				int left = width - rightWidth - childWidth - getPaddingRight();
				child.layout(left, currentY, left + childWidth, currentY + childHeight);
				rightWidth += childWidth + itemHorizontalSpacing;
				continue;
			}

			// The && binds tighter than ||, so TAG_NEXT_LINE always wraps, while overflow wraps
			// only when the row is not empty; an oversized child alone on a row is clipped instead
			// of wrapping forever.
			if (tag == ItemTag.TAG_NEXT_LINE || (currentX + childWidth + getPaddingRight() >= (width - rightWidth) || childWidth < 0)
					&& currentX != getPaddingLeft()) {
				currentX = getPaddingLeft();
				currentY += (itemVerticalSpacing + maxHeight);
				maxHeight = 0;
				rightWidth = 0;
			}

			// The fill child stretches from its position to the reserved right area, whatever
			// width it measured.
			if (tag == ItemTag.TAG_LEFT_FILL) {
				child.layout(currentX, currentY, width - rightWidth - getPaddingRight(), currentY + childHeight);
			} else {
				child.layout(currentX, currentY,
						Math.min(currentX + childWidth, (width - rightWidth - getPaddingRight())),
						currentY + childHeight);
			}
			currentX += childWidth + itemHorizontalSpacing;

		}
	}

	/**
	 * Only while composing: starts a platform drag with a DragPayload as local state, dims the
	 * bubble and sets dragging until clearSelection runs. Returns false, so other long-click
	 * handling still runs.
	 */
	@Override
	public boolean onLongClick(View view) {
		if (layoutType.isComposing() && view instanceof TextView) {
			view.setSelected(true);
			if (view.getTag() != null) {
				ClipData shadowData = ClipData.newPlainText("", "");
				view.startDrag(shadowData, new DragShadowBuilder(view), new DragPayload(this, (MailAddress) view.getTag()),
						0);
				view.setAlpha(0.4f);
				dragging = true;
			}
		}

		return false;
	}

	private void onInputFocusChange(AddressEditText v, View view, boolean hasFocus) {
		if (childEventListener != null) {
			childEventListener.onViewAttached(v);
		}
	}

	/**
	 * Resets the toggle to the state in layoutType and leaves any change to the listener.
	 */
	private void onToMeToggled(View view) {
		((CompoundButton) view).setChecked(layoutType.isSentToMe());

		if (childEventListener != null) {
			childEventListener.onChildChanged();
		}
	}

	/**
	 * Reports this view's id so the listener can change the visible count.
	 */
	private void onMoreClicked(View view) {
		if (childEventListener != null) {
			childEventListener.onCountChanged(getId());
		}
	}

	/**
	 * Each child is first measured against the parent's specs, so its natural width decides
	 * whether it wraps. Children other than the fill one are then measured again with AT_MOST the
	 * width left of the reserved right area (maxWidth minus rightWidth and right padding), so long
	 * single-line bubbles ellipsize. The height is the last row's top, plus the tallest child
	 * measured so far, plus bottom padding, and the width is always the spec size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int currentX = getPaddingLeft();
		int currentY = getPaddingTop();

		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int maxHeight = 0;

		int rightWidth = 0;

		for (int index = 0; index < getChildCount(); index++) {
			View view = getChildAt(index);

			if (view == null || view.getVisibility() == GONE) {
				continue;
			}

			int childMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, view.getLayoutParams().height);
			view.measure(getChildMeasureSpec(widthMeasureSpec, 0, view.getLayoutParams().width), childMeasureSpec);

			int childWidth = view.getMeasuredWidth();
			maxHeight = Math.max(view.getMeasuredHeight(), maxHeight);

			ItemTag tag = ItemTag.TAG_NONE;
			if (view.getTag() != null && view.getTag() instanceof ItemTag) {
				tag = (ItemTag) view.getTag();
			}

			// Right-pinned children take no space in the flow; they only shrink the width left for
			// the current row.
			if (tag == ItemTag.TAG_RIGHT) {
				rightWidth += (childWidth + itemHorizontalSpacing);
				continue;
			}

			if (tag == ItemTag.TAG_NEXT_LINE
					|| (currentX + childWidth >= (maxWidth - getPaddingRight() - rightWidth) || childWidth < 0)
							&& currentX != getPaddingLeft()) {
				currentX = getPaddingLeft();
				currentY += (itemVerticalSpacing + maxHeight);
				rightWidth = 0;
			}

			if (tag != ItemTag.TAG_LEFT_FILL) {
				int childWidthMeasureSpec = getChildMeasureSpec(
						MeasureSpec.makeMeasureSpec(maxWidth - rightWidth - getPaddingRight(), MeasureSpec.AT_MOST), 0, view.getLayoutParams().width);
				view.measure(childWidthMeasureSpec, childMeasureSpec);
			}

			currentX += childWidth + itemHorizontalSpacing;

		}

		int maxLayoutHeight = 0;
		maxLayoutHeight += currentY + maxHeight + getPaddingBottom();
		setMeasuredDimension(maxWidth, maxLayoutHeight);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Any text change clears ignoreBackspace. Inserting one character at index 0 clears the bubble
	 * selection, and deleting one character at index 0 arms the flag for the next DEL key-up.
	 */
	@Override
	public void onTextChanged(CharSequence sequence, int startIndex, int before, int count) {
		ignoreBackspace = false;
		if (startIndex == 0) {
			if (before == 0 && count == 1) {
				clearSelection();
			} else if (before == 1 && count == 0) {
				ignoreBackspace = true;
			}
		}
	}

	/**
	 * Does nothing before the first input field exists; otherwise focuses it and asks the input
	 * method to show the keyboard.
	 */
	public void requestInputFocus() {
		if (inputView != null) {
			inputView.requestFocus();
			InputMethodManager imm = (InputMethodManager) MailApplication.getAppContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != imm) {
				imm.showSoftInput(inputView, 1);
			}
		}

	}

	/**
	 * Matches by address string rather than equals, marks only the first match, and rebuilds.
	 * Returns false when the list is null or has no match.
	 */
	public boolean updateAddressState(MailAddress addressObj, boolean state) {
		if (addresses != null) {
			for (MailAddress address : addresses) {
				if (StringUtils.equals(address.getAddress(), addressObj.getAddress())) {
					address.setSelected(state);
					rebuildChildViews();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Also kept in dragListener, because setupInputView applies it to each input field created by
	 * a later rebuild.
	 */
	@Override
	public void setOnDragListener(OnDragListener listener) {
		this.dragListener = listener;
		super.setOnDragListener(listener);
	}

}
