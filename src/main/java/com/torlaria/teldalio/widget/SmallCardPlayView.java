/*
 * A small-card play button built on BaseCardPlayView that uses its inherited mImage, mDuration and
 * mLoadView. init adds the record icon and prepares the duration text and its RelativeLayout rules
 * without adding the text. setContentData passes the content to the base class, then picks the
 * icon and the loading animation according to whether an excerpt is present. It adds the duration
 * text on its first call only, so the text sits after the first loader in child order.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.manager.TypefaceManager;
import com.torlaria.teldalio.util.Util;

public class SmallCardPlayView extends BaseCardPlayView {


    /**
     * Built in init and used only when mDuration is first added; its ALIGN_RIGHT rule points at
     * the icon's id set in init.
     */
    private RelativeLayout.LayoutParams mTextParams;

    public SmallCardPlayView(Context context) {
        super(context);
    }

    public SmallCardPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallCardPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SmallCardPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs super.init before adding its own views, so anything the base class sets up comes first.
     */
    @Override
    protected void init(Context context){
        super.init(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mImage  = new ImageView(context);
        // The id lets the duration text's ALIGN_RIGHT rule find the icon.
        mImage.setId(R.id.item_small_excerpt_play_record_icon);
        mImage.setImageResource(R.drawable.btn_small_card_paly_record_excerpt_selector);
        addView(mImage);

        //设置文字字体和大小
        Typeface typefaceQk = TypefaceManager.getInstance().getFounderQk();
        mDuration = new TextView(context);
        // TextView.setTextSize(float) treats the value as sp.
        mDuration.setTextSize(10);
        mDuration.setGravity(Gravity.CENTER);
        mDuration.setTextColor(Util.getColor(context, R.color.app_white));
        mDuration.setTypeface(typefaceQk);
        // Top and right padding from resources move the text down and in from the icon's right
        // edge within its fixed width.
        mDuration.setPadding(0, getPixels(R.dimen.item_small_excerpt_record_duration_top), getPixels(R.dimen.item_small_excerpt_record_duration_right), 0);
        // The width comes from a dimension resource and the height wraps; the rules align the
        // text's right edge with the icon's and centre it vertically in this layout.
        mTextParams = new RelativeLayout.LayoutParams(getPixels(R.dimen.item_small_excerpt_record_duration_width), RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTextParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.item_small_excerpt_play_record_icon);
        mTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
    }

    /**
     * An empty excerpt selects the original icon and loader; otherwise the excerpt ones are used.
     * A new loader is created only when none exists or the current one is of the other type; it
     * replaces the old one.
     */
    public void setContentData(String author, String excerpt, String text, int time){
        // author, text and time go to the base class; excerpt is used here only to choose the icon
        // and the loader.
        super.setContentData(author, text, time);
        if (TextUtils.isEmpty(excerpt)){
            mImage.setImageResource(R.drawable.btn_small_card_paly_record_suibi_selector);
            if (mLoadView == null || !(mLoadView instanceof SmallCardOriginalLoad)){
                // When the type changes after the first call, the new loader is added after the
                // duration text, so from then on it draws above that text.
                removeView(mLoadView);
                mLoadView = new SmallCardOriginalLoad(getContext());
                addView(mLoadView);
            }
        }else {
            mImage.setImageResource(R.drawable.btn_small_card_paly_record_excerpt_selector);
            if (mLoadView == null || !(mLoadView instanceof SmallCardExcerptLoad)){
                removeView(mLoadView);
                mLoadView = new SmallCardExcerptLoad(getContext());
                addView(mLoadView);
            }
        }
        // A parent check keeps repeated calls from adding the same TextView twice, which addView
        // would reject.
        if (mDuration.getParent() == null){
            addView(mDuration, mTextParams);
        }
    }

    private int getPixels(@DimenRes int dimenId){
        return getResources().getDimensionPixelSize(dimenId);
    }
}
