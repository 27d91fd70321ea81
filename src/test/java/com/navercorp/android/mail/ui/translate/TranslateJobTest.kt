package com.navercorp.android.mail.ui.translate

import android.os.Handler
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.WindowManagerGlobal
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.platform.app.InstrumentationRegistry
import com.navercorp.android.mail.R
import com.navercorp.android.mail.SignedInApp
import com.navercorp.android.mail.ui.body.ReadScreen
import com.navercorp.android.mail.ui.body.viewmodel.BodyViewModel
import com.navercorp.android.mail.ui.write.viewmodel.WriteViewModel
import com.navercorp.android.mail.viewModel
import java.net.URI
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.mozilla.javascript.ContextFactory
import org.mozilla.javascript.NativeJSON
import org.mozilla.javascript.RhinoException
import org.mozilla.javascript.ScriptableObject
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/**
 * On a Korean device: a mail from an English sender offers its translation on the read
 * screen (the language of the sender's name, of the title when the name is empty); its Translate
 * has the body's web translator (the page script the app injects, js/site-translator.3.3.4.js)
 * translate the page's text through the signed translator and the title translated, then Show
 * original puts both back. A Korean-named sender's mail offers none there, a Japanese-named one
 * translates from Japanese, a Chinese-named one from Chinese; on an English device a Korean mail
 * translates into English. On the write screen, Translate takes the editor's text, finds its
 * language, and the picked translation goes into the editor. The WebViews run their scripts in
 * [ScriptedWebView].
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko-rKR", shadows = [ScriptedWebView::class])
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
    fun bodyAndTitleOfAnEnglishMailAreTranslatedFromTheReadScreen() {
        host.mail.deliver(host.owner, "news@example.com", "Meeting tomorrow", "<div><p>See you tomorrow</p><script>var x = 1;</script></div>").fromName = "Sam Reed"
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                val page = open(activity, "Meeting tomorrow")
                val lang = translate(activity).translateLang.value!!
                assertEquals("en" to "ko", lang.sourceLanguage.language to lang.targetLanguage.language)

                tap(activity.getString(R.string.translateActionText))
                host.waitFor("the translated page") { page()!!.run("document.body.textContent") == "보자 너 내일var x = 1;" }
                host.waitFor("the translated title") { shown("회의 내일") }

                tap(activity.getString(R.string.translateDoneActionText))
                host.waitFor("the original page") { page()!!.run("document.body.textContent") == "See you tomorrowvar x = 1;" }
                host.waitFor("the original title and the offer") { !shown("회의 내일") && shown(activity.getString(R.string.translateActionText)) }
            }
        }
    }

    @Test
    fun aMailIsOfferedTranslationFromTheLanguageOfItsSendersName() {
        host.mail.deliver(host.owner, "hana@example.kr", "점심 약속", "<p>내일 봐요</p>").fromName = "김하나"
        // Kanji alone would read as Chinese: the name's kana make the mail Japanese.
        host.mail.deliver(host.owner, "sakura@example.jp", "会議 日程", "<p>また 明日</p>").fromName = "田中 さくら"
        host.mail.glossary["ja:ko"] = mutableMapOf("会議" to "회의", "日程" to "일정", "また" to "또", "明日" to "내일")
        host.mail.deliver(host.owner, "wang@example.cn", "会议 通知", "<p>明天 见</p>").fromName = "王小明"
        host.mail.glossary["zh-CN:ko"] = mutableMapOf("会议" to "회의", "通知" to "안내", "明天" to "내일", "见" to "봐요")
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                open(activity, "점심 약속")
                assertFalse(shown(activity.getString(R.string.translateActionText)))
                activity.onBackPressedDispatcher.onBackPressed()
                host.waitFor("the list again") { ReadScreen.clickable(ReadScreen.described(activity.getString(R.string.scr_font_size))) == null }
                translateFromReadScreen(activity, "会議 日程", "Translate from 일본어 to 한국어", "또 내일", "회의 일정")
                activity.onBackPressedDispatcher.onBackPressed()
                host.waitFor("the list again") { ReadScreen.clickable(ReadScreen.described(activity.getString(R.string.scr_font_size))) == null }
                // Chinese goes to the translator as "zh-CN", the title's request as the body's.
                translateFromReadScreen(activity, "会议 通知", "Translate from 중국어 to 한국어", "내일 봐요", "회의 안내")
            }
        }
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun onAnEnglishDeviceAKoreanMailIsTranslatedIntoEnglish() {
        host.mail.deliver(host.owner, "team@example.kr", "주간 보고", "<p>보고</p>").fromName = ""
        host.mail.deliver(host.owner, "hana@example.kr", "회의 안내", "<p>내일 봐요</p>").fromName = "김하나"
        host.mail.glossary["ko:en"] = mutableMapOf("회의" to "Meeting", "안내" to "notice", "내일" to "See", "봐요" to "you")
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                // A sender with no name: the title decides.
                open(activity, "주간 보고")
                assertTrue(shown("Translate from Korean to English"))
                activity.onBackPressedDispatcher.onBackPressed()
                host.waitFor("the list again") { ReadScreen.clickable(ReadScreen.described(activity.getString(R.string.scr_font_size))) == null }
                translateFromReadScreen(activity, "회의 안내", "Translate from Korean to English", "See you", "Meeting notice")
            }
        }
    }

    @Test
    fun textBeingWrittenIsTranslatedIntoTheEditor() {
        // A device is in touch mode once the user taps; Robolectric's windows are not, and there
        // the picker sheet's drag handle takes the first focus and shows its tooltip, a popup
        // that polls every frame, so the main looper never goes idle.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                tap(activity.getString(R.string.menu_write_new_mail))
                val write = activity.viewModel<WriteViewModel>()
                host.waitFor("the editor") { nodes(); !write.initializing.value && write.webViewInstance != null }
                // The editor's page as its script answers the app (the editor's own script is not run
                // here), holding what the user typed.
                val editor = ScriptedWebView.of(write.webViewInstance!!)
                editor.run(
                    "window.inAppEditor = { text: '', getFullText: function () { return this.text; }, insertTranslatedText:" +
                        " function (o) { this.text = o.position == 'before' ? o.text + '\\n' + this.text : this.text + '\\n' + o.text; } };",
                )
                editor.run("inAppEditor.text = 'See you tomorrow'")
                tap(activity.getString(R.string.mail_do_translation))
                host.waitFor("the language picker") { shown(activity.getString(R.string.select_language_title)) }
                assertEquals(Language.EN to Language.KO, translate(activity).writeTranslateSelectFrom.value to translate(activity).writeTranslateSelectTo.value)
                tap(activity.getString(R.string.confirm))
                tap(activity.getString(R.string.translateConfirmPositive))
                host.waitFor("the translation in the editor") { editor.run("inAppEditor.getFullText()") == "보자 너 내일\nSee you tomorrow" }
            }
        }
    }

    @Test
    fun theTargetPickerOffersTheTargetsOfTheSourcePickedInTheSheet() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        host.launch().use { scenario ->
            scenario.onActivity { activity ->
                tap(activity.getString(R.string.menu_write_new_mail))
                val write = activity.viewModel<WriteViewModel>()
                host.waitFor("the editor") { nodes(); !write.initializing.value && write.webViewInstance != null }
                val editor = ScriptedWebView.of(write.webViewInstance!!)
                editor.run("window.inAppEditor = { getFullText: function () { return 'See you tomorrow'; } };")
                tap(activity.getString(R.string.mail_do_translation))
                host.waitFor("the language picker") { shown(activity.getString(R.string.select_language_title)) }
                // The source wheel turned to Japanese (its third row), then the target wheel to its second row.
                scrollPicker(activity.getString(R.string.translate_from_language), 2)
                host.waitFor("Japanese as the source") { translate(activity).writeTranslateSelectFrom.value == Language.JA }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                scrollPicker(activity.getString(R.string.translate_to_language), 1)
                host.waitFor("a new target") { translate(activity).writeTranslateSelectTo.value != Language.KO }
                assertEquals(Language.EN, translate(activity).writeTranslateSelectTo.value)
            }
        }
    }

    /** Turns the language wheel labelled [label] so that its row [index] is the top one shown (the one below it is centred). */
    private fun scrollPicker(label: String, index: Int) {
        fun has(node: SemanticsNode): Boolean = labels(node).any { it.startsWith("$label,") } || node.children.any(::has)
        val wheel = nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null && has(it) }
        wheel.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
        host.idle()
    }

    private fun translate(activity: com.navercorp.android.mail.ui.MainActivity) = activity.viewModel<TranslateViewModel>()

    /** Opens the mail titled [subject] from the list; its page, once the page's translator is in. */
    private fun open(activity: com.navercorp.android.mail.ui.MainActivity, subject: String): () -> ScriptedWebView? {
        val body = ReadScreen.open(host, subject)
        val page = { translate(activity).webTranslatorList[body.onReadingIndex.value]?.webView?.let(ScriptedWebView::of) }
        host.waitFor("the page's translator") { nodes(); page()?.run("typeof __papago__ == 'object'") == true }
        return page
    }

    /** Opens the mail titled [subject], finds [offer] and presses its Translate: the page reads [text] and the title [title]. */
    private fun translateFromReadScreen(activity: com.navercorp.android.mail.ui.MainActivity, subject: String, offer: String, text: String, title: String) {
        val page = open(activity, subject)
        assertTrue(shown(offer))
        tap(activity.getString(R.string.translateActionText))
        host.waitFor("the translated page") { page()!!.run("document.body.textContent") == text }
        host.waitFor("the translated title") { shown(title) }
    }

    /** The semantics nodes of every window (dialogs are their own), laid out first. */
    private fun nodes(): List<SemanticsNode> {
        val wm = WindowManagerGlobal.getInstance()
        val out = mutableListOf<SemanticsNode>()
        fun add(node: SemanticsNode) {
            out += node
            node.children.forEach(::add)
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) {
                view.measureAndLayoutForTest()
                add(view.semanticsOwner.unmergedRootSemanticsNode)
            } else if (view is android.view.ViewGroup) {
                (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
            }
        }
        wm.viewRootNames.forEach { walk(wm.getRootView(it)) }
        return out
    }

    private fun labels(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun shown(label: String) = nodes().any { label in labels(it) }

    /** Presses the innermost clickable element that shows [label] (itself or in its children). */
    private fun tap(label: String) {
        fun has(node: SemanticsNode): Boolean = label in labels(node) || node.children.any(::has)
        var target: SemanticsNode? = null
        host.waitFor("'$label' to press") {
            target = nodes().lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && has(it) }
            target != null
        }
        target!!.config[SemanticsActions.OnClick].action!!.invoke()
        host.idle()
    }
}

/**
 * The host's part of a WebView that Robolectric lacks: the scripts the app evaluates run (Rhino)
 * on a small page made of the loaded HTML's elements and texts, with the app's bridges
 * (addJavascriptInterface) as the page's globals; the answers and the page's drawn report come
 * back on the main looper as a WebView posts them. A script's error stays in the page, noted in
 * [errors]. The page is the view's width in CSS px wide (a viewport of the device's width), the
 * screen's while the view is not laid out.
 */
@Implements(WebView::class)
class ScriptedWebView : ShadowWebView() {
    private val scope: ScriptableObject = js { it.initStandardObjects() } as ScriptableObject
    private val main = Handler(Looper.getMainLooper())
    @RealObject private lateinit var view: WebView
    val errors = mutableListOf<String>()

    fun cssWidth(): Int = ((view.width.takeIf { it > 0 } ?: view.resources.displayMetrics.widthPixels) / view.resources.displayMetrics.density).toInt()

    /** The write screen's editor page: its script (inapp_editor.js) runs on an #editor that keeps the html it is given; its load ends as a WebView reports it. */
    fun loadEditorPage() {
        run("var box = { innerHTML: '' }; document.getElementById = function () { return box; }; document.addEventListener = function () {}; document.body.style = {};")
        run(view.context.assets.open("js/inapp-editor-master/script/inapp_editor.js").reader().readText())
        webViewClient.onPageFinished(view, null)
    }

    @Implementation
    override fun addJavascriptInterface(obj: Any, name: String) {
        super.addJavascriptInterface(obj, name)
        js { ScriptableObject.putProperty(scope, name, org.mozilla.javascript.Context.javaToJS(obj, scope)) }
    }

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        val origin = baseUrl?.let { URI(it) }?.let { "${it.scheme}://${it.authority}" }.orEmpty()
        ScriptableObject.putProperty(scope, "HTML", data.orEmpty())
        ScriptableObject.putProperty(scope, "ORIGIN", origin)
        ScriptableObject.putProperty(scope, "VIEW", js { org.mozilla.javascript.Context.javaToJS(this, scope) })
        run(PAGE)
    }

    @Implementation
    fun postVisualStateCallback(requestId: Long, callback: WebView.VisualStateCallback) {
        main.post { callback.onComplete(requestId) }
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        main.post {
            val value = js { cx ->
                try {
                    NativeJSON.stringify(cx, scope, cx.evaluateString(scope, script, "script", 1, null), null, null)
                } catch (e: RhinoException) {
                    errors += e.details()
                    null
                }
            }
            callback?.onReceiveValue(value as? String ?: "null")
        }
    }

    /** Runs [js] in the page now; its value as a Java value (a string, a Boolean, a Double). */
    fun run(script: String): Any? = js { cx ->
        org.mozilla.javascript.Context.jsToJava(cx.evaluateString(scope, script, "test", 1, null), Any::class.java)
    }

    /** Rhino interpreting (no classes generated), with the JS of a WebView's time. */
    private fun js(action: (org.mozilla.javascript.Context) -> Any?): Any? = ContextFactory.getGlobal().call { cx ->
        cx.optimizationLevel = -1
        cx.languageVersion = org.mozilla.javascript.Context.VERSION_ES6
        action(cx)
    }

    companion object {
        fun of(view: WebView): ScriptedWebView = Shadow.extract(view)

        /**
         * The page's DOM: elements, texts, attributes, the body's textContent, style, the page's
         * scripts run; widths: an element's own (style, else its width attribute) or its parent's;
         * font sizes (getComputedStyle): an element's own (style or style attribute, px or pt, a
         * simple style rule: tag or .class, a <font size>) or its parent's, 16 px at the top.
         */
        private const val PAGE = """
            var window = this, location = { origin: ORIGIN };
            function Node(type, tag, value) { this.nodeType = type; this.tagName = tag; this.nodeValue = value; this.childNodes = []; this.attributes = {}; this.parentNode = null; this.style = {}; }
            Node.prototype.setAttribute = function (n, v) { this.attributes[n] = v; };
            Node.prototype.removeAttribute = function (n) { delete this.attributes[n]; };
            Node.prototype.querySelectorAll = function () { // '*' only
                return this.childNodes.filter(function (c) { return c.nodeType === 1; }).reduce(function (all, c) { return all.concat([c], c.querySelectorAll()); }, []);
            };
            Object.defineProperty(Node.prototype, 'textContent', { get: function () {
                return this.nodeType === 3 ? this.nodeValue : this.childNodes.map(function (c) { return c.textContent; }).join('');
            } });
            Object.defineProperty(Node.prototype, 'offsetWidth', { get: function () {
                var w = this.style.width || this.attributes.width;
                return /^\d+(px)?$/.test(w) ? parseFloat(w) : this.parentNode ? this.parentNode.offsetWidth : document.documentElement.clientWidth;
            } });
            Object.defineProperty(Node.prototype, 'scrollWidth', { get: function () {
                return this.querySelectorAll().reduce(function (w, c) { return Math.max(w, c.offsetWidth); }, this.offsetWidth);
            } });
            function getComputedStyle(e) {
                var rule;
                document.head.querySelectorAll().concat(document.body.querySelectorAll()).forEach(function (s) {
                    if (s.tagName === 'STYLE') s.textContent.replace(/([^{}]+)\{[^}]*font-size:\s*([^;}]+)/g, function (a, sel, size) {
                        if (sel.split(',').some(function (t) { t = t.trim(); return t === e.tagName.toLowerCase() || t === '.' + e.attributes['class']; })) rule = size;
                    });
                });
                var v = e.style.fontSize || (/font-size:\s*([^;]+)/.exec(e.attributes.style || '') || [])[1] || rule, n = parseFloat(v);
                return { fontSize: (/pt$/.test(v) ? n * 4 / 3 : v ? n : e.tagName === 'FONT' && e.attributes.size ? [10, 13, 16, 18, 24, 32, 48][e.attributes.size - 1]
                    : e.parentNode ? parseFloat(getComputedStyle(e.parentNode).fontSize) : 16) + 'px' };
            }
            var document = { body: new Node(1, 'BODY'), head: new Node(1, 'HEAD'), documentElement: { style: {}, get clientWidth() { return VIEW.cssWidth(); } },
                querySelector: function () { return null; },
                getElementById: function (id) { return this.body.querySelectorAll().filter(function (e) { return e.attributes.id === id; })[0] || null; } };
            (function () {
                var cur = document.body, re = /<script[^>]*>([\s\S]*?)<\/script>|<(\/?)([a-zA-Z0-9]+)([^>]*)>|([^<]+)/gi, m;
                function add(node) { node.parentNode = cur; cur.childNodes.push(node); return node; }
                while ((m = re.exec(HTML))) {
                    if (m[5]) { add(new Node(3, null, m[5])); }
                    else if (m[1] != null) { add(new Node(1, 'SCRIPT')).childNodes.push(new Node(3, null, m[1])); try { (0, eval)(m[1]); } catch (e) { VIEW.errors.add(String(e)); } }
                    else if (m[2]) { cur = cur.parentNode || document.body; }
                    else if (/^(html|head|body)$/i.test(m[3])) { cur = document[m[3].toLowerCase()] || cur; }
                    else if (!/^(br|img|hr|meta|link|input)$/i.test(m[3])) {
                        var e = add(new Node(1, m[3].toUpperCase()));
                        m[4].replace(/([\w-]+)="([^"]*)"/g, function (a, n, v) { e.attributes[n] = v; });
                        cur = e;
                    }
                }
            })();
        """
    }
}
