/*
 * Shrinks and turns ViewPager pages around the vertical axis by their distance from the center:
 * scale is 1 minus that distance but never under 0.85, and rotation is 10 degrees per page width,
 * positive on the left and negative on the right.
 */
package com.gb.huixiangshou.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotationPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;


    @Override
    public void transformPage(View page, float position) {
        // Position -0.1 gives scale 0.9 and 1 degree; from 0.15 away on, the scale stays at 0.85.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float rotate = 10 * Math.abs(position);

        if (position <= -1.0F) {
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setRotationY(rotate);
        } else if (position < 0.0F) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setRotationY(rotate);
        } else if (position >= 0.0F && position < 1F) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setRotationY(-rotate);
        } else if (position >= 1F) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setRotationY(-rotate);
        }

    }
}
