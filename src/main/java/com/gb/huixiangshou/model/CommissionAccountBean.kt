/*
 * Holds one commission account record, with every field kept as an immutable string.
 */
package com.gb.huixiangshou.model

/**
 * Data class equality covers all twelve fields; amount and totalscores need parsing before
 * arithmetic.
 */
data class CommissionAccountBean(val ROWINDEX:String,val amount:String,val createdate:String,
                                 val leavemsg:String,val memberno:String,val operationtype:String,
                                 val orderid:String,val ordertype:String,val recordid:String,
                                 val remark:String,val shopid:String,val totalscores:String) {
}
