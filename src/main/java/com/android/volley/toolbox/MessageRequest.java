package com.android.volley.toolbox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.torlaria.android.GenericUtils;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MessageRequest extends Request<Object> {

    private final Listener<? extends ProcessResult> mListener;
    private Map<String,String> mParams,mHeaders;
    private String mUrl;


    /**
     * Callbacks for one request: start, then exactly one of success, failure or error, then
     * finish.
     */
    public static abstract class Listener<R extends ProcessResult>{

        /**
         * Captured when the listener is created; tags log lines so a request's start, response and
         * error can be matched.
         */
        public final long timesTamp = System.currentTimeMillis();

        private Response.Listener<Object> mResponseListener = new Response.Listener<Object>() {
            @Override
            public void onResponse(Object ob) {
                try {
                    // The cast is unchecked, so only the cast to ProcessResult is enforced here;
                    // the plain Object produced by a JSON parse failure fails it and becomes a
                    // ParseError.
                    R response = (R) ob;
                    // Only code 200 counts as success; any other code goes to failure with its
                    // sub-code and descriptions.
                    if (response == null) {
                        Logger.e("MessageRequest", "ParseError %d msg: %s ", timesTamp, "null result");
                        error(new ParseError());
                    } else if (response.getCode() == 200) {
                        success(response);
                    } else {
                        failure(new FailureResult(response.getCode(), response.getSubCode(), response.getSubDes(), response.getResultDesc()));
                    }
                } catch (ClassCastException e) {
                    Logger.e("MessageRequest", "ParseError %d msg: %s ", timesTamp, e.getMessage());
                    error(new ParseError());
                }
                // Runs after success, failure and parse error alike.
                finish();
            }
        };

        private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("MessageRequest", "onErrorResponse %d %s msg: %s data: %s", timesTamp, error.getClass().getSimpleName(),
                        error.getMessage(), responseStr(error.networkResponse));
                error(error);
                finish();
            }
        };

        private static String responseStr(NetworkResponse response){
            // An error with no network response adds an empty string to the log.
            return response!=null?" statusCode="+response.statusCode+" networkTimeMs="+response.networkTimeMs+" notModified="+response.notModified+" headers="+response.headers:"";
        }

        public void start(){}

        public abstract void success(R result);

        public void failure(FailureResult failureResult){}

        public void error(VolleyError error){}

        public void finish(){}
    }

    /**
     * Default listener that ignores successful results.
     */
    public static class ProcessReqListener extends Listener<ProcessResult>{

        @Override
        public void success(ProcessResult result) {

        }
    }

    protected MessageRequest(int method, String url, Map<String,String> params ,
                          RetryPolicy retryPolicy, Listener<? extends ProcessResult>  lis) {
        // The listener is dereferenced here, so it must not be null.
        super(method, url, lis.mErrorListener);
        setRetryPolicy(retryPolicy);
        mListener = lis;
        mParams = params;
        mUrl = url;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Logger.i("MessageRequest", "Request %d start url : %s", mListener.timesTamp, mUrl);
        if(mParams != null)
            Logger.d("MessageRequest", "Request %d params : %s", mListener.timesTamp, mParams.toString());
        return mParams;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset from the headers falls back to the platform default.
            parsed = new String(response.data);
        }
        Object result;
        try {
            // Parse into the result type declared by the listener's type argument
            result = JSON.parseObject(parsed, GenericUtils.getGenericType(mListener, 0));
        } catch (JSONException e){
            // A body that is not valid JSON is still delivered as a success, then rejected by the
            // listener's cast.
            result = new Object();
        }
        Logger.i("MessageRequest", "Response %d end url : %s size : %d ", mListener.timesTamp, mUrl, parsed.length());
        Logger.d("MessageRequest", "Response %d : %s", mListener.timesTamp, parsed);
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    public void addHeader(String key, String value){
        if(mHeaders==null){
            mHeaders = new HashMap<String,String>();
        }
        mHeaders.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Once any header has been added, only the added headers are sent, not those from the
        // superclass.
        return mHeaders==null ? super.getHeaders() : mHeaders;
    }

    @Override
    protected String getParamsEncoding() {
        return super.getParamsEncoding();
    }

    @Override
    protected void deliverResponse(Object response) {
        // Responses go through the listener's internal adapter so the code and cast checks above
        // apply.
        mListener.mResponseListener.onResponse(response);
    }

    // Called by Volley.add on the main thread before the request is queued.
    protected void deliverStart() {
        mListener.start();
    }

    @Override
    public String getBodyContentType()
    {
        return "application/x-www-form-urlencoded; charset=utf-8";
    }
}
