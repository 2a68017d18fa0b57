/*
 * Drives an image carousel on a ViewPager with a row of indicator dots in a LinearLayout. setData
 * installs the pages and a page listener, and setImgGroup then builds the dots and starts the
 * timer, so it needs setData called first. The adapter reports 10000 pages for two or more views
 * and maps each page to a view by modulo, so the loop seems endless; auto scroll is a Handler
 * message that advances one page every 3 seconds and reschedules itself, paused while the user
 * drags.
 */
package com.gb.huixiangshou.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlideImage {

    private List<ImageView> ivList;
    private Context context;
    private ViewPager viewPager;
    private LinearLayout linImageGroup;
    private ItemOnClickListener listener;
    private boolean isScrolling = false;
    private ImageView[] images;
    private int dotSelectId;
    private int dotUnselectId;
    private List<ImageView> list;
    /**
     * Maps every page view, copies included, to the index of its image in the caller's list, which
     * is the value handed to the click listener.
     */
    private Map<ImageView, Integer> positionMap = new HashMap<>();
    private boolean isAutoScroll = true;

    public SlideImage(ViewPager vp, Context context, LinearLayout linearLayout) {
        viewPager = vp;
        this.context = context;
        linImageGroup = linearLayout;
    }

    public SlideImage(ViewPager vp, Context context, LinearLayout linearLayout, boolean isAutoScroll) {
        viewPager = vp;
        this.context = context;
        linImageGroup = linearLayout;
        this.isAutoScroll = isAutoScroll;
    }

    /**
     * 设置广告位图片
     */
    public void setData(List<ImageView> imageView) {
        // list keeps the caller's images and sets the dot count and the dot modulo, while ivList
        // holds the page views, which for two images means four.
        list = imageView;

        ivList = new ArrayList<>();
        for (int i = 0; i < imageView.size(); i++) {
            ImageView iv = imageView.get(i);
            positionMap.put(iv, i);
            ivList.add(iv);
        }
        // With two images both neighbours of a page are the same image, and one view can be laid
        // out at only one of them. A second view per image shows its picture on the other side.
        if (imageView.size() == 2) {
            for (int i = 0; i < 2; i++) {
                final ImageView source = imageView.get(i);
                final ImageView copy = new ImageView(context);
                copy.setScaleType(source.getScaleType());
                // Runs before each frame of the copy and reloads only when the source's drawable
                // object has changed, tracked through the tag; newDrawable gives the copy its own
                // drawable instance instead of sharing the source's.
                copy.getViewTreeObserver().addOnPreDrawListener(() -> {
                    Drawable d = source.getDrawable();
                    if (copy.getTag() != d) {
                        copy.setTag(d);
                        copy.setImageDrawable(d == null || d.getConstantState() == null ? d : d.getConstantState().newDrawable());
                    }
                    return true;
                });
                positionMap.put(copy, i);
                ivList.add(copy);
            }
        }
        setVP();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reduces the adapter page to an image index, e.g. page 4999 with three images
                // selects dot 1.
                i = i % imageView.size();
                changeWhiteSpot(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 0 is idle and 1 is dragging: a drag stops the timer so it cannot move the
                // page under the finger, and the timer restarts once the pager is idle again.
                if (isAutoScroll) {
                    switch (i) {
                        case 0:
                            startAutoScroll();
                            break;
                        case 1:
                            stopAutoScroll();
                            break;
                    }
                }
            }
        });
    }

    private void setVP() {
        VPAdapter adapter = new VPAdapter(ivList, context);
        viewPager.setAdapter(adapter);
        //进来的时候  定位到第5000页附近
        int position = 5000;
        // Starting near the middle of the 10000 pages leaves room to swipe left; rounding down to
        // a multiple of the image count shows the first image first, e.g. three images give 5000
        // minus 2, page 4998, and two images land on a copy of the first image, still index 0.
        if (list.size() != 0) {
            position = position - position % list.size();
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 设置原点组
     */
    public void setImgGroup(final int selectId, final int unselectId) {
        dotSelectId = selectId;
        dotUnselectId = unselectId;
        // Builds one 15 by 15 pixel dot per image with 8 pixel margins, marking the first as
        // selected to match the starting page; a single image gets a dot but no auto scroll.
        if (list != null && list.size() != 0) {
            images = new ImageView[list.size()];
            linImageGroup.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                ImageView iv = new ImageView(context);
                LinearLayout.LayoutParams lp;
                if (i == 0) {
                    iv.setBackgroundResource(selectId);
                    lp = new LinearLayout.LayoutParams(15, 15);
                } else {
                    iv.setBackgroundResource(unselectId);
                    lp = new LinearLayout.LayoutParams(15, 15);
                }
                lp.setMargins(8, 8, 8, 8);
                iv.setLayoutParams(lp);
                images[i] = iv;
                // 把颗粒添加到线性布局中
                linImageGroup.addView(images[i]);
            }

            if (list.size() != 1) {
                if (isAutoScroll) {
                    startAutoScroll();
                }
            }
        }

    }

    /**
     * 切换高亮原点
     */
    private void changeWhiteSpot(int id) {
        for (int i = 0; i < list.size(); i++) {
            LinearLayout.LayoutParams lp;
            if (i == id) {
                images[i].setBackgroundResource(dotSelectId);
                lp = new LinearLayout.LayoutParams(15, 15);
            } else {
                images[i].setBackgroundResource(dotUnselectId);
                lp = new LinearLayout.LayoutParams(15, 15);
            }
            lp.setMargins(8, 8, 8, 8);
            images[i].setLayoutParams(lp);
        }
    }

    /**
     * Handler 设置自动切换
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 21 is the only one handled; returning false lets the Handler go on to its
            // own handleMessage, which does nothing here.
            if (msg.what == 21) {
                autoScroll();
            }
            return false;
        }
    });

    /**
     * 开始自动轮播
     */
    public void startAutoScroll() {
        // isScrolling keeps at most one pending message, so the idle callback after each automatic
        // page change does not add a second timer.
        if (!isScrolling) {
            if (list == null || list.size() == 0) {
                return;
            }
            mHandler.sendEmptyMessageDelayed(21, 3000);
            isScrolling = true;
        }

    }

    /**
     * 结束自动轮播
     */
    public void stopAutoScroll() {
        if (isScrolling) {
            mHandler.removeMessages(21);
            isScrolling = false;
        }

    }

    /**
     * 自动轮播
     */
    private void autoScroll() {
        // Moves one page right and reschedules, so the loop runs until stopAutoScroll removes the
        // pending message; the dots use the same modulo as onPageSelected.
        int pagePosition = viewPager.getCurrentItem() + 1;
        viewPager.setCurrentItem(pagePosition);
        mHandler.sendEmptyMessageDelayed(21, 3000);
        changeWhiteSpot(pagePosition % list.size());
    }

    public class VPAdapter extends PagerAdapter {

        List<ImageView> mList;
        Context mContext;

        private VPAdapter(List<ImageView> list, Context context) {
            mList = list;
            mContext = context;
        }

        @Override
        public int getCount() {
            // With zero or one view the real count is used, so a single image cannot be swiped;
            // otherwise 10000 pages cycle through the views.
            if (mList.size() <= 1) {
                return mList.size();
            }
            return 10000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position = position % mList.size();
            final View view = mList.get(position);
            // One view serves many pages and destroyItem leaves views in the container, so a view
            // is detached from wherever it sits before it is added for the new page.
            ViewParent vparent = view.getParent();
            if (vparent != null) {
                ViewGroup parent = (ViewGroup) vparent;
                parent.removeView(view);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null == listener) {
                        return;
                    }
                    // The clicked view looks up its image index, so a copy reports the index of
                    // the image it mirrors.
                    listener.onItemClick(positionMap.get(view));
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    /**
     * 设置自定义点击事件回调
     */
    public void setItemOnClick(ItemOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 自定义点击事件回调
     */
    public interface ItemOnClickListener {
        void onItemClick(int position);
    }

}
