/*
 * Collects nearby Bluetooth devices in repeated short scans and hands each round's list to the
 * caller's Handler. The constructor only fetches the adapter. start() then schedules a Timer that
 * clears the list and begins a legacy LE scan, and posts a stop after MIN_DELAY. Scan callbacks
 * feed addDevice, which keeps one entry per address. Stopping sends a sorted copy of the list, and
 * close() unregisters any receiver and ends the timer. Classic discovery and BluetoothLeScanner
 * variants follow the same clear, scan, delayed-stop and send pattern.
 */
package com.gb.huixiangshou.enjoy.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import java.util.Collections
import java.util.Timer
import java.util.TimerTask

/**
 * mHandler receives a plain Message whose obj is an ArrayList of BeaconDevice, sorted by signal
 * with the largest first.
 */
class BeaconScanner(private val mContext: Context, private val mHandler: Handler) {

    /**是否已注册广播接收器*/
    private var isRegisterReceiver = false
    private var mBluetoothAdapter: BluetoothAdapter? = null
    private var mBluetoothLeScanner: BluetoothLeScanner? = null
    /**
     * Timer, scan callbacks and the handler thread all touch this list, so every access is inside
     * synchronized(mDeviceList).
     */
    private val mDeviceList = ArrayList<BeaconDevice>()

    private val mBluetoothReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (BluetoothDevice.ACTION_FOUND == intent.action) {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                // RSSI arrives as a short extra and is widened to Int.
                val rssi = intent.extras!!.getShort(BluetoothDevice.EXTRA_RSSI)
                addDevice(device, rssi.toInt())
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == intent.action) {
                sendDevices()
            }
        }
    }

    /**
     * Legacy LE callback; the scan record is ignored and only device and RSSI are kept.
     */
    private val mLeScanCallback = BluetoothAdapter.LeScanCallback { device, rssi, scanRecord -> addDevice(device, rssi) }

    private val mScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            val device = result.device
            val rssi = result.rssi
            addDevice(device, rssi)
        }
    }

    /**
     * Created without a Looper argument, so it posts to the thread that built the scanner; delayed
     * stops run there, not on the timer thread.
     */
    private val mHandlerTimer = Handler()

    private fun sendDevices() {
        val message = Message()
        // The message carries a copy of mDeviceList, so the next scan's clear leaves it intact.
        // It is sorted strongest signal first.
        synchronized(mDeviceList) {
            Collections.sort(mDeviceList, SignalComparator())
            message.obj = ArrayList(mDeviceList)
        }
        mHandler.sendMessage(message)
    }

    fun close() {
        if (isRegisterReceiver) {
            mContext.unregisterReceiver(mBluetoothReceiver)
            isRegisterReceiver = false
        }
        // A cancelled Timer cannot schedule again, so calling start after close throws
        // IllegalStateException.
        mTimer.cancel()
    }

    private val mTimer: Timer = Timer()

    /**
     * Runs startScan immediately and then every period ms on the timer thread; a period of zero or
     * below falls back to MIN_PERIOD, e.g. 0 becomes 2000 ms. Each call adds one more task to the
     * same timer.
     */
    fun start(period: Long) {
        var mPeriod = period
        if (mPeriod <= 0) {
            mPeriod = MIN_PERIOD.toLong()
        }
        mTimer.schedule(object : TimerTask() {
            override fun run() {
                startScan()
            }
        }, 0, mPeriod)
    }

    inner class SignalComparator : Comparator<BeaconDevice> {

        override fun compare(o1: BeaconDevice, o2: BeaconDevice): Int {
            // The arguments are reversed to give descending order, e.g. a signal of -50 sorts
            // before -70.
            return Integer.compare(o2.signal, o1.signal)
        }

    }

    private fun addDevice(device: BluetoothDevice, rssi: Int) {
        // Any earlier entry with the same address is removed first, so a device seen at -80 and
        // then at -60 is listed once, with -60.
        val beaconDevice = BeaconDevice(device.name, device.address, rssi)
        synchronized(mDeviceList) {
            val it = mDeviceList.iterator()
            while (it.hasNext()) {
                if (device.address == it.next().address) {
                    it.remove()
                }
            }
            mDeviceList.add(beaconDevice)
        }
    }

    /**
     * 注册广播接收器，使用经典方式搜索蓝牙设备
     */
    private fun initBluetooth() {
        // Classic discovery reports devices and its end through broadcasts, so the receiver is
        // registered here, and only when an adapter exists.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter != null) {
            val filter = IntentFilter()
            filter.addAction(BluetoothDevice.ACTION_FOUND)
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            mContext.registerReceiver(mBluetoothReceiver, filter)
            isRegisterReceiver = true
        }
    }

    private fun startDiscovery() {
        synchronized(mDeviceList) { mDeviceList.clear() }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter!!.startDiscovery()
        }
        // Discovery is cancelled after MIN_DELAY; the list is sent once the DISCOVERY_FINISHED
        // broadcast reaches mBluetoothReceiver.
        mHandlerTimer.postDelayed({ cancelDiscovery() }, MIN_DELAY.toLong())
    }

    private fun cancelDiscovery() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter!!.cancelDiscovery()
        }
    }

    /**
     * 使用LE方式搜索蓝牙设备
     */
    private fun initBluetooth2() {
        // Only fetches the adapter. With no adapter it stays null, and each round still posts
        // stopScan and sends an empty list.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    }

    private fun startScan() {
        // clear device list
        synchronized(mDeviceList) { mDeviceList.clear() }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter!!.startLeScan(mLeScanCallback)
        }
        // stop scanning after MIN_DELAY milliseconds
        mHandlerTimer.postDelayed({ stopScan() }, MIN_DELAY.toLong())
    }

    private fun stopScan() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter!!.stopLeScan(mLeScanCallback)
        }
        // Sends the devices gathered during the last MIN_DELAY window.
        sendDevices()
    }

    private fun initBluetoothLe() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // BluetoothLeScanner path; startScanLe skips scanning if this is null but still schedules
        // the send.
        mBluetoothLeScanner = mBluetoothAdapter!!.bluetoothLeScanner
    }

    private fun startScanLe() {
        synchronized(mDeviceList) { mDeviceList.clear() }
        if (mBluetoothLeScanner != null) {
            mBluetoothLeScanner!!.startScan(mScanCallback)
        }
        mHandlerTimer.postDelayed({ stopScanLe() }, MIN_DELAY.toLong())
    }

    private fun stopScanLe() {
        if (mBluetoothLeScanner != null) {
            mBluetoothLeScanner!!.stopScan(mScanCallback)
        }
        sendDevices()
    }

    companion object {
        /**
         * Period in ms used when start receives a non-positive value.
         */
        private var MIN_PERIOD = 2000
        /**
         * Length in ms of each scan or discovery window before it is stopped.
         */
        private var MIN_DELAY = 600
    }

    init {
        // Runs at construction, so the adapter is set before start schedules any scan.
        initBluetooth2()
    }

}
