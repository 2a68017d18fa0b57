/*
 * Runs the goods handler functions against the test backend. Reads (commodityByClassifyNo,
 * commodityByName) are observables awaited with TestBackend.await. The write, cC_CUD, reports
 * through onNext/onError callbacks, so the test stores the result in a variable and polls it with
 * TestBackend.waitUntil.
 */
package com.gb.huixiangshou.util.api.handler

import com.gb.huixiangshou.TestBackend
import com.gb.huixiangshou.util.api.Constant
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The generic table service (c3) read and written through the goods handler. */
@RunWith(RobolectricTestRunner::class)
class CommodityTest {

    @Before
    fun backend() {
        TestBackend.start()
    }

    @Test
    fun readsTheGoodsOfAClassify() {
        val names = TestBackend.await(commodityByClassifyNo("01")).dataSet.table.map { it.ProductName }
        // Both lists are sorted because the order in which the backend returns rows is not part of
        // the check.
        assertEquals(listOf("宫保鸡丁", "鱼香肉丝").sorted(), names.sorted())
    }

    @Test
    fun addsAProductThatReadsBackByName() {
        var reply: String? = null
        // onError also sets reply, to the exception text, so the wait ends on failure too and the
        // assertion shows the error.
        cC_CUD(json("酸梅汤", "6900000000011", "8", "P", "杯", true, false, "020099", "02",
            "GB01", "000001", "Add"), "", onNext = { reply = it }, onError = { reply = it.toString() })
        TestBackend.waitUntil { reply != null }
        assertEquals("OK", reply)

        // Besides reading the product back by name, the test queries INV_Product directly to
        // confirm that exactly one row exists for shop 000001.
        val found = TestBackend.await(commodityByName("酸梅汤")).dataSet.table
        assertEquals(listOf("020099"), found.map { it.productNo })
        assertEquals(1, TestBackend.server.query("select * from INV_Product where ProductNo = ? and SHOPID = ?",
            "020099", "000001").size)
    }

    @Test
    fun aWrongCipherTextIsRefused() {
        System.setProperty("backend.ciphertext", "not-the-secret")
        try {
            var reply: String? = null
            cC_CUD(json("假货", "", "1", "P", "个", true, false, "020098", "02", "GB01", "000001", "Add"), "",
                onNext = { reply = it }, onError = { reply = it.toString() })
            TestBackend.waitUntil { reply != null }
            // Any reply other than "OK" passes, and the query below makes sure no product row was
            // written.
            assertEquals(false, reply == "OK")
            assertEquals(0, TestBackend.server.query("select * from INV_Product where ProductNo = ?", "020098").size)
        } finally {
            // Clearing the property in finally keeps the wrong value away from later tests. The
            // last assertion checks that the app's own Constant.CIPHERTEXT was never changed by
            // it.
            System.clearProperty("backend.ciphertext")
        }
        assertEquals("hxs-standin", Constant.CIPHERTEXT)
    }
}
