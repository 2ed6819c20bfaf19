/*
 * A two-page ViewPager for a user profile. The first page holds the avatar, name, sign,
 * verification icons and the follow, fans and community entries; the second holds three number
 * labels. init inflates both pages once, caches their child views in fields and hands the fixed
 * list to MyPagerAdapter, so the same view instances are shown each time. Callers fill the pages
 * through the getters and receive follow, fans and community taps through
 * OnClickFollowOrFansListener.
 */
package com.torlaria.teldalio.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.teldalio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息页面，设计为两个页面
 */
public class InfoViewPager extends ViewPager {

    private LayoutInflater inflater;

    /**
     * Fixed order: index 0 is the info page and index 1 the interest page; the adapter looks pages
     * up by position in this list.
     */
    private List<View> mViews;

    /** 点击用户icon */
    private ImageView mUserIconImage;
    /** 用户认证ICON */
    private ImageView mIconAccreditation;
    /** 用户认证按钮 */
    private ImageView mBtnAccreditation;
    /** 用户名 */
    private TextView mUserNameText;
    /** 用户标签 */
    private TextView mUserSign;
    /** 第一个标签消息文字 */
    private TextView mFirstText;
    /** 第二个标签消息文字 */
    private TextView mSecondText;
    /** 第三个标签消息文字 */
    private TextView mThreeText;
    /** 全部关注 */
    private TextView mBtnFollow;
    /** 我的粉丝 */
    private TextView mBtnFans;
    /** 我的社区 */
    private TextView mBtnCommunity;
    /** 悄悄话 */
    private View mBtnChat;

    private OnClickFollowOrFansListener mListener;

    public InfoViewPager(Context context) {
        super(context);
        init(context);
    }

    public InfoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * inflater must be set before the two page builders run, and the list is filled before
     * setAdapter, so getCount reports 2 from the start.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        mViews = new ArrayList<>();
        View view_1 = initUserInfoView();
        View view_2 = initUserInterestView();
        mViews.add(view_1);
        mViews.add(view_2);
        setAdapter(new MyPagerAdapter(mViews));
    }

    /**
     * 用户基本信息
     */
    private View initUserInfoView() {
        // Inflated with a null parent, so the page is not attached here; MyPagerAdapter adds it to
        // the pager when the page is instantiated.
        View view = inflater.inflate(R.layout.view_user_info_pager_one, null);
        // Binding this pager against the page attaches the click listeners for info_follow,
        // info_fans and info_community that call onClick.
        ButterKnife.bind(this, view);
        mUserIconImage = ButterKnife.findById(view, R.id.info_user_icon);
        mIconAccreditation = ButterKnife.findById(view, R.id.info_icon_accreditation);
        mUserNameText = ButterKnife.findById(view, R.id.info_user_name);
        mUserSign = ButterKnife.findById(view, R.id.info_user_sign);
        mBtnAccreditation = ButterKnife.findById(view, R.id.info_btn_accreditation);
        mBtnChat = ButterKnife.findById(view, R.id.info_btn_chat);
        mBtnFollow = ButterKnife.findById(view, R.id.info_follow);
        mBtnFans = ButterKnife.findById(view, R.id.info_fans);
        mBtnCommunity = ButterKnife.findById(view, R.id.info_community);
        // The chat entry starts disabled; callers can enable it through getBtnChat.
        mBtnChat.setEnabled(false);

        return view;
    }

    /**
     * 用户兴趣画面
     */
    private View initUserInterestView() {
        // Not passed to ButterKnife.bind, since the @OnClick ids all live on the first page.
        View view = inflater.inflate(R.layout.view_user_info_pager_two, null);
        mFirstText = ButterKnife.findById(view,R.id.info_first_font_num);
        mSecondText = ButterKnife.findById(view,R.id.info_second_font_num);
        mThreeText = ButterKnife.findById(view,R.id.info_three_font_num);
        return view;
    }

    class MyPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the cached view itself as the page key, which isViewFromObject matches by
            // identity.
            View view = mViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mViewList and is re-added unchanged when the
            // page comes back.
            container.removeView(mViewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @OnClick ({R.id.info_follow, R.id.info_fans, R.id.info_community})
    public void onClick(View view) {
        // Each case checks for a listener, so taps before setOnClickFollowOrFansListener do
        // nothing.
        switch (view.getId()) {
            case R.id.info_follow:
                if (mListener != null)
                    mListener.onFollow();
                break;
            case R.id.info_fans:
                if (mListener != null)
                    mListener.onFans();
                break;
            case R.id.info_community:
                if (mListener != null)
                    mListener.onCommunity();
                break;
        }
    }

    public void setOnClickFollowOrFansListener(OnClickFollowOrFansListener listener) {
        this.mListener = listener;
    }

    /**
     * Each method matches one of the three entries on the first page and is called from onClick.
     */
    public interface OnClickFollowOrFansListener {

        void onFollow();

        void onFans();

        void onCommunity();

    }

    /**
     * The getters expose the cached child views so callers can set images, text and enabled state
     * after construction.
     */
    public ImageView getUserIconImage() {
        return mUserIconImage;
    }

    public ImageView getIconAccreditation() {
        return mIconAccreditation;
    }

    public TextView getUserSign() {
        return mUserSign;
    }

    public TextView getUserNameText() {
        return mUserNameText;
    }

    public ImageView getBtnAccreditation() {
        return mBtnAccreditation;
    }

    public View getBtnChat() {
        return mBtnChat;
    }

    public TextView getFirstText() {
        return mFirstText;
    }

    public TextView getSecondText() {
        return mSecondText;
    }

    public TextView getmBtnFollow() {
        return mBtnFollow;
    }

    public TextView getmBtnFans() {
        return mBtnFans;
    }

    public TextView getmBtnCommunity() {
        return mBtnCommunity;
    }

    public TextView getThreeText() {
        return mThreeText;
    }
}
