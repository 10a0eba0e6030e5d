/*
 * Builds a MainActivity under Robolectric and tests the app's custom TV views in place. The tests
 * cover TvRecyclerView key handling and focus moves, key interceptors, one-selected styling in
 * MainTitleLayout, and the drawing order that keeps the focused child last. They also check that
 * BaseViewPager refuses key and horizontal paging, that DurationScroller keeps a fixed duration,
 * and LoadingImageView's tip and error states. The tests find children by position, so they depend
 * on the layout setUp produces.
 */
package com.github.talmevex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.github.talmevex.R;
import com.github.talmevex.ui.main.MainActivity;
import com.github.talmevex.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private MainActivity activity;
    private TvRecyclerView titles;
    private TvRecyclerView page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks still queued on the main looper after setup, so the children the tests
        // reach by index are laid out first.
        shadowOf(Looper.getMainLooper()).idle();
        titles = activity.findViewById(R.id.title_list);
        // Takes the pager's first child as the first page and assumes it is a TvRecyclerView.
        page = (TvRecyclerView) ((BaseViewPager) activity.findViewById(R.id.view_pager)).getChildAt(0);
    }

    /**
     * Builds only the ACTION_DOWN half of a key press, which is all the dispatch paths under test
     * look at.
     */
    private static KeyEvent down(int keyCode) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
    }

    @Test
    public void tvRecyclerViewMovesFocusAndConsumesTheKey() {
        page.getChildAt(0).requestFocus();
        assertTrue(page.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertTrue(page.getChildAt(1).isFocused());
        assertTrue(page.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_DOWN)));
        // Moving down from child 1 lands on child 6 (1 + 5), so the page is laid out in rows of
        // five.
        assertTrue(page.getChildAt(6).isFocused());

        titles.getChildAt(2).requestFocus();
        assertTrue(titles.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_RIGHT)));
        // On the last title, RIGHT is still reported as consumed, yet focus stays put instead of
        // leaving the list.
        assertTrue(titles.getChildAt(2).isFocused());
    }

    @Test
    public void tvRecyclerViewInterceptorTakesOrHandsOnTheKey() {
        page.getChildAt(0).requestFocus();
        // The interceptor receives the event, the recycler view and the focused child; returning 1
        // makes the view consume the key without moving focus.
        page.setIntercepter((event, recyclerView, child) -> 1);
        assertTrue(page.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertTrue(page.getChildAt(0).isFocused());

        // The titles' own interceptor hands DOWN to the default dispatch, which no title takes.
        titles.getChildAt(0).requestFocus();
        // False means the key was not consumed, so it would pass on to the parents.
        assertFalse(titles.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_DOWN)));
        assertTrue(titles.getChildAt(0).isFocused());
    }

    @Test
    public void mainTitleLayoutKeepsOneSelectedTitleAndStylesEachState() {
        MainTitleLayout first = (MainTitleLayout) titles.getChildAt(0);
        MainTitleLayout last = (MainTitleLayout) titles.getChildAt(2);
        // Selecting one title clears the selection on the others, so at most one is selected.
        last.setSelected(true);
        assertFalse(first.isSelected());
        assertNull(first.getBackground());
        // An unselected title has no background and uses the theme text color; a selected one uses
        // the focus color list; applyFocusedStyle turns the text white.
        assertEquals(AppUtils.getColor(activity, R.color.theme), text(first).getCurrentTextColor());
        assertEquals(AppUtils.getFocusColor(activity, R.color.focus_text_main_title), text(last).getCurrentTextColor());
        last.applyFocusedStyle();
        assertEquals(AppUtils.getColor(activity, R.color.white), text(last).getCurrentTextColor());
    }

    private static TextView text(View title) {
        return title.findViewById(R.id.title);
    }

    @Test
    public void focusRecyclerViewDrawsTheFocusedChildLast() {
        page.getChildAt(1).requestFocus();
        int count = page.getChildCount();
        // Drawing slot count-1 draws the focused child (index 1) and slot 1 draws the last child,
        // so the two swap while the others stay in place. With 10 children, slot 9 gives 1, slot 1
        // gives 9 and slot 0 gives 0.
        assertEquals(1, page.getChildDrawingOrder(count, count - 1));
        assertEquals(count - 1, page.getChildDrawingOrder(count, 1));
        assertEquals(0, page.getChildDrawingOrder(count, 0));
    }

    @Test
    public void pagerNeverPagesOnKeysAndScrollerKeepsItsDuration() {
        BaseViewPager pager = activity.findViewById(R.id.view_pager);
        assertFalse(pager.executeKeyEvent(down(KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertFalse(pager.canScrollHorizontally(1));

        DurationScroller scroller = new DurationScroller(activity, null);
        // The set duration overrides the 5000 passed to startScroll, and the four-argument
        // overload uses it too.
        scroller.setDuration(300);
        scroller.startScroll(0, 0, 100, 0, 5000);
        assertEquals(300, scroller.getDuration());
        scroller.startScroll(0, 0, 100, 0);
        assertEquals(300, scroller.getDuration());
    }

    @Test
    public void loadingImageViewShowsTipsAndTheErrorState() {
        LoadingImageView view = new LoadingImageView(activity, Robolectric.buildAttributeSet().build());
        TextView tips = view.findViewById(R.id.text);
        view.showTips("loading");
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("loading", tips.getText().toString());

        // Passing false hides the spinner, shows the failure text and hides ok_view; passing true
        // makes ok_view visible again.
        view.setRefreshError(false);
        assertEquals(View.GONE, view.findViewById(R.id.loading).getVisibility());
        assertEquals("加载失败", tips.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.ok_view).getVisibility());
        view.setRefreshError(true);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ok_view).getVisibility());
    }
}
