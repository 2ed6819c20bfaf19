/*
 * Asks screens to close, naming which group through an int type taken from the three constants.
 */
package com.torlaria.teldalio.bus.event;

public class BusFinishActivityEvent extends BaseEvent {

    private int type;

    public static final int SEND_EXCERPT = 1;        // 关闭调用 SendExcerptActivity 相关界面
    public static final int START_READ = 2;          // 关闭调用 ReadListActivity 界面
    public static final int RECOGNIZE_APPEND = 3;    // 关闭识别结果添加 的 界面


    public BusFinishActivityEvent(@TYPE int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Empty annotation on the constructor argument. It declares no allowed values, so the compiler
     * does not restrict type to the constants.
     */
    @interface TYPE {

    }


}
