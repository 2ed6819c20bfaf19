/*
 * Holds a text-recognition reply: the state fields inherited from StateResult, how many
 * recognitions were used today, and the recognized content as a list of BaiduOcrData.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.teldalio.model.BaiduOcrData;

import java.util.List;

/**
 * 文字识别结果
 */
public class GetBaiduOcrResult extends StateResult{

    /**
     * 今日已识别次数
     */
    private int recognizeNum;
    
    /**
     * 识别内容
     */
    private List<BaiduOcrData> contentList;

    /**
     * Plain int that reads 0 until set.
     */
    public int getRecognizeNum(){
        return recognizeNum;
    }

    public void setRecognizeNum(int recognizeNum){
        this.recognizeNum = recognizeNum;
    }

    public List<BaiduOcrData> getContentList(){
        return contentList;
    }

    public void setContentList(List<BaiduOcrData> contentList){
        this.contentList = contentList;
    }
}
