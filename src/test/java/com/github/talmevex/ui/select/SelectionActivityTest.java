/*
 * Checks the start screen. After the first idle the left view has focus, clicking it starts
 * MainActivity, and clicking the right view starts MemoryActivity. Each start is read from the
 * shadow's queue of started activities.
 */
package com.github.talmevex.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.talmevex.R;
import com.github.talmevex.ui.main.MainActivity;
import com.github.talmevex.ui.memory.MemoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectionActivityTest {

    @Test
    public void leftOpensTheChartAndRightTheMemoryCards() {
        SelectionActivity activity = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.left_view).isFocused());

        activity.findViewById(R.id.left_view).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.right_view).performClick();
        assertEquals(MemoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
