package com.navercorp.android.mail.ui.translate

import android.webkit.WebView
import androidx.navigation.NavHostController
import com.naver.papago.webtranslator.consumer.JavascriptBridge
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.data.model.MailID
import com.navercorp.android.mail.data.network.ApiBaseUrls
import com.navercorp.android.mail.ui.MainViewModel
import com.navercorp.android.mail.ui.NavigationActions
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.container.MailBoxType
import com.navercorp.android.mail.ui.lnb.CategoryViewModel
import com.navercorp.android.mail.viewModel
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 10 on a Korean device: a mail from an English sender offers its translation (the title's
 * language check); translating it asks the body's web translator for Korean and translates the
 * title through the text translate API; the web translator's own requests for the body's text
 * go out signed to the translator and come back into the page; text being written is recognised
 * as English and translated into the first language offered for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko-rKR")
class TranslateJobTest {
    companion object {
        private lateinit var host: SignedInApp

        @JvmStatic
        @BeforeClass
        fun startServers() {
            host = SignedInApp()
            host.mail.glossary["en:ko"] = mutableMapOf("Meeting" to "회의", "tomorrow" to "내일", "See" to "보자", "you" to "너")
        }

        @JvmStatic
        @AfterClass
        fun stopServers() = host.close()
    }

    @Test
    fun bodyAndTitleOfAnEnglishMailAreTranslated() {
        val mail = host.mail.deliver(host.owner, "news@example.com", "Meeting tomorrow", "<p>See you tomorrow</p>")
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val body = activity.viewModel<BodyViewModel>()
                val translate = activity.viewModel<TranslateViewModel>()
                val actions = NavigationActions(NavHostController(activity), null, activity.viewModel<CategoryViewModel>(), activity.viewModel<MainViewModel>())
                activity.viewModel<MainViewModel>().refreshMailList()
                host.waitFor("the inbox list") { runBlocking { body.mailRepository.getMailData(mail.mailSN, 0, false) } != null }
                body.updateMailList(listOf(MailID(mail.mailSN, mail.folderSN, null)), 0, MailBoxType.Inbox, mail.mailSN, translate, actions)
                host.waitFor("the translation offer") { translate.translateLang.value != null }
                val lang = translate.translateLang.value!!
                assertEquals("en" to "ko", lang.sourceLanguage.language to lang.targetLanguage.language)
                assertEquals("Meeting tomorrow", lang.title)

                // The body's WebView with the web translator, and the translate button.
                val page = WebView(activity)
                translate.initWebTranslator(page, 0)
                translate.startTranslate(0)
                assertEquals("__papago__.websiteTranslator.translate({\"targetLangCode\":\"ko\"});", shadowOf(page).lastEvaluatedJavascript)
                assertTrue(translate.translateDone.value)
                host.waitFor("the translated title") { translate.translatedTitleResult.value == "회의 내일" }

                // The page's script asks the app for a translation of the body's text.
                val bridge = shadowOf(page).getJavascriptInterface(JavascriptBridge.APP_NAMESPACE) as JavascriptBridge
                val translator = ApiBaseUrls().papagoTextTranslateApiBaseUrl + "/naver_mailandroid/papago/n2mt/translate"
                bridge.onTranslateRequest(translator, "source=en&target=ko&text=See+you+tomorrow", 7)
                val answer = shadowOf(page).lastEvaluatedJavascript
                assertTrue(answer, answer.startsWith("__papago__.websiteTranslator.setTranslateResponseStr('") && answer.endsWith(", 7);"))
                assertTrue(answer, answer.contains("보자 너 내일"))
            }
        }
    }

    @Test
    fun textBeingWrittenIsTranslatedFromItsLanguage() {
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val translate = activity.viewModel<TranslateViewModel>()
                val text = "See you tomorrow"
                translate.findFromLang(text)
                assertEquals(Language.EN, translate.writeTranslateSelectFrom.value)
                translate.updateTranslateLangForWrite(text)
                host.waitFor("the text to translate") { translate.initiatedBodyText.value == text }
                assertEquals(Language.KO, translate.writeTranslateSelectTo.value)
                translate.translateText(translate.initiatedBodyText.value)
                host.waitFor("the translation") { translate.writeTranslateResult.value == "보자 너 내일" }
            }
        }
    }
}
