package com.torlaria.teldalio.app;

/**
 * 个推推送开关。个推SDK不可用, 这里只记录是否使用个推通道, 不做任何远程注册。
 */
public class GeTuiHelper {

    private static volatile boolean sOpenPush;

    public static void openPush() {
        sOpenPush = true;
    }

    public static void closePush() {
        sOpenPush = false;
    }

    public static boolean isOpenPush() {
        return sOpenPush;
    }
}
