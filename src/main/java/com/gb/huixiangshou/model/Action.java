/*
 * Pairs a string key with an untyped payload in two public fields.
 */
package com.gb.huixiangshou.model;

public class Action {
    public Object data;
    public String key;

    public Action(String key, Object data) {
        this.key = key;
        this.data = data;
    }

}
