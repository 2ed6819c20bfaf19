package com.android.volley.toolbox;

import com.android.volley.DefaultRetryPolicy;
import com.torlaria.android.annotation.RequestHeaders;
import com.torlaria.android.annotation.RequestInfo;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.common.MessageException;
import com.torlaria.android.log.Logger;

import java.util.Map;

public class RequestFactory {

    public static MessageRequest create(BaseMessage message){
        return create(message, new MessageRequest.ProcessReqListener());
    }

    public static MessageRequest create(BaseMessage message, MessageRequest.Listener<? extends ProcessResult> listener) {
        Map<String, String> params = null;
        try {
            params = message.getParams();
        } catch(MessageException e){
            Logger.e("MessageRequest", "make error "+e.getMessage());
        }
        // The message class must carry RequestInfo; without it info is null and the next line
        // throws.
        RequestInfo info = message.getClass().getAnnotation(RequestInfo.class);
        // With a multiplier of 1.0 each retry doubles the timeout, e.g. 5000 ms, then 10000, then
        // 20000.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(info.timeoutMs(), info.maxRetries(), 1.0f);
        MessageRequest request = new MessageRequest( info.method(), info.path(), params, retryPolicy, listener);
        request.setShouldCache( info.shouldCache() );
        RequestHeaders headers = message.getClass().getAnnotation(RequestHeaders.class);
        if( headers != null ){
            // Each header is given as "name:value"
            for( String header : headers.value() ){
                String[] data = header.split(":");
                // Entries without a colon, or with a colon inside the value, split into other than
                // two parts and are skipped.
                if( data.length == 2 )
                    request.addHeader(data[0], data[1]);
            }
        }
        // Params could not be built, so the request must not be sent
        if(params == null)
            request.cancel();
        return request;
    }
}
