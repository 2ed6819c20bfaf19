/*
 * Holds one chat message and converts it to and from the Protobuf chat payload. The create
 * factories build outgoing messages: they set SEND, a getId id, the current time and an empty
 * attribute map. convertFromProtobufMessage builds incoming ones, setting RECEIVE and taking the
 * attribute map from the payload's JSON extra bytes. Typed attribute methods all read and write
 * that one map, which convertToProtobufMessage serializes back to UTF-8 JSON. Because the
 * constructor is private, every instance comes from a factory or the inbound converter.
 */
package com.teldalio.easyim.message;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.ByteString;
import com.teldalio.easyim.MessageHelper;
import com.teldalio.easyim.Protobuf;

import java.util.LinkedHashMap;
import java.util.Map;

public class IMMessage {

    public enum Conversation {
        /**
         * 单聊模式
         */
        SINGLE,
        /**
         * 群聊模式
         */
        GROUP
    }

    public enum Direction {
        SEND,
        RECEIVE
    }

    private String messageId;

    private String to;

    private String from;

    private Conversation conversation;

    private Direction direct;

    /**
     * Factory-made messages get an insertion-ordered map; received ones hold the object fastjson
     * parsed.
     */
    private Map<String, Object> extra;

    private IMContent content;

    /**
     * Milliseconds since the epoch for created messages; copied from the payload for received
     * ones.
     */
    private long time;

    private boolean read;

    private IMMessage() {
    }

    /**
     * Sender, receiver and conversation stay unset here; a null conversation is later sent as a
     * single chat.
     */
    public static IMMessage createText(String text) {
        IMMessage message = new IMMessage();
        TextContent textContent = new TextContent();
        textContent.setContent(text);
        message.content = textContent;
        message.direct = Direction.SEND;

        message.extra = new LinkedHashMap<>();
        message.messageId = MessageHelper.getId();
        message.time = System.currentTimeMillis();
        return message;
    }

    /**
     * Only the local path is set; convertToProtobufMessage sends getImageUrl and never reads the
     * local path.
     */
    public static IMMessage createImage(String imagePath) {
        IMMessage message = new IMMessage();
        ImageContent imageContent = new ImageContent();
        imageContent.setLocalPath(imagePath);
        message.content = imageContent;
        message.direct = Direction.SEND;

        message.extra = new LinkedHashMap<>();
        message.messageId = MessageHelper.getId();
        message.time = System.currentTimeMillis();
        return message;
    }

    /**
     * Only the local path is set; convertToProtobufMessage sends getAudioUrl and never reads the
     * local path.
     */
    public static IMMessage createAudio(String audioPath) {
        IMMessage message = new IMMessage();
        AudioContent audioContent = new AudioContent();
        audioContent.setLocalPath(audioPath);
        message.content = audioContent;
        message.direct = Direction.SEND;

        message.extra = new LinkedHashMap<>();
        message.messageId = MessageHelper.getId();
        message.time = System.currentTimeMillis();
        return message;
    }

    /**
     * 从Protobuf消息转换为普通消息
     */
    public static IMMessage convertFromProtobufMessage(Protobuf.ChatMsgData message) {
        IMMessage result = new IMMessage();
        result.direct = Direction.RECEIVE;
        // Any chat type other than GROUP maps to SINGLE.
        if (message.getChatType() == Protobuf.ChatMsgData.ChatType.GROUP) {
            result.conversation = Conversation.GROUP;
        } else {
            result.conversation = Conversation.SINGLE;
        }
        if (message.getType() == Protobuf.ChatMsgData.ContentType.IMAGE) {
            ImageContent imageContent = new ImageContent();
            imageContent.setImageUrl(message.getImageUrl());
            result.content = imageContent;
        } else if (message.getType() == Protobuf.ChatMsgData.ContentType.AUDIO) {
            AudioContent audioContent = new AudioContent();
            audioContent.setAudioUrl(message.getAudioUrl());
            result.content = audioContent;
        } else {
            TextContent textContent = new TextContent();
            textContent.setContent(message.getContent());
            result.content = textContent;
        }
        result.messageId = message.getMessageId();
        result.to = message.getTo();
        result.from = message.getFrom();
        // Numbers come back in whatever numeric class fastjson picks, so the Long, Float and
        // Double getters convert through Number instead of casting.
        result.extra = JSON.parseObject(new String(message.getExtra().toByteArray()));
        result.setTime(message.getTime());
        return result;
    }

    /**
     * 从普通消息转换为Protobuf消息
     */
    public static Protobuf.Message convertToProtobufMessage(IMMessage message) {
        Protobuf.Message.Builder messageBuilder = Protobuf.Message.newBuilder();
        // The message id doubles as the envelope id.
        messageBuilder.setId(message.messageId);

        Protobuf.ChatMsgData.Builder builder = Protobuf.ChatMsgData.newBuilder();
        builder.setFrom(message.from);
        builder.setTo(message.to);
        builder.setTime(message.getTime());
        // Anything but GROUP, including a null conversation, is sent with the SIGNAL chat type.
        if (message.conversation == Conversation.GROUP) {
            builder.setChatType(Protobuf.ChatMsgData.ChatType.GROUP);
        } else {
            builder.setChatType(Protobuf.ChatMsgData.ChatType.SIGNAL);
        }

        // Content of none of the three classes leaves both content fields and the type unset.
        if (message.content instanceof TextContent) {
            builder.setContent(((TextContent) message.content).getContent());
            builder.setType(Protobuf.ChatMsgData.ContentType.TEXT);
        } else if (message.content instanceof ImageContent) {
            builder.setImageUrl(((ImageContent) message.content).getImageUrl());
            builder.setType(Protobuf.ChatMsgData.ContentType.IMAGE);
        } else if (message.content instanceof AudioContent) {
            builder.setAudioUrl(((AudioContent) message.content).getAudioUrl());
            builder.setType(Protobuf.ChatMsgData.ContentType.AUDIO);
        }

        // The map becomes UTF-8 JSON, e.g. a single int attribute k = 1 is sent as {"k":1}.
        builder.setExtra(ByteString.copyFromUtf8(JSON.toJSONString(message.extra)));
        messageBuilder.setChatMsgData(builder);

        messageBuilder.setVersion(2);
        messageBuilder.setOperation(Protobuf.Operation.CHAT_MSG_REQ);

        return messageBuilder.build();
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Direction getDirect() {
        return direct;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Every put method writes into the same map, so a key holds only its latest value whatever its
     * type.
     */
    public void putStringAttr(String key, String value) {
        extra.put(key, value);
    }

    public void putLongAttr(String key, Long value) {
        extra.put(key, value);
    }

    public void putIntAttr(String key, Integer value) {
        extra.put(key, value);
    }

    public void putFloatAttr(String key, Float value) {
        extra.put(key, value);
    }

    public void putDoubleAttr(String key, Double value) {
        extra.put(key, value);
    }

    public void putBooleanAttr(String key, Boolean value) {
        extra.put(key, value);
    }

    /**
     * Casts without conversion, so a stored number throws ClassCastException.
     */
    public String getStringAttr(String key) {
        return (String) extra.get(key);
    }

    /**
     * Any Number converts: a stored Integer 5 returns 5L and a Double 2.9 returns 2; a missing key
     * returns null.
     */
    public Long getLongAttr(String key) {
        Object o = extra.get(key);
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        return (Long) o;
    }

    /**
     * Also accepts a numeric string and parses it; a non-numeric string throws
     * NumberFormatException. The other getters convert numeric values where they read numbers and
     * otherwise cast directly, throwing ClassCastException if the stored type differs.
     */
    public Integer getIntAttr(String key) {
        Object o = extra.get(key);
        if (o instanceof String) {
            return Integer.valueOf((String) o);
        }
        // A small value stored through putLongAttr, e.g. 5L, still fails this cast.
        return (Integer) extra.get(key);
    }

    /**
     * Converts any Number, so a stored Double 0.1 comes back as the nearest float.
     */
    public Float getFloatAttr(String key) {
        Object o = extra.get(key);
        if (o instanceof Number) {
            return ((Number) o).floatValue();
        }
        return (Float) o;
    }

    public Double getDoubleAttr(String key) {
        Object o = extra.get(key);
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        return (Double) o;
    }

    /**
     * No conversion: a stored string "true" throws ClassCastException.
     */
    public Boolean getBooleanAttr(String key) {
        return (Boolean) extra.get(key);
    }

    /**
     * Returns the removed value, or null if the key was absent.
     */
    public Object removeAttr(String key) {
        return extra.remove(key);
    }

    public boolean hasAttr(String key) {
        return extra.containsKey(key);
    }

    public void setDirect(Direction direct) {
        this.direct = direct;
    }

    public IMContent getContent() {
        return content;
    }

    public void setContent(IMContent content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * This id is also the envelope id that convertToProtobufMessage sends.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * Neither converter touches this flag, so it stays false until set.
     */
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
