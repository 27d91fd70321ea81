/**
 * The read screen's page script. The app's scripts (reader/script, BodyViewModel) make a helper on
 * the element holding the mail's body (#mail-reader) and call it by name. What a fit changes is
 * kept on that element, so a later helper's revoke puts it back.
 */
function InAppReaderHelper(element) {
    this.element = element;
}

/**
 * The mail's text at the settings' size (px) with the read screen's pick added (FontSize's modifier); text with a
 * size of its own (its style, a <font size>, a style rule) takes the pick's step from that size. Those own sizes,
 * the ones that stay when the mail's size changes, are found on the first call and kept on the element.
 */
InAppReaderHelper.prototype.applyFontSize = function (option) {
    var reader = this.element, own = reader.readerOwnSizes;
    if (!own) {
        var all = Array.prototype.slice.call(reader.querySelectorAll('*')), size = function (e) { return parseFloat(getComputedStyle(e).fontSize); };
        reader.style.fontSize = '10px';
        var small = all.map(size);
        reader.style.fontSize = '20px';
        own = reader.readerOwnSizes = all.map(function (e, i) { return [e, small[i]]; }).filter(function (o) { return size(o[0]) == o[1]; });
    }
    reader.style.fontSize = (option.defaultFontSize + option.sizeModifier) + 'px';
    own.forEach(function (o) { o[0].style.fontSize = (o[1] + option.sizeModifier) + 'px'; });
};

/** A dark background and light text (the page's style gives them to the mail's own coloured elements); off, the mail's colours on a white page (the web view is transparent). */
InAppReaderHelper.prototype.setDarkMode = function (enabled) {
    document.documentElement.style.backgroundColor = enabled ? '' : '#fff';
    this.element.style.backgroundColor = enabled ? '#1e1e1e' : '';
    this.element.style.color = enabled ? '#e6e6e6' : '';
    this.element.className = enabled ? 'dark' : '';
};

/** Whether the mail is wider than the screen (the layout viewport, which a pinch zoom leaves as it is). */
InAppReaderHelper.prototype.canOptimizeReadability = function () {
    return this.element.scrollWidth > document.documentElement.clientWidth;
};

/** Scales a mail wider than the screen down to the screen's width. */
InAppReaderHelper.prototype.fitScaleForMobile = function () {
    if (this.canOptimizeReadability()) this.element.style.zoom = document.documentElement.clientWidth / this.element.scrollWidth;
};

/** Fits the mail to the screen's width at its own scale: each element wider than the screen takes the width it is given. */
InAppReaderHelper.prototype.applyOptimizeReadability = function () {
    var width = document.documentElement.clientWidth, changes = this.element.readerChanges = [];
    function set(e, name, value) {
        changes.push([e, name, e.style[name]]);
        e.style[name] = value;
    }
    set(this.element, 'zoom', '');
    Array.prototype.forEach.call(this.element.querySelectorAll('*'), function (e) {
        if (e.offsetWidth > width) {
            set(e, 'width', 'auto');
            set(e, 'maxWidth', '100%');
            set(e, 'height', 'auto');
        }
    });
};

/** Puts back what applyOptimizeReadability changed. */
InAppReaderHelper.prototype.revoke = function () {
    (this.element.readerChanges || []).reverse().forEach(function (c) {
        c[0].style[c[1]] = c[2];
    });
    this.element.readerChanges = [];
};
