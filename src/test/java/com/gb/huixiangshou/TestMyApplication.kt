package com.gb.huixiangshou

import android.content.ComponentName
import android.content.Intent
import com.gb.huixiangshou.enjoy.ble.BluetoothLeService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app as Robolectric runs it (Robolectric picks Test<ApplicationName> from the test class
 * path): Robolectric hands a bound connection no binder, so the app's own service is given the
 * binder that Android would hand over before MyApplication binds it.
 */
class TestMyApplication : MyApplication() {

    override fun onCreate() {
        val service = Robolectric.buildService(BluetoothLeService::class.java)
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, BluetoothLeService::class.java),
            service.get().onBind(Intent()))
        super.onCreate()
        service.create()
    }
}
