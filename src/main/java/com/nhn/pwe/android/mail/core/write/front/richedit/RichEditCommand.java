/*
 * Turns editor actions into javascript: URLs loaded into a MailWriteRichEditView: most wrap
 * document.execCommand, others call page functions such as textColor, insertImage,
 * prepareInsertImage or getBodyHtml. Each command method with a body goes through _commandSender,
 * which appends a queryStatus call and then refocuses the editor and raises the soft keyboard on
 * the activity's UI thread.
 */
package com.nhn.pwe.android.mail.core.write.front.richedit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class RichEditCommand {
	private MailWriteRichEditView _richEditView = null;

	public RichEditCommand(MailWriteRichEditView richEditView) {
		_richEditView = richEditView;
	}

	public void javaFocus(final boolean forceOpenKeyboard) {
		// webView가 붙어있는 activity의 UI thread에서 실행하도록 한다
		Activity activity = (Activity) _richEditView.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_richEditView.requestFocus(View.FOCUS_DOWN);

				if(forceOpenKeyboard){
					// 키보드를 강제로 띄운다.
					InputMethodManager manager = (InputMethodManager) _richEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (manager != null) {
						// SHOW_IMPLICIT requests the keyboard without forcing it; when the service
						// is unavailable the step is skipped.
						manager.showSoftInput(_richEditView, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			}
		});
	}

	private void _commandSender(String command) {
		if (_richEditView == null) {
			return;
		}
		// Example: bold() loads javascript:document.execCommand("bold");queryStatus();, so the
		// page runs the command and then its status query in one script.
		_richEditView.loadUrl(command + ";queryStatus();");
		// Focus is restored with the keyboard opened after every command, so typing can continue
		// in the editor.
		this.javaFocus(true);
	}

	public void bold() {
		_commandSender("javascript:document.execCommand(\"bold\")");
	}

	public void italic() {
		_commandSender("javascript:document.execCommand(\"italic\")");
	}

	public void underline() {
		_commandSender("javascript:document.execCommand(\"underline\")");
	}

	public void strikeThrough() {
		_commandSender("javascript:document.execCommand(\"strikethrough\")");
	}

	public void textColor(String colorStr, String backColorStr) {
		_commandSender("javascript:textColor(\"" + colorStr + "\", \"" + backColorStr + "\")");
	}

	public void fontSize(String fontSizeStr) {
		// The value goes into the legacy fontsize command, which takes a size string such as "1"
		// to "7".
		_commandSender("javascript:document.execCommand('fontsize', false, '" + fontSizeStr + "')");
	}

	public void alignLeft() {
		_commandSender("javascript:document.execCommand(\"justifyleft\")");
	}

	public void alignCenter() {
		_commandSender("javascript:document.execCommand(\"justifycenter\")");
	}

	public void alignRight() {
		_commandSender("javascript:document.execCommand(\"justifyright\")");
	}

	public void orderedList() {
		_commandSender("javascript:document.execCommand(\"insertorderedlist\")");
	}

	public void unOrderedList() {
		_commandSender("javascript:document.execCommand(\"insertunorderedlist\")");
	}

	public void indentation() {
		_commandSender("javascript:document.execCommand(\"indent\")");
	}

	public void outdentation() {
		_commandSender("javascript:document.execCommand(\"outdent\")");
	}

	public void undo() {
		_commandSender("javascript:document.execCommand(\"undo\")");
	}

	public void redo() {
		_commandSender("javascript:document.execCommand(\"redo\")");
	}

	public void prepareInsertPosition() {
		_commandSender("javascript:prepareInsertImage();");
	}

	public void insertImage(String url) {
		_commandSender("javascript:insertImage('<p><img src=\"" + url + "\" <p>')");
	}

	public void insertLineImage(String url, int width, int height) {
		// Example: insertLineImage("a.png", 64, 48) passes <img src="a.png" width="64" height="48"
		// > to the page's insertImage.
		_commandSender("javascript:insertImage('<img src=\"" + url + "\" width=\"" + String.valueOf(width) + "\" height=\"" + String.valueOf(height) + "\" >')");
	}

	public void setHtmlBodySource(String bodySource) {
	}

	public void getHtmlBodySource() {
		// This returns nothing itself; MailWriteRichEditView.getBodyHtml is the path that also
		// waits for and returns the result.
		_commandSender("javascript:getBodyHtml();");
	}
}
