/*
 * Package-private interface pairing a setter and getter for a boolean selection flag.
 */
package com.gb.huixiangshou.model;

interface ISelect {
    public void setSelected(boolean select);
    public boolean isSelected();
}
