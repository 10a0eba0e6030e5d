/*
 * A two-button menu screen: the left view opens MainActivity and the right view opens
 * MemoryActivity. This activity never finishes itself, so both screens return here. The left view
 * gets initial focus for D-pad navigation. Views come through the same lazily built per-id cache
 * used by MemoryActivity.
 */
package com.github.talmevex.ui.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.talmevex.R;
import com.github.talmevex.core.base.BaseActivity;
import com.github.talmevex.ui.main.MainActivity;
import com.github.talmevex.ui.memory.MemoryActivity;

import java.util.HashMap;

public final class SelectionActivity extends BaseActivity {
    /**
     * Null until the first lookup.
     */
    private HashMap<Integer, View> viewCache;

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        // The focus request is posted to the view's queue so it runs after onCreate returns and
        // the content view is attached, rather than during setup.
        findCachedViewById(R.id.left_view).post(new Runnable() {
            @Override
            public void run() {
                findCachedViewById(R.id.left_view).requestFocus();
            }
        });
        // Each click starts a new instance of the target activity.
        findCachedViewById(R.id.left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectionActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        findCachedViewById(R.id.right_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectionActivity.this, MemoryActivity.class);
                startActivity(intent);
            }
        });
    }
}
