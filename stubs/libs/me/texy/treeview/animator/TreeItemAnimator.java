/*
 * Stand-in for the treeview_lib tree view (me.texy.treeview, not served here): the item animator
 * used for expanding and collapsing rows. A DefaultItemAnimator with quicker add/remove.
 */
package me.texy.treeview.animator;

import android.support.v7.widget.DefaultItemAnimator;

public class TreeItemAnimator extends DefaultItemAnimator {
    public TreeItemAnimator() {
        setAddDuration(150);
        setRemoveDuration(150);
    }
}
