/*
 * Builds on DismissibleSnackbar. make wraps a content view and a text resource, and setAction and
 * setBackgroundColor change the bar. show attaches the bar at the bottom and starts an optional
 * timer, and dismiss goes through the bar's callback. The view exists from construction but
 * appears only once show adds it to the parent.
 */
package app.ui.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.paragon.DismissibleSnackbar;

/**
 * The app's snackbar at the bottom of the content view: hidden after its duration in
 * milliseconds (0: only when dismissed), or when dismissed.
 */
public class Snackbar extends DismissibleSnackbar {
    public final int duration;

    /**
     * Package-private, so code outside the package goes through make.
     */
    Snackbar(ViewGroup parent, CharSequence text, int duration) {
        super(parent, text);
        this.duration = duration;
    }

    public static Snackbar make(View contentView, int textRes, int duration) {
        // The content view must be a ViewGroup; any other view throws ClassCastException.
        return new Snackbar((ViewGroup) contentView, contentView.getContext().getText(textRes), duration);
    }

    public void setAction(CharSequence text, View.OnClickListener listener) {
        Button action = new Button(context);
        action.setText(text);
        action.setOnClickListener(listener);
        // Added after the message, which takes the spare width, so the action sits at the end of
        // the row.
        view.addView(action);
    }

    public void setBackgroundColor(int color) {
        view.setBackgroundColor(color);
    }

    public void show() {
        // The bar spans the parent's width; the bottom gravity takes effect when the parent is a
        // FrameLayout.
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // A duration of 3000 hides the bar 3 s later with event 2. A duration of 0 or less sets no
        // timer, so only a tap hides it.
        if (duration > 0) view.postDelayed(() -> dismiss(2), duration);
    }

    /** Hides the bar through its callback, with the event that dismissed it. */
    public void dismiss(int event) {
        // Whatever callback is installed decides what hiding means; by default it removes the view
        // from the parent.
        getCallback(this).onDismissed(event);
    }
}
