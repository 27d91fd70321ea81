// The editor page's script (empty_editor.html): window.inAppEditor with the calls the app makes by
// name, on the contenteditable #editor, in plain DOM code. Changes are reported to the app's
// onContentChanged bridge.
(function () {
  function editor() { return document.getElementById('editor'); }

  function changed() {
    if (window.onContentChanged) window.onContentChanged.onContentChanged();
  }

  // The element at the caret (or the editor itself when the caret is elsewhere).
  function caretElement() {
    var sel = window.getSelection();
    var node = sel && sel.rangeCount > 0 ? sel.getRangeAt(0).startContainer : null;
    if (node && node.nodeType === 3) node = node.parentNode;
    return node && editor().contains(node) ? node : editor();
  }

  function insertNode(node) {
    var sel = window.getSelection();
    if (!sel || sel.rangeCount === 0 || !editor().contains(sel.getRangeAt(0).startContainer)) {
      editor().appendChild(node);
    } else {
      var range = sel.getRangeAt(0);
      range.deleteContents();
      range.insertNode(node);
      range.setStartAfter(node);
      range.collapse(true);
      sel.removeAllRanges();
      sel.addRange(range);
    }
    changed();
  }

  var commands = { bold: 'bold', italic: 'italic', underline: 'underline', strike: 'strikeThrough' };

  window.inAppEditor = {
    focus: function () { editor().focus(); },
    getHTML: function () { return editor().innerHTML; },
    getFullText: function () { return editor().innerText; },
    getStyle: function (name) {
      if (commands[name]) return document.queryCommandState(commands[name]);
      var style = window.getComputedStyle(caretElement());
      if (name === 'fontSize') return style.fontSize;
      if (name === 'fontColor') return style.color;
      return '';
    },
    setStyle: function (style) {
      var name = style.name, value = style.value;
      if (commands[name]) {
        if (document.queryCommandState(commands[name]) !== value) document.execCommand(commands[name], false, null);
      } else if (name === 'fontSize') {
        // execCommand sizes are 1..7: mark with 7, then give the marked text the pixel size.
        document.execCommand('styleWithCSS', false, false);
        document.execCommand('fontSize', false, '7');
        var marked = editor().querySelectorAll('font[size="7"]');
        for (var i = 0; i < marked.length; i++) {
          marked[i].removeAttribute('size');
          marked[i].style.fontSize = value + 'px';
        }
      } else if (name === 'fontColor') {
        document.execCommand('foreColor', false, value || window.getComputedStyle(editor()).color);
      }
      changed();
    },
    insertText: function (items) {
      items.forEach(function (item) { insertNode(document.createTextNode(item.text)); });
    },
    insertImage: function (items) {
      items.forEach(function (item) {
        var img = document.createElement('img');
        img.src = item.url;
        insertNode(img);
      });
    },
    insertTranslatedText: function (item) {
      var p = document.createElement('div');
      p.innerText = item.text;
      if (item.position === 'before') editor().insertBefore(p, editor().firstChild);
      else editor().appendChild(p);
      changed();
    },
    addPaddingBottom: function (height) { editor().style.paddingBottom = height + 'px'; }
  };

  document.addEventListener('DOMContentLoaded', function () {
    editor().addEventListener('input', changed);
  });
})();
