/*
 * Dialog for choosing the source and target languages of a mail translation. onViewCreated shows a
 * progress view, reads the mail number and a seed string from the arguments, and passes
 * detectLocale to DeviceUtils.runAsync with initLocales as the result handler. initLocales fills
 * the source picker, preselecting the detected locale, then fills the target picker for that
 * source, preselecting the saved or system locale, and reveals the content. Changing the source
 * rebuilds the targets. Confirming stores the chosen pair, saves the target preference, dismisses
 * and runs the dismiss callback, after which callers read the choice through the getters.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.translate;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import log.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.common.utils.LocaleParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;

public class MailTranslationDialogFragment extends DialogFragment {
    public static final String TAG = "MailTranslationDialogFragment";
    private static final String ARG_MAIL_SN = "argsMailSN";
    private static final String ARG_AUTO_DETECTED_SEED = "argsAutoDetectedSeed";

    @BindView(R.id.prepare_progress)
    View progressView;

    @BindView(R.id.content_container)
    View contentLayout;

    @BindView(R.id.src_locale_picker)
    NumberPicker sourceLocalePicker;

    @BindView(R.id.dest_locale_picker)
    NumberPicker targetLocalePicker;

    /**
     * Picker values are indexes into these lists, so each list is replaced together with its
     * picker's range and labels.
     */
    private List<Locale> sourceLocales = new ArrayList<>();
    private List<Locale> targetLocales = new ArrayList<>();

    /**
     * Set to the system locale in onViewCreated, then replaced in initLocales by the last saved
     * translation locale when one exists; it preselects the target picker.
     */
    private Locale defaultLocale;
    /**
     * Result of parsing the seed string; it preselects the source picker.
     */
    private Locale detectedLocale;
    /**
     * Written only by translationConfirmed and null until then; the getters expose them.
     */
    Locale selectedSourceLocale;
    Locale selectedTargetLocale;

    private int mailSn;
    private String autoDetectedSeed;
    private Runnable dismissCallback;

    private void initLocales(Locale l) {
        detectedLocale = l;
        Locale l2 = MailApplication.getPreferences().getLastTranslationLocale();
        if (l2 != null) {
            defaultLocale = l2;
        }
        // If no source locales exist, the target picker is left unfilled, but the content is still
        // shown below.
        final Locale srcLocale = populateSourcePicker();
        if (srcLocale != null) {
            populateTargetPicker(srcLocale);
        }
        progressView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    public static MailTranslationDialogFragment newInstance(int argsMailSn, String autoDetectedSeed) {
        MailTranslationDialogFragment fragment = new MailTranslationDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MAIL_SN, argsMailSn);
        args.putString(ARG_AUTO_DETECTED_SEED, autoDetectedSeed);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean populateTargetPicker(Locale pivot) {
        targetLocales = TranslationLocales.availableTargets(pivot);
        if (CollectionUtils.isEmpty(targetLocales)) {
            Logger.warn(TAG, "TranslationController : There are no available src locales.");
            return false;
        }

        // A negative index from indexOf falls back to 0, so the first target is preselected when
        // the default locale is not found.
        int defaultIndex = Math.max(TranslationLocales.indexOf(targetLocales, defaultLocale), 0);

        // Old labels are cleared before the range changes so the picker never reads a label array
        // sized for the previous list. For example, going from 3 labels to 5 entries,
        // setMaxValue(4) would otherwise look up labels 3 and 4 in the old array.
        targetLocalePicker.setDisplayedValues(null);
        targetLocalePicker.setMaxValue(targetLocales.size() - 1);
        targetLocalePicker.setMinValue(0);

        String[] displayValues = TranslationLocales.displayNames(targetLocales);
        targetLocalePicker.setDisplayedValues(displayValues);
        targetLocalePicker.setValue(defaultIndex);

        targetLocalePicker.requestLayout();
        return true;
    }

    private Locale populateSourcePicker() {
        sourceLocales = TranslationLocales.availableSources();
        if (CollectionUtils.isEmpty(sourceLocales)) {
            Logger.warn(TAG, "TranslationController : There are no available src locales.");
            return null;
        }

        // The same fallback applies here: if the detected locale yields a negative index, the
        // first source is preselected. That first source is then returned, and the targets are
        // built for it.
        int autoDetectIndex = Math.max(TranslationLocales.indexOf(sourceLocales, detectedLocale), 0);

        sourceLocalePicker.setDisplayedValues(null);
        sourceLocalePicker.setMaxValue(sourceLocales.size() - 1);
        sourceLocalePicker.setMinValue(0);

        String[] displayValues = TranslationLocales.displayNames(sourceLocales);
        sourceLocalePicker.setDisplayedValues(displayValues);
        sourceLocalePicker.setValue(autoDetectIndex);

        sourceLocalePicker.requestLayout();
        return sourceLocales.get(autoDetectIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state the dialog closes itself, because the locale lists and
        // the dismiss callback are not written to saved state here.
        if(null != savedInstanceState) {
            dismiss();
        }
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_mail_translate_dialog, container, false);
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width is capped at the popup dimension. For example, a 1080 px display with a
            // 900 px limit gives 900, while a 720 px display keeps 720.
            int dialogPopupSizeLimit = (int) getResources().getDimension(R.dimen.popup_dialog_width);
            int displayWidth = getResources().getDisplayMetrics().widthPixels;
            getDialog().getWindow().setLayout(displayWidth > dialogPopupSizeLimit ? dialogPopupSizeLimit : displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();

        progressView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the content's layout space while the progress view is shown until
        // initLocales swaps them.
        contentLayout.setVisibility(View.INVISIBLE);
        sourceLocalePicker.setOnValueChangedListener((picker, oldVal, newVal) ->
                onSourceLocaleChanged(picker, oldVal, newVal));

        mailSn = args.getInt(ARG_MAIL_SN);
        defaultLocale = Resources.getSystem().getConfiguration().locale;
        // A missing seed becomes an empty string before it is parsed.
        autoDetectedSeed = args.getString(ARG_AUTO_DETECTED_SEED, "");
        DeviceUtils.runAsync(() -> MailTranslationDialogFragment.this.detectLocale(),
                (locale) -> MailTranslationDialogFragment.this.initLocales(locale));
    }

    @OnClick(R.id.translate_confirm_button)
    void translationConfirmed(View view) {
        // Picker values are positions in the current lists; a position outside its list selects
        // nothing.
        int sourceIndex = sourceLocalePicker.getValue();
        int targetIndex = targetLocalePicker.getValue();
        selectedSourceLocale = sourceIndex < CollectionUtils.size(sourceLocales) ? sourceLocales.get(sourceIndex) : null;
        selectedTargetLocale = targetIndex < CollectionUtils.size(targetLocales) ? targetLocales.get(targetIndex) : null;
        // If either index is outside its list, nothing is saved and the dialog stays open. On
        // success the preference is saved and the dialog dismissed before the callback runs, so
        // the callback sees both selections set.
        if (selectedSourceLocale != null && selectedTargetLocale != null) {
            MailApplication.getPreferences().saveTranslationTarget(selectedTargetLocale);
            dismissAllowingStateLoss();

            if (dismissCallback != null) {
                dismissCallback.run();
            }
        }
    }

    /**
     * newVal indexes sourceLocales. The target list is rebuilt with defaultLocale preselected
     * again, so an earlier target choice is not kept.
     */
    private void onSourceLocaleChanged(NumberPicker picker, int oldVal, int newVal) {
        final Locale srcLocale = sourceLocales.get(newVal);
        populateTargetPicker(srcLocale);
    }

    private Locale detectLocale() throws Exception {
        return LocaleParser.parse(autoDetectedSeed);
    }

    /**
     * Zero until onViewCreated reads the argument.
     */
    public int getMailSn() {
        return mailSn;
    }

    public Locale getSelectedSourceLocale() {
        return selectedSourceLocale;
    }

    public Locale getSelectedTargetLocale() {
        return selectedTargetLocale;
    }

    /**
     * The callback runs only after a confirm in which both locales resolve.
     */
    public void setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
