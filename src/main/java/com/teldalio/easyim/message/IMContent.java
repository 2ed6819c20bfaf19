package com.teldalio.easyim.message;

/**
 * Base class of the message content types.
 */
public abstract class IMContent {

}
