package com.torlaria.teldalio.model;

/**
 * A chat record of the chat history download. Nothing reads its fields.
 */
public class ChatMessage {


}
