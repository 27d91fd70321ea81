/*
 * Binds the views of a one-time-number screen rooted in a ScrollView: logo, back and help buttons,
 * description, otn text, progress bar, time text, language text and row, title and footer. It also
 * binds two containers that may be absent. bind checks eleven required views one after another and
 * throws, naming the first one it cannot find; the two containers are looked up without a check.
 * inflate and inflateAndAttach build the layout from resources and hand it to bind, so all
 * instances share the same guarantees.
 */
package app.login.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.widget.NidFooterView;

public final class OneTimeNumberBinding implements ViewBinding {
    /**
     * Root of the inflated screen; bind casts the passed view to ScrollView, so the layout's top
     * element must be a ScrollView.
     */
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final ImageView nidActivityOneTimeNumberButtonBack;
    @NonNull
    public final ImageView nidActivityOneTimeNumberButtonHelp;
    @NonNull
    public final TextView nidActivityOneTimeNumberDescription;
    @NonNull
    public final TextView nidActivityOneTimeNumberOtn;
    @NonNull
    public final ProgressBar nidActivityOneTimeNumberProgress;
    @NonNull
    public final TextView nidActivityOneTimeNumberTime;
    /**
     * Null when the inflated layout lacks otn_container, because bind stores the lookup result
     * unchecked.
     */
    @Nullable
    public final LinearLayout otnContainer;
    /**
     * Nullable for the same reason as otnContainer; check before use.
     */
    @Nullable
    public final LinearLayout otnDescriptionContainer;
    @NonNull
    public final TextView textLanguage;
    @NonNull
    public final TextView textOtnTitle;
    @NonNull
    public final NidFooterView viewFooter;
    /**
     * Required, unlike the two containers. Its absence makes bind throw, naming view_language if
     * every earlier view was found.
     */
    @NonNull
    public final LinearLayout viewLanguage;

    @NonNull
    public static OneTimeNumberBinding bind(@NonNull View view) {
        // Required lookups go in this order: logo, back, help, description, otn, progress, time,
        // then text_language, text_otn_title, viewFooter, view_language. Only the first missing
        // one is reported, even when several are absent.
        int id = com.navercorp.nid.login.R.id.logo;
        ImageView logo = (ImageView)ViewBindings.findChildViewById(view, id);

        if (logo != null) {
            id = com.navercorp.nid.login.R.id.nid_activity_one_time_number_button_back;
            ImageView nidActivityOneTimeNumberButtonBack = (ImageView)ViewBindings.findChildViewById(view, id);

            if (nidActivityOneTimeNumberButtonBack != null) {
                id = com.navercorp.nid.login.R.id.nid_activity_one_time_number_button_help;
                ImageView nidActivityOneTimeNumberButtonHelp = (ImageView)ViewBindings.findChildViewById(view, id);

                if (nidActivityOneTimeNumberButtonHelp != null) {
                    id = com.navercorp.nid.login.R.id.nid_activity_one_time_number_description;
                    TextView nidActivityOneTimeNumberDescription = (TextView)ViewBindings.findChildViewById(view, id);

                    if (nidActivityOneTimeNumberDescription != null) {
                        id = com.navercorp.nid.login.R.id.nid_activity_one_time_number_otn;
                        TextView nidActivityOneTimeNumberOtn = (TextView)ViewBindings.findChildViewById(view, id);

                        if (nidActivityOneTimeNumberOtn != null) {
                            id = com.navercorp.nid.login.R.id.nid_activity_one_time_number_progress;
                            ProgressBar nidActivityOneTimeNumberProgress = (ProgressBar)ViewBindings.findChildViewById(view, id);

                            if (nidActivityOneTimeNumberProgress != null) {
                                id = com.navercorp.nid.login.R.id.nid_activity_one_time_number_time;
                                TextView nidActivityOneTimeNumberTime = (TextView)ViewBindings.findChildViewById(view, id);

                                if (nidActivityOneTimeNumberTime != null) {
                                    // Optional views: not every layout variant has them, so they may be null
                                    LinearLayout otnContainer = ViewBindings.findChildViewById(view, com.navercorp.nid.login.R.id.otn_container);
                                    // Neither container lookup assigns id, so their absence can
                                    // never appear in the error message, and a failure on
                                    // text_language just after them names text_language.
                                    LinearLayout otnDescriptionContainer = ViewBindings.findChildViewById(view, com.navercorp.nid.login.R.id.otn_description_container);
                                    id = com.navercorp.nid.login.R.id.text_language;
                                    TextView textLanguage = (TextView)ViewBindings.findChildViewById(view, id);

                                    if (textLanguage != null) {
                                        id = com.navercorp.nid.login.R.id.text_otn_title;
                                        TextView textOtnTitle = (TextView)ViewBindings.findChildViewById(view, id);

                                        if (textOtnTitle != null) {
                                            id = com.navercorp.nid.login.R.id.viewFooter;
                                            NidFooterView viewFooter = (NidFooterView)ViewBindings.findChildViewById(view, id);

                                            if (viewFooter != null) {
                                                id = com.navercorp.nid.login.R.id.view_language;
                                                LinearLayout viewLanguage = (LinearLayout)ViewBindings.findChildViewById(view, id);

                                                if (viewLanguage != null) {
                                                    // All eleven required views were found; the two
                                                    // containers may still be null here, which matches
                                                    // the nullable fields.
                                                    return new OneTimeNumberBinding((ScrollView)view, logo, nidActivityOneTimeNumberButtonBack, nidActivityOneTimeNumberButtonHelp, nidActivityOneTimeNumberDescription, nidActivityOneTimeNumberOtn, nidActivityOneTimeNumberProgress, nidActivityOneTimeNumberTime, otnContainer, otnDescriptionContainer, textLanguage, textOtnTitle, viewFooter, viewLanguage);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: a layout with every view except nid_activity_one_time_number_progress and
        // view_language stops at the progress check, so id holds the progress ID and only that
        // name is reported.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static OneTimeNumberBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflateAndAttach with no parent and no attach, so the root's layout parameters
        // from the file are not applied until it is added to a container.
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static OneTimeNumberBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for layout parameters but never lets the inflater attach;
        // attachToParent decides that on the next step.
        View view = inflater.inflate(com.navercorp.nid.login.R.layout.nid_activity_one_time_number, parent, false);

        if (attachToParent) {
            // attachToParent true needs a non-null parent; otherwise this call throws before bind
            // runs.
            parent.addView(view);
        }

        return OneTimeNumberBinding.bind(view);
    }

    /**
     * Private, so instances come only from bind, which ensures the eleven required references are
     * non-null.
     */
    private OneTimeNumberBinding(@NonNull ScrollView rootView, @NonNull ImageView logo, @NonNull ImageView nidActivityOneTimeNumberButtonBack, @NonNull ImageView nidActivityOneTimeNumberButtonHelp, @NonNull TextView nidActivityOneTimeNumberDescription, @NonNull TextView nidActivityOneTimeNumberOtn, @NonNull ProgressBar nidActivityOneTimeNumberProgress, @NonNull TextView nidActivityOneTimeNumberTime, @Nullable LinearLayout otnContainer, @Nullable LinearLayout otnDescriptionContainer, @NonNull TextView textLanguage, @NonNull TextView textOtnTitle, @NonNull NidFooterView viewFooter, @NonNull LinearLayout viewLanguage) {
        this.rootView = rootView;
        this.logo = logo;
        this.nidActivityOneTimeNumberButtonBack = nidActivityOneTimeNumberButtonBack;
        this.nidActivityOneTimeNumberButtonHelp = nidActivityOneTimeNumberButtonHelp;
        this.nidActivityOneTimeNumberDescription = nidActivityOneTimeNumberDescription;
        this.nidActivityOneTimeNumberOtn = nidActivityOneTimeNumberOtn;
        this.nidActivityOneTimeNumberProgress = nidActivityOneTimeNumberProgress;
        this.nidActivityOneTimeNumberTime = nidActivityOneTimeNumberTime;
        this.otnContainer = otnContainer;
        this.otnDescriptionContainer = otnDescriptionContainer;
        this.textLanguage = textLanguage;
        this.textOtnTitle = textOtnTitle;
        this.viewFooter = viewFooter;
        this.viewLanguage = viewLanguage;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        // Returns the ScrollView root stored at construction, the view to place on screen.
        return this.rootView;
    }
}
