/*
 * Generic wrapper holding one list of rows of type T, named Table.
 */
package com.gb.huixiangshou.model;

import java.util.List;

public class DataSetBean1<T> {
    private List<T> Table;

    public List<T> getTable() {
        return Table;
    }

    public void setTable(List<T> table) {
        Table = table;
    }
}
