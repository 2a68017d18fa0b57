/*
 * A ViewPager whose swipe paging stays off until setScroll(true), since isScroll starts false, and
 * whose setCurrentItem(int) always jumps without animation.
 */
package com.gb.huixiangshou.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
    private boolean isScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    //事件拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false lets the touch reach the page's children, such as buttons, instead
            // of the pager taking it over.
            return false;
        }
    }

    //viewpager是否可以滑动
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        } else {
            // Returning true consumes the event without running the ViewPager handling, so the
            // page does not move and the touch is not passed up to a parent.
            return true;
        }
    }

    //设置其是否能滑动换页
    //false 不能换页， true 可以滑动换页
    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
