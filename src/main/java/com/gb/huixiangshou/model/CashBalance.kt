/*
 * Bundles the three cash strings with the bank name, account and user strings.
 */
package com.gb.huixiangshou.model

data class CashBalance(
    val cash1: String,
    val cash2: String,
    val cash3: String,
    val bank_name: String,
    val bank_account: String,
    val bank_user: String
)
