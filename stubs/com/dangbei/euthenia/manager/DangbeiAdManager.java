// Stand-in for the Dangbei ad SDK, which no registry serves. There is no ad server here, so every
// container it creates fails to open and says so to its listener.
package com.dangbei.euthenia.manager;

import android.app.Activity;

import com.dangbei.euthenia.ui.IAdContainer;

public final class DangbeiAdManager {
    private static final DangbeiAdManager INSTANCE = new DangbeiAdManager();

    public static DangbeiAdManager getInstance() {
        return INSTANCE;
    }

    public IAdContainer createSplashAdContainer(Activity activity) {
        return new IAdContainer() {
            private OnAdDisplayListenerAdapter listener;

            @Override
            public void setOnAdDisplayListener(OnAdDisplayListenerAdapter listener) {
                this.listener = listener;
            }

            @Override
            public void open(boolean fromCache) {
                if (listener != null) {
                    listener.onFailed(new IllegalStateException("no ad server"));
                }
            }
        };
    }
}
