/*
 * Opens the chart screen once and checks its state. There must be three titles with their labels,
 * the first focused and selected, and a first page of 46 kana starting with あ. Focusing the second
 * title must select only it and turn the pager to page 1. Clicking a grid cell must speak that
 * cell's hiragana.
 */
package com.github.talmevex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.talmevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheTitlesTurnsToTheFocusedTitlesPageAndSpeaksAClickedEntry() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the posted task that focuses the first title.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView titles = activity.findViewById(R.id.title_list);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, titles.getChildCount());
        String[] words = {"清音", "浊音", "拗音"};
        for (int i = 0; i < 3; i++) {
            assertEquals(words[i], ((TextView) titles.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertTrue(titles.getChildAt(0).isFocused());
        assertTrue(titles.getChildAt(0).isSelected());
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        assertEquals(46, page.getAdapter().getItemCount());
        assertEquals("あ", ((TextView) page.getChildAt(0).findViewById(R.id.word_left)).getText().toString());

        titles.getChildAt(1).requestFocus();
        assertTrue(titles.getChildAt(1).isSelected());
        assertFalse(titles.getChildAt(0).isSelected());
        assertFalse(titles.getChildAt(2).isSelected());
        assertEquals(1, pager.getCurrentItem());

        // In the five-column grid, index 7 is row 1, column 2, which the first list fills with く.
        page.getChildAt(7).performClick();
        assertEquals("く", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
