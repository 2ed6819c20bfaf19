package com.torlaria.teldalio.abstracts.listeners;

import com.torlaria.teldalio.model.result.FollowResult;

public abstract class AbstractFollowRequestListener<T extends FollowResult> extends RequestErrorAlertListener<T> {

    @Override
    public void success(T result) {
        super.success(result);
    }

    public abstract void followOverFlow();

}
