/*
 * ViewPager calls startUpdate, then instantiateItem and destroyItem for pages entering and
 * leaving, setPrimaryItem for the current page, and finally finishUpdate. The add, attach and
 * detach steps collect in one transaction, which finishUpdate commits and runs at once. Only the
 * primary fragment has its menu and user-visible hint turned on.
 */
package com.gb.huixiangshou.util.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager adapter for framework fragments: each page's fragment is made once by getItem,
 * kept in the FragmentManager under a tag made from the pager's id and the page, detached when
 * it leaves the pager and attached again when it comes back.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Null outside an update pass; the first instantiateItem or destroyItem of a pass opens it.
     */
    private FragmentTransaction transaction;
    private Fragment primaryItem;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * The fragment tag is built from this id, so an override must keep one stable id per page.
     * Otherwise a saved fragment is not found and getItem runs again.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The tag needs the container's id, so a pager without one is refused before any page is
        // made.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        long itemId = getItemId(position);
        // For pager id 42 and page 3 the tag is android:switcher:42:3.
        String name = "android:switcher:" + container.getId() + ":" + itemId;
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, name);
        }
        // A page that is made or reattached beside the current one starts with its menu and
        // visible hint off, and setPrimaryItem turns them on.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching drops the view but leaves the fragment in the manager, so instantiateItem
        // later finds it by tag and reattaches it instead of calling getItem.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits even after the activity has saved its state, where the change may be lost on
            // restore. executePendingTransactions runs it now, so the fragments' views exist when
            // isViewFromObject compares them.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
