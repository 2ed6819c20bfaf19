package com.torlaria.teldalio.model.result;

/**
 * 添加类别
 */
public class EditCustomResult extends StateResult{
    /**
     * 添加成功
     */
    public static final int ADDED = 1;
}
