package com.github.talmevex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.talmevex.R;
import com.github.talmevex.util.AppUtils;

/**
 * Title item that restyles its TextView children as its selection changes. Selecting an unselected
 * item sets the focus text colour and selected background. If the parent is a RecyclerView, it
 * also deselects every sibling. Deselecting sets the theme colour and clears the background, and
 * reselecting only reapplies the background. applyFocusedStyle is a separate public style with
 * white text and the focus background. The branches compare the new value to isSelected(), which
 * still holds the old state.
 */
public final class MainTitleLayout extends FrameLayout {
    @Override
    public void setSelected(boolean selected) {
        // Old false, new true takes this branch. Old true, new true takes the last branch. New
        // false always takes the middle branch.
        if (selected && !isSelected()) { //selected
            applySelectedStyle();
            //将兄弟节点设置为非选中状态
            ViewParent parent = getParent();
            if (parent instanceof RecyclerView) {
                ViewGroup group = (ViewGroup) parent;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = group.getChildAt(i);
                    // Siblings that are MainTitleLayout run their own unselected branch and clear
                    // their style.
                    if (v != this) v.setSelected(false);
                }
            }
        } else if (!selected) {   //unselected
            applyUnselectedStyle();
        } else if (selected && isSelected()) {
            applySelectedBackground();
        }
        // Called last, so isSelected() above still reports the previous state.
        super.setSelected(selected);
    }

    public MainTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applySelectedStyle() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) ((TextView) child).setTextColor(AppUtils.getFocusColor(getContext(), R.color.focus_text_main_title));
        }
        View tv = getChildAt(0);
        Context context = getContext();
        // The background is set only when the first child is a TextView and the context is an
        // Activity. Otherwise only text colours change.
        if (tv instanceof TextView && context instanceof Activity) {
            setBackgroundResource(R.drawable.bg_main_title_select);
        }
    }

    private void applyUnselectedStyle() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) ((TextView) child).setTextColor(AppUtils.getColor(getContext(), R.color.theme));
        }
        View tv = getChildAt(0);
        // The background is cleared only when the first child is a TextView.
        if (tv instanceof TextView) {
            setBackgroundResource(0);
        }
    }

    private void applySelectedBackground() {
        setBackgroundResource(R.drawable.bg_main_title_select);
    }

    /**
     * Not called by setSelected. A later setSelected call replaces these colours and this
     * background.
     */
    public void applyFocusedStyle() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) ((TextView) child).setTextColor(AppUtils.getColor(getContext(), R.color.white));
        }
        View tv = getChildAt(0);
        Context context = getContext();
        if (tv instanceof TextView && context instanceof Activity) {
            setBackgroundResource(R.drawable.bg_focus_main);
        }
    }
}
