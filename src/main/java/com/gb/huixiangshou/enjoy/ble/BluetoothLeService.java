/*
 * Bound Android service that holds one GATT connection to a BLE device. It connects by MAC
 * address, turns on notifications for the device's notify characteristic once services are
 * discovered, writes byte commands in 20-byte pieces, and decodes incoming notifications into
 * step-count and time callbacks on a static listener. Connection progress runs from connectBle
 * through the GATT callback, which updates the state field, saves the device's name, MAC and
 * status, and broadcasts the Commont actions. A disconnect starts a scan for the saved device and
 * a limited number of reconnect attempts. The callback and the public methods share
 * mBluetoothGatt, which the callback reassigns on every event.
 */
package com.gb.huixiangshou.enjoy.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.gb.huixiangshou.MyApplication;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();
    private BluetoothManager mBluetoothManager = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothGatt   mBluetoothGatt = null;
    /**
     * Guards the connection-state and notification handlers in the GATT callback; only those two
     * handlers take it.
     */
    private final Object mLocker = new Object();
    /**
     * Starts as DISCONNECT and is changed only from the GATT callback; getState exposes it.
     */
    private State state = State.DISCONNECT;
    /**
     * Counts reconnect attempts made by repeatConnectBle; reset to 0 once services are discovered,
     * or after the attempt limit is reached.
     */
    int repeatConnectBleCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Clients bind and call LocalBinder.getService to reach this instance directly; there is
        // no IPC interface.
        return mLocalBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Resolves the manager and adapter up front so that connectBle, which returns false
        // without an adapter, works right after binding.
        initialize();
    }

    /**
     * Returns false if either system object can't be obtained; it only fills fields that are still
     * null, so calling it again is harmless.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = getmBluetoothManager();
            if (mBluetoothManager == null) {
                Log.e(TAG, "无法初始化bluetoothmanager.");
                return false;
            }
        }

        mBluetoothAdapter = getmBluetoothAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "无法获得一个BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Releases the GATT client entirely; after this, writes and notification setup fail until
     * connectBle opens a new one. Does nothing if no client is open.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }

        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * 获取蓝牙管理对象
     *
     * @return
     */
    public BluetoothManager getmBluetoothManager() {
        if (mBluetoothManager == null) {
            // Looked up through the application context from MyApplication rather than through
            // this service, and cached in the field on success.
            mBluetoothManager = (BluetoothManager) MyApplication.Companion.getContext()
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                return null;
            }
        }
        return mBluetoothManager;
    }

    /**
     * 获取蓝牙适配器
     *
     * @return
     */
    public BluetoothAdapter getmBluetoothAdapter() {
        if (mBluetoothAdapter == null) {
            if(mBluetoothManager == null) {
                mBluetoothManager = getmBluetoothManager();
            }
            // Taken from the manager once and cached; later calls return the cached adapter
            // without touching the manager.
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        return mBluetoothAdapter;
    }

    /**
     * 连接蓝牙
     *
     * @param address
     * @return
     */
    public boolean connectBle(String bleName, String address) {
        // bleName is only logged and the connection uses the address alone. Returns true once
        // connectGatt is issued, not once the link is up; the outcome arrives in
        // onConnectionStateChange.
        Log.e(TAG, "---------连接=" + bleName);
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }

        // getRemoteDevice only builds a handle from the address and does not check that the device
        // is in range; a malformed address makes it throw IllegalArgumentException.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.e(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        if (mBluetoothGatt != null) {
            // Any earlier client is closed first, so only one GATT client is held and the old one
            // stops delivering callbacks.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mBluetoothGatt = device.connectGatt(this, false, mBluetoothGattCallback);
        return true;
    }

    /**
     * 重复连接蓝牙
     */
    public void repeatConnectBle() {
        // Reads back the name and MAC that Configuration saved on the last connection.
        String name = (String) SPUtils.get(MyApplication.Companion.getContext(), Commont.BLE_Name, "");
        String mac = (String) SPUtils.get(MyApplication.Companion.getContext(), Commont.BLE_Mac, "");

        // Without both a saved name and a saved MAC there is nothing to scan for, so no reconnect
        // happens.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(name)) {
            return;
        }

        BluetoothAdapter.LeScanCallback LeScan = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Both the address and the advertised name must match; the name is compared from
                // the saved side because a scanned device can report a null name.
                if (device.getAddress().equals(mac) && name.equals(device.getName())) {
                    getmBluetoothAdapter().stopLeScan(this);

                    // The counter is 0, 1, 2 and 3 before each of four connect attempts; on the
                    // fifth match it is 4, so the saved device is forgotten instead. Success in
                    // onServicesDiscovered resets it to 0.
                    if (repeatConnectBleCount <= 3) {
                        repeatConnectBleCount++;
                        connectBle(name, mac);
                    } else {
                        repeatConnectBleCount = 0;

                        // Blank name and MAC values make a later call to this method stop at the
                        // empty check instead of scanning.
                        SPUtils.put(MyApplication.Companion.getContext(), Commont.BLE_Name, "");
                        SPUtils.put(MyApplication.Companion.getContext(), Commont.BLE_Mac, "");
                        disconnectBle();
                    }
                }
            }
        };

        // Legacy unfiltered LE scan; it is stopped only inside the callback, on the first matching
        // advertisement.
        getmBluetoothAdapter().startLeScan(LeScan);

    }

    /**
     * 断开连接
     */
    public void disconnectBle() {
        // Only asks the link to drop; the client stays open, and the STATE_DISCONNECTED event that
        // follows runs the reconnect logic.
        try {
            if (mBluetoothAdapter == null) {
                mBluetoothAdapter = getmBluetoothAdapter();
            }
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                return;
            }
            mBluetoothGatt.disconnect();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public State getState() {
        return state;
    }

    /**
     * Sends value to the write characteristic of SERVICE_UUID in 20-byte pieces, sleeping 80 ms
     * after each piece on the calling thread. Returns the writeCharacteristic result of the last
     * piece only, and false for null or empty input or a missing service or characteristic.
     */
    boolean writeRXCharacteristic(byte[] value) {
        if (!(value != null && value.length > 0)) return false;
        if (mBluetoothGatt == null) {
            return false;
        }
        BluetoothGattService RxService = mBluetoothGatt.getService(SampleGattAttributes.SERVICE_UUID);
        if (RxService == null) {
            return false;
        }


        BluetoothGattCharacteristic RxChar = RxService
                .getCharacteristic(SampleGattAttributes.CHARACTERISTIC_UUID_WRITE_BASIC);
        if (RxChar == null) {
            return false;
        }

        boolean status = false;
        int temp = 0;
        int rawDateLength = value.length;

        // Example with 45 bytes: pieces of 20, 20 and 5 are sent from offsets 0, 20 and 40, and
        // the remaining count goes 45, 25, 5, then -15, which ends the loop.
        while (rawDateLength > 0) {

            // Only a final short piece is sized below 20; a length that is an exact multiple of 20
            // sends only full pieces.
            if (rawDateLength < 20) {
                byte[] tempData = new byte[rawDateLength];
                for (int i = 0; i < rawDateLength; i++) {
                    tempData[i] = value[temp + i];
                }

                RxChar.setValue(tempData);
                status = mBluetoothGatt.writeCharacteristic(RxChar);


            } else {
                byte[] tempData = new byte[20];
                for (int i = 0; i < 20; i++) {
                    tempData[i] = value[temp + i];
                }
                RxChar.setValue(tempData);
                status = mBluetoothGatt.writeCharacteristic(RxChar);


            }

            temp = temp + 20;
            rawDateLength = rawDateLength - 20;

            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * 接口回调
     */
    public interface BleDataCallBackListenter {
        void onCallBackSysTimeListenter(boolean isOpen);
        void onCallBackStepListenter(int step);
    }

    /**
     * Static, so one listener is shared by every instance of the service and outlives it; every
     * use checks for null, so null turns callbacks off.
     */
    static BleDataCallBackListenter mBleDataCallBackListenter;

    public static void setmBleDataCallBackListenter(BleDataCallBackListenter mListenter) {
        mBleDataCallBackListenter = mListenter;
    }
    /**
     * Decodes one notification from the notify characteristic by its unsigned first byte; other
     * characteristics, empty payloads and unknown types are ignored.
     */
    void ReadingBleData(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(SampleGattAttributes.CHARACTERISTIC_UUID_NOTIFY_BASIC)) {
            byte[] byt = characteristic.getValue();
            if (byt == null || byt.length == 0) {
                return;
            }

            Log.e(TAG, "---读取蓝牙数据----===ReadingBleData===" + characteristic.getUuid() + "=======" + Arrays.toString(byt));

            Log.e(TAG, "-------------------设备发出通知  +\n" + HexUtil.encodeHexStr(characteristic.getValue()));

            HexUtil.encodeHexStr(characteristic.getValue());

            // Logs every byte in signed and unsigned form for debugging; nothing is decoded here.
            for (int i = 0; i < byt.length; i++) {
                String stra = byt[i] + "";
                // Each byte is logged next to its unsigned value. Example: byte 22 gives "22" and
                // 22.
                int shuju = byt[i] & 0xFF;
                Log.e(TAG, "-------------------btData 数据 16   转  10    -- " + stra + "  " + shuju);
            }

            // the first byte is read as an unsigned value
            int type = byt[0] & 0xFF;
            // A first byte of 0x16 gives type 0x16 and a first byte of 0x06 gives 0x06.
            switch (type) {
                // Type 0x06 reports a step count of zero.
                case 0x06:
                    setStepNumber(0);
                    break;
                // Types 0x16 and 0x02 both go to the time callback, with true and false
                // respectively.
                case 0x16:
                    if (mBleDataCallBackListenter != null) {
                        mBleDataCallBackListenter.onCallBackSysTimeListenter(true);
                    }

                    break;
                case 0x02:
                    if (mBleDataCallBackListenter != null) {
                        mBleDataCallBackListenter.onCallBackSysTimeListenter(false);
                    }
                    break;
                case 0x1A:
                    // The step count is a 24-bit big-endian value in bytes 2 to 4, and byte 1 is
                    // not read. Example: bytes 0x00, 0x01, 0x2C give 0*65536 + 1*256 + 44 = 300.
                    // Shorter packets are dropped.
                    if (byt.length >= 5) {
                        setStepNumber((byt[2] & 0xFF) * 256 * 256 + (byt[3] & 0xFF) * 256 + (byt[4] & 0xFF));
                    }
                    break;
            }
        }
    }

    /**
     * 设置步数
     *
     * @param stepNumber
     */
    void setStepNumber(int stepNumber) {
        // Forwards to the static listener if one is set; the value is not stored.
        if(mBleDataCallBackListenter != null){
            mBleDataCallBackListenter.onCallBackStepListenter(stepNumber);
        }
    }

    /// Implements callback methods for GATT events that the app cares about.  For example,
    /// connection change and services discovered.
    private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String intentAction;
            if (gatt == null) {
                return;
            }
            synchronized (mLocker) {
                // Each event replaces the stored client with the callback's gatt, so later writes
                // use the client that reported the change.
                mBluetoothGatt = gatt;
                Log.e(TAG, "-----onConnectionStateChange--=连接状态发生改变=" + newState + "   " + gatt.getDevice().getAddress());
                BluetoothDevice device = gatt.getDevice();

                switch (newState) {
                    case BluetoothGatt.STATE_DISCONNECTING:
                        Log.e(TAG, "------------断开  ing  3");
                        break;
                    case BluetoothGatt.STATE_CONNECTED:
                        Log.e(TAG, "------------连接  2");
                        // A new link is not usable yet: state stays CONNECT_PROCESS and the
                        // CONNECTING action is broadcast, because the CONNECTED broadcast waits
                        // for onServicesDiscovered.
                        state = State.CONNECT_PROCESS;
                        try {
                            // Blocks this callback thread for one second before starting service
                            // discovery; discoverServices only starts the request, and the result
                            // arrives in onServicesDiscovered.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        boolean discovering = gatt.discoverServices();
                        Log.i(TAG, "试图启动服务发现" + discovering);

                        if (!TextUtils.isEmpty(device.getAddress())){
                            // Saves the name, MAC and status 1 so that repeatConnectBle can find
                            // this device again after a drop.
                            Configuration(device.getName(), device.getAddress(), 1);
                            intentAction = Commont.BLE_STATE_CONNECTING;
                            broadcastUpdate(intentAction);
                        }

                        break;
                    case BluetoothGatt.STATE_CONNECTING:
                        Log.e(TAG, "------------连接  ing  1");
                        state = State.CONNECT_PROCESS;
                        intentAction = Commont.BLE_STATE_CONNECTING;
                        broadcastUpdate(intentAction);
                        break;
                    case BluetoothGatt.STATE_DISCONNECTED:
                        Log.e(TAG, "------------断开  0");
                        // On a drop, status 0 is saved and the DISCONNECTED action is sent before
                        // the reconnect scan starts; this runs after remote drops and after
                        // disconnectBle alike.
                        state = State.DISCONNECT;

                        SPUtils.put(MyApplication.Companion.getContext(), Commont.BLE_Connection_Status, 0);

                        intentAction = Commont.BLE_STATE_DISCONNECTED;
                        broadcastUpdate(intentAction);
                        //断开 主动重新连接
                        repeatConnectBle();
                        break;

                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.i(TAG, "--------onServicesDiscovered-----------是否找到服务时  " + status);
            // A non-success status or a null gatt marks the connection as failed, with no
            // broadcast and no retry.
            if (gatt != null && status == BluetoothGatt.GATT_SUCCESS) {
                mBluetoothGatt = gatt;
                // The notification result is only logged; CONNECT_SUCCESS and the CONNECTED
                // broadcast follow even if notifications could not be turned on.
                boolean isNotif = enableNotification(gatt,SampleGattAttributes.SERVICE_UUID, SampleGattAttributes.CHARACTERISTIC_UUID_NOTIFY_BASIC);
                Log.i(TAG,"--------enableNotification-----------通知设置  " + isNotif);
                state = State.CONNECT_SUCCESS;
                repeatConnectBleCount = 0;
                String intentAction = Commont.BLE_STATE_CONNECTED;
                broadcastUpdate(intentAction);
            } else {
                state = State.CONNECT_FAILURE;
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // After the client configuration descriptor is written, the characteristic it belongs
            // to is read once; other descriptor writes are ignored.
            if (gatt != null && SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) {
                gatt.readCharacteristic(descriptor.getCharacteristic());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (gatt == null) {
                return;
            }
            // Holding the lock keeps a notification from being decoded while a connection-state
            // change is being handled.
            synchronized (mLocker) {
                mBluetoothGatt = gatt;
                Log.i(TAG, "-------------------设备发出通知");
                ReadingBleData(characteristic);
            }
        }
    };

    /**
     * 连接意图的改变
     *
     * @param action
     */
    private void broadcastUpdate(final String action) {
        // Broadcasts carry only the action and no extras, so receivers learn the state from the
        // action string alone.
        Log.i(TAG, "----服务-action-=" + action);
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Walks every characteristic of every discovered service. For each descriptor it calls
     * setCharacteristicNotification with false, reads the characteristic named by the two UUIDs,
     * and calls it again with true.
     */
    private void startNotification(UUID serviceUuid, UUID charaUuid) {
        List<BluetoothGattService> gattServices = getSupportedGattServices();
        for (BluetoothGattService gattService : gattServices){
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics){
                int charaProp = gattCharacteristic.getProperties();
                List<BluetoothGattDescriptor> gd = gattCharacteristic.getDescriptors();
                for (int i = 0; i < gd.size(); i++) {
                    if ((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {   //PROPERTY_READ
                        Log.e("nihao", "gattCharacteristic的属性为:  可读");
                        setCharacteristicNotification(gattCharacteristic, false);
                    }

                    /**
                     * 读取特征数据
                     */
                    readCharacteristic(String.valueOf(serviceUuid), String.valueOf(charaUuid));
                    if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        Log.e("nihao", "gattCharacteristic的UUID为:" + gattCharacteristic.getUuid() + gattCharacteristic);
                        setCharacteristicNotification(gattCharacteristic, true);
                    }
                }
            }
        }
    }

    /**
     * Returns silently without an adapter or client. The descriptor write completes later in
     * onDescriptorWrite, which then reads the characteristic.
     */
    private void setCharacteristicNotification(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) return;
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    /**
     * 描述：开启特征值的通知.
     *
     * @param gatt
     * @param UUID_SERVICE
     * @param UUID_CHAR_WRTIE
     */
    public boolean enableNotification(BluetoothGatt gatt, UUID UUID_SERVICE, UUID UUID_CHAR_WRTIE) {
        // Returns true once local notification delivery is switched on for the matched
        // characteristic, before any descriptor write completes. Returns false if the service, or
        // a notify or indicate characteristic with that UUID, is missing.
        BluetoothGattService gattService = gatt.getService(UUID_SERVICE);
        if (gattService != null) {
            Log.i(TAG, "--------enableNotification-----------通知设置   service ！= null");
            // The characteristic is searched for across all discovered services, not only
            // gattService, which only has to exist.
            BluetoothGattCharacteristic characteristic = findNotifyCharacteristic(gattService, UUID_CHAR_WRTIE);
            if (characteristic != null) {
                Log.i(TAG, "--------enableNotification-----------通知设置   characteristic ！= null");
                boolean success = gatt.setCharacteristicNotification(characteristic, true);

                if (success) {
                    Log.i(TAG, "--------enableNotification-----------通知设置   不成功");

                    for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                        if (descriptor != null) {
                            // Notify takes precedence over indicate when a characteristic supports
                            // both; a descriptor on a characteristic with neither is written with
                            // whatever value it already holds.
                            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            }
                            int writeType = characteristic.getWriteType();
                            Log.e(TAG, "enableNotification: " + writeType);
                            // The write type is set to default around the descriptor write and
                            // restored afterward, so later characteristic writes keep their
                            // original type.
                            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                            // Writes through mBluetoothGatt, which onServicesDiscovered has just
                            // set to this same gatt.
                            mBluetoothGatt.writeDescriptor(descriptor);
                            characteristic.setWriteType(writeType);
                        }
                    }
                }
                return success;
            }
        }
        return false;
    }

    /**
     * Searches every service returned by getSupportedGattServices and never reads the service
     * argument. Within each service a notify characteristic with the UUID is preferred over an
     * indicate one, the first service with either match wins, and null comes back if none match.
     */
    private BluetoothGattCharacteristic findNotifyCharacteristic(
            BluetoothGattService service, UUID characteristicUuid) {
        BluetoothGattCharacteristic characteristic = null;

        List<BluetoothGattService> bluetoothGattServices = getSupportedGattServices();
        for (int x = 0; x < bluetoothGattServices.size(); x++) {

            // Loops through available GATT characteristics.
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    bluetoothGattServices.get(x).getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                //判断是否拥有notify特征值
                if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    if (characteristicUuid.equals(gattCharacteristic.getUuid())) {
                        characteristic = gattCharacteristic;
                        break;
                    }
                }
            }

            if (characteristic != null) break;

            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                //判断是否拥有indicate特征值
                if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    if (characteristicUuid.equals(gattCharacteristic.getUuid())) {
                        characteristic = gattCharacteristic;
                        break;
                    }
                }
            }
        }

        return characteristic;
    }

    /**
     * 读取特征值
     *
     * @param charaProp
     * @param charaUuid
     */
    private void readCharacteristic(String charaProp, String charaUuid) {
        // Needs both an adapter and a client; a missing characteristic is skipped silently, and
        // the read is only started here, with no value returned.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }

        BluetoothGattCharacteristic characteristic = getCharacter(charaProp, charaUuid);

        if (characteristic != null) {
            mBluetoothGatt.readCharacteristic(characteristic);
        }
    }

    private BluetoothGattCharacteristic getCharacter(String charaProp, String charaUuid) {
        if (mBluetoothGatt == null) {
            return null;
        }
        Log.e("error", "设备名称：" + mBluetoothGatt.getDevice().getAddress());
        // charaProp is parsed as the service UUID and charaUuid as the characteristic UUID;
        // UUID.fromString throws IllegalArgumentException on malformed text.
        BluetoothGattService services = mBluetoothGatt.getService(UUID.fromString(charaProp));
        if (services != null) {
            return services.getCharacteristic(UUID.fromString(charaUuid));
        }
        return null;
    }

    /**
     * 获取所有服务
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Returns null without a client; after a connect, the list stays empty until service
        // discovery finishes.
        if (mBluetoothGatt == null) return null;

        return mBluetoothGatt.getServices();
    }

    //记录数据
    private void Configuration(String bleName, String MAC, int connectionStatus) {
        // repeatConnectBle reads these values back; status 1 is written here on connect, and the
        // disconnect handler writes 0.
        SPUtils.put(MyApplication.Companion.getContext(), Commont.BLE_Name, bleName);
        SPUtils.put(MyApplication.Companion.getContext(), Commont.BLE_Mac, MAC);

        SPUtils.put(MyApplication.Companion.getContext(), Commont.BLE_Connection_Status, connectionStatus);
    }

    /**
     * Returned from onBind; getService gives bound clients in the same process this service
     * instance.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mLocalBinder = new LocalBinder();
}
