package com.selnemex.bluestar.Global.Custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that moves to the next page every interval. With cycle on it wraps from the last page
 * to the first; with cycle off it stops on the last page.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isCycle = true;
    private int interval = 0;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scrollOnce()) handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /**
     * (Re)starts the timer; the first move happens one interval from now. Calling it again, as the
     * dashboard does on every load, replaces the earlier timer instead of adding one.
     */
    public void startAutoScroll(int interval) {
        this.interval = interval;
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, interval);
    }

    /**
     * Moves one page on. Returns false when there is nothing more to do: fewer than two pages, or
     * the last page reached with cycle off.
     */
    private boolean scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) return false;
        int next = getCurrentItem() + 1;
        if (next >= count) {
            if (!isCycle) return false;
            setCurrentItem(0, true);
        } else {
            setCurrentItem(next, true);
        }
        return isCycle || next < count - 1;
    }
}
