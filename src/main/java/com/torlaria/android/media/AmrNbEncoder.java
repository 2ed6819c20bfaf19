/*
 * Exposes an AMR-NB encoder whose work is done in native code from the audio-tool library. init
 * takes an output path, a bit-rate mode from the constants below and a header flag, and encode,
 * prepare and finish go straight to their native implementations.
 */
package com.torlaria.android.media;

import androidx.annotation.IntDef;

public class AmrNbEncoder implements AudioEncoder{

    //这个注解用于限制可选值的范围
    @IntDef({NB4_75K, NB5_15K, NB5_90K, NB6_70K, NB7_40K, NB7_95K, NB10_2K, NB12_2K, DTX, NOT_USED})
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
     * The BitRateMode annotation limits init's mode argument to these ten values, 0 through 9;
     * lint checks this, nothing checks it at runtime.
     */
    public static final int NB4_75K = 0;
    public static final int NB5_15K = 1;
    public static final int NB5_90K = 2;
    public static final int NB6_70K = 3;
    public static final int NB7_40K = 4;
    public static final int NB7_95K = 5;
    public static final int NB10_2K = 6;
    public static final int NB12_2K = 7;
    public static final int DTX = 8;
    public static final int NOT_USED = 9;

}
