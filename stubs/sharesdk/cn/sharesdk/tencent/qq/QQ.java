// Stand-in for ShareSDK's QQ platform: its name, as OnekeyShare.setPlatform takes it.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
