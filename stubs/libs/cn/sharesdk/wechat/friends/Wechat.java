/*
 * Stand-in for ShareSDK's WeChat (friends) platform (ShareSDK is not served here). Sign-in
 * behaviour lives in the stand-in Platform.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
