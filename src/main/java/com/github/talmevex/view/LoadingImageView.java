/*
 * FrameLayout that inflates layout_loading_view into itself and keeps references to four of its
 * views. showTips makes the text visible. setRefreshError switches to an error state: it clears
 * the content background, hides the loading view, and shows a failure tip. It also shows the ok
 * view when hasLogin is true. No method here restores the loading state.
 */
package com.github.talmevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.talmevex.R;

public final class LoadingImageView extends FrameLayout {

    private LinearLayout loadingContentLayout;
    private View loadingView;
    private TextView loadingTips;
    private LinearLayout okView;

    public LoadingImageView(Context context, AttributeSet attributeSet) {
        // Delegates with defStyleAttr 0, so only XML attributes and defaults apply.
        this(context, attributeSet, 0);
    }

    public LoadingImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as the parent, so the layout's views become its children. The
        // lookups below depend on this running first.
        LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this);
        loadingContentLayout = findViewById(R.id.image_content);
        loadingView = findViewById(R.id.loading);
        loadingTips = findViewById(R.id.text);
        okView = findViewById(R.id.ok_view);
    }

    public void showTips(String text) {
        loadingTips.setText(text);
        loadingTips.setVisibility(View.VISIBLE);
    }

    public void setRefreshError(boolean hasLogin) {
        // Resource id 0 removes the background instead of setting one.
        loadingContentLayout.setBackgroundResource(0);
        loadingView.setVisibility(View.GONE);
        showTips("加载失败");
        // When hasLogin is false, the ok view keeps whatever visibility it already had.
        if (hasLogin) {
            okView.setVisibility(View.VISIBLE);
        }
    }
}
