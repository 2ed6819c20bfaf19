/*
 * Base for the app's RecyclerView adapters: it keeps a list of items of type T, reports its size
 * to RecyclerView, and gives subclasses helpers for the Activity, resources, strings and requests.
 * All of these go through the Environment given at construction. Subclasses inflate rows with
 * inflater and bind them from getItem. The add and set methods only change the list, so the caller
 * must call a notify method afterwards for RecyclerView to redraw.
 */
package com.torlaria.teldalio.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H>{

    private LayoutInflater mInflater;
    private List<T> mDataList;
    private Environment mEnvironment;

    /**
     * A null list becomes a new empty ArrayList, so the list methods below need no null check. A
     * non-null list is kept by reference, so changes the caller makes to it show up here.
     */
    public BaseRecyclerViewAdapter(Environment environment, List<T> data){
        mInflater = LayoutInflater.from(environment.getActivity());
        mDataList = data == null ? new ArrayList<T>() : data;
        mEnvironment = environment;
    }

    /**
     * Empties the list without notifying RecyclerView; clear below does both.
     */
    public void clearDataList(){
        if(mDataList != null){
            mDataList.clear();
        }
    }

    public void clear() {
        if (mDataList != null) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    public Activity getActivity(){
        return mEnvironment.getActivity();
    }

    public void sendAutoCancelRequest(BaseMessage message, MessageRequest.Listener<? extends ProcessResult> listener) {
        mEnvironment.sendAutoCancelRequest(message, listener);
    }

    public void sendAutoCancelRequest(BaseMessage message) {
        mEnvironment.sendAutoCancelRequest(message);
    }

    public Resources getResources(){
        return mEnvironment.getActivity().getResources();
    }

    public int getDimenPixel(@DimenRes int id){
        return getResources().getDimensionPixelSize(id);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    protected View inflater(int layoutId, ViewGroup parent, boolean attachToRoot){
        return mInflater.inflate(layoutId, parent, attachToRoot);
    }


    public T getItem(int position){
        return mDataList.get(position);
    }


    public List<T> getDataList() {
        return mDataList;
    }


    /**
     * Null is replaced by an empty list, as in the constructor, and no notify is sent.
     */
    public void setDataList(List<T> dataList){
        if(dataList == null){
            mDataList = new ArrayList<>();
        }else {
            mDataList = dataList;
        }
    }


    public void addDataToLast(T data){
        mDataList.add(data);
    }


    public void addDataToFirst(T data){
        mDataList.add(0, data);
    }

    /**
     * The list is added only when Util.noEmpty accepts it; otherwise nothing changes.
     */
    public void addAllDataToLast(List<T> datas){
        if(Util.noEmpty(datas)){
            mDataList.addAll(datas);
        }
    }

    public void addAllDataToFirst(List<T> datas){
        if(Util.noEmpty(datas)){
            mDataList.addAll(0, datas);
        }
    }

    /**
     * Disables the view for 500 ms so a second quick tap on it is ignored, then re-enables it from
     * a posted Runnable.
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

    protected String getString(@StringRes int id){
        return getActivity().getString(id);
    }

    /**
     * Broadcasts through LocalBroadcastManager, so only receivers registered in this app's process
     * get the Intent.
     */
    protected void sendMessage(Intent intent){
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }


    /**
     * Holder base for subclasses that bind one item at a time through onBind.
     */
    public static abstract class BaseHolder<T> extends RecyclerView.ViewHolder{

        public BaseHolder(View itemView) {
            super(itemView);
        }

        abstract void onBind(T data, int position);
    }

}
