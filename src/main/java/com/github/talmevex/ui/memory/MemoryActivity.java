/*
 * Shows a random entry drawn from three database lists in three text views and drives it with
 * D-pad keys. Left or right draws another entry, down passes the entry's left text to
 * PlaybackManager's play, and up opens a MemoryDialog with a level from that text's config detail.
 * All entries are gathered once in onCreate. bindCurrentItem then sets currentItem, which the key
 * handler reads. Views are found through a per-id cache that is built on first use.
 */
package com.github.talmevex.ui.memory;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.github.talmevex.MainApp;
import com.github.talmevex.R;
import com.github.talmevex.core.base.BaseActivity;
import com.github.talmevex.core.data.ConfigManager;
import com.github.talmevex.core.data.DBManager;
import com.github.talmevex.core.data.MemoryDialog;
import com.github.talmevex.core.data.PlaybackManager;
import com.github.talmevex.core.data.WordDetail;
import com.github.talmevex.core.data.WordEntry;
import com.github.talmevex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;

public final class MemoryActivity extends BaseActivity {
    /**
     * Holds the entries of all three lists in load order, and duplicates across lists are kept. It
     * is filled only in onCreate and never cleared.
     */
    private final ArrayList<WordEntry> items = new ArrayList<>();
    /**
     * Set by bindCurrentItem, so it is null only before the first bind.
     */
    private WordEntry currentItem;
    public MemoryDialog dialog;
    /**
     * Created on the first findCachedViewById call.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);
        dialog = new MemoryDialog(this);
        List<WordEntry> firstList = DBManager.getInstance().loadFirstList();
        List<WordEntry> secondList = DBManager.getInstance().loadSecondList();
        List<WordEntry> thirdList = DBManager.getInstance().loadThirdList();

        // The lists are appended first, second, third. A draw is therefore weighted by list size:
        // with 40, 10 and 50 entries, half of all draws come from the third list.
        items.addAll(firstList);
        items.addAll(secondList);
        items.addAll(thirdList);
        // Must run after the lists are added. Kotlin's random throws NoSuchElementException on an
        // empty collection, so at least one list must be non-empty.
        bindCurrentItem();
        AppUtils.showLongToast(this, "每天五分钟, 五十音轻轻松松记");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A null event goes straight to the superclass, untouched.
        if (event == null) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        // Only key-down actions are handled here. Key-up events always reach the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // Both directions do the same thing. Each draw is independent, so the same entry
                // can come up twice in a row.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    bindCurrentItem();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (currentItem != null) {
                        PlaybackManager.getInstance().play(currentItem.getLeftText());
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (currentItem != null) {
                        WordDetail detail = ConfigManager.getInstance().findDetail(currentItem.getLeftText());
                        if (detail != null) {
                            // Sequence number 666 selects the primary level
                            int level = MainApp.Companion.getSequenceNumber() == 666
                                    ? detail.getPrimaryLevel()
                                    : detail.getSecondaryLevel();
                            // While the dialog is open, further up presses are consumed without
                            // changing its level.
                            if (dialog.isShowing()) {
                                return true;
                            }
                            dialog.setLevel(level);
                            dialog.show();
                        } else {
                            AppUtils.showShortToast(this, "无该五十音书写");
                        }
                    }
                    // Up is consumed even when no entry is bound or no detail exists.
                    return true;
                }
                // Back dismisses an open dialog, then breaks so the superclass still receives the
                // same event.
                case KeyEvent.KEYCODE_BACK:
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Looks each id up at most once when a view is found. A null result is stored, but get returns
     * null either way, so that id is looked up again next time.
     */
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

    private void bindCurrentItem() {
        // Picks uniformly from items using Random.Default.
        currentItem = CollectionsKt.random(items, Random.Default);
        ((TextView) findCachedViewById(R.id.left_view)).setText(currentItem.getLeftText());
        ((TextView) findCachedViewById(R.id.right_view)).setText(currentItem.getRightText());
        ((TextView) findCachedViewById(R.id.center)).setText(currentItem.getCenterText());
    }
}
