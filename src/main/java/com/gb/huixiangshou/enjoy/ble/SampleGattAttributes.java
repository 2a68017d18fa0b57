/*
 * Builds byte commands for a Bluetooth LE peripheral and writes them with
 * BleManger.bluetoothLeService.writeRXCharacteristic; it also holds the UUIDs of that peripheral's
 * service, characteristics and descriptor. Remind builds a message from 40-hex-character (20-byte)
 * frames: a fixed lead frame, then A401 frames for the type, then A402 frames for the content or a
 * default frame, then a fixed tail frame. It writes these frames one packet at a time with a pause
 * before each. The other senders write one command in a single call, and several first register a
 * data callback on BluetoothLeService. Hex-text, UTF-8 and XOR helpers come from Utils.
 */
package com.gb.huixiangshou.enjoy.ble;

import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

/**
 * 蓝牙外围设备属性
 */
public class SampleGattAttributes {
    //描述
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID SERVICE_UUID = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
    //写通道
    public static final UUID CHARACTERISTIC_UUID_WRITE_BASIC = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    //通知通道
    static final UUID CHARACTERISTIC_UUID_NOTIFY_BASIC = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");

    static final int BleWriteSleepTime = 80;
    /**
     * A401 and A402 are the headers that start each type frame and each content frame; 34 hex data
     * characters and a 2-character XOR check follow, so each frame is 40 hex characters.
     */
    public static final String A401 = "A401";
    public static final String A402 = "A402";
    /**
     * P4 and WX_P1 are complete 40-character frames; Remind sends WX_P1 unchanged as the first
     * frame and P4 unchanged as the last.
     */
    public static final String P4 = "A403000000000000000000000000000000000000";
    public static final String WX_P1 = "A400020000000000000000000000000000000002";


    public static void Remind(String type, String cjson) {
        String code = "";
        String P2;
        // A type made only of digits becomes one A401 frame of ASCII codes; any other type,
        // including an empty string or Chinese text, is UTF-8 chunked and can span several frames.
        // With a short type and a null cjson, the message is WX_P1 + P2 + CALL_P3 + P4, which is
        // 160 hex characters, or 4 packets.
        if (type.matches("[0-9]+")) {
            P2 = SampleGattAttributes.getNumberHexString(type);
        } else {
            P2 = SampleGattAttributes.getHexString(type, SampleGattAttributes.A401);
        }

        String P3 = "";
        if (cjson == null) {
            P3 = SampleGattAttributes.CALL_P3;
        } else {
            P3 = SampleGattAttributes.getHexString(cjson, A402);
        }
        code = SampleGattAttributes.WX_P1 +
                P2 +
                P3 + P4;

        Log.e("TAG  params", code);
        // 每 40 个十六进制字符（20 字节）作为一包写入
        int length = code.length() / 40;
        // The 100 ms sleep runs before every packet, including the first, so this call blocks its
        // thread for about 100 ms per packet; an interrupt is only logged and the loop goes on.
        for (int i = 0; i < length; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String substring = code.substring(i * 40, (i + 1) * 40);
            // These bytes are used only for the log line; the write call converts the same
            // substring again.
            byte[] bytes = Utils.hexStringToBytes(substring);
            Log.e("TAG   命令 ", Arrays.toString(bytes));
            BleManger.bluetoothLeService.writeRXCharacteristic(Utils.hexStringToBytes(substring));
        }
    }


    /**
     * For example, "123" gives ASCII 49, 50, 51, which is "313233"; it is padded with 28 zeros to
     * 34 characters (17 bytes), and its check byte is 0x31^0x32^0x33 = 0x30, giving "A401313233" +
     * zeros + "30".
     */
    private static String getNumberHexString(String type) {
        int[] ASCII = Utils.string2ASCII(type);
        String ASCII_HEX = Utils.getIntArrayHexString(ASCII);
        int length = ASCII_HEX.length();

        // The padding brings the data up to 34 hex characters; data already 34 or longer is kept
        // whole and is not trimmed.
        for (int i = 0; i < 34 - length; i++) {
            ASCII_HEX = ASCII_HEX + "0";
        }

        // 校验位只对数据部分异或，不含 A401 头
        String cmd = A401 + ASCII_HEX + Utils.bytesToHexString(new byte[]{Utils.getXor(Utils.hexStringToBytes(ASCII_HEX))});
        Log.e("TAG  p2", cmd);
        return cmd;
    }

    /**
     * Splits the UTF-8 bytes into 17-byte chunks and zero-pads the last chunk. Each chunk becomes
     * one frame: the header, 34 hex characters, then the XOR of those 17 bytes. Every frame is 40
     * characters, so frames line up with Remind's 40-character packets.
     */
    private static String getHexString(String type, String A40X) {
        byte[] msg = Utils.hz2utf(type);
        String cmd = "";
        // An input shorter than 17 bytes, including an empty one, gives a single padded frame; an
        // empty input gives a check byte of 0.
        if (msg.length < 17) {
            byte[] res = new byte[17 - msg.length];
            for (int i = 0; i < 17 - msg.length; i++) {
                res[i] = 0x00;
            }
            byte[] concat = Utils.arraycat(msg, res);

            byte xor = Utils.getXor(concat);
            cmd = A40X + Utils.bytesToHexString(concat) + Utils.bytesToHexString(new byte[]{xor});
        } else {
            // This is the chunk count rounded up: 20 bytes give 2 chunks (17, then 3 padded with
            // 14 zeros), and exactly 34 bytes give 2 full chunks with no padding.
            int i = msg.length % 17 == 0 ? (msg.length / 17) : (msg.length / 17) + 1;
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < i; j++) {
                if (j == i - 1) {
                    if (msg.length % 17 == 0) {
                        byte[] field = new byte[17];
                        System.arraycopy(msg, j * 17, field, 0, 17);
                        byte xor = Utils.getXor(field);
                        sb.append(A40X + Utils.bytesToHexString(field) + Utils.bytesToHexString(new byte[]{xor}));
                    } else {
                        byte[] field = new byte[msg.length % 17];
                        System.arraycopy(msg, j * 17, field, 0, msg.length % 17);

                        int k = 17 - msg.length % 17;
                        byte[] res = new byte[k];
                        for (int m = 0; m < k; m++) {
                            res[m] = 0x00;
                        }
                        byte[] concat = Utils.arraycat(field, res);
                        byte xor = Utils.getXor(concat);
                        sb.append(A40X + Utils.bytesToHexString(concat) + Utils.bytesToHexString(new byte[]{xor}));
                    }
                } else {
                    byte[] field = new byte[17];
                    System.arraycopy(msg, j * 17, field, 0, 17);
                    byte xor = Utils.getXor(field);
                    sb.append(A40X + Utils.bytesToHexString(field) + Utils.bytesToHexString(new byte[]{xor}));
                }
            }
            cmd = sb.toString();
        }
        return cmd;
    }


    /**
     * A lazily created single instance, guarded by the synchronized getInten.
     */
    private static SampleGattAttributes sampleGattAttributes = null;

    private SampleGattAttributes() {
    }

    /**
     * The listener is registered only when the instance is first created; on later calls the
     * listener argument is ignored.
     */
    public static synchronized SampleGattAttributes getInten(BluetoothLeService.BleDataCallBackListenter mBleDataCallBackListenter) {
        if (sampleGattAttributes == null) {
            sampleGattAttributes = new SampleGattAttributes();

            if (mBleDataCallBackListenter != null)
                BluetoothLeService.setmBleDataCallBackListenter(mBleDataCallBackListenter);
        }
        return sampleGattAttributes;
    }

    public static void getDeviceInfos(String address) {
        // The address is read as hex text, two characters to a byte, and the bytes are sent as one
        // write; odd-length text makes hex2byte throw.
        byte[] bytes = SampleGattAttributes.hex2byte(address.getBytes());
        if (bytes == null) return;
        boolean b = BleManger.bluetoothLeService.writeRXCharacteristic(bytes);
        Log.e("TAG", "  写入指令： " + Arrays.toString(bytes) + "   " + (b ? "成功" : "失败"));
    }

    /**
     * Each pair of characters is parsed in base 16 and cast to a byte, so "A401" gives {0xA4,
     * 0x01} = {-92, 1}; a non-hex pair throws NumberFormatException.
     */
    public static byte[] hex2byte(byte[] b) {
        if ((b.length % 2) != 0)
            throw new IllegalArgumentException("长度不是偶数");
        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }

        return b2;
    }


    /**
     * Sends the hex string produced by BleTime.setData as a single write, after setting the
     * callback that will receive the reply.
     */
    public static void SysTimes(BluetoothLeService.BleDataCallBackListenter mBleDataCallBackListenter) {
        if (mBleDataCallBackListenter != null)
            BluetoothLeService.setmBleDataCallBackListenter(mBleDataCallBackListenter);
        BleTime bleTime = new BleTime();
        String data = bleTime.setData();
        byte[] bytes = SampleGattAttributes.hex2byte(data.getBytes());

        boolean b = BleManger.bluetoothLeService.writeRXCharacteristic(bytes);
        Log.e("TAG", "  写入同步时间指令： " + Arrays.toString(bytes) + "   " + (b ? "成功" : "失败"));

    }

    /**
     * Same write as the overload above, but it keeps whatever callback is already registered on
     * BluetoothLeService.
     */
    public static void SysTimes() {
        BleTime bleTime = new BleTime();
        String data = bleTime.setData();
        byte[] bytes = SampleGattAttributes.hex2byte(data.getBytes());

        boolean b = BleManger.bluetoothLeService.writeRXCharacteristic(bytes);
        Log.e("TAG", "  写入同步时间指令： " + Arrays.toString(bytes) + "   " + (b ? "成功" : "失败"));

    }

    public static void readeStep(BluetoothLeService.BleDataCallBackListenter mBleDataCallBackListenter) {
        if (mBleDataCallBackListenter != null)
            BluetoothLeService.setmBleDataCallBackListenter(mBleDataCallBackListenter);
        // The packet is 4 bytes and only the first three are set, so the fourth keeps Java's
        // default of 0.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) 0xC6;
        bytes[1] = (byte) 0x01;
        bytes[2] = (byte) 0x08;

        boolean b = BleManger.bluetoothLeService.writeRXCharacteristic(bytes);
        Log.e("TAG", "  写入同步同步步数指令： " + Arrays.toString(bytes) + "   " + (b ? "成功" : "失败"));

    }

    public static void readeStep() {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) 0xC6;
        bytes[1] = (byte) 0x01;
        bytes[2] = (byte) 0x08;

        boolean b = BleManger.bluetoothLeService.writeRXCharacteristic(bytes);
        Log.e("TAG", "  写入同步同步步数指令： " + Arrays.toString(bytes) + "   " + (b ? "成功" : "失败"));

    }

    /**
     * CALL_P3 is the content frame that Remind sends when cjson is null: the A402 header followed
     * by all-zero data and check.
     */
    public static final String CALL_P3 = "A402000000000000000000000000000000000000";// 默认值。

}
