/*
 * Inflates the mail-read info header layout, binds its text view with ButterKnife and fills it
 * with a caution string in which one title string is highlighted in a color resource. attachTo
 * then inserts the prepared view as the first child of a parent.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.notice;

import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.common.utils.MessageBuilder;

public class ForwardNotAllowedHeader {
    View rootView;

    @BindView(R.id.mail_read_header_info_text_view)
    TextView noticeText;

    public ForwardNotAllowedHeader(LayoutInflater inflater) {
        // Inflated with no parent, so the view stays detached until attachTo adds it.
        rootView = inflater.inflate(R.layout.mail_read_header_info_layout, null);
        ButterKnife.bind(this, rootView);

        final Spannable formatted = MessageBuilder.text(R.string.read_disallow_resending_caution)
                .highlight(R.string.mail_read_interdict_title, R.color.actionDeleteLayoutApply)
                .build();
        noticeText.setText(formatted);
    }

    public void attachTo(ViewGroup parent) {
        // Index 0 puts the header before, and normally above, any children the parent already has.
        parent.addView(rootView, 0);
    }
}
