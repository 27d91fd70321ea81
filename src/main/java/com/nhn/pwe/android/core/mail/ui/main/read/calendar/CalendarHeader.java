/*
 * Builds and fills a calendar-invitation header for the mail reading screen, and lets the reader
 * reply to the invitation. The constructor inflates the layout and binds the view fields, so the
 * fields can be used only after it returns. showEvent fills the texts from a CalendarEvent and
 * then calls updateButtons, which picks the status line and reply buttons from the event's method
 * and response. A reply click redraws the buttons for the chosen response before handing that
 * response to the fragment. The link area either opens the detail URL kept in its tag or shows a
 * guide dialog, and addTo places the finished view in a parent.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.calendar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.MessageBuilder;
import com.nhn.pwe.android.core.mail.ui.main.read.MailReadPageFragment;
import com.nhn.pwe.android.core.mail.ui.main.read.webview.LinkOpener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import calendar.CalendarEvent;
import calendar.CalendarResponse;

import org.apache.commons.lang3.StringUtils;

public class CalendarHeader {
    @BindView(R.id.mail_read_cal_date)
    TextView dateText;
    @BindView(R.id.mail_read_cal_title)
    TextView titleText;
    @BindView(R.id.mail_read_cal_date_info)
    TextView durationText;
    @BindView(R.id.mail_read_cal_place)
    TextView placeText;
    @BindView(R.id.mail_read_cal_info_text1)
    TextView statusText;
    @BindView(R.id.mail_read_cal_buttons_layout)
    View buttonLayout;
    @BindView(R.id.mail_read_cal_accept_button)
    View acceptButton;
    @BindView(R.id.mail_read_cal_tentative_button)
    View tentativeButton;
    @BindView(R.id.mail_read_cal_reject_button)
    View rejectButton;
    @BindView(R.id.mail_read_cal_accept_info_layout)
    View linkLayout;
    @BindView(R.id.mail_read_cal_info_text2)
    TextView linkCommentText;

    /**
     * Supplies the layout inflater and the activity, and receives every reply chosen here.
     */
    MailReadPageFragment fragment;
    View layout;
    int position;

    public CalendarHeader(MailReadPageFragment fragment) {
        this.fragment = fragment;
        // Inflated with no parent, so the header is not on screen until addTo adds it.
        this.layout = fragment.getLayoutInflater().inflate(R.layout.mail_read_calendar, null);
        ButterKnife.bind(this, layout);
    }

    // Shows the status line and the reply buttons for the given invitation method and response state.
    private void updateButtons(String method, CalendarResponse response) {
        // The checks run in order and the first match wins. A cancelled invitation shows the
        // cancel text even if it is also expired or invalid. A "reply" message skips the expiry
        // check but can still show the invalid text.
        if ("cancel".equalsIgnoreCase(method)) {
            statusText.setText(MailApplication.getString2(R.string.calendar_text_cancel));
            statusText.setVisibility(View.VISIBLE);
        } else if (!"reply".equalsIgnoreCase(method) && response.isExpired()) {
            statusText.setText(MailApplication.getString2(R.string.calendar_text_expire));
            statusText.setVisibility(View.VISIBLE);
        } else if (response.isInvalid()) {
            statusText.setText(MailApplication.getString2(R.string.calendar_text_invalid));
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }

        // Buttons appear for "request", and for "publish" only when the response is not invalid.
        // An expired "publish" still shows them, but with all three disabled. Otherwise each
        // button is disabled only when the response already holds that answer: an accepted
        // response leaves tentative and reject clickable unless their own flags are also set.
        if ("request".equalsIgnoreCase(method)
                || ("publish".equalsIgnoreCase(method) && !response.isInvalid())) {
            if (response.isExpired() || response.isInvalid()) {
                acceptButton.setEnabled(false);
                tentativeButton.setEnabled(false);
                rejectButton.setEnabled(false);
            } else {
                acceptButton.setEnabled(!response.isAccepted());
                tentativeButton.setEnabled(!response.isTentative());
                rejectButton.setEnabled(!response.isRejected());
            }
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.mail_read_cal_accept_button)
    public void onCalendarAccept(View view) {
        // Passing "request" keeps the buttons visible and disables the one matching the chosen
        // constant before the fragment sends the reply.
        CalendarResponse response = CalendarResponse.ACCEPT;
        updateButtons("request", response);
        fragment.respondToCalendar(response);
    }

    @OnClick(R.id.mail_read_cal_tentative_button)
    public void onCalendarTentative(View view) {
        CalendarResponse response = CalendarResponse.TENTATIVE;
        updateButtons("request", response);
        fragment.respondToCalendar(response);
    }

    @OnClick(R.id.mail_read_cal_reject_button)
    public void onCalendarReject(View view) {
        CalendarResponse response = CalendarResponse.REJECT;
        updateButtons("request", response);
        fragment.respondToCalendar(response);
    }

    @OnClick(R.id.mail_read_cal_accept_info_layout)
    public void onCalendarAcceptInfo(View view) {
        // The tag is set in showEvent: it holds a detail URL when the event has one, and null
        // otherwise.
        if (view.getTag() != null) {
            LinkOpener.openLink(fragment.getActivity(), (String) view.getTag());
        } else {
            // The guide text takes one keyword as an argument and highlights another keyword in
            // the info color.
            Spannable msg = MessageBuilder.create(R.string.read_auto_accept_guide).withArgument(R.string.calendar_invitation_info_keyword)
                    .highlight(R.string.calendar_invitation_keyword, R.color.calendar_invitation_info).build();
            new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(null)
                    .setMessage(msg)
                    .setPositiveButton(R.string.popup_confirm, CalendarHeader::dismissDialog)
                    .create().show();
        }
    }

    public void showEvent(CalendarEvent event, int position) {
        this.position = position;
        // An empty field hides its view instead of showing blank text.
        if (StringUtils.isNotEmpty(event.getTitle())) {
            titleText.setText(event.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }

        // Shows the start date as a zero-padded month and day; for example, March 5 becomes
        // "03.05".
        DateFormat dateFormat = new SimpleDateFormat("MM.dd");
        dateText.setText(dateFormat.format(event.getStartDate()));

        String duration = event.getDuration();
        if (StringUtils.isNotEmpty(duration)) {
            durationText.setText(duration);
        } else {
            durationText.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(event.getPlace())) {
            placeText.setText(event.getPlace());
        } else {
            placeText.setVisibility(View.GONE);
        }

        // A "reply" message hides the link area. Any other method shows it, and its text depends
        // on whether a detail page or detail link exists.
        if ("reply".equalsIgnoreCase(event.getMethod())) {
            linkLayout.setVisibility(View.GONE);
        } else {
            linkLayout.setVisibility(View.VISIBLE);
            // The tag holds the detail link; without one, a click shows the guide dialog instead.
            if (event.hasDetailPage() || event.hasDetailLink()) {
                linkCommentText.setText(R.string.calendar_info_show_detail);
                linkLayout.setTag(event.getDetailUrl());
            } else {
                linkCommentText.setText(R.string.calendar_info_message);
                linkLayout.setTag(null);
            }
        }

        updateButtons(event.getMethod(), event.getResponse());
    }

    /**
     * Matches DialogInterface.OnClickListener, so it can be passed as a method reference for the
     * confirm button.
     */
    private static void dismissDialog(DialogInterface di, int i) {
        di.dismiss();
    }

    public void addTo(ViewGroup viewGroup) {
        viewGroup.addView(layout);
    }
}
