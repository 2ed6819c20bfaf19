/*
 * Base list adapter that ties an Environment to AbstractAdapter. It takes its activity from the
 * environment, caches an inflater and two image-loader option sets, and forwards auto-cancel
 * requests to the environment. Subclasses build their rows in the three-argument initItemView,
 * which receives the cached inflater.
 */
package com.torlaria.teldalio.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.framework.AbstractAdapter;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public abstract class BaseAdapter<T> extends AbstractAdapter<T> {

    protected Environment mEnvironment;
    protected LayoutInflater mInflater;
    protected DisplayImageOptions mImageOption;
    protected DisplayImageOptions mUserIconOption;

    public BaseAdapter(Environment environment, List<T> data){
        super(environment.getActivity(), data);
        mInflater = LayoutInflater.from(environment.getActivity());
        mImageOption = Util.getImageLoaderOption();
        mUserIconOption = Util.getLoadUserIconNoAnimOption();
        this.mEnvironment = environment;
    }

    @Override
    protected View initItemView(int position, ViewGroup convertView) {
        // Routes the framework's two-argument hook to the subclass version, passing along the
        // inflater created once in the constructor.
        return initItemView(position, convertView, mInflater);
    }

    protected abstract View initItemView(int position, ViewGroup convertView, LayoutInflater inflater);

    public Resources getResources(){
        // activity is the field AbstractAdapter keeps from the environment's activity passed to
        // its constructor.
        return activity.getResources();
    }

    protected void loadUserIcon(String url, ImageView iv, int defaultRes){
        Util.loadUserIcon(url, iv, mUserIconOption, defaultRes);
    }

    protected String getString(@StringRes int strId){
        return activity.getString(strId);
    }

    /**
     * 发送一个可以自动取消的请求。
     */
    public void sendAutoCancelRequest(BaseMessage request, MessageRequest.Listener<? extends ProcessResult> listener){
        mEnvironment.sendAutoCancelRequest(request, listener);
    }

    /**
     * 发送一个可以自动取消的请求。不需要监听者。
     */
    public void sendAutoCancelRequest(BaseMessage request){
        mEnvironment.sendAutoCancelRequest(request);
    }

    /**
     * The view is disabled for 500 ms to absorb repeat taps; the re-enable is posted through the
     * view, so it runs on the UI thread.
     */
    protected void restrictClick(final View v){
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 500);
    }

    protected void sendMessage(Intent intent){
        // LocalBroadcastManager delivers the intent only to receivers registered in this app's
        // process.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

}
