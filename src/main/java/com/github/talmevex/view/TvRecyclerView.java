/*
 * Extends FocusRecyclerView to move focus itself on D-pad keys and scroll so the newly focused
 * child ends up centred. Events with no focused child go to the superclass. So do key-up events
 * unless allowUp is set. An optional Interceptor can consume an event, hand it to the superclass,
 * or let handling continue. Vertical moves are gated by verticalLocked and allowVerticalTouch, and
 * horizontal moves by horizontalLocked. Targets come from FocusFinder, searching within this list.
 */
package com.github.talmevex.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

public class TvRecyclerView extends FocusRecyclerView {

    private static final String TAG = "TvRecyclerView";

    private boolean verticalLocked;
    private boolean horizontalLocked;
    private boolean allowUp;
    private boolean allowVerticalTouch;
    private boolean allowShake;
    /**
     * In pixels, and defaults to 10. It is updated on each successful down move and reused as the
     * scroll step when nothing lies below.
     */
    private int lastDownOffset = 10;

    /**
     * When null, every event goes straight to the key switch.
     */
    private Interceptor intercepter;

    public TvRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public interface Interceptor {
        /**
         * @param event
         * @param recyclerView
         * @param child
         * @return 0:继续执行, 1:拦截, 2:交给{@link View#dispatchKeyEvent} 记得不要出现死循环
         */
        int intercept(KeyEvent event, TvRecyclerView recyclerView, View child);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focusedChild = getFocusedChild();
        if (focusedChild == null) {
            return super.dispatchKeyEvent(event);
        }
        // The switch below does not check the action. With allowUp set, a key-up runs the same
        // move as its key-down.
        if (!allowUp && event.getAction() == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        }
        if (intercepter != null) {
            int result = intercepter.intercept(event, this, focusedChild);
            // Any result other than 1 or 2 continues into the switch, the same as 0.
            if (result == 1) {
                return true;
            }
            if (result == 2) {
                return super.dispatchKeyEvent(event);
            }
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                // A vertical move runs when unlocked, or when allowVerticalTouch overrides the
                // lock.
                if (!verticalLocked || allowVerticalTouch) {
                    View upView = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_UP);
                    Log.i(TAG, "upView is : " + upView);
                    if (upView != null) {
                        upView.requestFocus();
                        // Distance from the view's centre to the list's centre. With height 600
                        // and a view with top 100 and height 100, this gives 300 - 150 = 150, and
                        // scrolling by -150 moves that centre to 300.
                        int upOffset = getHeight() / 2 - (upView.getBottom() - upView.getHeight() / 2);
                        smoothScrollBy(0, -upOffset);
                        Log.i(TAG, "upOffset : " + upOffset);
                        return true;
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (!verticalLocked || allowVerticalTouch) {
                    View downView = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_DOWN);
                    Log.i(TAG, "downView is : " + downView);
                    if (downView != null) {
                        downView.requestFocus();
                        // With height 600 and a view with top 500 and height 100, this gives 550 -
                        // 300 = 250, and scrolling by 250 centres it.
                        int downOffset = downView.getTop() + downView.getHeight() / 2 - getHeight() / 2;
                        lastDownOffset = downOffset;
                        smoothScrollBy(0, downOffset);
                        Log.i(TAG, "downOffset: " + downOffset);
                        return true;
                    } else {
                        // With no view below, it scrolls again by the last step so more rows can
                        // come into view, and the event is consumed.
                        smoothScrollBy(0, lastDownOffset);
                        return true;
                    }
                }
                break;
            }

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!horizontalLocked) {
                    View leftView = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_LEFT);

                    Log.i(TAG, "leftView is : " + leftView);
                    if (leftView != null) {
                        leftView.requestFocus();
                        // With width 1000 and a view at left 100 with width 200, this gives 500 -
                        // 100 - 100 = 300, and scrolling by -300 moves that centre to 500.
                        int leftOffset = getWidth() / 2 - leftView.getLeft() - leftView.getWidth() / 2;
                        smoothScrollBy(-leftOffset, 0);
                        Log.i(TAG, "leftOffset : " + leftOffset);
                    }
                    // Left and right are consumed even when no view is found, so the superclass
                    // never sees them while horizontal moves are unlocked.
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!horizontalLocked) {
                    View rightView = FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_RIGHT);
                    Log.i(TAG, "leftView is : " + rightView);
                    if (rightView != null) {
                        rightView.requestFocus();
                        int rightOffset = rightView.getLeft() + rightView.getWidth() / 2 - getWidth() / 2;
                        smoothScrollBy(rightOffset, 0);
                        Log.i(TAG, "leftOffset : " + rightOffset);
                    }
                    return true;
                }
                break;

            default:
                break;
        }

        // Other keys, and directions blocked by a lock, fall through to the superclass.
        return super.dispatchKeyEvent(event);
    }

    public final boolean getAllowShake() {
        return allowShake;
    }

    public final boolean getAllowUp() {
        return allowUp;
    }

    public final boolean getAllowVerticalTouch() {
        return allowVerticalTouch;
    }

    public final Interceptor getIntercepter() {
        return intercepter;
    }

    public final int getLastDownOffset() {
        return lastDownOffset;
    }

    public final void setAllowShake(boolean allowShake) {
        this.allowShake = allowShake;
    }

    public final void setAllowUp(boolean allowUp) {
        this.allowUp = allowUp;
    }

    public final void setAllowVerticalTouch(boolean allowVerticalTouch) {
        this.allowVerticalTouch = allowVerticalTouch;
    }

    public final void setIntercepter(Interceptor intercepter) {
        this.intercepter = intercepter;
    }

    /**
     * Sets the fallback step that down uses when nothing lies below.
     */
    public final void setLastDownOffset(int lastDownOffset) {
        this.lastDownOffset = lastDownOffset;
    }

    /**
     * This override and the two after it only delegate to the superclass.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean hasFocus() {
        return super.hasFocus();
    }
}
