/*
 * Request for the community/activityExcerpt path with maxRetries = 1, holding an activity ID, a
 * cursor and three int selectors.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(maxRetries = 1, path = "http://app.example/appserver/community/activityExcerpt")
public class GetReadEventExcerptsMessage extends BaseMessage{

    /**
     * TYPE_ constants feed type and SORT_ constants feed excerptSort; contentType has no named
     * constants.
     */
    public static final int TYPE_LEAD = 0;//当前共读摘录
    public static final int TYPE_LET_US = 1;//群共读摘录
    public static final int SORT_TIME = 0;
    public static final int SORT_PAGE = 1;

    private String pagecursor;
    private String readActivityId;//	1	共读活动ID
    private int type;//	1：群共读；0：导读
    private int excerptSort;//	1	0:按时间排序,1:按摘录页排序
    private int contentType;//	1	0：全部，１：有图，２：无图

    /**
     * readActivityId comes before pagecursor, unlike the field order; both are Strings, so
     * swapping them compiles.
     */
    public GetReadEventExcerptsMessage(String readActivityId, String pagecursor, int type, int excerptSort
            ,int contentType) {
        this.pagecursor = pagecursor;
        this.readActivityId = readActivityId;
        this.type = type;
        this.excerptSort = excerptSort;
        this.contentType = contentType;
    }
}
