/*
 * Holds one page of expense records together with the cursor string used to ask for the next page.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.ExpenseCalendar;

import java.util.List;

public class ExpenseCalendarResult extends ProcessResult {
    /**
     * 消费纪录列表
     */
    private List<ExpenseCalendar> recordList;
    /**
     * 翻页标志
     */
    private String pagecursor;

    public List<ExpenseCalendar> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<ExpenseCalendar> recordList) {
        this.recordList = recordList;
    }

    /**
     * Returns the cursor as stored, which is null when none was set.
     */
    public String getPagecursor() {
        return pagecursor;
    }

    public void setPagecursor(String pagecursor) {
        this.pagecursor = pagecursor;
    }
}
