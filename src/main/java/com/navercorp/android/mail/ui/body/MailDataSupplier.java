/*
 * A no-argument function that calls BodyComposables.mailDataSupplier with six stored values (a
 * ToastViewModel, Context, TranslateViewModel, BodyViewModel, MailData and a State) and returns
 * its result as a plain Object. The MailData is fixed at construction, while the State is passed
 * as its holder.
 */
package com.navercorp.android.mail.ui.body;

import kotlin.jvm.functions.Function0;

import android.content.Context;

import androidx.compose.runtime.State;

import com.navercorp.android.mail.data.model.MailData;
import com.navercorp.android.mail.ui.ToastViewModel;
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel;
import com.navercorp.android.mail.ui.translate.TranslateViewModel;

public final class MailDataSupplier implements Function0 {
    public final ToastViewModel $appState;
    public final TranslateViewModel $content;
    public final MailData $mailData;
    public final BodyViewModel $state;
    public final Context $viewModel;
    public final State $selectedTab;

    /**
     * The Context goes to $viewModel and the BodyViewModel to $state, and the call in invoke
     * follows constructor order.
     */
    public MailDataSupplier(ToastViewModel toastViewModel, Context context, TranslateViewModel translateViewModel, BodyViewModel bodyViewModel, MailData mailData, State state) {
        this.$appState = toastViewModel;
        this.$viewModel = context;
        this.$content = translateViewModel;
        this.$state = bodyViewModel;
        this.$mailData = mailData;
        this.$selectedTab = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object result;
        result = BodyComposables.mailDataSupplier(this.$appState, this.$viewModel, this.$content, this.$state, this.$mailData, this.$selectedTab);
        return result;
    }
}
