package com.torlaria.teldalio.model.result;

/**
 * An edited user profile.
 */
public class EditUserInfoResult extends StateResult {


}
