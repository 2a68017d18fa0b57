/*
 * Stand-in for ShareSDK's WeChat Moments platform (ShareSDK is not served here). Sign-in
 * behaviour lives in the stand-in Platform.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
