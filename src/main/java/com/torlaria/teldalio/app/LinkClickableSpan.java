package com.torlaria.teldalio.app;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torlaria.teldalio.util.ActivityUtil;

/**
 * 文本中的网址链接, 点击在应用内网页打开
 */
public class LinkClickableSpan extends ClickableSpan {

    private Activity mActivity;
    private String mUrl;

    public LinkClickableSpan(Activity activity, String url) {
        mActivity = activity;
        mUrl = url;
    }

    @Override
    public void onClick(View widget) {
        ActivityUtil.showWebPage(mActivity, mUrl, "", true);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
