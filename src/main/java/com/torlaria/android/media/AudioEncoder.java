/*
 * Shared contract implemented natively by AmrNbEncoder and AmrWbEncoder.
 */
package com.torlaria.android.media;

public interface AudioEncoder {
    public int encode(byte[] data);
    /**
     * 初始化编码器
     */
    public void init(String outputPath, int channel, boolean hasHeader);
    public void finish();
    public int  prepare();
}
