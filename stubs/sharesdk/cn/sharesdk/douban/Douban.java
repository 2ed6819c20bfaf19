// Stand-in for ShareSDK's Douban platform: its name, as OnekeyShare.setPlatform takes it.
package cn.sharesdk.douban;

public class Douban {

    public static final String NAME = "Douban";
}
