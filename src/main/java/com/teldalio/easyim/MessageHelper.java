/*
 * Builds the outgoing Protobuf.Message envelopes for acks, login, offline-message replies,
 * heartbeats and chat-status requests. Each factory fills an operation-specific payload builder,
 * then wraps it in a Message with an id, an operation code and version 2, and returns the built
 * message. Login, heartbeat and chat-status messages take their id from getId, while the ack and
 * offline-reply factories take an id from the caller. sRandom is static state shared by every
 * getId call.
 */
package com.teldalio.easyim;

import java.util.Random;

public class MessageHelper {

    private static final String TAG = "MessageHelper";
    private static Random sRandom = new Random();

    /**
     * Acknowledges one chat message: nid goes into the ack payload as the acknowledged message id,
     * alongside sender and receiver, while orderId becomes the envelope id.
     */
    public static Protobuf.Message makeNotifyMessage(String orderId, String nid, String sender, String receiver){
        Protobuf.ChatAckData.Builder chatAckDataBuilder =
                Protobuf.ChatAckData.newBuilder().setFrom(sender).setTo(receiver).setMessageId(nid);
        Protobuf.Message.Builder builder =
                Protobuf.Message.newBuilder().setId(orderId).setOperation(Protobuf.Operation.CHAT_ACK_REQ)
                        .setVersion(2).setChatAckData(chatAckDataBuilder);
        return builder.build();
    }

    public static Protobuf.Message makeLoginMessage(String user, String pswd) {
        Protobuf.AuthReqData.Builder authReqDataBuilder =
                Protobuf.AuthReqData.newBuilder().setUser(user).setPswd(pswd);
        Protobuf.Message.Builder builder =
                Protobuf.Message.newBuilder().setId(getId()).setOperation(Protobuf.Operation.AUTH_REQ)
                        .setVersion(2).setAuthReqData(authReqDataBuilder);
        return builder.build();
    }

    /**
     * The reply reuses the caller's id and carries only the page cursor in its payload.
     */
    public static Protobuf.Message makeOfflineMsgRespMessage(String id, String cursor) {
        Protobuf.OfflineChatMsgRespData.Builder offlineChatMsgRespData = Protobuf.OfflineChatMsgRespData.newBuilder();
        offlineChatMsgRespData.setPageCursor(cursor);
        Protobuf.Message.Builder messageBuilder = Protobuf.Message.newBuilder();
        messageBuilder.setId(id);
        messageBuilder.setOperation(Protobuf.Operation.OFFLINE_CHAT_MSG_RESP);
        messageBuilder.setVersion(2);
        messageBuilder.setOfflineChatMsgRespData(offlineChatMsgRespData);
        return messageBuilder.build();
    }

    /**
     * A heartbeat has no payload, only an id, the operation and the version.
     */
    public static Protobuf.Message makeHeartBeatReqMessage() {
        Protobuf.Message.Builder builder = Protobuf.Message.newBuilder().setId(getId())
                .setOperation(Protobuf.Operation.HEART_BEAT_REQ).setVersion(2);
        return builder.build();
    }

    //进线、退线消息
    public static Protobuf.Message makeCustomerServiceMessage(Protobuf.ChatStatusReq.Type type,
                String sender, String receiver){
        // The type field selects the status change, and sender and receiver identify the two
        // parties.
        Protobuf.ChatStatusReq.Builder chatStatusReq =
                Protobuf.ChatStatusReq.newBuilder().setFrom(sender).setTo(receiver).setType(type);
        Protobuf.Message.Builder builder =
                Protobuf.Message.newBuilder().setId(getId()).setOperation(Protobuf.Operation.CHAT_STATUS_REQ)
                        .setVersion(2).setChatStatusReq(chatStatusReq);
        return builder.build();
    }

    /**
     * Adds a random offset in [0, 100000) to the current millisecond time, e.g. time 1000 and draw
     * 42 give "1042". Ids are therefore not guaranteed unique, and a later id can be smaller than
     * an earlier one.
     */
    public static String getId(){
        return String.valueOf(System.currentTimeMillis() + sRandom.nextInt(100000));
    }


}
