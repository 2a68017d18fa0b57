/*
 * The builder collects a content view and a size, with both dimensions defaulting to WRAP_CONTENT,
 * and create wraps them in one PopupWindow. The show methods return this, so a call like
 * create().showAsDropDown(anchor) can be chained. getPopupWindow gives access to the wrapped
 * window for anything this class does not offer.
 */
package com.gb.huixiangshou.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down pop-up built in steps: its view and size, then shown under an anchor and dismissed
 * by the screen (or by a tap outside it).
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // Passing true makes the window focusable, so it takes key events such as back while it is
        // shown.
        popupWindow = new PopupWindow(builder.view, builder.width, builder.height, true);
        // A fully transparent background is set because older platform versions only dismiss on an
        // outside tap when a background drawable is present.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        return showAsDropDown(anchor, 0, 0);
    }

    /** shown above the anchor */
    public CustomPopWindow showAsDropUp(View anchor) {
        View content = popupWindow.getContentView();
        // The content is not laid out before showing, so it is measured here. Without this,
        // getMeasuredHeight would be 0.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // For example, with an anchor 40 px high and content 200 px high, the y offset is -240.
        // That moves the top from the anchor's bottom to 200 px above the anchor's top. The anchor
        // must already be laid out, or its height reads 0.
        popupWindow.showAsDropDown(anchor, 0, -(anchor.getHeight() + content.getMeasuredHeight()));
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
