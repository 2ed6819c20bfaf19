/*
 * Extends the base adapter with a DisplayImageOptions for user icons. It is fetched once from Util
 * when the adapter is built and reused by every loadUserIcon call, which passes it to
 * Util.loadUserIcon together with the URL, the target view and the fallback drawable.
 */
package com.torlaria.teldalio.adapter;

import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public abstract class BaseUserInfoViewAdapter<T, H extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T, H> {

    protected DisplayImageOptions mUserIconOption;

    public BaseUserInfoViewAdapter(Environment environment, List<T> data) {
        super(environment, data);
        mUserIconOption = Util.getLoadUserIconOption();
    }

    public void loadUserIcon(String url, ImageView iconView, @DrawableRes int defImg){
        Util.loadUserIcon(url, iconView, mUserIconOption, defImg);
    }

    /**
     * Public here, while the base version is protected, so callers outside the adapter can read
     * strings too.
     */
    public String getString(int id){
        return getActivity().getString(id);
    }

    /**
     * Same 500 ms disable as the base method, so repeated taps on v are dropped.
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
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

}
