/*
 * Builds the bar's view at construction: a dark horizontal row with a white message that listens
 * for taps. Dismissal goes through a replaceable callback whose default removes the row from the
 * parent. Showing the bar is left to subclasses.
 */
package com.paragon;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.SnackbarDismissListener;

/**
 * A bar with a message over its parent; a tap on it reports its dismissal to the callback, which
 * takes the bar away.
 */
public class DismissibleSnackbar {

    public interface Callback {
        void onDismissed(int event);
    }

    public final Context context;
    public final ViewGroup parent;
    public final LinearLayout view;
    /**
     * Public and mutable; replacing it changes what every dismissal does, including Snackbar's
     * timer.
     */
    public Callback callback;

    public DismissibleSnackbar(ViewGroup parent, CharSequence text) {
        this.context = parent.getContext();
        this.parent = parent;
        this.view = new LinearLayout(context);
        view.setBackgroundColor(Color.DKGRAY);
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        // Padding is in pixels, so its size on screen depends on screen density.
        message.setPadding(32, 32, 32, 32);
        // Zero width with weight 1 lets the message take all the width left over by action buttons
        // added later.
        view.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        view.setOnClickListener(new SnackbarDismissListener(this));
        // The default callback ignores the event value.
        this.callback = event -> parent.removeView(view);
    }

    /**
     * Static accessor for the callback in use; Snackbar.dismiss calls through it.
     */
    public static Callback getCallback(DismissibleSnackbar snackbar) {
        return snackbar.callback;
    }
}
