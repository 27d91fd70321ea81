/*
 * Dialog body that shows one address at the top and, below it, a list of DlProfile entries, each
 * with a name and a department line. The owning fragment fills the address, the profile list and
 * the write flag through the setters. These must be called before onViewCreated reads them to fill
 * the views. When the write flag is set, tapping the address posts an event to open a compose
 * screen for it and then dismisses the dialog. Otherwise the tap does nothing and the address is
 * drawn without its arrow.
 */
package com.nhn.pwe.android.mail.core.profile.front;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.BaseDialogContainer;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.profile.model.DlProfile;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.util.ArrayList;

public class MailDlProfileContainer extends BaseDialogContainer {

    /**
     * Row count passed to listView.setMaxVisibleRow when the view is created.
     */
    private static final float MAX_VISIBLE_ROW = 11.5f;

    private Context context;
    private Address address;
    private ArrayList<DlProfile> dlProfileList;
    /**
     * Stays true if setWriteOpenable is never called.
     */
    private boolean writeOpenable = true;

    /**
     * MailDlProfileContainer_ViewBinding assigns these fields directly, so they must stay visible
     * within the package.
     */
    @BindView(R.id.mailDlProfileInfoListView)
    MaxRowListView listView;
    @BindView(R.id.mailDlProfileTopEmailTextView)
    TextView emailView;
    @BindView(R.id.mailDlProfileTopNameTextView)
    TextView nameView;
    @BindView(R.id.mailDlProfileTopEmailArrowImageView)
    ImageView emailArowView;

    public MailDlProfileContainer(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.mail_dl_profile_dialog_layout, container);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        nameView.setText(address.getName());
        emailView.setText(address.getAddress());
        listView.setAdapter(new DlListAdapter());
        listView.setMaxVisibleRow(MAX_VISIBLE_ROW);
        setWriteOpenableAction(writeOpenable);
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setDlProfileList(ArrayList<DlProfile> dlProfileList) {
        this.dlProfileList = dlProfileList;
    }

    public void setWriteOpenable(boolean writeOpenable) {
        this.writeOpenable = writeOpenable;
    }

    /**
     * The enabled state gets a color selector, so the address reacts to presses, and shows the
     * arrow; the disabled state gets a flat color and hides the arrow.
     */
    private void setWriteOpenableAction(boolean writeOpenable) {
        if (writeOpenable) {
            emailArowView.setVisibility(View.VISIBLE);
            emailView.setTextColor(getResources().getColorStateList(R.color.gray_33_selector));
        } else {
            emailArowView.setVisibility(View.GONE);
            emailView.setTextColor(getResources().getColor(R.color.gray_33));
        }
    }

    @OnClick(R.id.mailDlProfileTopEmailLayoutView)
    public void clickEmail() {
        // Matches the disabled look set in setWriteOpenableAction, so a tap on an address without
        // its arrow never opens compose.
        if (!writeOpenable) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // Limits the ACTION_SEND intent to this app's package. The intent is carried inside the
        // event rather than started here.
        intent.setPackage(ContextProvider.getContext().getPackageName());
        intent.putExtra("com.nhn.android.mail.intent.extra.address", address);

        postEvent(new FragmentsEvent.OpenWriteFragmentFromIntentEvent(getBoundFragment(), intent));

        // Closes only after the event has been posted.
        dismiss();
    }

    /**
     * Reads dlProfileList directly, so the list must be set before onViewCreated attaches this
     * adapter.
     */
    private class DlListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dlProfileList.size();
        }

        @Override
        public Object getItem(int position) {
            return dlProfileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given, but looks its views up again on every
            // call.
            if (convertView == null) {
                convertView = View.inflate(getActivityContext(), R.layout.mail_dl_profile_dialog_item_layout, null);
            }

            DlProfile dlProfile = dlProfileList.get(position);
            TextView nameTextView = (TextView) convertView.findViewById(R.id.mail_dl_profile_dialog_item_name_textview);
            TextView departmentTextView = (TextView) convertView.findViewById(R.id.mail_dl_profile_dialog_item_department_textview);

            nameTextView.setText(dlProfile.getName());

            // Common address book entries show a fixed label instead of a department.
            if (dlProfile.getTargetType() == DlProfile.TYPE_COMMON_ADDRESS) {
                departmentTextView.setText(context.getResources().getString(R.string.public_addressbook));
            } else {
                departmentTextView.setText(dlProfile.getDepartment());
            }

            return convertView;
        }
    }
}
