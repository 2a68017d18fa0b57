/*
 * Wraps a bound BluetoothLeService for BLE scanning, connecting and disconnecting, with one shared
 * instance handed out by getInstance. openW30SBLEServices binds the service; once bound, the
 * connection callback stores it in a static field, initializes it and asks it to reconnect. Most
 * other methods go through that static service, so they need the bind to have finished first.
 * Scans run on the adapter through a callback that forwards filtered results to the listener, and
 * a delayed handler message ends each scan.
 */
package com.gb.huixiangshou.enjoy.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.gb.huixiangshou.MyApplication;

public class BleManger {
    private static final String TAG =  "BleManger";
    private BleScanListenter bleScanListenter ;
    private static Context context ;
    private static BleManger bleManger ;
    public static BluetoothLeService bluetoothLeService ;
    /**
     * Replaces the static context on every call, even when the instance already exists, so the
     * context used later is the latest caller's.
     */
    public static BleManger getInstance(Context contents){
        context = contents ;
        if (bleManger ==null){
            synchronized (BleManger.class){
                bleManger = new BleManger();
            }

        }
        return bleManger ;
    }
    /**
     * Uses the service's manager when it is non-null and otherwise falls back to the system
     * service from the static context; bluetoothLeService itself is dereferenced first, so it must
     * already be bound.
     */
    public static BluetoothManager getmBluetoothManager(){
        if (bluetoothLeService.getmBluetoothManager()!=null){
            return bluetoothLeService.getmBluetoothManager() ;
        }else{
            BluetoothManager mBluetoothManager =
                    (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
            return mBluetoothManager ;
        }

    }
    /**
     * The test is on the service's manager, not its adapter: if the manager exists the service's
     * adapter is returned, otherwise the adapter comes from the fallback manager.
     */
    public static BluetoothAdapter getmBluetoothAdapter(){
        if (bluetoothLeService.getmBluetoothManager()!=null){
            return bluetoothLeService.getmBluetoothAdapter() ;
        }else{
            BluetoothAdapter mBluetoothAdapter = getmBluetoothManager().getAdapter();
            return mBluetoothAdapter ;
        }

    }
    public State getState(){
        State state = bluetoothLeService.getState();
        if(state == null) state = null ;
        return state ;
    }
    //扫描蓝牙
    public void startLeScan(BleScanListenter bleScanListenter, int scanTime){
        // Zero or negative durations become 5 seconds, so scanTime 0 schedules the stop message
        // 5000 ms later.
        if (scanTime== 0 ||scanTime < 0)scanTime = 5;
        // What value 1 matches the handler's 0x01 check, which stops the scan; it is queued
        // whether or not scanning starts below.
        handler.sendEmptyMessageDelayed(1,1000*scanTime);
        this.bleScanListenter = bleScanListenter ;
        if (getmBluetoothAdapter().isEnabled()){
            getmBluetoothAdapter().startLeScan(leScanCallback);
        }else{
            // When Bluetooth is off it is only switched on here and no scan starts, so the caller
            // has to call again once it is enabled.
            getmBluetoothAdapter().enable();
        }
    }
    public void stopLeScan(){
        getmBluetoothAdapter().stopLeScan(leScanCallback);
    }

    //连接蓝牙
    public boolean connectBle(String name, String mac){
        stopLeScan() ;
        return bluetoothLeService.connectBle(name,mac) ;
    }
    //重新连接蓝牙
    public void repeatConnectBle(){
        bluetoothLeService.repeatConnectBle();
    }
    // 断开蓝牙连接
    public void disconnectBle(){
        // The saved name and MAC are overwritten with empty strings before the disconnect.
        SPUtils.put(MyApplication.Companion.getContext(),"BLE_NAMW","");
        SPUtils.put(MyApplication.Companion.getContext(),"BLE_MAC","");
        bluetoothLeService.disconnectBle();

    }

    BluetoothAdapter.LeScanCallback  leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
            // Results with an empty name or address are dropped; the listener field must already
            // be set, which startLeScan does.
            if(TextUtils.isEmpty(bluetoothDevice.getName()))return ;
            if(TextUtils.isEmpty(bluetoothDevice.getAddress()))return ;
            bleScanListenter.onLeScan(bluetoothDevice, i, bytes);
        }
    };

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 0x01){
                stopLeScan();
            }
            return false;
        }
    });

    // Code to manage Service lifecycle.
    ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Fills the static field every delegating method uses; the reconnect below runs even
            // if initialize reports failure.
            bluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!bluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
            }
            // Automatically connects to the device upon successful start-up initialization.
            repeatConnectBle();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleScanListenter = null;
        }
    };

    public void openW30SBLEServices(Context context) {
        try {
            Intent gattServiceIntent = new Intent(context, BluetoothLeService.class);
            context.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    public void unbindW30Services(Context context) {
        // Setting the connection to null afterwards means a second call does nothing.
        if ((bluetoothLeService != null) && (mServiceConnection != null)) {
            closeW30SBLEServices(context);
            context.unbindService(mServiceConnection);
            mServiceConnection = null;
        }
    }

    private void closeW30SBLEServices(Context context) {
        try {
            if (bluetoothLeService != null) {
                bluetoothLeService.close();
                BleManger.getInstance(context);
            }
        } catch (Exception exception) {
            exception.getMessage();
        }
    }
}
