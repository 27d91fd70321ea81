/*
 * Dialog in which the user picks a source and a destination language for translating one mail,
 * identified by mailSN. newInstance stores the mail number and a text seed as arguments.
 * onViewCreated reads them back and hooks the source picker, then init reads the last saved
 * destination and the device locale. It then runs language inference on the seed asynchronously
 * while a progress view covers the content. When inference returns, resetUI fills the source
 * picker, which in turn fills the destination picker. The confirm button maps both picker values
 * back through availableSrcLocales and availableDestLocales, saves the destination and posts a
 * RequestTranslationEvent.
 */
package com.nhn.pwe.android.mail.core.translate.front;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.utils.ResultHandler;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.read.front.MailReadPageEvent;
import com.nhn.pwe.android.mail.core.translate.service.LocaleInferenceHelper;
import com.nhn.pwe.log.PWELog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class MailTranslationDialogFragment extends DialogFragment {
    public static final String TAG = "MailTranslationDialogFragment";

    private static final String ARGUMENT_KEY_MAIL_SN = "argsMailSN";

    private static final String ARGUMENT_KEY_AUTO_DETECT_SEED = "argsAutoDetectedSeed";

    private int mailSN;

    private String autoDetectSeed;

    /**
     * Stays null until inference returns, and may remain null; in that case findLocaleIndex yields
     * -1 and the source picker falls back to index 0.
     */
    private Locale autoDetectedLocale;

    /**
     * Despite its name, this is the preferred destination: it starts as the device locale and is
     * replaced by the last chosen destination if one was saved.
     */
    private Locale systemLocale;

    /**
     * Picker values are indexes into this list and into availableDestLocales. Each list is
     * replaced together with its picker's range, so the two stay aligned.
     */
    private List<Locale> availableSrcLocales = new ArrayList<>();

    private List<Locale> availableDestLocales = new ArrayList<>();

    @BindView(R.id.prepare_progress)
    View prepareProgressView;

    @BindView(R.id.content_container)
    View contentContainer;

    @BindView(R.id.src_locale_picker)
    NumberPicker srcLocalePicker;

    @BindView(R.id.dest_locale_picker)
    NumberPicker destLocalePicker;

    public static MailTranslationDialogFragment newInstance(int mailSN, String autoDetectSeed) {
        MailTranslationDialogFragment dialogFragment = new MailTranslationDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_KEY_MAIL_SN, mailSN);
        arguments.putString(ARGUMENT_KEY_AUTO_DETECT_SEED, autoDetectSeed);
        dialogFragment.setArguments(arguments);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment recreated from saved state is dismissed at once instead of being shown again.
        if (savedInstanceState != null) {
            dismiss();
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_mail_translate_dialog, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        mailSN = bundle.getInt(ARGUMENT_KEY_MAIL_SN);
        // A missing seed becomes an empty string, which is what gets passed to
        // LocaleInferenceHelper.infer.
        autoDetectSeed = bundle.getString(ARGUMENT_KEY_AUTO_DETECT_SEED, "");
        srcLocalePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The destinations depend on the source language, so each source change rebuilds
                // the destination list and picker.
                resetDestLocale(availableSrcLocales.get(newVal));
            }
        });
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // Despite the name, this dimension is the maximum dialog width. For example, on a
        // 1080px-wide screen before Lollipop, the width becomes 1026 and is then capped at this
        // dimension if the dimension is smaller.
        final int margin = (int) getResources().getDimension(R.dimen.popup_dialog_width);
        int width = getResources().getDisplayMetrics().widthPixels;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            width = (int) (width * 0.95);
        }
        width = width <= margin ? width : margin;
        if (getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void init() {
        // May be null when no translation has been confirmed before; initByAutoDetection handles
        // that case.
        Locale lastDestLocale = ContextProvider.getApplication().getGlobalPreferences().getLastTranslationDest();
        // Resources.getSystem() gives the device-wide configuration, not the app's own resources.
        systemLocale = Resources.getSystem().getConfiguration().locale;
        initByAutoDetection(lastDestLocale);
    }

    private void initByAutoDetection(final Locale lastDestLocale) {
        prepareProgressView.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.INVISIBLE);
        // Inference runs through UIUtils.runAsync. The handler receives a possibly null Locale and
        // only then builds the pickers and swaps the progress view for the content.
        UIUtils.runAsync(new Callable<Locale>() {
            @Override
            public Locale call() throws Exception {
                return LocaleInferenceHelper.infer(autoDetectSeed);
            }
        }, new ResultHandler<Locale>() {
            @Override
            public void handleResult(@Nullable Locale resultData) {
                autoDetectedLocale = resultData;
                // The last chosen destination takes precedence over the system locale
                if (lastDestLocale != null) {
                    systemLocale = lastDestLocale;
                }
                resetUI();
                prepareProgressView.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                PWELog.debug(TAG, "TranslationController initByAutoDetection(). auto detected locale : {}, system locale : {}", autoDetectedLocale, systemLocale);
            }
        });
    }

    private void resetUI() {
        // If there are no source locales, the destination picker is left as it was.
        Locale selectedSrcLocale = resetSourceLocale();
        if (selectedSrcLocale == null) {
            return;
        }
        resetDestLocale(selectedSrcLocale);
    }

    private Locale resetSourceLocale() {
        availableSrcLocales = TranslationUtils.getAvailableSrcLocales();
        if (Utils.isEmpty(availableSrcLocales)) {
            PWELog.warn(TAG, "TranslationController : There are no available src locales.");
            return null;
        }
        // For example, an inferred Locale.JAPAN has country JP, which is index 2 in the source
        // list. No match (-1) is clamped to 0, so the default is the first entry, US.
        int defaultSrcIndex = TranslationUtils.findLocaleIndex(availableSrcLocales, autoDetectedLocale);
        defaultSrcIndex = Math.max(defaultSrcIndex, 0);
        // Displayed values are cleared before the range changes, because NumberPicker rejects a
        // displayed-values array shorter than its range. The order here (clear, set the range,
        // then set the labels) avoids checking an old array against a new range.
        srcLocalePicker.setDisplayedValues(null);
        srcLocalePicker.setMaxValue(availableSrcLocales.size() - 1);
        srcLocalePicker.setMinValue(0);
        srcLocalePicker.setDisplayedValues(TranslationUtils.toStringArray(availableSrcLocales));
        srcLocalePicker.setValue(defaultSrcIndex);
        srcLocalePicker.requestLayout();
        return availableSrcLocales.get(defaultSrcIndex);
    }

    private boolean resetDestLocale(Locale selectedSrcLocale) {
        // For example, with a Korean source and a Korean device locale, the list is JAPAN, CHINA,
        // US. KR is not found, so index 0 (JAPAN) is preselected.
        availableDestLocales = TranslationUtils.getAvailableDestLocales(selectedSrcLocale);
        if (Utils.isEmpty(availableDestLocales)) {
            PWELog.warn(TAG, "TranslationController : There are no available src locales.");
            return false;
        }
        int defaultDestIndex = TranslationUtils.findLocaleIndex(availableDestLocales, systemLocale);
        defaultDestIndex = Math.max(defaultDestIndex, 0);
        destLocalePicker.setDisplayedValues(null);
        destLocalePicker.setMaxValue(availableDestLocales.size() - 1);
        destLocalePicker.setMinValue(0);
        destLocalePicker.setDisplayedValues(TranslationUtils.toStringArray(availableDestLocales));
        destLocalePicker.setValue(defaultDestIndex);
        destLocalePicker.requestLayout();
        return true;
    }

    @OnClick(R.id.translate_confirm_button)
    void translationConfirmed(View view) {
        Locale srcLocale = availableSrcLocales.get(srcLocalePicker.getValue());
        Locale destLocale = availableDestLocales.get(destLocalePicker.getValue());
        if (srcLocale == null || destLocale == null) {
            return;
        }
        // Saving the destination makes the next dialog's init preselect it in place of the device
        // locale.
        ContextProvider.getApplication().getGlobalPreferences().setLastTranslationDest(destLocale);
        UIEventDispatcher.getInstance().post(new MailReadPageEvent.RequestTranslationEvent(mailSN, srcLocale, destLocale));
        // dismissAllowingStateLoss lets the dialog close even if the host's state has already been
        // saved.
        dismissAllowingStateLoss();
    }

}
