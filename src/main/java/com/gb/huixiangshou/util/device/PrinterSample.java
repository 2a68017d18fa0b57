/*
 * Stand-in for the POS terminal's receipt printer (a device, not here): it builds the settlement
 * receipt from what the screen sets and keeps the text of the last one it "printed".
 */
package com.gb.huixiangshou.util.device;

import android.content.Context;

public class PrinterSample {

    /**
     * Static, so every instance shares it: getLastReceipt returns the text from the most recent
     * startPrint of any PrinterSample, and null before the first one.
     */
    private static String lastReceipt;

    private final Context context;
    /**
     * Every field starts empty, so a value that is never set prints as nothing after its label,
     * while a null passed to a setter prints as "null".
     */
    private String shopName = "";
    private String realTaiwan = "";
    private String reckoning = "";
    private String machineNo = "";
    private String sb002 = "";
    private String startDate = "";
    private String endDate = "";
    private String payMode = "";
    private String price = "";

    public PrinterSample(Context context) {
        this.context = context;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setRealTaiwan(String realTaiwan) {
        this.realTaiwan = realTaiwan;
    }

    public void setReckoning(String reckoning) {
        this.reckoning = reckoning;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public void setSb002(String sb002) {
        this.sb002 = sb002;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void startPrint() {
        // Builds the receipt in a fixed order: shop name and reckoning on their own lines, then
        // one labelled line each for realTaiwan (台号), machine number, sb002 (单号), the two dates,
        // pay mode and price. Each call replaces the previous receipt.
        lastReceipt = shopName + "\n" + reckoning + "\n台号: " + realTaiwan + "\n机号: " + machineNo
                + "\n单号: " + sb002 + "\n开台: " + startDate + "\n结账: " + endDate
                + "\n付款方式: " + payMode + "\n金额: " + price;
    }

    public static String getLastReceipt() {
        return lastReceipt;
    }
}
