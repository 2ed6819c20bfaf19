/*
 * Holds the reply to buying recognition uses, adding the resulting count to the inherited state
 * fields.
 */
package com.torlaria.teldalio.model.result;

/**
 * 购买识别次数
 */
public class GetBuyIdentifyResult extends StateResult{

    /**
     * 识别次数
     */
    private int recognizeNum;

    public int getRecognizeNum(){
        return recognizeNum;
    }

    public void setRecognizeNum(int recognizeNum){
        this.recognizeNum = recognizeNum;
    }
}
