package com.torlaria.teldalio.model.result;

/**
 * An edited community.
 */
public class EditCommunityResult extends StateResult {


}
