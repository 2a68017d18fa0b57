/*
 * Holds one agent entry; agentdate, agentrate and agenttype may be null.
 */
package com.gb.huixiangshou.enjoy.bean

data class MyAgentBean(
    val agentcontent: String,
    val agentdate: String?,
    val agentrate: String?,
    val agenttype: String?,
    val rowid: Int
)
