// Stand-in for the Dangbei ad SDK's listener adapter: the callbacks the app overrides, all empty.
package com.dangbei.euthenia.manager;

public class OnAdDisplayListenerAdapter {

    public void onFailed(Throwable throwable) {
    }

    public void onTerminated() {
    }

    public void onFinished() {
    }

    public void onSkipped() {
    }

    public void onClosed() {
    }

    public void onDisplaying() {
    }

    public void onTriggered() {
    }
}
