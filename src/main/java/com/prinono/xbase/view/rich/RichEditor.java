/*
 * Puts a local editor page in a WebView and turns each setter into a line of JavaScript on the
 * page's RE object, sent through exec. exec runs the line at once when the page is ready.
 * Otherwise it queues the line until onPageFinished reports the editor URL, then the queue runs in
 * order. Text for the page is URL-encoded and placed in a single-quoted literal. Edits made on the
 * page come back through Bridge, which moves them onto the view's thread, stores them as the
 * current HTML and passes them to the listener.
 */
package com.prinono.xbase.view.rich;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A rich-text editor: a WebView showing assets/rich_editor.html, a contenteditable page driven
 * through its JavaScript object RE. The page reports every edit back through the interface
 * "RichBridge" (onTextChange); getHtml returns the last HTML set or reported. Commands given
 * before the page has loaded run once it has.
 */
public class RichEditor extends WebView {
    private static final String EDITOR_URL = "file:///android_asset/rich_editor.html";
    /**
     * True only after a finished load whose URL is the editor's. Any other URL finishing sets it
     * back to false, so commands queue again.
     */
    private boolean isReady = false;
    /**
     * Scripts given before the page is ready, kept in call order.
     */
    private final List<String> pending = new ArrayList<>();
    /**
     * The current HTML: setHtml sets it right away, and each edit the page reports replaces it.
     */
    private String mContents;
    private OnTextChangeListener mTextChangeListener;

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RichBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                isReady = EDITOR_URL.equalsIgnoreCase(url);
                if (isReady) {
                    // Queued scripts run in the order they were given, then the queue is emptied
                    // so that none runs twice.
                    for (String js : pending) {
                        evaluateJavascript(js, null);
                    }
                    pending.clear();
                }
            }
        });
        // Loading starts in the constructor, so calls made right after construction go into
        // pending.
        loadUrl(EDITOR_URL);
    }

    /** What the page calls from JavaScript; the calls come on a WebView thread. */
    public class Bridge {
        @JavascriptInterface
        public void onTextChange(String html) {
            // post moves the update onto the view's thread, so mContents and the listener are
            // touched only there and the listener may change views.
            post(() -> {
                mContents = html;
                if (mTextChangeListener != null) {
                    mTextChangeListener.onTextChange(html);
                }
            });
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setHtml(String contents) {
        if (contents == null) {
            contents = "";
        }
        // Stored before the page confirms it, so getHtml returns the new HTML even while the
        // script is still queued.
        mContents = contents;
        exec("RE.setHtml('" + encode(contents) + "');");
    }

    public String getHtml() {
        return mContents;
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder('" + encode(placeholder) + "');");
    }

    /** size: 1 to 7, as in HTML's font size. */
    public void setFontSize(int size) {
        // Clamped into 1..7, so 0 becomes 1 and 9 becomes 7.
        exec("RE.setFontSize(" + Math.max(1, Math.min(7, size)) + ");");
    }

    public void setEditorFontColor(int color) {
        exec("RE.setBaseTextColor('" + toHex(color) + "');");
    }

    public void setEditorBackgroundColor(int color) {
        // Sets only the WebView's own background; no script is sent to the page.
        setBackgroundColor(color);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // The same numbers also go to the page, written as CSS pixel values such as '16px'.
        exec("RE.setPadding('" + left + "px', '" + top + "px', '" + right + "px', '" + bottom + "px');");
    }

    public void setTextColor(int color) {
        exec("RE.setTextColor('" + toHex(color) + "');");
    }

    public void undo() {
        exec("RE.command('undo');");
    }

    public void redo() {
        exec("RE.command('redo');");
    }

    public void setBold() {
        exec("RE.command('bold');");
    }

    public void setItalic() {
        exec("RE.command('italic');");
    }

    public void setUnderline() {
        exec("RE.command('underline');");
    }

    public void setAlignLeft() {
        exec("RE.command('justifyLeft');");
    }

    public void setAlignCenter() {
        exec("RE.command('justifyCenter');");
    }

    public void setAlignRight() {
        exec("RE.command('justifyRight');");
    }

    public void setIndent() {
        exec("RE.command('indent');");
    }

    public void setOutdent() {
        exec("RE.command('outdent');");
    }

    public void setNumbers() {
        exec("RE.command('insertOrderedList');");
    }

    public void setBullets() {
        exec("RE.command('insertUnorderedList');");
    }

    public void clearFocusEditor() {
        // Blurs the page's editable element first, then drops focus from the WebView itself.
        exec("RE.blurFocus();");
        clearFocus();
    }

    private void exec(String js) {
        if (isReady) {
            evaluateJavascript(js, null);
        } else {
            pending.add(js);
        }
    }

    /** URL-encoded for the page's decodeURIComponent, so quotes and new lines pass safely. */
    private static String encode(String text) {
        try {
            // URLEncoder writes a space as '+', which decodeURIComponent would keep as a plus
            // sign, so the plus becomes %20. For example, "a b'c" becomes a%20b%27c. The encoded
            // form holds no quote or line break, so it cannot end the single-quoted literal early.
            return URLEncoder.encode(text == null ? "" : text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String toHex(int color) {
        // The mask drops alpha so the page gets six hex digits: 0x80FF8800 becomes #FF8800.
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
