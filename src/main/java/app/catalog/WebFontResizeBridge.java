/*
 * JavaScript bridge for the font preview WebView: a page script calls onresize with a height,
 * which is multiplied by the display density, rounded up, and sent as the message code to a
 * ResizeHandler.
 */
package app.catalog;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.paragon.container.SettingsFontFragment;

public class WebFontResizeBridge extends SettingsFontFragment.FontController.ResizeBridge {
    public final WebView webView;
    public final Handler handler;
    public final float density;
    public final Context context;

    public WebFontResizeBridge(SettingsFontFragment.FontController fragment, Context context, WebView webView) {
        super(null);
        this.density = context.getResources().getDisplayMetrics().density;
        this.handler = new ResizeHandler(this);
        this.context = context;
        this.webView = webView;
    }

    /**
     * Methods exposed to page scripts are called off the UI thread, so the height is handed to a
     * Handler rather than applied here.
     */
    @JavascriptInterface
    public void onresize(int height) {
        // For example, height 100 at density 2.625 gives ceil(262.5) = 263 as the message's what
        // value.
        this.handler.sendEmptyMessage((int) Math.ceil(height * this.density));
    }
}
