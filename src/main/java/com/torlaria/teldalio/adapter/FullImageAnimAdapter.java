/*
 * Extends FullImageAdapter to animate one page from a source PhotoView the first time that page is
 * created. setAnimation must run before the pager creates the page at mAnimPosition, since the
 * check happens only then.
 */
package com.torlaria.teldalio.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.torlaria.teldalio.widget.CommunityImageView;
import com.bm.library.PhotoView;

import java.util.List;

public class FullImageAnimAdapter extends FullImageAdapter {

    private int mAnimPosition;

    private PhotoView mFromView;

    private boolean mIsFirst = true;

    public FullImageAnimAdapter(Activity activity, List<String> dataList, OnImageClickListener listener){
        super(activity, dataList, listener);
    }

    public void setAnimation(int animPosition, PhotoView fromView){
        mAnimPosition = animPosition;
        mFromView = fromView;
    }

    @Override
    public CommunityImageView instantiateItem(ViewGroup container, int position) {
        CommunityImageView view = super.instantiateItem(container, position);
        final PhotoView photoView = view.getPhotoView();

        // mIsFirst is cleared even when the animation is skipped, so a later page at that position
        // never animates. The animation also needs an image already drawn.
        if(mIsFirst && position == mAnimPosition){
            mIsFirst = false;
            if(photoView.getDrawable() != null && mFromView != null) {
                photoView.animaFrom(mFromView.getInfo());
            }
        }
        return view;
    }
}
