/*
 * A share bar placed as a row in a RecyclerView, with a share container and a sort container
 * separated by a divider. setShareViewText chooses backgrounds, text and which parts show, based
 * on whether a username is present and whether the bar is on the user-info screen.
 * setSortTextConten labels the sort container from its selected state. showShareExcerptsView and
 * hideShareExcerptsView switch visibility and also resize the row's RecyclerView layout params.
 * The flag stored by setShareViewText decides the top margin in showShareExcerptsView, so the
 * margin follows the most recent setShareViewText call.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;

public class ShareExcerptsView extends RelativeLayout {

    @Bind(R.id.share_excerpt_contaienr)
    View mShareContainer;
    @Bind(R.id.excerpt_sort_container)
    View mSortContainer;
    @Bind(R.id.share_text_content)
    TextView mShareTextContent;
    @Bind(R.id.sort_text_content)
    TextView mSortTextContent;
    @Bind(R.id.view_share_divide)
    View mShareDivide;

    /**
     * Written by setShareViewText and read only by showShareExcerptsView to decide whether the
     * extra top margin is applied.
     */
    private boolean mIsUserInfoFragment;

    public ShareExcerptsView(Context context) {
        super(context);
        init(context);
    }

    public ShareExcerptsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareExcerptsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShareExcerptsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.view_share_excerpts, this);
        ButterKnife.bind(this, this);
    }

    /**
     * A null or empty username leaves only the share container visible, with the origin text, and
     * hides the divider and the sort container. A non-empty username gives both containers the
     * daochu background and reveals the sort part.
     */
    public void setShareViewText(String mUsername, boolean isUserInfoFragment){
        mIsUserInfoFragment = isUserInfoFragment;
        if (TextUtils.isEmpty(mUsername)){
            if (isUserInfoFragment){
                ViewUtil.setBackgroundDrawable(mShareContainer, Util.getDrawable(getContext(), R.drawable.btn_user_info_share_excerpts_suibi_selector));
            }else {
                ViewUtil.setBackgroundDrawable(mShareContainer, Util.getDrawable(getContext(), R.drawable.btn_share_excerpts_suibi_selector));
            }
            mShareTextContent.setText(getResources().getString(R.string.user_info_fragment_share_origin_text));
            mShareDivide.setVisibility(GONE);
            mSortContainer.setVisibility(GONE);
        }else {
            if (isUserInfoFragment){
                ViewUtil.setBackgroundDrawable(mShareContainer, Util.getDrawable(getContext(), R.drawable.btn_user_info_share_excerpts_daochu_selector));
                ViewUtil.setBackgroundDrawable(mSortContainer, Util.getDrawable(getContext(), R.drawable.btn_user_info_share_excerpts_daochu_selector));
            }else {
                if (!ViewUtil.isShow(mSortContainer)) mShareDivide.setVisibility(GONE);
                ViewUtil.setBackgroundDrawable(mShareContainer, Util.getDrawable(getContext(), R.drawable.btn_share_excerpts_daochu_selector));
                ViewUtil.setBackgroundDrawable(mSortContainer, Util.getDrawable(getContext(), R.drawable.btn_share_excerpts_daochu_selector));
            }
            // The text changes and the reveal happen only while the sort container is not shown;
            // if it is already visible, the current share text and divider state stay as they are.
            if (!ViewUtil.isShow(mSortContainer)) {
                mShareTextContent.setText(getResources().getString(R.string.user_info_fragment_share_excerpt));
                mShareDivide.setVisibility(VISIBLE);
                mSortContainer.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Selected shows the by-page label and unselected shows the by-time label, so the label
     * follows whatever selected state the container has when this is called.
     */
    public void setSortTextConten(){
        if (mSortContainer.isSelected()){
            mSortTextContent.setText(getResources().getString(R.string.excerpt_sort_of_page));
        }else {
            mSortTextContent.setText(getResources().getString(R.string.excerpt_sort_of_time));
        }
    }

    public void showShareExcerptsView(){
        setVisibility(VISIBLE);//只有两个属性为GONE或者VISIBLE不能切换，需要先设置VISIBLE，在还原大小
        // The cast expects RecyclerView.LayoutParams, and any other params type throws
        // ClassCastException. Params are null before the view has been given any, and then a new
        // MATCH_PARENT set is created.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) getLayoutParams();
        if (params != null){
            params.height = getDimenPixel(R.dimen.user_info_share_view_height);
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            // The top margin is set only for the user-info screen; otherwise the current margin is
            // kept, which is 0 after hideShareExcerptsView.
            if (mIsUserInfoFragment) {
                params.topMargin = getDimenPixel(R.dimen.activity_user_info_excerpt_share_divider);
            }
            requestLayout();
        }else {
            // On this path no top margin is applied, even when the user-info flag is set.
            setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, getDimenPixel(R.dimen.user_info_share_view_height)));
        }
    }

    /**
     * Setting GONE and also zeroing height, width and top margin makes the row take no space in
     * the list; showShareExcerptsView restores height and width from resources.
     */
    public void hideShareExcerptsView(){
        setVisibility(GONE);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) getLayoutParams();
        if (params != null){
            params.height = 0;
            params.width = 0;
            params.topMargin = 0;
            requestLayout();
        }else {
            setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
    }

    private int getDimenPixel(@DimenRes int dimen){
        return getResources().getDimensionPixelSize(dimen);
    }

}
