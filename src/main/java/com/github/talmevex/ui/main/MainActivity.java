/*
 * Builds the chart screen. All three kana lists are loaded from DBManager up front, a pager shows
 * one five-column grid per list, and a horizontal row of titles drives the pager. Focusing a title
 * turns the pager to that title's position, and clicking a grid cell speaks the entry's hiragana
 * through PlaybackManager. The pager's scroller is replaced by reflection before the adapter is
 * set, and the first title gets focus after the first layout pass.
 */
package com.github.talmevex.ui.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.talmevex.R;
import com.github.talmevex.core.base.BaseActivity;
import com.github.talmevex.core.data.DBManager;
import com.github.talmevex.core.data.PlaybackManager;
import com.github.talmevex.core.data.WordEntry;
import com.github.talmevex.view.BaseViewPager;
import com.github.talmevex.view.DurationScroller;
import com.github.talmevex.view.MainTitleLayout;
import com.github.talmevex.view.TvRecyclerView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The kana chart: a row of titles, one per list, above a pager with a grid of each list's entries.
 */
public final class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Arrays.asList gives a fixed-size list whose index is the page index: page 0 shows the
        // first list, matching title 0.
        final List<List<WordEntry>> lists = Arrays.asList(DBManager.getInstance().loadFirstList(),
                DBManager.getInstance().loadSecondList(), DBManager.getInstance().loadThirdList());

        final BaseViewPager viewPager = findViewById(R.id.view_pager);
        // If ViewPager has no such field or it can't be set, onCreate fails with
        // IllegalStateException and the screen doesn't open.
        try {
            // ViewPager keeps its scroller private; this one turns pages in DurationScroller's time.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new DurationScroller(this, new DecelerateInterpolator()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Pages are built on demand and never reused. Each instantiateItem makes a new grid with
        // its own adapter, and destroyItem takes that grid out of the pager.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return lists.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page view itself is returned as the key object, which is why
                // isViewFromObject below compares by identity.
                TvRecyclerView page = new TvRecyclerView(MainActivity.this, null);
                // With five columns, entry n sits in row n / 5 and column n % 5, so index 7 lands
                // in row 1, column 2.
                page.setLayoutManager(new GridLayoutManager(MainActivity.this, 5));
                page.setAdapter(new WordAdapter(lists.get(position)));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        final TvRecyclerView titleList = findViewById(R.id.title_list);
        titleList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        titleList.setIntercepter(new TvRecyclerView.Interceptor() {
            @Override
            public int intercept(KeyEvent event, TvRecyclerView recyclerView, View child) {
                // Down leaves the titles for the page below.
                return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ? 2 : 0;
            }
        });
        // One title per string in the array resource. The adapter gets the pager so that focusing
        // title i can turn to page i.
        titleList.setAdapter(new TitleAdapter(getResources().getStringArray(R.array.main_titles), viewPager));
        // Posted so that it runs after the first layout, once the row's first child exists. Before
        // that, findViewByPosition returns null and no title gets focus.
        titleList.post(new Runnable() {
            @Override
            public void run() {
                View first = titleList.getLayoutManager().findViewByPosition(0);
                if (first != null) {
                    first.requestFocus();
                }
            }
        });
    }

    /**
     * Shared by both adapters. The item layout is inflated without attaching, because RecyclerView
     * adds the view itself, and it is wrapped in an anonymous holder because ViewHolder is
     * abstract.
     */
    private static RecyclerView.ViewHolder inflateHolder(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private static final class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] titles;
        private final ViewPager viewPager;

        TitleAdapter(String[] titles, ViewPager viewPager) {
            this.titles = titles;
            this.viewPager = viewPager;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateHolder(parent, R.layout.item_title);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // The cast needs item_title's root view to be a MainTitleLayout.
            final MainTitleLayout title = (MainTitleLayout) holder.itemView;
            ((TextView) title.findViewById(R.id.title)).setText(titles[position]);
            title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Either way the title stays the selected one; focus adds its focused style.
                    title.setSelected(true);
                    if (hasFocus) {
                        title.applyFocusedStyle();
                        // The adapter position is read when focus arrives, not captured at bind
                        // time, so a rebound holder turns the pager to its current position.
                        viewPager.setCurrentItem(holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }

    private static final class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<WordEntry> entries;

        WordAdapter(List<WordEntry> entries) {
            this.entries = entries;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateHolder(parent, R.layout.item_word);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final WordEntry entry = entries.get(position);
            ((TextView) holder.itemView.findViewById(R.id.word_left)).setText(entry.getLeftText());
            ((TextView) holder.itemView.findViewById(R.id.word_center)).setText(entry.getCenterText());
            ((TextView) holder.itemView.findViewById(R.id.word_right)).setText(entry.getRightText());
            // The listener captures this binding's entry, so a recycled cell speaks the entry it
            // was last bound to, using its left (hiragana) text.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlaybackManager.getInstance().play(entry.getLeftText());
                }
            });
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
