/*
 * Colours the status bar and picks dark or light icons on Android 6.0 and later, and leaves the
 * window untouched on earlier versions.
 */
package com.gb.huixiangshou.util.ui;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar's colour, with dark or light icons over it.
 */
public class StatusBarUtil {

    public static void setStatusBarMode(Activity activity, boolean darkIcons, int colorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag must be off, and the window must draw the system bar backgrounds,
        // for setStatusBarColor to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        View decor = window.getDecorView();
        // Starting from the current flags keeps the other UI bits, so only the light-status-bar
        // bit, which gives dark icons, is set or cleared.
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
