/*
 * RecyclerView set up for D-pad use: the list itself never takes focus, so focus goes to its
 * children. The focused child is drawn last so it overlaps its neighbours. Children change without
 * item animation.
 */
package com.github.talmevex.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FocusRecyclerView extends RecyclerView {
    public FocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocusConfig();
    }

    private void initFocusConfig() {
        // Children are offered focus first. Together with setFocusable(false) below, focus lands
        // on items rather than the list.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        setHasFixedSize(true);
        setWillNotDraw(true);

        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setChildrenDrawingOrderEnabled(true);

        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);

        // With no animator, adapter changes apply immediately.
        setItemAnimator(null);
    }

    @Override
    protected boolean isChildrenDrawingOrderEnabled() {
        // Always true, regardless of the setChildrenDrawingOrderEnabled call above.
        return true;
    }

    // Draws the focused child last so it stays on top of its siblings
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focus = getFocusedChild();
        if (focus != null) {
            // Swaps the focused child with the last drawing slot. With 5 children and focus at
            // index 1, slot 4 returns 1 and slot 1 returns 4, while the other slots keep the
            // default order.
            int index = indexOfChild(focus);
            if (index < 0) {
                return super.getChildDrawingOrder(childCount, i);
            } else if (i == childCount - 1) {
                return index;
            } else if (i == index) {
                return childCount - 1;
            } else {
                return super.getChildDrawingOrder(childCount, i);
            }
        }
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override
    public boolean isInTouchMode() {
        // Only on KitKat, the list reports touch mode whenever it does not hold focus.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ? !hasFocus() || super.isInTouchMode() : super.isInTouchMode();
    }
}
