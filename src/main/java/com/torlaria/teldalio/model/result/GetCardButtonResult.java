/*
 * Holds one page of card backgrounds as CardInfo objects, together with the cursor for the next
 * page.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.CardInfo;

import java.util.List;

/**
 * 卡片按钮特权结果。
 */
public class GetCardButtonResult extends ProcessResult{

    /**
     * Card backgrounds for this page; null until set, so a caller iterating it has to handle null.
     */
    private List<CardInfo> excerptBGList;

    /**
     * 页面更新标志。
     */
    private String pagecursor;


    public List<CardInfo> getExcerptBGList(){
        return excerptBGList;
    }

    public void setExcerptBGList(List<CardInfo> excerptBGList){
        this.excerptBGList = excerptBGList;
    }

    public String getPagecursor(){
        return pagecursor;
    }

    public void setPagecursor(String pagecursor){
        this.pagecursor = pagecursor;
    }
}
