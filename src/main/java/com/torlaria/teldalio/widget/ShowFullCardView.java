/*
 * A full-screen ScrollView with its scrollbar hidden, holding one FrameLayout that wraps a
 * vertical, centred LinearLayout of cards. addCard appends each BaseCardView to that LinearLayout,
 * so cards stack top to bottom in the order they are added. Because fill-viewport is on, content
 * shorter than the screen is stretched to the viewport height and the cards sit centred.
 */
package com.torlaria.teldalio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torlaria.teldalio.widget.card.BaseCardView;

public class ShowFullCardView extends ScrollView{

    private LinearLayout mCardContainer;
    private LinearLayout mSaveContainer;

    public ShowFullCardView(Context context) {
        super(context);
        init(context);
    }

    public ShowFullCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowFullCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShowFullCardView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        // The view sets its own MATCH_PARENT params here; a parent that later adds it with
        // different params replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVerticalScrollBarEnabled(false);//隐藏滚动条
        // Fill-viewport stretches the single child to at least the viewport height, which lets
        // Gravity.CENTER on the card container centre short content vertically.
        setFillViewport(true);
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mCardContainer = new LinearLayout(context);
        mCardContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCardContainer.setGravity(Gravity.CENTER);
        mCardContainer.setOrientation(LinearLayout.VERTICAL);

        mSaveContainer = new LinearLayout(context);
        mSaveContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSaveContainer.setGravity(Gravity.CENTER);
        mSaveContainer.setOrientation(LinearLayout.VERTICAL);

        layout.addView(mCardContainer);

        // A ScrollView accepts only one direct child, so all content goes through this FrameLayout
        // rather than being added here.
        addView(layout);
    }

    /**
     * Each card goes to the end of the vertical container and is centred horizontally by its
     * gravity.
     */
    public void addCard(BaseCardView layout){
        mCardContainer.addView(layout);
    }
}
