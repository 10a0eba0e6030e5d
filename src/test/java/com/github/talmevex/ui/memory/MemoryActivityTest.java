/*
 * Tests the memory card screen by sending key events straight to the activity, with a fresh
 * activity for each test. Left and right draw a random entry, down speaks it, and up opens the
 * writing dialog or shows a toast. Because the draw is random, a test that needs an entry from one
 * list presses left until such an entry shows.
 */
package com.github.talmevex.ui.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.talmevex.MainApp;
import com.github.talmevex.R;
import com.github.talmevex.core.data.DBManager;
import com.github.talmevex.core.data.WordEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryActivityTest {
    private MemoryActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MemoryActivity.class).setup().get();
    }

    /**
     * Returns whether the activity handled the key, which the tests assert for each key the screen
     * must act on.
     */
    private boolean press(int keyCode) {
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Rebuilt from the three shown texts, so it equals a list entry, by data-class equality,
     * whenever the screen shows that kana.
     */
    private WordEntry shown() {
        return new WordEntry(text(R.id.left_view), text(R.id.center), text(R.id.right_view));
    }

    /** Draws entries until one from the list is shown; the draw is random. */
    private void drawFrom(List<WordEntry> list) {
        // Capped at 500 presses, so a draw that never lands in the list ends at the assertion
        // below instead of looping forever.
        for (int i = 0; i < 500 && !list.contains(shown()); i++) {
            press(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        assertTrue(list.contains(shown()));
    }

    @Test
    public void theListsHoldTheKanaInOrder() {
        DBManager db = DBManager.getInstance();
        List<WordEntry> first = db.loadFirstList();
        List<WordEntry> second = db.loadSecondList();
        List<WordEntry> third = db.loadThirdList();
        assertEquals(46, first.size());
        assertEquals(new WordEntry("あ", "a", "ア"), first.get(0));
        assertEquals(new WordEntry("ん", "n", "ン"), first.get(45));
        assertEquals(25, second.size());
        assertEquals(new WordEntry("が", "ga", "ガ"), second.get(0));
        assertEquals(new WordEntry("ぽ", "po", "ポ"), second.get(24));
        assertEquals(33, third.size());
        assertEquals(new WordEntry("きゃ", "kya", "キャ"), third.get(0));
        assertEquals(new WordEntry("ぴょ", "pyo", "ピョ"), third.get(32));
    }

    @Test
    public void showsAnEntryAndDrawsAgainOnLeftAndRight() {
        DBManager db = DBManager.getInstance();
        List<WordEntry> all = new ArrayList<>(db.loadFirstList());
        all.addAll(db.loadSecondList());
        all.addAll(db.loadThirdList());
        assertTrue(all.contains(shown()));
        // Opening the screen is expected to show this toast.
        assertEquals("每天五分钟, 五十音轻轻松松记", ShadowToast.getTextOfLatestToast());

        assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(all.contains(shown()));
        assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(all.contains(shown()));
    }

    @Test
    public void downSpeaksTheShownKana() {
        assertTrue(press(KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(text(R.id.left_view),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void upShowsTheWritingAtTheLevelTheSequenceNumberPicks() {
        drawFrom(DBManager.getInstance().loadFirstList());
        // A basic kana is drawn first because those have writing details. With the default
        // sequence number, the dialog shows a level expected to be above 100.
        assertTrue(press(KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(activity.dialog.isShowing());
        ImageView writing = activity.dialog.findViewById(R.id.writing);
        int katakana = writing.getDrawable().getLevel();
        assertTrue(katakana > 100);

        // With 666 set, pressing up while the dialog shows leaves its level unchanged. Only
        // reopening after back shows the level 100 lower, so a level of 105 would reopen at 5.
        MainApp.Companion.setSequenceNumber(666);
        try {
            assertTrue(press(KeyEvent.KEYCODE_DPAD_UP));
            assertEquals(katakana, writing.getDrawable().getLevel());
            press(KeyEvent.KEYCODE_BACK);
            assertFalse(activity.dialog.isShowing());
            press(KeyEvent.KEYCODE_DPAD_UP);
            assertEquals(katakana - 100, writing.getDrawable().getLevel());
        } finally {
            MainApp.Companion.setSequenceNumber(0);
        }
    }

    @Test
    public void upOnAKanaWithNoWritingShowsTheToast() {
        // Kana in the third list are expected to have no writing detail, so up shows a toast and
        // never creates a dialog.
        drawFrom(DBManager.getInstance().loadThirdList());
        assertTrue(press(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals("无该五十音书写", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.dialog.isShowing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
