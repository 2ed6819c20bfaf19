/*
 * Holds the list of all card background categories, exposed through a plain getter and setter; the
 * list stays null until set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.CardType;

import java.util.List;

/**
 * 获取所有背景分类
 */
public class GetAllCardTypeResult extends ProcessResult{

    /**
     * 分类列表
     */
    private List<CardType> bgBlockList;

    public List<CardType> getBgBlockList(){
        return bgBlockList;
    }

    public void setBgBlockList(List<CardType> bgBlockList){
        this.bgBlockList = bgBlockList;
    }

}
