/*
 * Builds a hex command string from the current local time. The formatted date is cut into
 * two-digit fields, and each field plus the weekday becomes a two-char hex value. An XOR checksum
 * of those seven values is appended after the fixed prefix "C207". Callers use setData();
 * bitOperation and isLength are its helpers.
 */
package com.gb.huixiangshou.enjoy.ble

import com.gb.huixiangshou.util.LogUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BleTime {

    /**
     * Every numeric field is zero-padded to two digits, so setData can read each value as the two
     * characters just before its Chinese marker; the four-digit year gives only its last two
     * digits.
     */
    val sdf by lazy { SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒EEEE", Locale.CHINA) }

    fun setData(): String {
        val date = sdf.format(Date())
        val now = date.indexOf("年") - 2 //年份后两位开始的位置
        val year = date.indexOf("年")
        val yearStr = date.substring(now, year) //日期年份
        val mon = date.indexOf("月") - 2 //月份开始的位置
        val month = date.indexOf("月")
        val monStr = date.substring(mon, month) //日期月份
        val day = date.indexOf("日") - 2 //天开始的位置
        val dayday = date.indexOf("日")
        val dayStr = date.substring(day, dayday) //日期天
        val sh = date.indexOf("时") - 2 //时开始的位置
        val shi = date.indexOf("时")
        val shiStr = date.substring(sh, shi) //日期时
        val sf = date.indexOf("分") - 2 //分开始的位置
        val f = date.indexOf("分")
        val fStr = date.substring(sf, f) //日期分
        val miao = date.indexOf("秒") - 2 //秒开始的位置
        val m = date.indexOf("秒")
        val miaoStr = date.substring(miao, m) //日期秒
        // The weekday comes from Calendar, where Sunday is 1 and Saturday is 7, not from the EEEE
        // day name in the formatted text.
        val calendar = Calendar.getInstance()
        val week = calendar[Calendar.DAY_OF_WEEK].toString()
        var Year: String
        var Month: String
        var Day: String
        var Sh: String
        var Mi: String
        var Sec: String
        var Week: String
        // Hex strings come out lowercase with no leading zero, e.g. month 9 gives "9" and minute
        // 58 gives "3a".
        Year = Integer.toHexString(yearStr.toInt())
        Month = Integer.toHexString(monStr.toInt())
        Day = Integer.toHexString(dayStr.toInt())
        Sh = Integer.toHexString(shiStr.toInt())
        Mi = Integer.toHexString(fStr.toInt())
        Sec = Integer.toHexString(miaoStr.toInt())
        Week = Integer.toHexString(week.toInt())

        // Pads single-char values to two chars, so "9" becomes "09"; every field is below 256, so
        // none is longer than two chars.
        Year = isLength(Year)
        Month = isLength(Month)
        Day = isLength(Day)
        Sh = isLength(Sh)
        Mi = isLength(Mi)
        Sec = isLength(Sec)
        Week = isLength(Week)

        LogUtil.d("===test" + bitOperation(arrayOf("13", "08", "15", "0A", "38", "14", "03")))

        // The checksum XORs the seven padded fields; bitOperation drops leading zeros, so its
        // result is padded again, e.g. "9" becomes "09".
        val checkStr = isLength(bitOperation(arrayOf(Year, Month, Day, Sh, Mi, Sec, Week)))

        LogUtil.d("===str" + checkStr)

        var str = "C207" +
                Year +
                Month +
                Day +
                Sh +
                Mi +
                Sec +
                Week +
                checkStr

        LogUtil.d("===str" + str)

        return str

    }

    /**
     * 异或运算
     */
    fun bitOperation(strArray: Array<String>): String {
        // Parses each entry as hex and XORs them in order, e.g. ["0a","03"] gives 10 xor 3 = 9,
        // returned as "9"; first() throws on an empty array.
        var first = strArray.first().toInt(16)
        for (i in 1 until strArray.size) {
            first = first xor strArray[i].toInt(16)
        }
        return Integer.toString(first, 16)
    }

    /**
     * 判断是不是补0
     */
    fun isLength(str: String): String = if (str.length == 2) str else "0$str"

}
