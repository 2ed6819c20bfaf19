package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

/**
 * 上传图片Token
 */
@RequestInfo(path="http://app.example/appserver/qiniu/token")
public class UploadImageTokenMessage extends BaseMessage{

}
