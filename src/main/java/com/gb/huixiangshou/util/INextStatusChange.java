/*
 * Callback for reporting a network status change as an integer code.
 */
package com.gb.huixiangshou.util;

public interface INextStatusChange {
    void onNetStatusChange(int status);
}
