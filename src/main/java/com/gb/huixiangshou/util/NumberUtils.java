/*
 * Decimal-based arithmetic on doubles, fixed-width formatting of long amounts, and copying of
 * payment result extras from a Bundle into a TransUnionInfo.
 */
package com.gb.huixiangshou.util;

import android.os.Bundle;

import com.gb.huixiangshou.model.TransUnionInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberUtils {

    public static double mul(double v1,double v2){

        // Double.toString gives the shortest decimal form, so 0.1 times 3 is computed exactly as
        // 0.1 times 3.0 and returns 0.3, not the 0.30000000000000004 of plain double
        // multiplication.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.multiply(b2).doubleValue();

    }

    /** Adds the same way, so 19.9 and 11.9 give 31.8 instead of 31.799999999999997. */
    public static double add(double... values) {
        BigDecimal sum = BigDecimal.ZERO;
        for (double v : values) {
            sum = sum.add(new BigDecimal(Double.toString(v)));
        }
        return sum.doubleValue();
    }
    public static String getAmount(long amount) {
        return getAmount(amount, 12);
    }

    /**
     * Uses l as both the minimum and the maximum count of integer digits with no grouping, so
     * getAmount(1234, 6) gives 001234, and since NumberFormat drops digits above the maximum,
     * getAmount(1234567, 4) gives 4567.
     */
    public static String getAmount(long amount, int l) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMaximumIntegerDigits(l);
        format.setMinimumIntegerDigits(l);
        return format.format(amount);
    }

    public static TransUnionInfo assembleTransUnionInfo(Bundle bundle, String name, boolean success) {
        // Stays null when the bundle is null; a key missing from the bundle leaves the matching
        // field null.
        TransUnionInfo upii = null;
        if (bundle != null) {
            upii = new TransUnionInfo();
            upii.setTransName(name);
            upii.setMessage(success ? "支付成功_" : "支付失败_");
            upii.setAmount(bundle.getString("amount"));
            upii.setTraceNo(bundle.getString("traceNo"));
            upii.setReferenceNo(bundle.getString("referenceNo"));
            upii.setCardNo(bundle.getString("cardNo"));
            upii.setType(bundle.getString("type"));
            upii.setIssue(bundle.getString("issue"));
            upii.setBatchNo(bundle.getString("batchNo"));
            upii.setTerminalId(bundle.getString("terminalId"));
            upii.setMerchantId(bundle.getString("merchantId"));
            upii.setMerchantName(bundle.getString("merchantName"));
            upii.setReason(bundle.getString("reason"));
        }
        return upii;
    }


    public static String test(double in) {
        // The pattern keeps at most three fraction digits and drops trailing zeros, so 3.14159
        // gives 3.142 and 2.0 gives 2.
        DecimalFormat decimalFormat = new DecimalFormat("##.###");
        //format 返回的是字符串
        String p = decimalFormat.format(in);
        return p;
    }
}
