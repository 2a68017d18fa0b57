/*
 * Stand-in for the address selector module com.gongbo.addressselector (a local module of the
 * original project, not published anywhere): the way back from IGetData to the AddressSelector.
 * Each getter gives a function that takes one level's data, a List of IAddressBean (maps with
 * code/name keys, or other objects by their text, are read too), and shows it in the selector
 * that this listener was given to by AddressSelector.initData, on the main thread.
 */
package com.gongbo.addressselector;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ResultDataListener {
    private AddressSelector selector;

    private final Function1<Object, Unit> resultProvinceData = new LevelFunction(AddressSelector.LEVEL_PROVINCE);
    private final Function1<Object, Unit> resultCityData = new LevelFunction(AddressSelector.LEVEL_CITY);
    private final Function1<Object, Unit> resultAreaData = new LevelFunction(AddressSelector.LEVEL_AREA);

    public ResultDataListener() {
    }

    public Function1<Object, Unit> getResultProvinceData() {
        return resultProvinceData;
    }

    public Function1<Object, Unit> getResultCityData() {
        return resultCityData;
    }

    public Function1<Object, Unit> getResultAreaData() {
        return resultAreaData;
    }

    void attach(AddressSelector selector) {
        this.selector = selector;
    }

    private final class LevelFunction implements Function1<Object, Unit> {
        private final int level;

        LevelFunction(int level) {
            this.level = level;
        }

        @Override
        public Unit invoke(final Object data) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(data);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(data);
                    }
                });
            }
            return Unit.INSTANCE;
        }

        private void deliver(Object data) {
            AddressSelector target = selector;
            if (target != null) {
                target.onLevelData(level, data);
            }
        }
    }
}
