// Supply-chain menu (ShopManager "供应链"): one row for each of the six purchasing lists.
package com.gb.huixiangshou.supplychain.activity

import android.content.Intent
import android.os.Bundle

import com.gb.huixiangshou.R
import com.gb.huixiangshou.common.BaseActivity

import kotlinx.android.synthetic.main.activity_supply_chain.*

class SupplyChainActivity : BaseActivity() {
    // The kotlinx synthetic views used below (head_title, head_navigation and the
    // lin_supply_chain_ rows) are resolved against this same layout. Renaming an id there breaks
    // the matching reference here.
    override fun viewId(): Int = R.layout.activity_supply_chain

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        head_title.text = "供应链"
        // The header's back control only finishes this menu and sets no result.
        head_navigation.setOnClickListener {
            finish()
        }

        //供应商
        lin_supply_chain_supplier.setOnClickListener {
            // Each row builds a plain Intent with no extras, so the screen it opens receives
            // nothing from this menu.
            startActivity(Intent(this, SupplierListActivity::class.java))
        }
        //请购单
        lin_supply_chain_requisitions.setOnClickListener {
            startActivity(Intent(this, RequisitionsActivity::class.java))
        }
        //询价单
        lin_supply_chain_rfq.setOnClickListener {
            startActivity(Intent(this, RFQListActivity::class.java))
        }
        //采购单
        lin_supply_chain_purchase_order.setOnClickListener {
            startActivity(Intent(this, PurchaseOrderActivity::class.java))
        }
        //进货单
        lin_supply_chain_receipt.setOnClickListener {
            startActivity(Intent(this, ReceiptActivity::class.java))
        }
        //退货单
        lin_supply_chain_return_form.setOnClickListener {
            startActivity(Intent(this, ReturnFormActivity::class.java))
        }
    }
}
