/*
 * Stand-in for ShareSDK's Platform (ShareSDK is not served here; there is no WeChat app or
 * service behind it).
 *
 * Plain sign-in: authorize() and showUser() sign in as the account named by the Java system
 * property "stub.wechat.account" = "openid,nickname,headimgurl[,unionid[,sex]]" (unionid defaults
 * to the openid, sex to "0"). The listener then gets onComplete with a HashMap holding "openid",
 * "unionid", "nickname", "sex" and "headimgurl". Without the property it gets onCancel.
 * Answers are posted to the main thread. Calls made back to back (the app calls authorize() and
 * then showUser(null)) are answered once, as the user-info answer when showUser was among them,
 * so one sign-in gives one onComplete. removeAccount() forgets the signed-in state.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    static final String ACCOUNT_PROPERTY = "stub.wechat.account";
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_USER_INFOR = 8;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean sso = true;
    private boolean authorized;
    private int pendingAction;
    private boolean deliveryPosted;

    private final String name;

    protected Platform(String name) {
        this.name = name;
    }

    public void SSOSetting(boolean disable) {
        this.sso = !disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void removeAccount(boolean removeCookie) {
        authorized = false;
    }

    public void authorize() {
        request(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        request(ACTION_USER_INFOR);
    }

    private void request(int action) {
        if (pendingAction != ACTION_USER_INFOR) {
            pendingAction = action;
        }
        if (deliveryPosted) {
            return;
        }
        deliveryPosted = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int action = pendingAction;
                pendingAction = 0;
                deliveryPosted = false;
                deliver(action);
            }
        });
    }

    private void deliver(int action) {
        PlatformActionListener l = listener;
        HashMap<String, Object> account = readAccount();
        if (account == null) {
            authorized = false;
            if (l != null) {
                l.onCancel(this, action);
            }
            return;
        }
        authorized = true;
        if (l != null) {
            l.onComplete(this, action, account);
        }
    }

    static HashMap<String, Object> readAccount() {
        String value = System.getProperty(ACCOUNT_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",", -1);
        String openid = parts[0].trim();
        if (openid.isEmpty()) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        map.put("nickname", parts.length > 1 ? parts[1].trim() : "");
        map.put("headimgurl", parts.length > 2 ? parts[2].trim() : "");
        map.put("unionid", parts.length > 3 && !parts[3].trim().isEmpty() ? parts[3].trim() : openid);
        map.put("sex", parts.length > 4 && !parts[4].trim().isEmpty() ? parts[4].trim() : "0");
        return map;
    }

    @Override
    public String toString() {
        return "Platform[" + name + ", authorized=" + authorized + ", sso=" + sso + "]";
    }
}
