/*
 * Handler bound to the main looper, so a bridge may send resize messages from any thread and the
 * layout still changes on the UI thread.
 */
package app.catalog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

/**
 * Sets the font preview's height, in pixels, to each message's code.
 */
public class ResizeHandler extends Handler {
    public final WebFontResizeBridge bridge;

    public ResizeHandler(WebFontResizeBridge bridge) {
        super(Looper.getMainLooper());
        this.bridge = bridge;
    }

    @Override
    public void handleMessage(Message msg) {
        ViewGroup.LayoutParams params = bridge.webView.getLayoutParams();
        // Example: a message with what set to 480 makes the preview 480 px tall.
        params.height = msg.what;
        bridge.webView.setLayoutParams(params);
    }
}
