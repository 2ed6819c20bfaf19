// Stand-in for ShareSDK's WeChat message, as WechatHandlerActivity hands it on.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
