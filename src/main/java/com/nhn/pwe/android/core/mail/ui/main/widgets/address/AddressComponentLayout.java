/*
 * A LinearLayout that shows mail address rows for the FROM, TO, CC and BCC fields, in either a
 * read mode or a composing mode. bindAddresses fills each row's AddressComponentView through
 * updateRecipientRow, then sets the expand state, the click listeners and the toggle listeners.
 * The layoutType and childEventListener fields are shared by the binding, expand, click and drag
 * code, so they must be set before rows are updated. setExpanded shows or hides the secondary
 * rows, and dragging moves an address between rows. saveState and restoreState keep the three
 * recipient lists and the layout type in a Bundle.
 */
package com.nhn.pwe.android.core.mail.ui.main.widgets.address;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.core.mail.model.mail.MailAddress;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.ui.main.read.ReadEvents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import v0.d_2;

public class AddressComponentLayout extends LinearLayout implements View.OnClickListener, View.OnDragListener {
    /**
     * Every hook is an empty default, so a subclass overrides only the events it needs; the same
     * instance is handed to each visible row's view.
     */
    public static abstract class LayoutCallback {
        public void onExpandedChanged(boolean expanded) {
            // do nothing
        }

        public void onAddressChanged(MailAddress address) {
            // do nothing
        }

        public void onCountChanged(int addressCount) {
            // do nothing
        }

        public void onViewAttached(View childView) {
            // do nothing
        }

        public void onChildChanged() {
            // do nothing
        }
    }

    public enum LayoutType {
        READ,
        WRITE,
        SENT_TO_ME;

        /**
         * True for both WRITE and SENT_TO_ME, so SENT_TO_ME gets the composing behaviour
         * everywhere isComposing is checked.
         */
        public boolean isComposing() {
            return this != READ;
        }

        public boolean isSentToMe() {
            return this == SENT_TO_ME;
        }

        public boolean isRead() {
            return this == READ;
        }

        public boolean isWriting() {
            return this == WRITE;
        }

        /**
         * Matches case-insensitively against the constant names, so "write" gives WRITE. It
         * returns null when nothing matches, including for a null name.
         */
        public static LayoutType fromName(String name) {
            for (LayoutType type : values()) {
                if (StringUtils.equalsIgnoreCase(name, type.name())) {
                    return type;
                }
            }
            return null;
        }
    }

    private static final String STATE_KEY_LAYOUT_TYPE = "stateSaveKeyLayoutType";
    private static final String STATE_KEY_TO_LIST = "stateSaveKeyToList";
    private static final String STATE_KEY_CC_LIST = "stateSaveKeyCcList";
    private static final String STATE_KEY_BCC_LIST = "stateSaveKeyBccList";

    /**
     * Set by bindAddresses and passed to each row in updateRecipientRow; setExpanded reports
     * changes to it when it is non-null.
     */
    private LayoutCallback childEventListener = null;
    private LayoutType layoutType = LayoutType.READ;
    /**
     * The current expand state, which onClick flips and setExpanded stores.
     */
    private boolean expanded = false;

    public AddressComponentLayout(Context context) {
        super(context, null);
    }

    public AddressComponentLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AddressComponentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts from a base count for the density bucket (6 up to 240 dpi, 10 up to 320, 14 above)
     * and scales it by this row's share of all recipients, rounding up and capping at 10. Example:
     * at 320 dpi with 2 of 5 recipients, ceil(2*10/5) = 4; at 480 dpi with 3 of 4, ceil(42/4) =
     * 11, capped to 10. Only a total below 1 returns the uncapped base, which bindAddresses never
     * passes because its total is at least 1.
     */
    private int calculateVisibleCount(int recipientCount, int totalRecipientCount) {
        int displayDensity = this.getResources().getDisplayMetrics().densityDpi;

        // base visible count per density bucket
        int visibleCount;

        if (displayDensity <= 240) {
            visibleCount = 6;
        } else if(displayDensity <= 320) {
            visibleCount = 10;
        } else {
            visibleCount = 14;
        }

        if(totalRecipientCount < 1) {
            return visibleCount;
        } else {
            return Math.min(10, (int)Math.ceil((double) (recipientCount * visibleCount) / totalRecipientCount)) ;
        }

    }

    private AddressComponentView getBccView() {
        return getRecipientView(RecipientField.BCC);
    }

    private AddressComponentView getCcView() {
        return getRecipientView(RecipientField.CC);
    }

    private AddressComponentView getFromView() {
        return getRecipientView(RecipientField.FROM);
    }

    /**
     * Looks the row up by the field's view id, so the result is null when the inflated layout
     * lacks that view.
     */
    private AddressComponentView getRecipientView(RecipientField field) {
        return (AddressComponentView) findViewById(field.getViewId());
    }

    private AddressComponentView getToView() {
        return getRecipientView(RecipientField.TO);
    }

    public List<MailAddress> getBccList() {
        return getBccView().getAddressList();
    }

    public List<MailAddress> getCcList() {
        return getCcView().getAddressList();
    }

    public List<MailAddress> getFromList() {
        return getFromView().getAddressList();
    }

    public LayoutType getLayoutType() {
        return layoutType;
    }

    public List<MailAddress> getToList() {
        return getToView().getAddressList();
    }

    /**
     * Rebinds every row from scratch; the FROM field and all three recipient lists may be null.
     */
    public void bindAddresses(final LayoutCallback callback
        , final LayoutType layoutType
        , final MailAddress fromAddress
        , final List<MailAddress> toList
        , final List<MailAddress> ccList
        , final List<MailAddress> bccList
        , final boolean accountHidden) {
        // Both fields must be set before the row updates below, because updateRecipientRow reads
        // them.
        this.childEventListener = callback;
        this.layoutType = layoutType;

        // get recipient count
        int recipientCount = 1 + CollectionUtils.size(toList) + CollectionUtils.size(ccList) + CollectionUtils.size(bccList);

        // update recipients
        if(fromAddress != null) {
            // The caller's MailAddress is changed here, so its selected flag carries the
            // accountHidden value afterwards.
            fromAddress.setSelected(accountHidden);
            updateRecipientRow(RecipientField.FROM, Arrays.asList(fromAddress), recipientCount);
        } else {
            updateRecipientRow(RecipientField.FROM, null, recipientCount);
        }
        updateRecipientRow(RecipientField.TO, toList, recipientCount);
        updateRecipientRow(RecipientField.CC, ccList, recipientCount);
        updateRecipientRow(RecipientField.BCC, bccList, recipientCount);

        // initialize expended/collapsed state for widget's expand button
        if(layoutType.isRead() ) {
            // mail read mode
            setExpanded(MailPreferences.getInstance().getSettings().isShowAddressesExpanded());
        } else {
            // Runs after all rows are filled, because setExpanded reads the TO, CC and BCC lists
            // to decide what to show.
            setExpanded(false);
        }

        // In read mode the FROM header row owns the expand controls; in composing modes the TO row
        // does.
        if(layoutType.isRead()) {
            findViewById(R.id.mailReadFromAddressExpandLayout).setOnClickListener(this);
            findViewById(R.id.mailReadFromAddressExpandToggleBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.mailReadFromAddressLayout).setOnClickListener(this);
        } else {
            findViewById(R.id.mailReadToAddressExpandLayout).setOnClickListener(this);
            findViewById(R.id.mailReadToAddressExpandToggleBtn).setVisibility(View.VISIBLE);
            findViewById(R.id.mailReadToAddressLayout).setOnClickListener(this);
        }
        
        // SENT_TO_ME counts as composing, so the TO toggle was just made visible above and is
        // hidden again here.
        if(layoutType.isSentToMe()) {
            findViewById(R.id.mailReadToAddressExpandToggleBtn).setVisibility(View.GONE);
        }


        ((ToggleButton) findViewById(R.id.mailReadFromAddressExpandToggleBtn)).setOnCheckedChangeListener((buttonView, isChecked) -> setFromToggleDescription(buttonView, isChecked));
        ((ToggleButton) findViewById(R.id.mailReadToAddressExpandToggleBtn)).setOnCheckedChangeListener((buttonView, isChecked) -> setToToggleDescription(buttonView, isChecked));


    }

    /**
     * Keeps the toggle's content description in step with its checked state and announces the
     * change, so accessibility users hear the opened or closed text.
     */
    private void setFromToggleDescription(CompoundButton buttonView, boolean isChecked) {
        String announceText;
        if (isChecked) {
            announceText = getResources().getString(R.string.app_accessible_sub_menu_opened);
        } else {
            announceText = getResources().getString(R.string.app_accessible_sub_menu_closed);
        }
        buttonView.setContentDescription(announceText);

        AccessibilityUtils.announceText(buttonView, announceText);
    }

    /**
     * Same text as the FROM toggle, applied to the TO row's expand toggle.
     */
    private void setToToggleDescription(CompoundButton buttonView, boolean isChecked) {
        String announceText;
        if (isChecked) {
            announceText = getResources().getString(R.string.app_accessible_sub_menu_opened);
        } else {
            announceText = getResources().getString(R.string.app_accessible_sub_menu_closed);
        }
        buttonView.setContentDescription(announceText);

        AccessibilityUtils.announceText(buttonView, announceText);
    }

    /**
     * Does nothing when the TO view is absent.
     */
    public void resetToView() {
        AddressComponentView view = getToView();
        if (view != null) {
            view.addAddressesFromInput();
        }
    }

    /**
     * Checks FROM, TO, CC and BCC in that order. It returns true at the first row that holds at
     * least one address and reports an invalid one. Empty or missing rows are skipped.
     */
    public boolean hasAnyAddressInput() {
        AddressComponentView fromView = getFromView();
        if(fromView != null && !(fromView.getAddressCount() == 0) && fromView.hasInvalidAddress()) {
            return true;
        }

        AddressComponentView toView = getToView();
        if(toView != null && !(toView.getAddressCount() == 0) && toView.hasInvalidAddress()) {
            return true;
        }

        AddressComponentView ccView = getCcView();
        if(ccView != null && !(ccView.getAddressCount() == 0) && ccView.hasInvalidAddress()) {
            return true;
        }

        AddressComponentView bccView = getBccView();
        if(bccView != null && !(bccView.getAddressCount() == 0) && bccView.hasInvalidAddress()) {
            return true;
        }

        return false;
    }


    /**
     * A row is hidden when read mode has nothing to show for it, or when a composing mode reaches
     * the FROM field. Only a visible row is configured and rebuilt.
     */
    private void updateRecipientRow(RecipientField recipient, List<MailAddress> addressList, int recipientCount) {
        if( (layoutType.isRead() && (addressList == null || addressList.size() < 1)) ||
                 (layoutType.isComposing() && recipient == RecipientField.FROM)) {
            findViewById(recipient.getLayoutId()).setVisibility(GONE);
        } else {
            findViewById(recipient.getLayoutId()).setVisibility(VISIBLE);
            // The tag holds the field so other code can tell which row a view belongs to, and the
            // drag listener lets addresses be dropped onto this row.
            final AddressComponentView recipientView = (AddressComponentView) findViewById(recipient.getViewId());
            recipientView.setLayoutType(layoutType);
            recipientView.setChildEventListener(childEventListener);
            recipientView.setTag(recipient);
            recipientView.setOnDragListener(this);
            // CollectionUtils.size treats a null list as 0, so an empty row gets ceil(0) = 0 from
            // calculateVisibleCount.
            recipientView.setMaxVisibleCount(calculateVisibleCount(CollectionUtils.size(addressList), recipientCount));
            if(addressList != null) {
                // The list is copied, so later edits in the view do not change the caller's list;
                // a null list becomes an empty one, which keeps composing rows editable.
                recipientView.setAddressList(new ArrayList<>(addressList));
            } else {
                recipientView.setAddressList(new ArrayList<>());
            }
            recipientView.rebuildChildViews();
        }
    }

    /**
     * rebuildChildViews must follow setAddressList so the row's child views show the new list. The
     * CC and TO setters below follow the same order.
     */
    public void setBccList(ArrayList<MailAddress> addressList) {
        getBccView().setAddressList(addressList);
        getBccView().rebuildChildViews();
    }

    public void setCcList(ArrayList<MailAddress> addressList) {
        getCcView().setAddressList(addressList);
        getCcView().rebuildChildViews();
    }

    /**
     * Does nothing when the layout has no writeToMeButton.
     */
    public void setCheckSendToMe(boolean check) {
        ToggleButton writeToMe = (ToggleButton) findViewById(R.id.writeToMeButton);
        if (writeToMe != null) {
            writeToMe.setChecked(check);
        }
    }

    /**
     * Changes only the field; row visibility and listeners stay as they are until the next
     * bindAddresses or setExpanded.
     */
    public void setLayoutType(LayoutType type) {
        this.layoutType = type;
    }

    public void setToList(ArrayList<MailAddress> addressList) {
        getToView().setAddressList(addressList);
        getToView().rebuildChildViews();
    }

    /**
     * In read mode TO is toggled only when it has addresses, because the FROM toggle drives
     * expansion. CC and BCC are toggled when they have addresses, and always in composing modes,
     * so empty CC/BCC rows can be opened for input there. Rows that stay untouched keep whatever
     * visibility updateRecipientRow gave them.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        int visible;
        if(expanded) {
            visible = View.VISIBLE;
        } else {
            visible = View.GONE;
        }

        if(layoutType.isRead()) {
            if(CollectionUtils.isNotEmpty(getToList())) {
                findViewById(RecipientField.TO.getLayoutId()).setVisibility(visible);
            }
            ToggleButton toggle = (ToggleButton) findViewById(R.id.mailReadFromAddressExpandToggleBtn);
            // After bindAddresses has installed the toggle listeners, a change of checked state
            // here also updates the toggle's description and announcement.
            toggle.setChecked(expanded);
        } else {
            // compose mode
            ToggleButton toggle = (ToggleButton) findViewById(R.id.mailReadToAddressExpandToggleBtn);
            toggle.setChecked(expanded);
        }

        if(CollectionUtils.isNotEmpty(getCcList()) || layoutType.isComposing()) {
            findViewById(RecipientField.CC.getLayoutId()).setVisibility(visible);
        }
        if(CollectionUtils.isNotEmpty(getBccList()) || layoutType.isComposing()) {
            findViewById(RecipientField.BCC.getLayoutId()).setVisibility(visible);
        }

        if(childEventListener != null) {
            childEventListener.onExpandedChanged(expanded);
        }

    }

    /**
     * Returns the first focused view found, checking FROM, TO, CC, then BCC, and null if none is
     * focused.
     */
    public View getFocusedView() {
        View focused = null;
        if(getFromView() != null) {
            focused = getFromView().getFocusedView();
        }
        if(focused == null && getToView() != null) {
            focused = getToView().getFocusedView();
        }
        if(focused == null && getCcView() != null) {
            focused = getCcView().getFocusedView();
        }
        if(focused == null && getBccView() != null) {
            focused = getBccView().getFocusedView();
        }

        return focused;
    }

    public void hideKeyboard() {
        // The system service comes from the application context, while the window token comes from
        // this view. Without a window token there is no window to close the keyboard for.
        InputMethodManager input = (InputMethodManager) MailApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (input != null) {
            input.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }

    /**
     * Binds in the given mode with no addresses and accountHidden false.
     */
    public void bindWithDefaults(LayoutCallback callback, LayoutType type) {
        bindAddresses(callback, type, null, null, null, null, false);
    }

    /**
     * The field's view must be present in the layout, because the lookup result is used without a
     * null check.
     */
    public void setFocus(RecipientField recipient) {
        getRecipientView(recipient).requestInputFocus();
    }

    @Override
    public void onClick(View v) {
        // Clicks on any of the four header areas toggle expansion; SENT_TO_ME ignores them,
        // matching its hidden TO toggle.
        if( (v.getId() == R.id.mailReadFromAddressExpandLayout
                || v.getId() == R.id.mailReadToAddressExpandLayout
                || v.getId() == R.id.mailReadFromAddressLayout
                || v.getId() == R.id.mailReadToAddressLayout)
                && layoutType != LayoutType.SENT_TO_ME) {

            MailApplication.sendTrackerPage("wtm.header");

            // In read mode the flipped state is posted as an ExpandToggleEvent rather than
            // applied, so setExpanded is not called from this branch; composing modes flip it
            // directly.
            if (layoutType.isRead()) {
                d_2.c().f(new ReadEvents.ExpandToggleEvent(!expanded));
            } else {
                setExpanded(!expanded);
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning false for drags that did not start from an AddressComponentView payload tells
        // the framework this listener does not take part in them.
        if (!(event.getLocalState() instanceof AddressComponentView.DragPayload)) {
            return false;
        }

        AddressComponentView.DragPayload payload = (AddressComponentView.DragPayload) event.getLocalState();
        if (!(payload.getOwner() instanceof AddressComponentView)) {
            return false;
        }

        AddressComponentView source = payload.getOwner();
        MailAddress dragAddress = payload.getAddress();

        AddressComponentView target;
        // A drop may land on the row itself or on one of its direct children; for any other view
        // the event is accepted but nothing changes.
        if (v instanceof AddressComponentView) {
            target = (AddressComponentView) v;
        } else if (v.getParent() instanceof AddressComponentView) {
            target = (AddressComponentView) v.getParent();
        } else {
            return true;
        }

        if (event.getAction() == DragEvent.ACTION_DROP) {
            // Moving between rows removes the address from the source first. Pending input in the
            // target is then added and focus is cleared before the dragged address is appended. A
            // drop back onto the source row only clears its selection.
            if (target != source) {
                source.removeAddress(dragAddress);
                target.addAddressesFromInput();
                if (target.getFocusedView() != null) {
                    target.clearFocus();
                }
                target.addAddress(dragAddress);
            } else {
                source.clearSelection();
            }
        } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            // Runs for every listening row when the drag ends, so the source row's selection is
            // cleared even after a move.
            source.clearSelection();
        }

        return true;
    }

    /**
     * Each list is restored on its own; the result is true if at least one list key was present,
     * even if that list was empty. The layout type is restored last from its saved name.
     */
    public boolean restoreState(Bundle bundle) {
        boolean restored = false;

        ArrayList<MailAddress> toList = restoreAddressList(bundle, STATE_KEY_TO_LIST);
        if (toList != null) {
            setToList(toList);
            restored = true;
        }

        ArrayList<MailAddress> ccList = restoreAddressList(bundle, STATE_KEY_CC_LIST);
        if (ccList != null) {
            setCcList(ccList);
            restored = true;
        }

        ArrayList<MailAddress> bccList = restoreAddressList(bundle, STATE_KEY_BCC_LIST);
        if (bccList != null) {
            setBccList(bccList);
            restored = true;
        }

        if (bundle.containsKey(STATE_KEY_LAYOUT_TYPE)) {
            setLayoutType(LayoutType.fromName(bundle.getString(STATE_KEY_LAYOUT_TYPE)));
        }

        return restored;
    }

    /**
     * Returns null when the key is missing or holds null, which tells restoreState to leave that
     * row alone. Each element is cast to MailAddress while copying.
     */
    private ArrayList<MailAddress> restoreAddressList(Bundle bundle, String key) {
        if (bundle.containsKey(key)) {
            ArrayList load = bundle.getParcelableArrayList(key);
            if (load != null) {
                ArrayList<MailAddress> result = new ArrayList<>();
                for (Parcelable p : (ArrayList<Parcelable>) load) {
                    result.add((MailAddress) p);
                }

                return result;
            }
        }

        return null;
    }

    /**
     * The casts require each view's getAddressList to return an ArrayList, or they throw
     * ClassCastException. The layout type is stored by name so that fromName can read it back.
     */
    public void saveState(Bundle bundle) {
        bundle.putParcelableArrayList(STATE_KEY_TO_LIST, (ArrayList<? extends Parcelable>) getToList());
        bundle.putParcelableArrayList(STATE_KEY_CC_LIST, (ArrayList<? extends Parcelable>) getCcList());
        bundle.putParcelableArrayList(STATE_KEY_BCC_LIST, (ArrayList<? extends Parcelable>) getBccList());
        bundle.putString(STATE_KEY_LAYOUT_TYPE, getLayoutType().name());
    }

    /**
     * Offers the change to FROM, TO, CC and BCC in turn and stops at the first row whose
     * updateAddressState returns true, so an address that appears in two rows changes only in the
     * earlier one.
     */
    public void selectAddress(MailAddress address, boolean select) {
        AddressComponentView recipientView = getFromView();

        if (recipientView != null) {
            if (recipientView.updateAddressState(address, select)) {
                return;
            }
        }

        recipientView = getToView();

        if (recipientView != null) {
            if (recipientView.updateAddressState(address, select)) {
                return;
            }
        }

        recipientView = getCcView();

        if (recipientView != null) {
            if (recipientView.updateAddressState(address, select)) {
                return;
            }
        }

        recipientView = getBccView();

        if (recipientView != null) {
            recipientView.updateAddressState(address, select);
        }
    }
}
