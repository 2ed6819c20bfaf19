/*
 * Request listener that shows the server's result text through its parent. It then routes a state
 * code of 0 to addSuccess and any other code to addFailure, both empty hooks for subclasses.
 */
package com.torlaria.teldalio.abstracts.listeners;

import com.torlaria.teldalio.model.result.AddCommunityResult;

/**
 * Add community listener.
 */
public class AddCommunityListener<T extends AddCommunityResult> extends RequestErrorAlertListener<T> {

    @Override
    public void success(T result) {
        super.success(result);
        int stateCode = result.getStateCode();
        if (stateCode == 0){
            addSuccess(result);
        }else {
            addFailure(result);
        }
    }

    public void addSuccess(AddCommunityResult result){

    }

    public void addFailure(AddCommunityResult result){

    }
}
