/*
 * Request message for an upload token, where the constructor's type picks what will be uploaded: a
 * log (1), a voice recording (2) or a chat file (3).
 */
package com.torlaria.teldalio.model.message;

import android.support.annotation.IntDef;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 上传文件Token
 */
@RequestInfo(path="http://app.example/appserver/qiniu/accessToken")
public class UploadFileTokenMessage extends BaseMessage{

    /**
     * 上传日志
     */
    public static final int UPLOAD_LOG = 1;
    
    /**
     * 上传语音
     */
    public static final int UPLOAD_RECORD = 2;

    /**
     * 上传聊天文件
     */
    public static final int UPLOAD_CHAT_FILE = 3;
    
    /**
     * The annotation has source retention, so Android lint can flag an argument outside these
     * three constants at build time, while at run time any int is accepted.
     */
    @IntDef({UPLOAD_LOG, UPLOAD_RECORD, UPLOAD_CHAT_FILE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadType{}
    
    private int type;

    public UploadFileTokenMessage(@UploadType int type) {
        this.type = type;
    }
}
