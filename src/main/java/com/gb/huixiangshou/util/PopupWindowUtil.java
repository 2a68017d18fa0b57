/*
 * Computes the screen position at which a popup shows directly above its anchor view, with their
 * left edges aligned.
 */
package com.gb.huixiangshou.util;

import android.view.View;

/**
 * 弹出框工具
 *
 */

public class PopupWindowUtil {

    //返回的是弹出框要显示的笑略坐标
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取控件在屏幕中的位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();

        // 获取屏幕的高度
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // Measuring with UNSPECIFIED lets the content report its natural size before it is
        // attached, which the offset below depends on.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int offsetHeight = contentView.getMeasuredHeight();
        final int offsetWidth = contentView.getMeasuredWidth();
        windowPos[0] = (int) anchorLoc[0] + 0; //向上弹出的横向坐标
        // Subtracting the content height puts the popup's bottom on the anchor's top, e.g. anchor
        // top 800 and content height 200 give y 600.
        windowPos[1] = (int) (anchorLoc[1]) - offsetHeight; //向上弹出的竖向坐标
        return windowPos;
    }
}
