package com.torlaria.teldalio.model.result;

/**
 * The Evernote unlock.
 */
public class UnlockEvernoteResult extends StateResult {


}
