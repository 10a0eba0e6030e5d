/*
 * Scroller that makes every scroll last the configured duration. Both startScroll overloads route
 * to the superclass with the field value, and setDuration changes it.
 */
package com.github.talmevex.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class DurationScroller extends Scroller {
    /**
     * In milliseconds, and defaults to one second. A change applies only to scrolls started
     * afterwards.
     */
    private int duration = 1000;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form also uses the field, not the Scroller default.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    // Always uses the configured duration, ignoring the one passed in
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
