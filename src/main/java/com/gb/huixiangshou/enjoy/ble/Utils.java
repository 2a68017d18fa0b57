/*
 * Stateless static helpers for hex and decimal text, byte arrays, XOR checks, UTF-8 bytes, and
 * date and weekday formatting. They convert between the hex strings and the byte arrays that the
 * BLE commands are sent as. For the time helpers, each call makes its own SimpleDateFormat, so no
 * formatter is shared between calls.
 */
package com.gb.huixiangshou.enjoy.ble;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Utils {
    public static String algorismToHEXString(int algorism) {//10进制转16进制字符串
        String result = "";
        result = Integer.toHexString(algorism);
        // Pads to an even length so the result is whole bytes: 10 gives "a", which becomes "0A";
        // 256 gives "100", which becomes "0100".
        if (result.length() % 2 == 1) {
            result = "0" + result;
        }
        result = result.toUpperCase();
        return result;

    }

    public static boolean isEmpty(String data) {
        // Text that trims to the literal "null" also counts as empty.
        return data == null || data.length() == 0 || data.trim().equals("")
                || data.trim().equals("null");

    }


    public static String decimalToHexString(String decimal) {  //十进制字符串转成16进制
        if (decimal == null || decimal.equals("")) {
            return null;
        } else {
            int dec_Int = Integer.parseInt(decimal, 10);
            // Below 10 the decimal digit and the hex digit are the same, so "7" gives "07"; 10
            // goes through algorismToHEXString and gives "0A".
            if (dec_Int < 10) {
                return "0" + dec_Int;
            } else
                return Utils.algorismToHEXString(dec_Int);
        }

    }

    public static String bytesToHexString(byte[] src) { //byte[]数组转16进制字符串
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // The & 0xFF turns a signed byte into 0..255 first; the output is lowercase, so {0x0A,
            // -1} gives "0aff", and a null or empty array gives null.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static byte[] hexStringToBytes(String hexString) { //16进制字符串转beye[]数组
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // The text is uppercased because charToByte only looks up uppercase digits. "0aFF" gives
        // {0x0A, 0xFF}, and a trailing odd character is dropped.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    public static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static byte getXor(byte[] datas) {//异或运算
        // Starts from the first element, so the array needs at least one element. For example,
        // {0x31, 0x32, 0x33} gives 0x30.
        byte temp = datas[0];
        for (int i = 1; i < datas.length; i++) {
            temp ^= datas[i];
        }
        return temp;
    }


    public static int binaryToAlgorism(String binary) {//二进制转10进制
        int max = binary.length();
        int result = 0;
        // Reads from the rightmost character upward: "101" gives 1·1 + 0·2 + 1·4 = 5.
        while (max > 0) {
            char c = binary.charAt(max - 1);
            int algorism = c - '0';
            result += Math.pow(2, binary.length() - max) * algorism;
            max--;
        }
        return result;
    }

    /**
     * 16进制转换成为string类型字符串
     *
     * @param s
     * @return
     */
    public static String toStringHex1(String s) {
        // Each two characters become one byte, and a pair that fails to parse is logged and left
        // as 0. The bytes are then decoded as ASCII; if decoding throws, the input string is
        // returned unchanged.
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(
                        i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            s = new String(baKeyword, "ASCII");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

    public static int hexStringToAlgorism(String hex) {    //16进制转10进制
        hex = hex.toUpperCase();
        int max = hex.length();
        int result = 0;
        while (max > 0) {
            char c = hex.charAt(max - 1);
            int algorism = 0;
            if (c >= '0' && c <= '9') {
                algorism = c - '0';
            } else {
                // 'A' is 65, so c - 55 maps A–F to 10–15: "1F" gives 15 + 1·16 = 31.
                algorism = c - 55;
            }
            result += Math.pow(16, hex.length() - max) * algorism;
            max--;
        }
        return result;
    }

    static public String handWeek(Integer[] week) {
        if (week == null) return null;
        // Codes 0 to 6 mean Monday to Sunday. The days come out in that order whatever the input
        // order, each followed by a space, and duplicates appear once. An empty array gives "".
        List<Integer> integers = Arrays.asList(week);
        String week_str = "";
        if (integers.contains(0)) {
            week_str += "周一 ";
        }
        if (integers.contains(1)) {
            week_str += "周二 ";
        }
        if (integers.contains(2)) {
            week_str += "周三 ";
        }
        if (integers.contains(3)) {
            week_str += "周四 ";
        }
        if (integers.contains(4)) {
            week_str += "周五 ";
        }
        if (integers.contains(5)) {
            week_str += "周六 ";
        }
        if (integers.contains(6)) {
            week_str += "周日 ";
        }
        return week_str;
    }

    /**
     * 获取本周几天  1-7 (1.周一。。。7.周日)
     *
     * @return 周中的天数
     */
    static public int getWeek() {
        final Calendar d = Calendar.getInstance();
        d.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));//选择上海这个时区
        int i = d.get(Calendar.DAY_OF_WEEK);//从周日开始到周六结束 为1~7。所以周日的值为1
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7 whatever the locale's first day. This shift
        // makes Monday 1 and Sunday 7.
        i = i - 1;
        if (i == 0) {
            i = 7;
        }
        return i;
    }

    /**
     * Calendar转换成自定义格式的日期时间字符串
     *
     * @param date：Calendar
     * @return
     */
    static public String calendar2strDate(Calendar date, String format) { //Calendar转换成自定义格式的日期时间字符串
        // The pattern and the time zone of the formatter are the JVM defaults, not those of the
        // Calendar.
        SimpleDateFormat simpl = new SimpleDateFormat(format); //将日期转换成自己的时间
        String time_str = simpl.format(date.getTime());
        return time_str;
    }


    /**
     * 格式（yyyy-MM-dd HH:mm:ss）日期转时间撮
     *
     * @param time   yyyy-MM-dd HH:mm:ss
     * @param format
     * @return
     */
    static public long dateTimeStamp(String time, String format) {
        long l;
        try {
            // The time is parsed in the default time zone, and any parse failure returns 0, so a
            // result of 0 can also mean failure.
            l = new SimpleDateFormat(format).parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            l = 0;
        }
        return l;
    }

    /**
     * 时间撮转日期格式 默认 yyyy-MM-dd HH:mm:ss
     *
     * @param time (String类型)
     * @return
     */
    static public String timeStamp2Date(String time, String form) {
        String res;
        // time is epoch milliseconds as decimal text; non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        if (time == null || time.isEmpty() || time.equals("null")) {
            return "";
        } else if (form == null || form.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            res = simpleDateFormat.format(new Date(Long.valueOf(time)));
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(form);
            res = simpleDateFormat.format(new Date(Long.valueOf(time)));
        }
        return res;

    }

    public static int[] string2ASCII(String key) {
        if (key == null || "".equals(key)) {
            return null;
        }
        // Each value is the UTF-16 char code; a null or empty key gives null.
        int[] value = new int[key.length()];
        char[] key_char = key.toCharArray();
        for (int i = 0; i < key_char.length; i++) {
            value[i] = key_char[i];
        }
        return value;
    }

    public static String getIntArrayHexString(int[] value) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length; i++) {
            // Each value is rendered with even width and then concatenated, so "AB" → {65, 66} →
            // "4142"; codes above 255 take 4 characters.
            sb.append(Utils.algorismToHEXString(value[i]));
        }
        String msg = sb.toString();
        return msg;

    }

    //中文 utf-8编码
    public static byte[] hz2utf(String msg) {
        byte[] bytes = null;
        try {
            bytes = msg.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return bytes;

    }

    public static byte[] arraycat(byte[] buf1, byte[] buf2) {
        // A null input counts as empty, and if both inputs are empty the result is null; {1, 2}
        // plus {3} gives {1, 2, 3}.
        byte[] bufret = null;
        int len1 = 0;
        int len2 = 0;
        if (buf1 != null)
            len1 = buf1.length;
        if (buf2 != null)
            len2 = buf2.length;
        if (len1 + len2 > 0)
            bufret = new byte[len1 + len2];
        if (len1 > 0)
            System.arraycopy(buf1, 0, bufret, 0, len1);
        if (len2 > 0)
            System.arraycopy(buf2, 0, bufret, len1, len2);
        return bufret;
    }
}
