// Stand-in for ShareSDK's WeChat callback activity. No WeChat app is here to send messages into
// the app, so these hooks are never reached; subclasses override them.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
