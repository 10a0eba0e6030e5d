/*
 * A dialog whose layout holds one image. The level passed to setLevel before the dialog shows is
 * applied to that image in onStart, so every showing uses the latest level.
 */
package com.github.talmevex.core.data;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.github.talmevex.R;

/**
 * Shows how a kana is written: the image level picks the hiragana or katakana writing.
 */
public final class MemoryDialog extends Dialog {
    private int level;

    public MemoryDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_memory);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((ImageView) findViewById(R.id.writing)).setImageLevel(level);
    }
}
