/*
 * Covers shop 000001's goods list and its add-and-edit form, and checks the screens against the
 * INV_Product table. The helpers stand in for the screens the form opens. pickCategory drives the
 * category tree and hands its result back, pickPhoto answers the image picker and then the cropper
 * it starts, and scanBarcode renders an EAN-13 image for the capture screen and relays its result.
 * The first test adds a good with all of these, renames it and deletes it. The second checks the
 * list's search, including a leading dollar sign, and the order in which the form asks for missing
 * fields.
 */
package com.gb.huixiangshou.activity.goods

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.gb.huixiangshou.AppHost
import com.gb.huixiangshou.R
import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.activity.ClassifyDomeActivity
import com.gb.huixiangshou.activity.CommodityManagerActivity
import com.gb.huixiangshou.activity.NewlyAddedCommodityActivity
import com.gb.huixiangshou.comeBack
import com.gb.huixiangshou.returnResult
import com.gb.huixiangshou.listRow
import com.gb.huixiangshou.withText
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The shop's goods: add one with its category and photo, edit and delete it. */
@RunWith(RobolectricTestRunner::class)
class GoodsTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    /** signs in, opens the 商品管理 tab and taps its tile of that [label] */
    private fun openTile(label: String): Activity {
        val main = AppHost.signInMerchant()
        AppHost.click(main.findViewById<ViewGroup>(R.id.navigation_container).getChildAt(1))
        // The view holding [label] is found inside the view pager, and its parent, the tile, is
        // clicked.
        AppHost.click(AppHost.withText(main.findViewById(R.id.viewpager), label)!!.parent as View)
        return AppHost.next(main)!!
    }

    private fun goodsList(): CommodityManagerActivity {
        val list = openTile("商品管理") as CommodityManagerActivity
        // The shop starts with three goods; waiting for all three ensures the list has loaded
        // before a test searches or edits it.
        TestBackend.waitUntil { list.findViewById<RecyclerView>(R.id.commodity_list).adapter!!.itemCount == 3 }
        return list
    }

    /** picks the category of that name in the category tree the form opened */
    private fun pickCategory(form: Activity, name: String) {
        AppHost.click(form.findViewById(R.id.added_commodity_classify_name))
        val tree = AppHost.next(form) as ClassifyDomeActivity
        // A function rather than a value, because the RecyclerView is added to lin_classify only
        // after the tree loads.
        val rows = { tree.findViewById<ViewGroup>(R.id.lin_classify).getChildAt(0) as? RecyclerView }
        TestBackend.waitUntil { rows()?.adapter?.itemCount == 2 }
        AppHost.click(AppHost.listRow(rows()!!, name))
        AppHost.click(tree.findViewById(R.id.head_finish))
        // Activity results are passed by hand here: returnResult delivers the tree's result to the
        // form, and without it the form's category stays empty.
        AppHost.returnResult(tree, form)
    }

    /** taps the first photo, picks [picture] and lets the crop answer with it */
    private fun pickPhoto(form: Activity, picture: String) {
        AppHost.click(form.findViewById(R.id.added_commodity_upload_img1))
        // The picker's own intent is reused when answering, so the result reaches the form as the
        // reply to that request.
        val picker = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("SELECTED_PHOTOS", arrayListOf(picture)))
        // The form starts the cropper only after the picker answers, so this second started intent
        // is the crop request.
        val crop = shadowOf(form).nextStartedActivityForResult
        // The crop answers with the picked file itself, so the form receives the original picture.
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK,
            Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(java.io.File(picture))))
    }

    /** taps the barcode icon with the camera showing that EAN-13 code, and hands the scan back */
    private fun scanBarcode(form: Activity, code: String) {
        // Renders the code as a 400 by 160 PNG in a temporary file; its path goes into the
        // stub.camera.image property for the capture screen opened next.
        val png = java.io.File.createTempFile("barcode", ".png")
        val matrix = com.google.zxing.oned.EAN13Writer().encode(code, com.google.zxing.BarcodeFormat.EAN_13, 400, 160)
        com.google.zxing.client.j2se.MatrixToImageWriter.writeToPath(matrix, "PNG", png.toPath())
        System.setProperty("stub.camera.image", png.path)
        // The property is cleared and the file deleted in finally, so a failed scan leaves neither
        // behind.
        try {
            AppHost.click(form.findViewById(R.id.img_added_commodity_urc_barcode))
            val started = shadowOf(form).nextStartedActivityForResult
            // The capture screen is started from the exact intent the form issued.
            val capture = AppHost.open<Activity>(started.intent)
            // Its result code and intent are read only after it finishes.
            TestBackend.waitUntil { capture.isFinishing }
            // The result is relayed against the form's original intent, so the form receives the
            // scanned code.
            shadowOf(form).receiveResult(started.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        } finally {
            System.clearProperty("stub.camera.image")
            png.delete()
        }
    }

    private fun type(form: Activity, id: Int, text: String) = form.findViewById<EditText>(id).setText(text)

    @Test
    fun aNewGoodIsAddedWithItsCategoryAndPhotoThenEditedAndDeleted() {
        val list = goodsList()
        AppHost.click(list.findViewById(R.id.commodity_added))
        val form = AppHost.next(list) as NewlyAddedCommodityActivity
        pickCategory(form, "饮品")
        assertEquals("饮品", form.findViewById<TextView>(R.id.added_commodity_classify_name).text.toString())
        type(form, R.id.added_commodity_productname, "酸梅汤")
        type(form, R.id.added_commodity_unit, "杯")
        type(form, R.id.added_commodity_retail_price, "36.50")
        type(form, R.id.member_price, "7")
        // The assertion after the scan reads the barcode field that the scan's result filled in.
        scanBarcode(form, "6901234567892")
        assertEquals("6901234567892", form.findViewById<TextView>(R.id.added_commodity_urc_barcode).text.toString())
        // AppHost.picture supplies an image file; its absolute path serves as both the picked
        // photo and the crop output.
        pickPhoto(form, AppHost.picture(form, "goods-new").absolutePath)
        AppHost.click(form.findViewById(R.id.added_commodity_post))
        // The form closes only after the save has gone through.
        TestBackend.waitUntil { form.isFinishing }
        assertEquals("操作成功", AppHost.toast())
        val added = TestBackend.server.query("SELECT * FROM INV_Product WHERE SHOPID = ? AND ProductName = ?", "000001", "酸梅汤").single()
        // classify_2 is 02, the number of 饮品 picked above.
        assertEquals("02", added["classify_2"])
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so
        // 36.50 and 36.5000 would differ under equals.
        assertEquals(0, "36.50".toBigDecimal().compareTo(added["retailprice"] as java.math.BigDecimal))
        // A non-empty picaddress1 shows the photo was stored with the good.
        assertTrue(added["picaddress1"].toString().isNotEmpty())
        assertEquals("6901234567892", added["upc_barcode"])

        // Back on the list, which reloads to four goods including the new one.
        AppHost.comeBack(list)
        val rows = list.findViewById<RecyclerView>(R.id.commodity_list)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 4 }
        val row = AppHost.listRow(rows, "酸梅汤")
        assertTrue(AppHost.texts(row).contains("36.50"))
        AppHost.click(row)
        // Edit acts on the row tapped just before; with nothing selected it only shows a toast, as
        // the next test checks.
        AppHost.click(list.findViewById(R.id.commodity_edit))
        val edit = AppHost.next(list) as NewlyAddedCommodityActivity
        // The form opens with the stored price, so only the name changes, and the price must
        // survive the save.
        assertEquals("36.50", edit.findViewById<TextView>(R.id.added_commodity_retail_price).text.toString())
        type(edit, R.id.added_commodity_productname, "冰酸梅汤")
        AppHost.click(edit.findViewById(R.id.added_commodity_post))
        TestBackend.waitUntil { edit.isFinishing }
        val edited = TestBackend.server.query("SELECT RetailPrice FROM INV_Product WHERE SHOPID = ? AND ProductName = ?", "000001", "冰酸梅汤").single()
        // The rename left the price at 36.50.
        assertEquals(0, "36.50".toBigDecimal().compareTo(edited["retailprice"] as java.math.BigDecimal))

        AppHost.click(list.findViewById(R.id.commodity_delete))
        // The negative button of the confirmation dialog goes ahead with the delete.
        AppHost.click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        // Three goods again once the deleted one is gone.
        TestBackend.waitUntil { rows.adapter!!.itemCount == 3 }
        assertEquals("操作成功", AppHost.toast())
        assertEquals(0, TestBackend.server.query("SELECT * FROM INV_Product WHERE SHOPID = ? AND ProductName = ?", "000001", "冰酸梅汤").size)
    }

    @Test
    fun theFormAsksForWhatIsMissingAndTheListSearchesByName() {
        val list = goodsList()
        // Typing runs the search; only one of the three goods matches 鸡丁.
        list.findViewById<EditText>(R.id.commodity_manager_search).setText("鸡丁")
        val rows = list.findViewById<RecyclerView>(R.id.commodity_list)
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        // a dollar sign typed in the search does not break the query
        list.findViewById<EditText>(R.id.commodity_manager_search).setText("")
        TestBackend.waitUntil { rows.adapter!!.itemCount > 1 }
        list.findViewById<EditText>(R.id.commodity_manager_search).setText("\$鸡丁")
        TestBackend.waitUntil { rows.adapter!!.itemCount == 1 }
        // Searching selects nothing, so edit is refused.
        AppHost.click(list.findViewById(R.id.commodity_edit))
        assertEquals("还未选择商品", AppHost.toast())

        AppHost.click(list.findViewById(R.id.commodity_added))
        val form = AppHost.next(list) as NewlyAddedCommodityActivity
        AppHost.click(form.findViewById(R.id.added_commodity_post))
        // The form checks the category first, then the name, then the picture, and each post stops
        // at the first thing missing.
        assertEquals("请选择商品分类", AppHost.toast())
        pickCategory(form, "热菜")
        AppHost.click(form.findViewById(R.id.added_commodity_post))
        assertEquals("请输入商品名称", AppHost.toast())
        type(form, R.id.added_commodity_productname, "回锅肉")
        // With unit and price filled, the next post stops at the picture.
        type(form, R.id.added_commodity_unit, "份")
        type(form, R.id.added_commodity_retail_price, "30")
        AppHost.click(form.findViewById(R.id.added_commodity_post))
        assertEquals("请选择商品图片", AppHost.toast())
        // A refused post keeps the form open.
        assertEquals(false, form.isFinishing)
        // The query covers every shop, not only 000001.
        assertEquals(0, TestBackend.server.query("SELECT * FROM INV_Product WHERE ProductName = ?", "回锅肉").size)
    }
}
