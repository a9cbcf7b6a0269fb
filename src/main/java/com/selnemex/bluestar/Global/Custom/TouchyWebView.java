/*
 * A WebView that keeps touch gestures for itself inside a scrolling parent. A press asks the
 * direct parent, or a ViewParent set through setViewParent, to stop intercepting touch events.
 * Lifting the finger allows interception again.
 */
package com.selnemex.bluestar.Global.Custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {
    ViewParent mViewParent;

    public TouchyWebView(Context context) {
        super(context);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchyWebView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A non-null value here replaces getParent() as the target, and null goes back to the direct
     * parent.
     */
    public void setViewParent(@Nullable ViewParent viewParent) {
        mViewParent = viewParent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With no parent set, the view must be attached, since getParent() is used without
                // a check.
                if (mViewParent == null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    mViewParent.requestDisallowInterceptTouchEvent(true);
                }
                break;

            // Only DOWN and UP change the setting; moves in between go straight to the WebView.
            case MotionEvent.ACTION_UP:
                if (mViewParent == null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    mViewParent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // WebView is a ViewGroup, so this call passes the request up to its parent after each
        // over-scroll.
        requestDisallowInterceptTouchEvent(true);
    }
}
