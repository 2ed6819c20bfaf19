/*
 * Asks the sendVerification path to send a code to the given phone number. The number is stored as
 * passed, with no format check.
 */
package com.torlaria.teldalio.model.message;

import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;

@RequestInfo(path = "http://api.reader.example/appserver/user/sendVerification")
public class SendVerifyCodeMessage extends BaseMessage {

    private String phoneNumber;

    public SendVerifyCodeMessage(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
