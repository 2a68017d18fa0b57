/*
 * Declares a memberless public class; its instances carry no state.
 */
package com.gb.huixiangshou.enjoy.bluetooth;

public class ViseBluetooth {

}
