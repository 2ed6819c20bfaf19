/*
 * Exposes an AMR-WB encoder shaped like AmrNbEncoder: the audio-tool library supplies init,
 * prepare, encode and finish, and init's mode argument is restricted to the nine constants below.
 */
package com.torlaria.android.media;

import androidx.annotation.IntDef;

public class AmrWbEncoder implements AudioEncoder{

    // 这个注解用于限制可选值的范围
    @IntDef({WB6_6K, WB8_85K, WB12_65K, WB14_25K, WB15_85K, WB18_25K, WB19_85K, WB23_05K, WB23_85K})
    public @interface BitRateMode{}

    static {
        System.loadLibrary("audio-tool");
    }

    /**
     * 送入编码器
     */
    @Override
    public native int encode(byte[] data);
    /**
     * 初始化编码器
     */
    @Override
    public native void init(String outFile, @BitRateMode int bitRateMode, boolean hasHeader);
    /**
     * finish Encoder
     */
    @Override
    public native void finish();

    @Override
    public native int  prepare();

    /**
     * BitRateMode admits only these values, 0 through 8; lint checks this rather than the runtime.
     */
    public static final int WB6_6K   = 0;
    public static final int WB8_85K  = 1;
    public static final int WB12_65K = 2;
    public static final int WB14_25K = 3;
    public static final int WB15_85K = 4;
    public static final int WB18_25K = 5;
    public static final int WB19_85K = 6;
    public static final int WB23_05K = 7;
    public static final int WB23_85K = 8;

}
