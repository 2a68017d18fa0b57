/*
 * Holds three strings; positional construction takes DI001, then DI003, then DI002.
 */
package com.gb.huixiangshou.model

data class StandardAsk(
    val DI001: String,
    val DI003: String,
    val DI002: String
)
