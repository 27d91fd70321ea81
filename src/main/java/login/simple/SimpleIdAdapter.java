/*
 * Builds the rows of a list of saved login IDs, one SimpleIdData item per row, on top of
 * ArrayAdapter. Each row shows the ID text, a tinted icon, a mark and text color for the currently
 * logged-in ID, a badge for confident IDs, and a delete button for shared login IDs. Clicks go to
 * the two listeners handed in, and each row and delete button carries a string tag holding its
 * position so one listener can serve every row. The loginMode and readOnly flags decide whether
 * the logged-in row stays clickable.
 */
package login.simple;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.navercorp.nid.account.NidAccountManager;
import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.R;
import com.navercorp.nid.login.simple.widget.SimpleIdData;

import java.util.ArrayList;

import resources.AppResources;

public class SimpleIdAdapter extends ArrayAdapter<SimpleIdData> {
    private final Context context;
    private final View.OnClickListener deleteClickListener;
    private final LayoutInflater inflater;
    private final View.OnClickListener itemClickListener;
    private final boolean loginMode;
    private boolean readOnly;

    /**
     * The layout resource passed to the base is 0 because getView inflates its own row layout and
     * the base's row creation is never used; readOnly is taken from the caller.
     */
    public SimpleIdAdapter(Context context, ArrayList<SimpleIdData> arrayList, boolean loginMode, boolean readOnly, boolean unusedFlag, View.OnClickListener itemClickListener, View.OnClickListener deleteClickListener) {
        super(context, 0, arrayList);
        this.readOnly = false;
        this.context = context;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this yields the
        // inflater used to create each row.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.loginMode = loginMode;
        this.readOnly = readOnly;
        this.itemClickListener = itemClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    /**
     * Same as the other constructor except readOnly is fixed to false, so in loginMode the
     * currently logged-in row ends up disabled.
     */
    public SimpleIdAdapter(Context context, ArrayList<SimpleIdData> arrayList, boolean loginMode, boolean unusedFlag, View.OnClickListener itemClickListener, View.OnClickListener deleteClickListener) {
        super(context, 0, arrayList);
        this.readOnly = false;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.loginMode = loginMode;
        this.readOnly = false;
        this.itemClickListener = itemClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.Q, viewGroup, false);
        }
        SimpleIdData simpleIdData = (SimpleIdData) getItem(position);
        // The tag encodes the position, for example row 3 gets "login|3", so the shared item
        // listener can tell which ID was tapped.
        view.setTag("login|" + position);
        // Enabled is reset first since a recycled view may have been disabled for another row's
        // logged-in ID.
        view.setEnabled(true);
        // Outside loginMode, or in loginMode with readOnly, every row gets the item listener;
        // otherwise the currently logged-in row is disabled and no listener is set on it here.
        if (!this.loginMode) {
            view.setOnClickListener(this.itemClickListener);
        } else if (this.readOnly) {
            view.setOnClickListener(this.itemClickListener);
        } else if (simpleIdData.isNowLoggedIn()) {
            view.setEnabled(false);
        } else {
            view.setOnClickListener(this.itemClickListener);
        }
        if (simpleIdData != null) {
            AppCompatImageView iconView = (AppCompatImageView) view.findViewById(R.id.J0);
            iconView.setImageResource(R.drawable.d0);
            // SRC_IN keeps the icon's shape and replaces its colour with the tint from
            // AppResources.
            iconView.setColorFilter(ContextCompat.getColor(this.context, AppResources.ColorRes.idIconTint), PorterDuff.Mode.SRC_IN);
            AppCompatImageView loggedInMarkView = (AppCompatImageView) view.findViewById(R.id.L0);
            loggedInMarkView.setImageResource(R.drawable.c0);
            loggedInMarkView.setColorFilter(ContextCompat.getColor(this.context, AppResources.ColorRes.loggedInMarkTint), PorterDuff.Mode.SRC_IN);
            TextView textView = (TextView) view.findViewById(R.id.M0);
            ImageButton imageButton = (ImageButton) view.findViewById(R.id.K0);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.Q0);
            // Mirrors the row tag, for example "del|3", so the delete listener knows which ID the
            // button belongs to.
            imageButton.setTag("del|" + position);
            imageButton.setOnClickListener(this.deleteClickListener);
            // The accessibility label is built by filling the effective ID into the format string
            // R.string.I2.
            imageButton.setContentDescription(String.format(this.context.getResources().getString(R.string.I2), simpleIdData.getEffectiveId()));
            Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.J0);
            drawable.setColorFilter(ContextCompat.getColor(this.context, AppResources.ColorRes.deleteIconTint), PorterDuff.Mode.SRC_IN);
            imageButton.setImageDrawable(drawable);
            // The delete button is GONE (8) for IDs that are not shared login IDs and VISIBLE (0)
            // for shared ones.
            if (!NidAccountManager.isSharedLoginId(simpleIdData.getEffectiveId())) {
                imageButton.setVisibility(8);
            } else {
                imageButton.setVisibility(0);
            }
            textView.setText(simpleIdData.getEffectiveId());
            textView.setContentDescription(String.format(this.context.getResources().getString(R.string.J2), simpleIdData.getEffectiveId()));
            // The confident-ID layout is VISIBLE (0) when isConfidentId is true, else GONE (8) so
            // it takes no space.
            relativeLayout.setVisibility(simpleIdData.isConfidentId() ? 0 : 8);
            int defaultTextColor;
            // Tries the theme-aware getColor(id, theme) first; if that throws, the exception is
            // logged and the single-argument getColor is used instead.
            try {
                defaultTextColor = this.context.getResources().getColor(AppResources.ColorRes.idTextColor, null);
            } catch (Exception e) {
                NidLog.w("SimpleIdAdapter", e);
                defaultTextColor = this.context.getResources().getColor(AppResources.ColorRes.idTextColor);
            }
            int loggedInTextColor;
            try {
                loggedInTextColor = this.context.getResources().getColor(AppResources.ColorRes.loggedInIdTextColor, null);
            } catch (Exception e) {
                NidLog.w("SimpleIdAdapter", e);
                loggedInTextColor = this.context.getResources().getColor(AppResources.ColorRes.loggedInIdTextColor);
            }
            // The logged-in mark is INVISIBLE (4) rather than GONE so it keeps its space in the
            // row; only in loginMode does the currently logged-in ID show the mark and take the
            // logged-in text color.
            if (!this.loginMode) {
                loggedInMarkView.setVisibility(4);
                textView.setTextColor(defaultTextColor);
            } else if (simpleIdData.isNowLoggedIn()) {
                loggedInMarkView.setVisibility(0);
                textView.setTextColor(loggedInTextColor);
            } else {
                loggedInMarkView.setVisibility(4);
                textView.setTextColor(defaultTextColor);
            }
        }
        return view;
    }
}
