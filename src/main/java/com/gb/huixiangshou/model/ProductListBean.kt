/*
 * Immutable product record whose only mutable field is the selection flag required by SelectModel.
 */
package com.gb.huixiangshou.model

import com.gb.huixiangshou.common.SelectModel

/**
 * ManyBuy and create_date default to null and may be omitted; isSelected defaults to false and,
 * being a constructor property, changes equals and hashCode when toggled.
 */
data class ProductListBean(
        val Bonus : Int,  //Bonus 产品积分
        val Classify_2 : String,
        val InventoryQty : Int,
        val ManyBuy : String? = null,
        val PicAddress1 : String,
        val ProductName : String,
        val ProductNo : String,
        val ProductSpec : String,
        val Property : String,
        val RetailPrice : Double,
        val StanPrice : Int,
        val SupplierNo : String,//厂家编号
        val Unit : String,
        val create_date : String? = null,
        val rowid : Int,
        val sellqty : Int,
        val shopid : String,
        val topclassifyno : String,
        val udf20 : Int,

        override var isSelected: Boolean = false
) :SelectModel
