/*
 * A ScrollView that calls an OnLoadMoreListener when an over-scroll is clamped at the bottom after
 * a fresh touch. It also shows or hides a caller-supplied sticky view once scrolling passes the
 * bottom edge of a top view. ACTION_DOWN arms the trigger and onOverScrolled disarms it, so each
 * gesture fires loadMore at most once.
 */
package com.gb.huixiangshou.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class LoadMoreScrollView extends ScrollView {

    private boolean isTouchUp = false;

    private View topView, stickyView;
    /** 顶部视图底边的位置 */
    private float topViewheight = -1;

    public LoadMoreScrollView(Context context) {
        super(context);
    }

    public LoadMoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getTopView() {
        return topView;
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }

    public View getStickyView() {
        return stickyView;
    }

    public void setStickyView(View stickyView) {
        this.stickyView = stickyView;
    }

    /**
     * Computes topView's bottom (y plus height) on the first call and caches it, with -1 meaning
     * not yet computed. For example, y 40 and height 260 give 300. topView must be set and laid
     * out first, and later layout changes are not picked up.
     */
    public float getTopViewheight() {
        if (topViewheight == -1)
            topViewheight = topView.getY() + topView.getHeight();
        return topViewheight;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // The bottom is reached when the child's measured height fits within scrollY plus the
        // viewport height, for example a child of 2000 with a view of 800 at scrollY 1200.
        if (getChildAt(0).getMeasuredHeight() <= getScrollY() + getHeight() && clampedY && isTouchUp) {
            isTouchUp = false;
            if (loadMoreListener != null)
                loadMoreListener.loadMore();
        }
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }

    private OnLoadMoreListener loadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchUp = true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Public switch; when false, onScrollChanged leaves the sticky view's visibility unchanged.
     */
    public boolean isSticky = true;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (isSticky) {
            if (topView != null) {
                // With a cached bottom of 300, t of 301 shows the sticky view and t of 300 hides
                // it; stickyView must be non-null whenever topView is set.
                if (t > getTopViewheight()) {
                    stickyView.setVisibility(VISIBLE);
                } else {
                    stickyView.setVisibility(GONE);
                }
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
