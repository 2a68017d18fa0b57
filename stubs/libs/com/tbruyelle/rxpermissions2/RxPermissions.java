/*
 * Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2, not served by any registry
 * here), built on the support library and a framework (headless) Fragment.
 *
 * Real: request(...) returns an Observable<Boolean> that, when subscribed, checks the permissions
 * with ContextCompat.checkSelfPermission. If all are granted (or the device is below API 23) it
 * emits true and completes. Otherwise it asks Android through a headless fragment added to the
 * activity (Fragment.requestPermissions), and when the answer arrives it re-checks and emits
 * whether all are now granted. If no answer comes but the activity resumes with all of them
 * granted, it emits true then. The value is emitted on the main thread.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@SuppressWarnings("deprecation")
public class RxPermissions {
    static final String FRAGMENT_TAG = "RxPermissions.stand-in";

    private final Activity activity;

    /**
     * Only the activity is kept here, and the headless fragment is added by the first request that
     * needs it, whereas the library adds its fragment in the constructor.
     */
    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    start(emitter, permissions);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            start(emitter, permissions);
                        }
                    });
                }
            }
        });
    }

    private void start(ObservableEmitter<Boolean> emitter, String[] permissions) {
        if (emitter.isDisposed()) {
            return;
        }
        if (allGranted(activity, permissions)) {
            emitter.onNext(true);
            emitter.onComplete();
            return;
        }
        if (activity.isFinishing()) {
            emitter.onNext(false);
            emitter.onComplete();
            return;
        }
        RequestFragment fragment = attachFragment();
        fragment.ask(permissions, emitter);
    }

    private RequestFragment attachFragment() {
        android.app.FragmentManager manager = activity.getFragmentManager();
        android.app.Fragment existing = manager.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof RequestFragment) {
            return (RequestFragment) existing;
        }
        RequestFragment fragment = new RequestFragment();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
        return fragment;
    }

    static boolean allGranted(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The headless fragment that asks Android and hands the answers back. */
    public static class RequestFragment extends android.app.Fragment {
        private static final int FIRST_REQUEST_CODE = 0x2A00;

        private static final class Pending {
            final String[] permissions;
            final ObservableEmitter<Boolean> emitter;

            Pending(String[] permissions, ObservableEmitter<Boolean> emitter) {
                this.permissions = permissions;
                this.emitter = emitter;
            }
        }

        private final SparseArray<Pending> pending = new SparseArray<>();
        private int nextRequestCode = FIRST_REQUEST_CODE;

        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            // Each request gets its own code, counting up and wrapping, so that overlapping
            // requests keep apart; the library's fragment uses one fixed code for every request.
            int requestCode = nextRequestCode++;
            if (nextRequestCode > 0xFFFF) {
                nextRequestCode = FIRST_REQUEST_CODE;
            }
            pending.put(requestCode, new Pending(permissions, emitter));
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Pending p = pending.get(requestCode);
            if (p == null) {
                return;
            }
            pending.remove(requestCode);
            Activity host = getActivity();
            // Whether the request was granted is judged by checking all the permissions again, not
            // by reading grantResults as the library does.
            boolean granted = host != null && allGranted(host, p.permissions);
            finish(p, granted);
        }

        @Override
        public void onResume() {
            super.onResume();
            Activity host = getActivity();
            if (host == null) {
                return;
            }
            for (int i = pending.size() - 1; i >= 0; i--) {
                Pending p = pending.valueAt(i);
                if (p.emitter.isDisposed()) {
                    pending.removeAt(i);
                } else if (allGranted(host, p.permissions)) {
                    pending.removeAt(i);
                    finish(p, true);
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            for (int i = 0; i < pending.size(); i++) {
                finish(pending.valueAt(i), false);
            }
            pending.clear();
        }

        private static void finish(Pending p, boolean granted) {
            if (!p.emitter.isDisposed()) {
                p.emitter.onNext(granted);
                p.emitter.onComplete();
            }
        }
    }
}
