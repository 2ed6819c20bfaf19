/*
 * Groups the callbacks for login and sending. Login reports success, or a Protobuf.State on
 * failure. A send reports the message id together with either a last message id or an ErrorCode.
 */
package com.teldalio.easyim.message;

import com.teldalio.easyim.Protobuf;

public interface IMCallback {

    interface LoginCallback {

        void onSucceed();

        void onFailure(Protobuf.State state);
    }

    interface SendMessageCallback {

        void onSuccess(String messageId, String lastMessageId);
        /**
         * @param messageId messageId
         * @param errorCode 错误原因
         */
        void onFailure(String messageId, ErrorCode errorCode);

    }

    enum ErrorCode {
        /**
         * 消息被发送到黑名单中
         */
        SHIELD,

        /**
         * 网络断开
         */
        NETWORK,

        /**
         * 未知错误
         */
        UNKNOWN
    }

}
