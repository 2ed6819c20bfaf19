/*
 * Pages through a list of image URLs, making a fresh CommunityImageView for each page and removing
 * it when the pager drops it. A tap on any page's photo view calls the optional listener without a
 * position, so callers learn only that some image was tapped.
 */
package com.torlaria.teldalio.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlaria.teldalio.widget.CommunityImageView;

import java.util.List;

public class FullImageAdapter extends PagerAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;
    private Activity mActivity;

    private List<String> mDataList;

    private OnImageClickListener mListener;

    public FullImageAdapter(Activity activity, List<String> dataList, OnImageClickListener listener){
        mActivity = activity;
        mDataList = dataList;
        mInflater = LayoutInflater.from(activity);
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return mDataList == null? 0 : mDataList.size();
    }

    @Override
    public CommunityImageView instantiateItem(ViewGroup container, int position) {
        // Each page gets a new view with no reuse. The view itself is the page key, which
        // isViewFromObject checks by identity.
        CommunityImageView view = new CommunityImageView(container.getContext());
        view.loadImage(mDataList.get(position));
        view.setTag(position);
        view.getPhotoView().setOnClickListener(this);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void onClick(View v) {
        if(mListener != null){
            mListener.onClick();
        }
    }

    public interface OnImageClickListener {
        void onClick();
    }


}
