/*
 * Logs in to the terminal's DeviceService with the stored Context and logs out again. A login
 * refused with RequestException is retried after a delay, while other login failures are only
 * printed.
 */
package com.gb.huixiangshou.util.device;

import android.content.Context;

import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class DeviceServiceUtil {

    private Context context;

    public DeviceServiceUtil(Context context) {
        this.context = context;
    }

    /**
     * 绑定设备，请求失败时延迟300毫秒后重试
     */
    public void bindDeviceService() {
        try {
            DeviceService.login(context);
        } catch (RequestException e) {
            // Retries with no limit: each RequestException schedules another full attempt 300 ms
            // later on RxJava's computation scheduler. The subscription is not kept, so it cannot
            // be cancelled here.
            Observable.just(1).delay(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    bindDeviceService();
                }
            });
            e.printStackTrace();
        } catch (ServiceOccupiedException e) {
            e.printStackTrace();
        } catch (ReloginException e) {
            e.printStackTrace();
        } catch (UnsupportMultiProcess e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑设备
     */
    public void unbindDeviceService() {
        DeviceService.logout();
    }

}
