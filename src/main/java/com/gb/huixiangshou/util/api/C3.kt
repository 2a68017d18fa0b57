package com.gb.huixiangshou.util.api

/**
 * The form of a c3 generic table query: Method, table (or join chain), select list,
 * `FIELD$=$VALUE$AND$...` condition and ORDER BY text.
 */
fun generateC3(method: String? = "GetCommSelectDataInfo3", table: String, fields: String = "*",
               condition: String = "", order: String? = ""): Map<String, String> =
    mapOf("Method" to (method ?: "GetCommSelectDataInfo3"),
        "FromTableName" to table,
        "SelectField" to fields,
        "Condition" to condition,
        "SelectOrderBy" to (order ?: ""),
        "CipherText" to Constant.CIPHERTEXT)
