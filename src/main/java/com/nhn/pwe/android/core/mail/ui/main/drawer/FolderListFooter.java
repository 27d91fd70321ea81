/*
 * Manages a footer view for the folder drawer's list that offers importing from external POP3
 * accounts. The view is inflated and bound once in the constructor; addFooter and removeFooter
 * then attach it to a ListView or detach it. updateImportState reads the import flag from
 * MailPreferences and switches the footer between an enabled entry and a disabled one with a
 * running animation. A click reaches the fragment's loadPop3Accounts only when the HTML converter
 * is ready and the network is available.
 */
package com.nhn.pwe.android.core.mail.ui.main.drawer;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import b1.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.NetworkUtils;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;

public class FolderListFooter {
    private FolderDrawerFragment fragment;
    private View footerView;
    @BindView(R.id.pop3_layout)
    View pop3Layout;
    @BindView(R.id.import_pop3_arrow)
    ImageView pop3Image;
    @BindView(R.id.import_pop3_text_view)
    TextView pop3Text;

    public FolderListFooter(FolderDrawerFragment fragment) {
        this.fragment = fragment;
        // Inflated with no parent because ListView.addFooterView attaches it later.
        footerView = fragment.getLayoutInflater().inflate(R.layout.external_folder_import_layout, null);
        ButterKnife.bind(this, footerView);
    }

    public void addFooter(ListView listView) {
        footerView.setVisibility(View.VISIBLE);
        // The footer count is checked so this view is not added twice. Any footer already on the
        // list also stops it from being added.
        if (listView.getFooterViewsCount() <= 0) {
            listView.addFooterView(footerView);
        }
    }

    public void removeFooter(ListView listView) {
        footerView.setVisibility(View.GONE);
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * When import is not enabled, the row is disabled and shows the working text with a running
     * animation. Otherwise it shows the title and the arrow.
     */
    public void updateImportState() {
        boolean enabled = MailPreferences.get().getSettings().isImportEnabled();
        pop3Layout.setEnabled(enabled);
        pop3Text.setText(enabled ? MailApplication.getString(R.string.external_mail_title) : MailApplication.getString(R.string.external_mail_working));
        if (enabled) {
            pop3Image.setImageDrawable(MailApplication.getAppResources().getDrawable(R.drawable.external_import_arrow_selector));
        } else {
            // The cast needs refreshing_animation to be an animation-list drawable. start is
            // called because an AnimationDrawable does not run on its own.
            AnimationDrawable importDrawable = (AnimationDrawable) MailApplication.getAppResources().getDrawable(R.drawable.refreshing_animation);
            pop3Image.setImageDrawable(importDrawable);
            importDrawable.start();
        }
    }

    @OnClick(R.id.pop3_layout)
    public void onImportPop3Clicked() {
        // The page is tracked on every click, even when a check below returns early.
        MailApplication.sendTrackerPage("mbx.outmail");
        // If the converter is not ready the click does nothing and shows no message, unlike the
        // network check below.
        if (!MailApplication.getHtmlConverter().isReady()) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(MailApplication.getAppContext(), R.string.maillist_check_network, 0);
            return;
        }

        fragment.loadPop3Accounts();
    }
}
