/*
 * The VIP payment guide block on a consumption page. Construction inflates the layout and binds
 * its views with Butter Knife. Callers then set the title, price, enabled state, status and click
 * listener. Two containers swap visibility: a price of 0, or a disabled state, shows the buy
 * container, and any other price shows the export-and-unlock container with the price.
 * setBuyBtnClickListener attaches to whichever container is showing at that moment, so it must be
 * called after setBuyPrice and setBuyEnable.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.RequiresApi;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;

/**
 * 书库消费页，VIP支付引导区域
 */
public class ConsumeGuideItem extends RelativeLayout{
    /**
     * Filled by ButterKnife.bind in init, and null before that call.
     */
    @Bind(R.id.widget_consume_title)                                protected TextView mTitle;
    // 导出并解锁的容器
    @Bind(R.id.activity_consume_buy_evernote_container)             protected View mBuyEverContainer;
    @Bind(R.id.widget_consume_btn_unlock)                           protected ImageView mBtnUnlock;
    @Bind(R.id.buy_card_radish)                                     protected TextView mBuyPrice;
    // 购买的容器
    @Bind(R.id.activity_consume_buy_identify_container)             protected View mBuyContainer;
    @Bind(R.id.widget_consume_text)                                 protected TextView mBtnBuy;
    @Bind(R.id.widget_consume_btn_buy)                              protected ImageView mIVBuy;
    @Bind(R.id.activity_consume_buy_export_tips)                    protected View mExportTips;
    @Bind(R.id.activity_consume_divider)                            protected View mDivider;
    public ConsumeGuideItem(Context context) {
        super(context);
        init(context);
    }

    public ConsumeGuideItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConsumeGuideItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(value = Build.VERSION_CODES.LOLLIPOP)
    public ConsumeGuideItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        inflate(context, R.layout.widget_consume_guide, this);
        // Must come after inflate, because binding looks up ids in the inflated children.
        ButterKnife.bind(this, this);
    }

    public void setTitle(String title){
        if(TextUtils.isEmpty(title)) {
            mTitle.setText(null);
        } else {
            // 全角括号内的部分用灰色小字显示
            int lIndex = title.indexOf("\uff08");
            int rIndex = title.indexOf("\uff09");
            // lIndex > 0 leaves a title that starts with the bracket unstyled. For "会员（30天）",
            // lIndex is 2 and rIndex is 6, so the span covers 2 through 7, both brackets included.
            if(lIndex > 0 && rIndex > lIndex) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(title);
                ssb.setSpan(new ForegroundColorSpan(getColor(R.color.app_grey)), lIndex, rIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The one-argument AbsoluteSizeSpan takes its size in pixels, not sp.
                ssb.setSpan(new AbsoluteSizeSpan(34), lIndex, rIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTitle.setText(ssb);
            } else {
                mTitle.setText(title);
            }
        }
    }

    /**
     * 设置价格
     * @param price 如果是用标识购买，价格为 0
     */
    public void setBuyPrice(int price){
        // A price of 0 means purchase by identifier, so the priced export-and-unlock container is
        // hidden.
        if (price == 0) {
            mBuyEverContainer.setVisibility(INVISIBLE);
            mBuyContainer.setVisibility(VISIBLE);
        } else {
            mBuyEverContainer.setVisibility(VISIBLE);
            mBuyContainer.setVisibility(INVISIBLE);
            mBuyPrice.setText(String.valueOf(price));
        }
    }

    /**
     * 设置是否可购买，不可购买时显示为已购买
     */
    public void setBuyEnable(boolean enable) {
        if (enable) {
            mIVBuy.setEnabled(true);
            mBtnBuy.setEnabled(true);
        } else {
            // Disabling also forces the buy container visible, whatever price was set before.
            mBuyEverContainer.setVisibility(INVISIBLE);
            mBuyContainer.setVisibility(VISIBLE);
            mIVBuy.setEnabled(false);
            mBtnBuy.setEnabled(false);
            mBtnBuy.setText("已购买");
        }
    }

    public void setBuyStatus(int status){
        // Only status 2 changes anything: it shows the export tips and removes the divider. Other
        // values leave both views as they are.
        if(status == 2){
            mExportTips.setVisibility(VISIBLE);
            mDivider.setVisibility(GONE);
        }
    }

    public void setBuyBtnClickListener(View.OnClickListener listener){
        // The listener goes to the unlock button if ViewUtil.isShow reports the export-and-unlock
        // container as shown, and otherwise to the buy image.
        if(ViewUtil.isShow(mBuyEverContainer)) {
            mBtnUnlock.setOnClickListener(listener);
        } else {
            mIVBuy.setOnClickListener(listener);
        }
    }

    /**
     * Resolves a color resource through Util using this view's context.
     */
    public int getColor(@ColorRes int id){
        return Util.getColor(getContext(), id);
    }
}
