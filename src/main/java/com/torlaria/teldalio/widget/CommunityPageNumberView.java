/*
 * Builds the page dot indicator for the community guide. It supplies the base class with dot
 * views, gives each dot its own selector drawable in creation order, and sizes each dot to wrap
 * its content.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlaria.teldalio.R;

/**
 * page数量view
 *
 */
public class CommunityPageNumberView extends PageNumberView{

    //当前位置
    private int mPosition;

    public CommunityPageNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommunityPageNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityPageNumberView(Context context){
        super( context );
    }

    @Override
    protected View createDotView(){
        ImageView view = new ImageView( getContext() );
        if(mPosition == 0){
            view.setBackgroundResource( R.drawable.btn_community_guide_dotview_one_selector );
        }else if (mPosition == 1) {
            view.setBackgroundResource(R.drawable.btn_community_guide_dotview_two_selector);
        }else if (mPosition == 2) {
            view.setBackgroundResource(R.drawable.btn_community_guide_dotview_three_selector);
        }else if (mPosition == 3) {
            view.setBackgroundResource(R.drawable.btn_community_guide_dotview_four_selector);
        }else if (mPosition == 4) {
            view.setBackgroundResource(R.drawable.btn_community_guide_dotview_five_selector);
        }
        mPosition ++;
        // 一开始是disable的
        view.setEnabled( false );

        return view;
    }

    @Override
    protected LinearLayout.LayoutParams getParams(){
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
    }

}
