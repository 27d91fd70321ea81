/*
 * Shows a list of mail addresses as a wrapping row of bubble views and, in write mode, lets the
 * user add, select, delete and drag them. notifyDataChanged rebuilds every child from addressList
 * and the layout type, and each bubble's tag holds its Address, so list edits reach the screen
 * only through that rebuild. Other children carry Integer tags that onMeasure and onLayout read to
 * right-align, stretch or force a new line. Typed text is debounced through searchHandler, and the
 * matches come back through setSearchedList into the adapter's drop-down. Done, picking a
 * suggestion or losing focus turns the text into addresses, and isActionDone stops the same text
 * being added twice.
 */
package com.nhn.pwe.android.mail.core.common.front;

import android.content.ClipData;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ToggleButton;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerAutoCompleteTextView.OnTextChangedListener;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerLayout.AddressControllerLayoutType;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerLayout.OnChildEventListener;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.utils.MailUtils;
import com.nhn.pwe.android.mail.core.common.utils.SearchKeywordChecker;
import com.nhn.pwe.android.mail.core.common.utils.TextUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.profile.model.ContactProfile;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.write.front.MailWriteEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Listens to its own input field for keys, focus, text, editor actions and suggestion picks, and
 * to bubble clicks and long clicks, so all editing state stays in this view.
 */
public class AddressControllerView extends ViewGroup implements OnTextChangedListener, OnLongClickListener,
        OnKeyListener, OnFocusChangeListener, OnItemClickListener, OnEditorActionListener, TextWatcher, OnClickListener {

    // addressTextView에 들어가는 tag constant 값들
    public static final Integer TAG_NEXTLINE = 0;
    /**
     * TAG_LEFT is not checked by the layout code, so views with it flow left to right like the
     * bubbles.
     */
    public static final Integer TAG_LEFT = 1;
    public static final Integer TAG_RIGHT = 2;
    public static final Integer TAG_LEFT_FILL = 3;

    /**
     * Text label and extra key for drag clip data; neither is read in this view, whose own drag
     * uses an empty plain-text clip.
     */
    public static final String CLIP_INTENT_DATA_ADDRESS = "AddressControllerClipData"; // DragClipData에 tag text
    public static final String CLIP_INTENT_KEY_ADDRESS = "AddressControllerKeyAddress"; // extraKey

    /**
     * Number of typed characters before the field shows its drop-down.
     */
    private static final int AUTO_CONTACT_THRESOULD = 1;// 자동완성 표시 최소값
    /**
     * Holds the list itself, not a copy; the add and remove methods change it in place, and
     * getAddressList hands out a copy instead.
     */
    private List<Address> addressList = Collections.emptyList();
    private Context context;
    /**
     * Gaps in pixels between children on a line and between lines, read once from resources in the
     * constructor.
     */
    private final int PADDING_HORIZONTAL;
    private final int PADDING_VERTICAL;

    /**
     * In read mode only this many bubbles are built before the more button; it stays 0 until
     * setMaxVisbleCount is called.
     */
    private int maxVisbleCount;

    private AddressControllerLayoutType layoutType = AddressControllerLayoutType.READ;

    /**
     * Shared by all instances and by the static checkValidAddress, and also given to each input
     * field as its validator.
     */
    private static EmailAddressValidator validator = new EmailAddressValidator();

    /**
     * Set by onLongClick while a bubble is dragged so that losing focus keeps the dragged bubble
     * selected; cleared by cancelSelectedState.
     */
    private boolean isDraging = false; // drag 여부 판별 플래그
    /**
     * Recreated on every write-mode rebuild, so it always refers to the field currently in the
     * view tree.
     */
    private AddressControllerAutoCompleteTextView autoCompleteTextView; // 입력필드
    private AddressControllerAutoAdapter adapter;
    private OnChildEventListener childClickListener;
    private OnDragListener dragListener = null;
    private ImageButton contactAddButoon;
    /**
     * Set when the text change deletes the first character, so that this DEL release leaves the
     * bubbles alone.
     */
    private boolean mSkipDelKeyFlag;

    /**
     * When true, every bubble in the read-mode FROM view gets a VIP label, whatever each address
     * says.
     */
    private boolean isVip = false;

    // 중복 addresscontroller에 대한 주소 추가를 방지하기 위한 flag
    private boolean isActionDone = false;
    /**
     * Stored by setAddressList and not read elsewhere in this class.
     */
    private int mailSN;

    public AddressControllerView(Context context) {
        this(context, null);
    }

    public AddressControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Turns the container itself unfocusable so that focus and key events go to the input field.
     */
    public AddressControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        PADDING_HORIZONTAL = getResources().getDimensionPixelSize(R.dimen.address_controller_button_horizontal_padding);
        PADDING_VERTICAL = getResources().getDimensionPixelSize(R.dimen.address_controller_button_vertical_padding);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    /**
     * Replaces the list and rebuilds at once; the given list is then changed in place by later add
     * and remove calls.
     */
    public void setAddressList(int mailSN, List<Address> addressList) {
        this.addressList = addressList;
        this.mailSN = mailSN;
        notifyDataChanged();
    }

    /**
     * Appends without the duplicate check that addAddress does, so an address already present
     * shows twice.
     */
    public void addAddresList(List<Address> addressList) {
        for (Address address : addressList) {
            this.addressList.add(address);
        }
        notifyDataChanged();
    }

    /**
     * Rebuilds because the mode decides which extra children exist: to-me button, input field, VIP
     * label, more button.
     */
    public void setLayoutType(AddressControllerLayoutType layoutType) {
        this.layoutType = layoutType;
        notifyDataChanged();
    }

    // Address 주소Bubble 들을 만드는 method
    public void notifyDataChanged() {
        // Rebuilds from scratch: all children, including the input field and any typed text in it,
        // are dropped and created again.
        removeAllViews();

        boolean hasMoreButton = false;

        // One params object is shared by all bubbles; its right margin of 10 is separate from the
        // gaps that the layout adds.
        MarginLayoutParams bubbleParam = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, getResources()
                .getDimensionPixelSize(R.dimen.mail_address_bubble_height));// 일단은 고정 value로?
        bubbleParam.setMargins(0, 0, 10, 0);

        if (addressList != null && addressList.size() > 0) {
            int i = 0;
            for (Address address : addressList) {
                // i is only incremented in read mode, because the && stops early otherwise. With
                // maxVisbleCount 3 and five addresses, three bubbles are built, the fourth check
                // sees i 3 >= 3 and stops with the more button.
                if (layoutType.isRead() && i++ >= maxVisbleCount) {
                    hasMoreButton = true;
                    break;
                }

                TextView addressTextView = new TextView(context);
                if (checkValidAddress(address)) {
                    String text = "";
                    // New contacts show the raw address; others show the name with escape
                    // characters stripped, falling back to the address when the name is empty.
                    if (address.getAddressType() == Address.NEW_CONTACT) {
                        if (address.getAddress() != null) {
                            text = address.getAddress();
                        }
                    } else {
                        text = TextUtils.stripEscapeCharactor(address.getName());
                        if (!StringUtils.isNotEmpty(text)) {
                            if (address.getAddress() != null) {
                                text = address.getAddress();
                            } else {
                                text = "";
                            }
                        }
                    }
                    text = TextUtils.stripHtmlSpecialChrs(text);
                    addressTextView.setText(text);
                    // Executive contact profiles get their own text colour and background; every
                    // other valid address gets the normal style.
                    if (address instanceof ContactProfile && ((ContactProfile) address).isExecutive()) {
                        addressTextView.setTextColor(getResources().getColorStateList(R.color.address_excutive_selector));
                        addressTextView.setBackgroundResource(R.drawable.autocomplete_exclutive_bubble_background_selector);
                    } else {
                        addressTextView.setTextColor(getResources().getColorStateList(R.color.address_normal_selector));
                        addressTextView.setBackgroundResource(R.drawable.autocomplete_bubble_background_selector);
                    }
                } else {
                    // An address that fails the validator shows its raw text with the invalid
                    // style and a leading warning icon, so the user can spot and delete it.
                    String text = "";
                    if (address.getAddress() != null) {
                        text = address.getAddress();
                    }
                    addressTextView.setText(text);
                    addressTextView.setTextColor(getResources().getColorStateList(R.color.address_invalide_selector));
                    addressTextView.setBackgroundResource(R.drawable.autocomplete_invalid_bubble_background_selector);
                    addressTextView.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.drawable.autocomplete_invalid_icon_selector), null, null, null);
                    addressTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(
                            R.dimen.address_controller_text_drawable_padding));
                }
                addressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.address_controller_text_size));
                addressTextView.setGravity(Gravity.CENTER_VERTICAL);
                addressTextView.setOnLongClickListener(this);
                // The Address tag is what clicks, drags and removeSelectedView read back;
                // equalsTag is false for it, so bubbles flow normally in the layout.
                addressTextView.setTag(address);
                addressTextView.setPadding(getResources().getDimensionPixelSize(R.dimen.address_controller_text_padding),
                        0, getResources().getDimensionPixelSize(R.dimen.address_controller_text_padding), 0);
                addressTextView.setSingleLine(true);
                addressTextView.setEllipsize(TruncateAt.END);
                addressTextView.setOnClickListener(this);

                addView(addressTextView, bubbleParam);
                // The VIP label is only for the FROM view in read mode; it is added right after
                // its bubble and uses TAG_LEFT, so it flows with it.
                if (layoutType.isRead() && getId() == AddressControllerType.FROM.getViewId()) {
                    if (address.isVip() || isVip) {
                        TextView vipTextView = new TextView(context);
                        vipTextView.setText(R.string.vip);
                        vipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                                R.dimen.address_controller_vip_size));
                        vipTextView.setGravity(Gravity.CENTER_VERTICAL);
                        vipTextView.setTextColor(getResources().getColor(R.color.list_vip_type));
                        vipTextView.setFocusable(false);
                        vipTextView.setClickable(false);
                        vipTextView.setTag(TAG_LEFT);
                        addView(vipTextView, bubbleParam);
                    }
                }
            }
        }

        // Copied so the buttons and field below get the button height while the bubbles keep the
        // bubble height they were added with.
        bubbleParam = new MarginLayoutParams(bubbleParam);
        bubbleParam.height = getResources().getDimensionPixelSize(R.dimen.address_controller_button_hegiht);

        // Outside read mode the TO view gets a to-me toggle at index 0. Because it is first,
        // measure and layout reserve its width on the first line before any bubble is placed.
        if (layoutType.isNotRead() && getId() == AddressControllerType.TO.getViewId()) {
            ToggleButton toMeButton = (ToggleButton) LayoutInflater.from(context).inflate(R.layout.write_to_me_button,
                    null);
            toMeButton.setTag(TAG_RIGHT);
            toMeButton.setOnClickListener(new ToMeClickListener());
            // Checked state mirrors the layout type, and ToMeClickListener puts it back to that
            // value on each click.
            toMeButton.setChecked(layoutType.isSentToMe());
            int padding = getResources().getDimensionPixelSize(R.dimen.address_controller_tome_padding);
            toMeButton.setPadding(padding, 0, padding, 0);

            addView(toMeButton, 0, bubbleParam);
        }

        // Only write mode gets a fresh input field, stretched after the last bubble; it gets the
        // stored child listener because the old field is gone.
        if (layoutType.isWrite()) {
            autoCompleteTextView = new AddressControllerAutoCompleteTextView(context);
            initAutoCompleteTextView(autoCompleteTextView);
            autoCompleteTextView.setTag(TAG_LEFT_FILL);
            autoCompleteTextView.setOnChildEventListener(childClickListener);
            addView(autoCompleteTextView, bubbleParam);

        }

        // The more button forces a new line so it sits below the shown bubbles.
        if (hasMoreButton) {
            View expandView = View.inflate(context, R.layout.mail_read_address_more_button, null);
            expandView.setOnClickListener(new MoreClickListener());
            expandView.setTag(TAG_NEXTLINE);
            addView(expandView, bubbleParam);
        }
    }

    /**
     * Configures a new input field. The adapter is created once and reused across rebuilds, and
     * this view is wired in as its key, focus, text, editor and pick listener.
     */
    public void initAutoCompleteTextView(AddressControllerAutoCompleteTextView autoCompleteTextView) {
        WindowManager w = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        // The drop-down is as wide as the whole display, not just this view.
        int screenWidth = d.getWidth();

        if (adapter == null) {
            adapter = new AddressControllerAutoAdapter(getContext(), ContextProvider.getApplication().getConfiguration()
                    .getAppType());
        }
        autoCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        // The Done action goes to onEditorAction, which turns the typed text into addresses.
        autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        Utils.setPrivateImeOptionsCurrentLanguage(autoCompleteTextView);

        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setValidator(validator);

        autoCompleteTextView.setDropDownBackgroundResource(R.drawable.dropdown_background);
        autoCompleteTextView.setThreshold(AUTO_CONTACT_THRESOULD);
        autoCompleteTextView.setDropDownWidth(screenWidth);
        autoCompleteTextView.setOnKeyListener(this);
        autoCompleteTextView.setOnFocusChangeListener(this);
        autoCompleteTextView.setTextColor(getResources().getColor(R.color.writeAddressText));

        autoCompleteTextView.setOnItemClickListener(this);
        autoCompleteTextView.addTextChangedListener(this);
        autoCompleteTextView.setOnEditorActionListener(this);
        autoCompleteTextView.setOnTextChangedListener(this);

        autoCompleteTextView.setSingleLine(true);
        // A minimum width of 10 lets the field share a line with bubbles; the layout then
        // stretches it to fill the rest of the line.
        autoCompleteTextView.setMinWidth(10);
        autoCompleteTextView.setPadding(0, 0, 0, 0);
        autoCompleteTextView.setBackgroundDrawable(null);
        if (dragListener != null) {
            autoCompleteTextView.setOnDragListener(dragListener);
        }
    }

    /**
     * Stored so that fields created by later rebuilds get the same listener in
     * initAutoCompleteTextView.
     */
    public void setOnDragListener(OnDragListener l) {
        dragListener = l;

        super.setOnDragListener(l);
        if (autoCompleteTextView != null) {
            autoCompleteTextView.setOnDragListener(l);
        }
    }

    /**
     * Adds only addresses not already in the list by equals, always rebuilds, and clears the
     * adapter's search string so the old keyword is gone.
     */
    public void addAddress(List<Address> address) {
        for (Address addr : address) {
            if (!addressList.contains(addr)) {
                addressList.add(addr);
            }
        }
        notifyDataChanged();
        adapter.setSearchString("");
    }

    /**
     * Rebuilds only when the address is new, but always clears the adapter's search string.
     */
    public void addAddress(Address addr) {
        if (!addressList.contains(addr)) {
            addressList.add(addr);
            notifyDataChanged();
        }
        adapter.setSearchString("");
    }

    /**
     * Always rebuilds, even when the address was not in the list.
     */
    public void removeAddress(Address addr) {
        if (addressList.contains(addr)) {
            addressList.remove(addr);
        }
        notifyDataChanged();
    }

    public List<Address> getAddressList() {
        return new ArrayList<Address>(addressList);
    }

    /**
     * False for a null address or address string; otherwise the shared validator decides.
     */
    public static boolean checkValidAddress(Address address) {
        return address != null && address.getAddress() != null && validator.isValid(address.getAddress());
    }

    /**
     * Checks every stored address, unlike checkValidAddress, so any single bad entry makes this
     * true.
     */
    public boolean hasInvalidAddress() {
        for (Address address : addressList) {
            if (!validator.isValid(address.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 when the list is empty by Utils.isEmpty; otherwise its size.
     */
    public int getAddressCount() {
        return Utils.isEmpty(addressList) ? 0 : addressList.size();
    }

    // 주소길이에 따라서 다음줄과의 연계처리.. 뷰의 높이....
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cursor starts at the top-left padding and moves right across each line, then down by
        // the tallest child plus PADDING_VERTICAL on a line feed.
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int maxHeight = 0;
        // 오른쪽 이미지뷰들을 그려주기 위해 전체 변수
        int rightViewTotalWidth = 0;
        // Always takes the full width it is offered; only the height depends on the children.
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            if (childView == null || childView.getVisibility() == View.GONE) {
                continue;
            }

            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, childView.getLayoutParams().height);
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, childView.getLayoutParams().width);
            childView.measure(childWidthSpec, childHeightSpec);
            int childWidth = childView.getMeasuredWidth();
            maxHeight = Math.max(childView.getMeasuredHeight(), maxHeight);
            Object tag = childView.getTag();

            // Right-tagged children only add to the width reserved at the right. Example: a 120 px
            // toggle with an 8 px gap reserves 128 px, so on a 720 px line with no padding a
            // bubble may end before 592.
            if (equalsTag(tag, TAG_RIGHT)) { // 먼저 오른쪽 정렬 처리를 해주기 위한 무게추 변수들
                rightViewTotalWidth += childWidth + PADDING_HORIZONTAL;
            } else {
                boolean lineFeed = false;

                if (equalsTag(tag, TAG_NEXTLINE)) {
                    lineFeed = true;
                } else {
                    // width 가 길어서 줄 넘어가야하는 경우
                    if (childWidth + paddingLeft >= totalWidth - getPaddingRight() - rightViewTotalWidth || childWidth < 0) {
                        // The first child on a line never wraps even if too wide; otherwise it
                        // would move down without end.
                        if (paddingLeft != getPaddingLeft()) {
                            lineFeed = true;
                        }
                    }
                }

                if (lineFeed) {
                    paddingTop += maxHeight + PADDING_VERTICAL;
                    paddingLeft = getPaddingLeft();
                    // The right area is reserved only on the line where those children sit, so
                    // after a wrap the full width is free.
                    rightViewTotalWidth = 0;
                }

                // Children other than the fill field are measured again with at most the width
                // left before the right area, so a long single-line bubble gets ellipsized, not
                // drawn past the edge.
                if (!equalsTag(tag, TAG_LEFT_FILL)) {
                    // 다음 LAYOUT 영역시 보이는영역만 반영 (실제너비 영향없이)
                    int tmpWidthMeasureSpec = MeasureSpec.makeMeasureSpec(totalWidth - rightViewTotalWidth
                            - getPaddingRight(), MeasureSpec.AT_MOST);
                    childWidthSpec = getChildMeasureSpec(tmpWidthMeasureSpec, 0, childView.getLayoutParams().width);
                    childView.measure(childWidthSpec, childHeightSpec);
                }
                // Moves by the width from the first measure, not the narrower second one.
                paddingLeft += childWidth + PADDING_HORIZONTAL;
            }
        }
        // Height is the top of the last line plus the tallest child seen, plus bottom padding.
        setMeasuredDimension(totalWidth, paddingTop + maxHeight + getPaddingBottom());
    }

    /**
     * Only matches Integer tags, so bubbles tagged with an Address are never taken for a layout
     * tag.
     */
    public boolean equalsTag(Object tagObj, int value) {
        return tagObj instanceof Integer && ((Integer) tagObj).intValue() == value;
    }

    // 자식 뷰 배치
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats the line-breaking of onMeasure so children go where their widths were measured.
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int totalWidth = r - l; // 전체너비
        int maxHeight = 0;
        // 오른쪽 이미지뷰들을 그려주기 위해 전체 변수
        int rightViewsWidth = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            if (childView == null || childView.getVisibility() == View.GONE) {
                continue;
            }

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            maxHeight = Math.max(childHeight, maxHeight);
            Object tag = childView.getTag();

            if (equalsTag(tag, TAG_RIGHT)) { // 먼저 오른쪽 정렬 처리를 해주기 위한 무게추 변수들

                // Right-tagged children stack inward from the right edge. On a 720 px line with no
                // right padding, a 120 px toggle spans 600 to 720; the gap is added after placing
                // it for any next right child.
                rightViewsWidth += childWidth;

                int childLeft = totalWidth - rightViewsWidth - getPaddingRight();
                int childTop = paddingTop;
                childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                rightViewsWidth += PADDING_HORIZONTAL;
            } else {
                boolean lineFeed = false;

                if (equalsTag(tag, TAG_NEXTLINE)) {
                    lineFeed = true;
                } else if (childWidth + paddingLeft + getPaddingRight() >= totalWidth - rightViewsWidth
                        || childWidth < 0) { // width 가 길어서 줄 넘어가야하는 경우
                    if (paddingLeft != getPaddingLeft()) {
                        lineFeed = true;
                    }
                }

                if (lineFeed) {
                    paddingLeft = getPaddingLeft();
                    paddingTop += PADDING_VERTICAL + maxHeight;
                    // maxHeight restarts on each new line so the next line break uses only that
                    // line's children.
                    maxHeight = 0;
                    rightViewsWidth = 0;
                }

                // The fill field spans from the cursor to the start of the reserved right area,
                // whatever width it measured.
                if (equalsTag(tag, TAG_LEFT_FILL)) {
                    childView.layout(paddingLeft, paddingTop, totalWidth - rightViewsWidth - getPaddingRight(),
                            paddingTop + childHeight);

                } else {
                    // Other children are clipped at the right area, so they never overlap the
                    // right-aligned views.
                    childView.layout(paddingLeft, paddingTop,
                            Math.min(paddingLeft + childWidth, totalWidth - rightViewsWidth - getPaddingRight()),
                            paddingTop + childHeight);
                }

                paddingLeft += childWidth + PADDING_HORIZONTAL;
            }
        }
    }

    /**
     * Returns the first ImageView child, or null when there is none.
     */
    public ImageView getExpandView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageView) {
                return (ImageView) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Removes the last TextView child from the screen only; addressList is untouched, so the next
     * rebuild brings the bubble back.
     */
    public void removeLastView() {
        for (int i = getChildCount(); i >= 0; i--) {
            View childView = getChildAt(i);
            if (childView instanceof TextView) {
                removeView(childView);
                break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Dragging is only allowed outside read mode, and only for views whose tag is an Address.
        if (layoutType.isNotRead() && v instanceof TextView) {
            v.setSelected(true);
            Address targetAddress = (Address) v.getTag();
            if (targetAddress != null) {
                // The drag's local state carries this view and the address, so a drop target can
                // take the address and remove it from here.
                v.startDrag(ClipData.newPlainText("", ""), new DragShadowBuilder(v), new DragEventModel(this, targetAddress), 0);
                // Dims the bubble during the drag; cancelSelectedState sets alpha back to 1.
                v.setAlpha(0.4f);
                isDraging = true;
            }
        }
        // Returns false, so the long click is not marked as consumed.
        return false;
    }

    /**
     * Local state for a bubble drag: getSrcView returns the view the drag started in and
     * getTargetAddress returns the dragged address.
     */
    public static class DragEventModel {
        private AddressControllerView targetView;
        private Address srcAddress;

        public DragEventModel(AddressControllerView targetView, Address srcAddress) {
            this.targetView = targetView;
            this.srcAddress = srcAddress;
        }

        public AddressControllerView getSrcView() {
            return targetView;
        }

        public Address getTargetAddress() {
            return srcAddress;
        }
    }

    /**
     * Stored for fields created by later rebuilds and passed to the current field if one exists.
     */
    public void setChildEventListener(OnChildEventListener listener) {
        this.childClickListener = listener;
        if (autoCompleteTextView != null) {
            autoCompleteTextView.setOnChildEventListener(listener);
        }
    }

    /**
     * Applies only on the next rebuild.
     */
    public void setVIP(boolean isVIP) {
        this.isVip = isVIP;
    }

    /**
     * The toggle has already flipped itself when onClick runs; setting it back to
     * layoutType.isSentToMe() lets only the listener change the state.
     */
    public class ToMeClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (childClickListener != null) {
                ((CompoundButton) v).setChecked(layoutType.isSentToMe());
                childClickListener.onToMeClick();
            }
        }
    }

    /**
     * Passes the full list, not just the shown bubbles, along with this view's id.
     */
    public class MoreClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (childClickListener != null) {
                childClickListener.onMoreClick(getId(), addressList);
            }
        }
    }

    /**
     * In write mode, focus means the input field's focus; otherwise the container's own.
     */
    public boolean isEditFocused() {
        if (autoCompleteTextView != null) {
            return autoCompleteTextView.isFocused();
        }
        return isFocused();
    }

    // expand 버튼이 보이는 최대 갯수
    public void setMaxVisbleCount(int maxVisbleCounts) {
        maxVisbleCount = maxVisbleCounts;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        // Only Done is handled; the method returns false so the editor still gets the action.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            isActionDone = true;

            // With exactly one suggestion, that address is added; otherwise the raw text is parsed
            // into one or more addresses.
            if (adapter.getCount() == 1) {
                addAddress((Address) adapter.getItem(0));
            } else {
                List<Address> parsedAddresses = MailUtils.parseUnencoded(v.getText()
                        .toString());
                addAddress(parsedAddresses);
            }
            // The add above rebuilt the children, so this clears the field that sent the action,
            // and focus then moves to the newly built autoCompleteTextView.
            v.setText("");

            // add 후 포커스를 autotextview에 다시 고정
            autoCompleteTextView.requestFocus();
        }
        return false;
    }

    // AutoCompleteTextView 클릭시 event
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonServiceProvider.getStatsService().sendNclicks("wtm.acontact");
        addAddress((Address) adapter.getItem(position));
        autoCompleteTextView.requestFocus();
    }

    // 포커스를 잃을경우 추가관련 처리로직
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The contact-add button only shows while the field has focus and is hidden again on focus
        // loss.
        if (hasFocus) { // 버튼 노출이 필요한경우
            if (contactAddButoon != null) {
                contactAddButoon.setVisibility(View.VISIBLE);
            }
        } else {
            // contact 추가관련 버튼 클릭 (전역에 두고 써서 그냥 초기화)
            if (contactAddButoon != null) {
                contactAddButoon.setVisibility(View.GONE);
            }

            // Losing focus with text left in the field adds it the same way as Done: the single
            // suggestion when there is exactly one, otherwise the parsed text.
            if (!isActionDone) { // 입력완료 액션으로 이미 추가된 경우 중복 추가 방지
                TextView tempView = (TextView) view;
                if (StringUtils.isNotEmpty(tempView.getText())) {
                    if (adapter.getCount() == 1) {
                        Address address = (Address) adapter.getItem(0);
                        addAddress(address);
                        notifyDataChanged();
                    } else {
                        List<Address> parsedAddresses = MailUtils.parseUnencoded(tempView.getText().toString());
                        addAddress(parsedAddresses);
                    }
                    tempView.setText("");
                }
            }

            // Cleared here so the flag covers only the one focus loss after a Done action.
            isActionDone = false;
            // Check this flag first. it will be true if onLongClick action performed.
            if (!isDraging) {
                cancelSelectedState();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Handles DEL only on key release and only when the field is empty; in every case it
        // returns false so the key is never consumed.
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (!(v instanceof TextView)) {
                return false;
            }
            if (((TextView) v).getText().length() != 0) {
                return false;
            }

            // 빈 텍스트에 DEL 버튼을 두번이나 누른경우.. 선택아이템삭제에 대한 처리가 필요
            if (mSkipDelKeyFlag) {
                mSkipDelKeyFlag = false;
                return false;
            }

            // Two-step delete: if a bubble is selected it is removed, otherwise the last bubble
            // becomes selected, so the next DEL removes it.
            boolean exist = removeSelectedView();
            if (!exist) {
                View view = getLastTextView();
                if (view != null) {
                    view.setSelected(true);
                }
                return false;
            }
            return false;
        }

        return false;
    }

    // 맨뒤의 textView 아이템 가져오기
    private View getLastTextView() {
        // Walks children from the end, skipping EditText views, and returns the last bubble-like
        // TextView or null.
        for (int i = getChildCount(); i >= 0; i--) {
            View childView = getChildAt(i);

            if (childView instanceof TextView && !(childView instanceof EditText)) {
                return childView;
            }
        }

        return null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text change ends the DEL skip, so it covers only the key that caused this deletion.
        mSkipDelKeyFlag = false;
        if (start == 0) {
            // 한글씩 작성 중인경우.
            if (before == 0 && count == 1) {
                cancelSelectedState();
                return;
            }
            // Deleting the first character arms the skip, so the DEL release that emptied the
            // field is ignored in onKey.
            if (before == 1 && count == 0) { // 삭제키다시 직전 셀렉트 제거..
                mSkipDelKeyFlag = true;
            }
        }
    }

    // 선택된 주소 하나를 삭제
    private boolean removeSelectedView() {
        // Removes only the first selected bubble's address from the list, then rebuilds and
        // refocuses the new field.
        boolean existSelected = false;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            if (childView instanceof TextView && !(childView instanceof EditText)) {
                TextView text = (TextView) childView;
                if (text.isSelected() && text.getTag() instanceof Address) {
                    existSelected = true;
                    Address address = (Address) text.getTag();
                    addressList.remove(address);
                    break;
                }
            }
        }

        if (existSelected) {
            notifyDataChanged();
            autoCompleteTextView.requestFocus();
        }

        return existSelected;
    }

    // 선택상태 취소.. 편집 시작시 호출
    public void cancelSelectedState() {
        isDraging = false;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            if (childView instanceof TextView) {
                TextView text = (TextView) childView;
                if (text.isSelected()) {
                    text.setSelected(false);
                }
                text.setAlpha(1.0f);
            }
        }
    }

    // 자동완성 검색
    @Override
    public void onTextChanged(String addressString) {
        // Search starts after 1 or 2 characters depending on the configured app type; shorter text
        // or text that fails isNameSearchable schedules nothing.
        int minSearchCharLength;
        if (ContextProvider.getConfiguration().getAppType().isNaver()) {
            minSearchCharLength = 1;
        } else {
            minSearchCharLength = 2;
        }

        if (StringUtils.length(addressString) < minSearchCharLength) {
            return;
        }

        if (!SearchKeywordChecker.isNameSearchable(addressString)) {
            return;
        }

        long delay;
        // A one-character search waits 600 ms, anything longer 250 ms. For example, "k" fires
        // after 600 ms and "kim" after 250 ms, if no newer text arrives.
        if (StringUtils.length(addressString) < 2) {
            delay = SEARCH_DELAY_TIME_CHAR_2;
        } else {
            delay = SEARCH_DELAY_TIME_CHAR_3_OR_MORE;
        }

        Message message = new Message();
        message.what = SEARCH_MESSAGE;
        message.obj = addressString;
        // Any pending search is dropped first, so only the last text typed within the delay is
        // searched.
        searchHandler.removeMessages(SEARCH_MESSAGE);
        searchHandler.sendMessageDelayed(message, delay);
    }

    private final static int SEARCH_MESSAGE = 1;
    private final static int SEARCH_DELAY_TIME_CHAR_2 = 600;
    private final static int SEARCH_DELAY_TIME_CHAR_3_OR_MORE = 250;

    /**
     * Runs the delayed search: the adapter gets the keyword and an event with this view's tag and
     * the text goes to the UI event dispatcher.
     */
    Handler searchHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SEARCH_MESSAGE) {
                String addressString = String.valueOf(msg.obj);
                adapter.setSearchString(addressString);
                UIEventDispatcher.getInstance().post(
                        new MailWriteEvent.MailAutoCompleteAddressEvent(getTag(), addressString));
            }
        }
    };

    /**
     * Takes results for a keyword. The drop-down shows at most three rows: with a 48 px row, 5
     * results give 144 px, 2 give 96 and none give 0.
     */
    public void setSearchedList(String addressString, List<Address> searchedAddressList) {
        adapter.setSearchString(addressString);
        adapter.setAddressList(searchedAddressList);
        int maxViewCount = 3;
        int dropDowmHeight = getContext().getResources().getDimensionPixelSize(R.dimen.mail_autocomplete_dropdown_height);
        if (searchedAddressList.size() < maxViewCount) {
            dropDowmHeight *= searchedAddressList.size();
        } else {
            dropDowmHeight *= maxViewCount;
        }
        autoCompleteTextView.setDropDownHeight(dropDowmHeight);
        autoCompleteTextView.requestFocus();
    }

    public void afterTextChanged(Editable s) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            // In write mode, tapping an unselected bubble selects only it and moves focus to the
            // field, so the next DEL on an empty field removes it. Other taps on an Address bubble
            // go to the child listener.
            if (!view.isSelected() && layoutType.isWrite()) {
                cancelSelectedState();
                view.setSelected(true);
                autoCompleteTextView.requestFocus();
            } else if (view.getTag() instanceof Address) {
                childClickListener.onAddressItemClick((Address) view.getTag());
            }
        }
    }

    /**
     * Returns the adapter's last search keyword, or an empty string before any adapter exists.
     */
    public String getNotcompleteAddress() {
        if (adapter != null) {
            return adapter.getSearchKeyword();
        }
        return "";
    }

    public void setKeyboardFocus() {
        if (autoCompleteTextView != null) {
            autoCompleteTextView.requestFocus();
            // Shows the keyboard for the field; SHOW_IMPLICIT lets the system decline.
            final InputMethodManager imm = (InputMethodManager) ContextProvider.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(autoCompleteTextView, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    // 입력필드에 남은 텍스트 중 올바른 형식의 주소를 목록에 추가
    public void unSelectAndAddAddress() {
        // Requires a local part, an @, dot-separated domain labels and a last label of at least
        // two letters.
        String patternstr = "^[!_0-9a-zA-Z\\+-./]+(\\.[_0-9a-zA-Z\\+-]+)*@[0-9a-zA-Z-]+(\\.[0-9a-zA-Z-]+)*(\\.[a-zA-Z]{2,})$";
        Pattern pattern = Pattern.compile(patternstr);

        // AddressControllerAutoCompleteTextView 에 남은 텍스트가 있을경우.. 주소 추가하기
        if (autoCompleteTextView == null) {
            return;
        }
        // Nothing is added when there is no input field or the parsed text gives no addresses.
        List<Address> parsedAddresses = MailUtils.parseUnencoded(autoCompleteTextView.getText().toString());
        if (parsedAddresses == null || parsedAddresses.size() == 0) {
            return;
        }

        // Adds only new addresses that match the pattern; it neither rebuilds the bubbles nor
        // clears the field, so the change shows in getAddressList and on the next rebuild.
        for (Address address : parsedAddresses) {
            if (!addressList.contains(address) && pattern.matcher(address.getAddress()).matches()) {
                addressList.add(address);
            }
        }
    }
}
