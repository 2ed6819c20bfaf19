/*
 * Wraps the single UserInfoBook returned when a book is looked up; getBook yields null until
 * setBook is called.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.UserInfoBook;

/**
 * 获取书本的返回结果。
 */
public class GetBookIdResult extends ProcessResult{
    /**
     * 书本信息.
     */
    private UserInfoBook book;

    public UserInfoBook getBook(){
        return book;
    }

    public void setBook(UserInfoBook book){
        this.book = book;
    }
}
