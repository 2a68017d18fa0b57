/*
 * Groups a command string, a table name and a typed list of records.
 */
package com.gb.huixiangshou.model

data class BaseProcessJson<E>(
        var Command: String,
        var TableName: String,
        var Data: List<E>
)
