package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Material's Snackbar (not served): a bar at the bottom of the screen's content view
 * with a message and an optional action; a tap on the action runs its listener and hides the bar.
 */
public final class Snackbar {
    public static final int LENGTH_LONG = 0;

    public final ViewGroup parent;
    public final LinearLayout view;
    public final int duration;

    public Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setBackgroundColor(Color.DKGRAY);
        TextView message = new TextView(parent.getContext());
        message.setTextColor(Color.WHITE);
        message.setText(text);
        view.addView(message);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        // The bar goes into the screen's content view, found by walking up from the given view.
        View content = view;
        // Material also stops at a CoordinatorLayout and throws if no parent fits; this walk falls
        // back to the topmost view.
        while (content.getId() != android.R.id.content && content.getParent() instanceof View) {
            content = (View) content.getParent();
        }
        return new Snackbar((ViewGroup) content, text, duration);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        TextView action = new TextView(parent.getContext());
        action.setTextColor(Color.YELLOW);
        action.setText(text);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                parent.removeView(view);
            }
        });
        view.addView(action);
        return this;
    }

    public Snackbar setAction(int resId, View.OnClickListener listener) {
        return setAction(parent.getResources().getText(resId), listener);
    }

    /**
     * The bar always goes after 2750 ms whatever duration holds, unlike Material, which uses 1500
     * ms for LENGTH_SHORT and keeps LENGTH_INDEFINITE until dismissed.
     */
    public void show() {
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // LENGTH_LONG keeps the bar for 2.75 s.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, 2750);
    }
}
