/*
 * Contract for a host that gives screen code its Activity, sends request messages with or without
 * a result listener, and posts events to the bus.
 */
package com.torlaria.teldalio.abstracts.interfaces;

import android.app.Activity;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.bus.event.BaseEvent;

public interface Environment {

    Activity getActivity();

    void sendRequest(BaseMessage requestBuilder);

    void sendRequest(BaseMessage requestBuilder, MessageRequest.Listener<? extends ProcessResult> listener);

    /**
     * The auto-cancel variants take the same arguments as sendRequest, and the implementation
     * decides how their cancellation works.
     */
    void sendAutoCancelRequest(BaseMessage requestBuilder);

    void sendAutoCancelRequest(BaseMessage requestBuilder, MessageRequest.Listener<? extends ProcessResult> listener);

    void postBusEvent(BaseEvent event);

}
