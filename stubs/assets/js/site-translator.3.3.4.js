/*
 * Stand-in for the web translator's page script (js/site-translator.3.3.4.js), which can't be had:
 * a small working replacement written from what the app's side calls and answers
 * (com.naver.papago.webtranslator.consumer: WebTranslator, JavascriptBridge). Not product code.
 * The build packages it as the app's asset js/site-translator.3.3.4.js (pom.xml: stubs/assets).
 *
 * The app calls __papago__.websiteTranslator.initialize / translate / setTranslateResponseStr /
 * reset / setTooltip / isTranslated / getLangMap. The page calls the app through the bridge
 * window.papagoWebsiteTranslatorForAndroid: onInitialized, onTranslateRequest(url, form, id) for
 * each text of the page, onProgress, onRecovered, onError.
 * translate finds the page's language from its text's characters, sends each text node to the
 * translator (the translate path on the page's own origin: the mail host the body is loaded
 * under; form fields source, target, text) and puts each answer's translatedText in its node;
 * reset puts the original texts back.
 */
(function (window) {
    var TRANSLATE_PATH = '/naver_mailandroid/papago/n2mt/translate';
    var LANGS = ['ko', 'en', 'ja', 'zh-CN', 'zh-TW', 'vi', 'th', 'id', 'fr', 'es', 'ru', 'de', 'it', 'pt', 'hi'];
    var state = { consumerId: null, from: null, to: null, nodes: [], originals: [], pending: 0, total: 0, failed: false, translated: false, tooltip: false, mutationCallback: null };

    function bridge() { return window.papagoWebsiteTranslatorForAndroid; }

    function textNodes(node, out) {
        for (var i = 0; i < node.childNodes.length; i++) {
            var child = node.childNodes[i];
            if (child.nodeType === 3 && /\S/.test(child.nodeValue)) out.push(child);
            else if (child.nodeType === 1 && !/^(SCRIPT|STYLE|NOSCRIPT)$/i.test(child.tagName)) textNodes(child, out);
        }
        return out;
    }

    function detect(text) {
        if (/[\uAC00-\uD7A3]/.test(text)) return 'ko';
        if (/[\u3040-\u30FF]/.test(text)) return 'ja';
        if (/[\u4E00-\u9FFF]/.test(text)) return 'zh-CN';
        if (/[\u0E00-\u0E7F]/.test(text)) return 'th';
        if (/[\u0400-\u04FF]/.test(text)) return 'ru';
        if (/[\u0900-\u097F]/.test(text)) return 'hi';
        return 'en';
    }

    function origin() {
        var loc = window.location || {};
        return loc.origin || (loc.protocol + '//' + loc.host);
    }

    function progress() {
        var done = state.total - state.pending;
        bridge().onProgress(JSON.stringify({ total: state.total, current: done, success: !state.failed, isObserved: false }));
    }

    function restore() {
        for (var i = 0; i < state.nodes.length; i++) {
            state.nodes[i].nodeValue = state.originals[i];
            if (state.tooltip && state.nodes[i].parentNode) state.nodes[i].parentNode.removeAttribute('title');
        }
        state.nodes = [];
        state.originals = [];
        state.pending = 0;
    }

    window.__papago__ = window.__papago__ || {};
    window.__papago__.websiteTranslator = {
        initialize: function (data) {
            state.consumerId = data && data.consumerId;
            bridge().onInitialized();
        },
        translate: function (data) {
            data = data || {};
            if (data.targetLangCode) state.to = data.targetLangCode;
            if (data.mutationCallback) state.mutationCallback = data.mutationCallback;
            // No target yet (the call that follows initialize): nothing to translate into.
            if (!state.to || state.translated) return;
            var root = (data.rootElement && window.document.querySelector(data.rootElement)) || window.document.body;
            restore();
            state.nodes = textNodes(root, []);
            for (var i = 0; i < state.nodes.length; i++) state.originals.push(state.nodes[i].nodeValue);
            state.from = detect(state.originals.join(' '));
            state.total = state.pending = state.nodes.length;
            state.failed = false;
            state.translated = true;
            if (state.from === state.to || state.total === 0) {
                state.pending = 0;
                progress();
                return;
            }
            var url = origin() + TRANSLATE_PATH;
            var nodes = state.nodes;
            for (var j = 0; j < nodes.length && nodes === state.nodes; j++) {
                var form = 'source=' + encodeURIComponent(state.from) + '&target=' + encodeURIComponent(state.to) +
                    '&text=' + encodeURIComponent(state.originals[j].replace(/^\s+|\s+$/g, ''));
                bridge().onTranslateRequest(url, form, j);
            }
        },
        setTranslateResponseStr: function (response, id) {
            var node = state.nodes[id];
            if (!node || state.pending === 0) return;
            var text = null;
            try {
                var json = JSON.parse(response);
                text = json.message && json.message.data && json.message.data.translatedText;
                if (text == null) throw json;
            } catch (e) {
                state.failed = true;
                bridge().onError(JSON.stringify({ codeValue: String((e && e.errorCode) || 'TRANSLATE_FAILED'), msgValue: String((e && e.errorMessage) || response) }));
            }
            if (text != null) {
                var original = state.originals[id];
                // The node keeps the spaces around its text.
                node.nodeValue = original.match(/^\s*/)[0] + text + original.match(/\s*$/)[0];
                if (state.tooltip && node.parentNode) node.parentNode.setAttribute('title', original);
                if (state.mutationCallback && typeof window[state.mutationCallback] === 'function') window[state.mutationCallback](node);
            }
            state.pending--;
            if (state.pending === 0) progress();
        },
        reset: function () {
            var was = state.translated;
            restore();
            state.translated = false;
            if (was) bridge().onRecovered(JSON.stringify({ fromValue: state.from, toValue: state.to }));
        },
        setTooltip: function (data) {
            state.tooltip = !!(data && data.tooltipVisible);
        },
        isTranslated: function () {
            return state.translated;
        },
        getLangMap: function () {
            var map = {};
            for (var i = 0; i < LANGS.length; i++) {
                map[LANGS[i]] = LANGS.filter(function (l) { return l !== LANGS[i]; });
            }
            return JSON.stringify(map);
        }
    };
})(this.window || this);
