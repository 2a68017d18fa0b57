/*
 * Models one shipment's tracking result: carrier and code fields, a success flag, a reason and its
 * trace entries.
 */
package com.gb.huixiangshou.enjoy.bean

data class KdOrderTracesBean(
    val EBusinessID: String,
    val LogisticCode: String,
    val OrderCode: String?,
    val Reason: String,
    val ShipperCode: String,
    val ShipperName: String,
    val Success: Boolean,
    val Traces: List<Trace>
) {
    /**
     * AcceptTime stays an unparsed String, and only Remark may be null.
     */
    data class Trace(
        val AcceptStation: String,
        val AcceptTime: String,
        val Remark: String?
    )
}
