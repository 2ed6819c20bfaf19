/*
 * Throttles clicks: a call within the given milliseconds of the last accepted call returns true,
 * and only an accepted call moves that time forward.
 */
package com.torlaria.teldalio.util;

public class EventUtil {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500);
    }

    public static boolean isFastDoubleClick(int time){
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < time) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
