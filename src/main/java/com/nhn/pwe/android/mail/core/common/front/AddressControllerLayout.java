/*
 * Shows the sender, To, Cc and Bcc rows of a mail header, in read, write or sent-to-me mode. Each
 * row is an AddressControllerView, looked up through the ids in AddressControllerType. init stores
 * the mail serial, then shows or hides each row. It gives each visible row the mode, the child
 * listener, a drag listener and a cap on how many addresses it shows. An expand state controls
 * which secondary rows are visible. Header clicks either post an expand event (read mode) or
 * toggle the rows directly. Dragging an address from one row and dropping it on another moves it
 * between the rows. setLayoutType and setOnChildEventListener must be called before init: init
 * branches on the mode, passes the listener to each row, and calls toggleExpandAddressView, which
 * calls onExpandClick on the listener.
 */
package com.nhn.pwe.android.mail.core.common.front;

import static com.nhn.pwe.android.mail.core.common.front.AddressControllerLayout.AddressControllerLayoutType.READ;
import static com.nhn.pwe.android.mail.core.common.front.AddressControllerLayout.AddressControllerLayoutType.SENT_TO_ME;
import static com.nhn.pwe.android.mail.core.common.front.AddressControllerType.BCC;
import static com.nhn.pwe.android.mail.core.common.front.AddressControllerType.CC;
import static com.nhn.pwe.android.mail.core.common.front.AddressControllerType.FROM;
import static com.nhn.pwe.android.mail.core.common.front.AddressControllerType.TO;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.read.front.MailReadPageEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AddressControllerLayout extends LinearLayout implements View.OnClickListener, View.OnDragListener {

    /**
     * Mail serial number captured by init and passed along with every address list handed to a row
     * view, including by the setXxxList methods.
     */
    private int mailSN;
    /**
     * Defaults to READ; init, initView, onClick and toggleExpandAddressView all branch on this, so
     * change it before init rather than after.
     */
    private AddressControllerLayoutType layoutType = READ;
    /**
     * Last expand state applied by toggleExpandAddressView; init reapplies it (except in
     * SENT_TO_ME), and header clicks request its inverse.
     */
    private boolean isExpand = false;
    private OnChildEventListener onChildClickListener = null;

    public AddressControllerLayout(Context context) {
        super(context, null);
    }

    public AddressControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AddressControllerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AddressControllerLayoutType getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(AddressControllerLayoutType layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Mode of the header: READ shows the sender and non-empty rows, the other modes hide the
     * sender row and keep Cc/Bcc available while expanded.
     */
    public static enum AddressControllerLayoutType {
        READ, WRITE, SENT_TO_ME;

        public boolean isRead() {
            return this == READ;
        }

        public boolean isNotRead() {
            return this != READ;
        }

        public boolean isWrite() {
            return this == WRITE;
        }

        public boolean isSentToMe() {
            return this == SENT_TO_ME;
        }

        /**
         * Matches the enum name ignoring case, so "write" gives WRITE; returns null for a null or
         * unknown string.
         */
        public static AddressControllerLayoutType find(String type) {
            for (AddressControllerLayoutType convertType : AddressControllerLayoutType.values()) {
                if (StringUtils.equalsIgnoreCase(type, convertType.name())) {
                    return convertType;
                }
            }
            return null;
        }
    }

    public void init(int mailSN, Address senderAddress, List<Address> toList,
                     List<Address> ccList, List<Address> bccList) {
        // Same as the full init with the VIP flag off.
        init(mailSN, senderAddress, toList, ccList, bccList, false);
    }

    public void init(int mailSN, Address senderAddress, List<Address> toList, List<Address> ccList,
                     List<Address> bccList, boolean isVip) {

        this.mailSN = mailSN;
        ((AddressControllerView)findViewById(FROM.getViewId())).setVIP(isVip);

        // The sender always counts as one, even when senderAddress is null; e.g. 2 To, 1 Cc and no
        // Bcc give 4.
        int totalReceiverSize = 1 + Utils.getCount(toList) + Utils.getCount(ccList) + Utils.getCount(bccList);
        // A null sender becomes a null list, so in read mode initView hides the sender row.
        this.initView(FROM, senderAddress != null ? Arrays.asList(senderAddress) : null, totalReceiverSize);
        this.initView(TO, toList, totalReceiverSize);
        this.initView(CC, ccList, totalReceiverSize);
        this.initView(BCC, bccList, totalReceiverSize);

        // Sent-to-me mode always starts collapsed, ignoring any earlier expand state.
        if (layoutType.isSentToMe()) {
            toggleExpandAddressView(false);
        } else {
            toggleExpandAddressView(isExpand);
        }

        // Read mode makes the sender header the click target for expanding; the other modes use
        // the To header because the sender row is hidden there.
        if (layoutType.isRead()) {
            findViewById(R.id.mailReadFromAddressExpandLayout).setOnClickListener(this);
            findViewById(R.id.mailReadFromAddressExpandToggleBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.mailReadFromAddressLayout).setOnClickListener(this);

        } else {
            findViewById(R.id.mailReadToAddressExpandLayout).setOnClickListener(this);
            findViewById(R.id.mailReadToAddressExpandToggleBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.mailReadToAddressLayout).setOnClickListener(this);
        }

        // Must run after the branch above, which has just made this toggle visible in every
        // non-read mode.
        if (layoutType.isSentToMe()) {
            findViewById(R.id.mailReadToAddressExpandToggleBtn).setVisibility(GONE);
        }

        // Both toggles get a listener regardless of mode; on each check change it updates the
        // content description to opened or closed and announces it. setChecked in
        // toggleExpandAddressView also fires it.
        final ToggleButton addressToggleBtn = (ToggleButton)findViewById(R.id.mailReadFromAddressExpandToggleBtn);
        addressToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String accessibilityDesc;
                if (isChecked) {
                    accessibilityDesc = getResources().getString(R.string.app_accessible_sub_menu_opened);
                } else {
                    accessibilityDesc = getResources().getString(R.string.app_accessible_sub_menu_closed);
                }
                buttonView.setContentDescription(accessibilityDesc);
                AccessibilityUtils.announce(buttonView, accessibilityDesc);
            }
        });

        final ToggleButton addressToggleBtn2 = (ToggleButton)findViewById(R.id.mailReadToAddressExpandToggleBtn);
        addressToggleBtn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String accessibilityDesc;
                if (isChecked) {
                    accessibilityDesc = getResources().getString(R.string.app_accessible_sub_menu_opened);
                } else {
                    accessibilityDesc = getResources().getString(R.string.app_accessible_sub_menu_closed);
                }
                buttonView.setContentDescription(accessibilityDesc);
                AccessibilityUtils.announce(buttonView, accessibilityDesc);
            }
        });

    }

    /**
     * In read mode a row with no addresses is hidden, and in the other modes the sender row is
     * always hidden. Every other row is made visible and configured, and its tag is set to its own
     * type.
     */
    private void initView(AddressControllerType viewType, List<Address> addressList, int totalReceiverSize) {
        if ((layoutType.isRead() && (addressList == null || addressList.size() < 1))
            || (layoutType.isNotRead() && viewType == FROM)) {
            findViewById(viewType.getLayoutId()).setVisibility(GONE);
        } else {
            findViewById(viewType.getLayoutId()).setVisibility(VISIBLE);
            AddressControllerView addressView = (AddressControllerView)findViewById(viewType.getViewId());
            addressView.setLayoutType(layoutType);
            addressView.setChildEventListener(onChildClickListener);
            addressView.setTag(viewType);
            addressView.setOnDragListener(this);
            // The cap depends on this row's share of all receivers; see computeMaxVisbleCount.
            addressView.setMaxVisbleCount(computeMaxVisbleCount(Utils.getCount(addressList), totalReceiverSize));

            if (addressList != null) {
                // The row receives a fresh ArrayList copy; a null list becomes an empty one, so
                // the view never gets null from here.
                addressView.setAddressList(mailSN, new ArrayList<Address>(addressList));
            } else {
                addressView.setAddressList(mailSN, new ArrayList<Address>());
            }
        }
    }

    /**
     * Example: at 480 dpi the base is 14; a row with 3 of 4 receivers gives ceil(42 / 4) = 11,
     * capped to 10. At 320 dpi the base is 10; 1 of 4 gives ceil(2.5) = 3. An empty row gives 0.
     */
    private int computeMaxVisbleCount(int addressSize, int totalReceiverSize) {
        // density 별 최대 표시 개수를 전체 수신자 중 이 목록의 비율만큼 나눈다 (최대 10)
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int densityAvailalCountPerLine = 14;
        int densityDpi = displayMetrics.densityDpi;

        // Thresholds: up to 240 dpi allows 6, up to 320 dpi allows 10, anything denser keeps 14.
        if (densityDpi <= 240) {
            densityAvailalCountPerLine = 6;
        } else if (densityDpi <= 320) {
            densityAvailalCountPerLine = 10;
        }

        // Avoids dividing by zero; the value returned here is not capped at 10.
        if (totalReceiverSize < 1) {
            return densityAvailalCountPerLine;
        }

        return Math.min((int)Math.ceil((double)(addressSize * densityAvailalCountPerLine)
                                           / (double)totalReceiverSize), 10);
    }

    /**
     * Each getter reads the list back from the row view, whether or not that row is visible.
     */
    public List<Address> getFromList() {
        return ((AddressControllerView)findViewById(FROM.getViewId())).getAddressList();
    }

    public List<Address> getToList() {
        return ((AddressControllerView)findViewById(TO.getViewId())).getAddressList();
    }

    public List<Address> getCcList() {
        return ((AddressControllerView)findViewById(CC.getViewId())).getAddressList();
    }

    public List<Address> getBccList() {
        return ((AddressControllerView)findViewById(BCC.getViewId())).getAddressList();
    }

    /**
     * Unlike initView, the setters pass the caller's list to the view as is instead of wrapping it
     * in a new ArrayList. The ids used are the same view ids AddressControllerType holds.
     */
    public void setFromList(List<Address> fromList) {
        ((AddressControllerView)findViewById(R.id.mailReadFromAddressView)).setAddressList(mailSN, fromList);
    }

    public void setToList(List<Address> toList) {
        ((AddressControllerView)findViewById(R.id.mailReadToAddressView)).setAddressList(mailSN, toList);
    }

    public void setCcList(List<Address> ccList) {
        ((AddressControllerView)findViewById(R.id.mailReadCcAddressView)).setAddressList(mailSN, ccList);
    }

    public void setBccList(List<Address> bccList) {
        ((AddressControllerView)findViewById(R.id.mailReadBccAddressView)).setAddressList(mailSN, bccList);
    }

    /**
     * An ImageButton click is reported as a contact-add for the type stored in the button's tag.
     * Clicks on the four header areas request expand or collapse, except in sent-to-me mode, where
     * they do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof ImageButton) {
            this.onChildClickListener.onContactAddClick((AddressControllerType)v.getTag());
        } else if (v.getId() == R.id.mailReadFromAddressExpandLayout
                   || v.getId() == R.id.mailReadToAddressExpandLayout
                   || v.getId() == R.id.mailReadFromAddressLayout
                   || v.getId() == R.id.mailReadToAddressLayout) {
            if (layoutType != SENT_TO_ME) {
                // A statistics click event is sent before either expand path.
                CommonServiceProvider.getStatsService().sendNclicks("wtm.header");
                if (layoutType.isRead()) {
                    // Read mode does not toggle locally; it posts the inverted state as an event
                    // and leaves the actual toggle to whoever handles it.
                    UIEventDispatcher.getInstance().post(new MailReadPageEvent.ExpandHeaderView(!isExpand));
                } else {
                    this.toggleExpandAddressView(!isExpand);
                }
            }
        }
    }

    /**
     * Records the state, then shows or hides the secondary rows and syncs the mode's toggle
     * button. It finally notifies the listener, which therefore must not be null here.
     */
    public void toggleExpandAddressView(boolean isExpand) {
        this.isExpand = isExpand;
        int visibility = isExpand ? VISIBLE : GONE;

        if (layoutType.isRead()) {
            // In read mode the To row is only touched when it has addresses, so an empty To row
            // stays hidden after initView.
            if (Utils.isNotEmpty(this.getToList())) {
                findViewById(TO.getLayoutId()).setVisibility(visibility);
            }
            ((ToggleButton)findViewById(R.id.mailReadFromAddressExpandToggleBtn)).setChecked(isExpand);
        } else {
            ((ToggleButton)findViewById(R.id.mailReadToAddressExpandToggleBtn)).setChecked(isExpand);
        }
        // Cc and Bcc follow the state when they have addresses, and in write or sent-to-me mode
        // they follow it even when empty, so the user can type into them.
        if (Utils.isNotEmpty(this.getCcList()) || layoutType.isNotRead()) {
            findViewById(CC.getLayoutId()).setVisibility(visibility);
        }
        if (Utils.isNotEmpty(this.getBccList()) || layoutType.isNotRead()) {
            findViewById(BCC.getLayoutId()).setVisibility(visibility);
        }

        // The domain sender row only exists as a concern outside read mode and only when the last
        // loaded account has the domain feature in use.
        if (layoutType.isNotRead() && AccountServiceProvider.getAccountService().loadLastAccount().isIdomainInUse()) {
            findViewById(R.id.mailWriteDomainSenderLayout).setVisibility(visibility);
        }

        this.onChildClickListener.onExpandClick(isExpand);
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Returning false for drags not started by a row view declines this drag.
        if (!(dragEvent.getLocalState() instanceof AddressControllerView.DragEventModel)) {
            return false;
        }

        AddressControllerView.DragEventModel eventModel = (AddressControllerView.DragEventModel)dragEvent
                .getLocalState();

        if (!(eventModel.getSrcView() instanceof AddressControllerView)) {
            return false;
        }

        AddressControllerView srcView = eventModel.getSrcView();
        Address targetAddress = eventModel.getTargetAddress();
        AddressControllerView targetView;
        // A drop can land on the row itself or on one of its direct children; anything else is
        // accepted but ignored.
        if (view instanceof AddressControllerView) {
            targetView = (AddressControllerView)view;
        } else if (view.getParent() instanceof AddressControllerView) {
            targetView = ((AddressControllerView)view.getParent());
        } else {
            return true;
        }

        if (dragEvent.getAction() == DragEvent.ACTION_DROP) {
            // Dropping onto the source row just clears its selection; dropping onto another row
            // removes the address from the source and adds it to the target.
            if (targetView == null || targetView == srcView) {
                srcView.cancelSelectedState();
            } else {
                srcView.removeAddress(targetAddress);
                targetView.addAddress(targetAddress);
            }
        } else if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            // When the drag ends, the source selection is cleared even if the drop already handled
            // it.
            srcView.cancelSelectedState();
        }

        return true;
    }

    /**
     * type must be an AddressControllerType. Search results are only applied while that row's edit
     * field still has focus, so results that arrive after focus moved are dropped.
     */
    public void setSearchedList(Object type, String keyword, List<Address> matchedAddressList) {
        AddressControllerView addressControllerView = (AddressControllerView)findViewById(((AddressControllerType)type)
                                                                                                  .getViewId());
        if (addressControllerView.isEditFocused()) {
            addressControllerView.setSearchedList(keyword, matchedAddressList);
        }
    }

    public void setOnChildEventListener(OnChildEventListener listener) {
        this.onChildClickListener = listener;
    }

    /**
     * Every callback has an empty default, so a listener overrides only the events it needs.
     */
    public abstract static class OnChildEventListener {
        public void onAddressItemClick(Address address) {

        }

        public void onMoreClick(int viewId, List<Address> addressList) {

        }

        public void onContactAddClick(AddressControllerType type) {

        }

        public void onExpandClick(boolean isExpand) {

        }

        public void onAutoCompleteTextViewFocused(View v) {

        }

        public void onToMeClick() {

        }
    }

    public void setWriteMe(boolean isWriteMe) {
        ToggleButton writeMeBtn = (ToggleButton)findViewById(R.id.writeToMeButton);
        // The write-to-me button may be absent from the inflated layout, so a missing button is
        // skipped.
        if (writeMeBtn != null) {
            writeMeBtn.setChecked(isWriteMe);
        }
    }

    /**
     * Searches the sender, To, Cc and Bcc rows in that order with a case-sensitive exact match. It
     * refreshes only the first row that contains the address, so if the same address is in To and
     * Cc, only To is refreshed.
     */
    public void notifyLayoutDataChanged(String address) {

        for (Address model : getFromList()) {
            if (model.getAddress().equals(address)) {
                ((AddressControllerView)findViewById(FROM.getViewId())).notifyDataChanged();
                return;
            }
        }

        for (Address model : getToList()) {
            if (model.getAddress().equals(address)) {
                ((AddressControllerView)findViewById(TO.getViewId())).notifyDataChanged();
                return;
            }
        }

        for (Address model : getCcList()) {
            if (model.getAddress().equals(address)) {
                ((AddressControllerView)findViewById(CC.getViewId())).notifyDataChanged();
                return;
            }
        }

        for (Address model : getBccList()) {
            if (model.getAddress().equals(address)) {
                ((AddressControllerView)findViewById(BCC.getViewId())).notifyDataChanged();
                return;
            }
        }
    }

    public void notifyLayoutDataChanged() {

    }

    /**
     * Checks the sender, To, Cc and Bcc rows in order, skipping absent or empty rows, and returns
     * true at the first row reporting an invalid address; false if none does.
     */
    public boolean existNotCompleteAddress() {
        AddressControllerView from = (AddressControllerView)findViewById(FROM.getViewId());
        AddressControllerView to = (AddressControllerView)findViewById(TO.getViewId());
        AddressControllerView cc = (AddressControllerView)findViewById(CC.getViewId());
        AddressControllerView bcc = (AddressControllerView)findViewById(BCC.getViewId());

        if (from != null) {
            if (from.getAddressCount() != 0) {
                if (from.hasInvalidAddress()) {
                    return true;
                }
            }
        }

        if (to != null) {
            if (to.getAddressCount() != 0) {
                if (to.hasInvalidAddress()) {
                    return true;
                }
            }
        }

        if (cc != null) {
            if (cc.getAddressCount() != 0) {
                if (cc.hasInvalidAddress()) {
                    return true;
                }
            }
        }

        if (bcc != null) {
            if (bcc.getAddressCount() != 0) {
                if (bcc.hasInvalidAddress()) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setCursorPosition(AddressControllerType type) {
        // Moves keyboard focus into the edit field of the given row.
        AddressControllerView addressControllerView = (AddressControllerView)findViewById(type.getViewId());

        addressControllerView.setKeyboardFocus();
    }

    public void updateAddressList(AddressControllerType type, List<Address> addressList) {
        AddressControllerView addressControllerView = (AddressControllerView)findViewById(type.getViewId());

        // Hands the list to the row's addAddresList rather than replacing its list as the setters
        // do.
        addressControllerView.addAddresList(addressList);
    }

    public void hideKeyboard() {
        // Uses the application context from ContextProvider for the service, but this view's
        // window token to pick the window.
        InputMethodManager imm = (InputMethodManager)ContextProvider.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Acts on the To row only; does nothing if the layout has no To row.
     */
    public void unSelectAndAddToAddress() {
        AddressControllerView toView = (AddressControllerView)findViewById(TO.getViewId());
        if (toView == null) {
            return;
        }
        toView.unSelectAndAddAddress();
    }
}
