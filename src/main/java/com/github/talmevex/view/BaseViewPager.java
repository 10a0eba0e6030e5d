/*
 * ViewPager with its own keyboard paging and horizontal scroll reporting turned off.
 * executeKeyEvent returns false, so key presses never page it. canScrollHorizontally reports
 * false, so callers checking scrollability treat it as fixed. The remaining overrides only
 * delegate to ViewPager and change nothing.
 */
package com.github.talmevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class BaseViewPager extends ViewPager {

    /**
     * ViewPager's dispatchKeyEvent falls back to this method when children do not handle a key.
     * Returning false leaves arrow and tab keys to the children and the parent chain.
     */
    @Override
    public boolean executeKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public BaseViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    @Override
    public void focusableViewAvailable(View v) {
        super.focusableViewAvailable(v);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    protected boolean dispatchGenericFocusedEvent(MotionEvent event) {
        return super.dispatchGenericFocusedEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // False for both directions, regardless of page position or adapter size.
        return false;
    }
}
