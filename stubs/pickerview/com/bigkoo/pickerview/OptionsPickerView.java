/*
 * Stands in for OptionsPickerView (com.bigkoo.pickerview): a one-column options picker (a
 * NumberPicker under the caller's own layout) shown over the bottom of a given decor view. The
 * selection reaches the OnOptionsSelectListener through returnData().
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        /** Positions in the three option levels (only the first is used here) and the view show() was given. */
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private int mLayoutRes;
        private CustomListener mCustomListener;
        private int mSelectOption;
        private ViewGroup mDecorView;
        private int mBackgroundId;
        private boolean mOutSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        /** The layout shown above the picker wheel; the custom listener gets it once inflated. */
        public Builder setLayoutRes(int layoutRes, CustomListener listener) {
            mLayoutRes = layoutRes;
            mCustomListener = listener;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            mSelectOption = option1;
            return this;
        }

        /** The view the picker is shown in, filling it. */
        public Builder setDecorView(ViewGroup decorView) {
            mDecorView = decorView;
            return this;
        }

        /** Colour of the shade behind the picker; 0 leaves it clear. */
        public Builder setBackgroundId(int backgroundId) {
            mBackgroundId = backgroundId;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            mOutSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener mListener;
    private final ViewGroup mDecorView;
    private final FrameLayout mRoot;
    private final LinearLayout mContent;
    private final NumberPicker mPicker;
    private int mSelectOption;
    private View mClickView;

    private OptionsPickerView(Builder builder) {
        Context context = builder.mContext;
        mListener = builder.mListener;
        mDecorView = builder.mDecorView;
        mSelectOption = builder.mSelectOption;

        mRoot = new FrameLayout(context);
        mRoot.setBackgroundColor(builder.mBackgroundId);
        mRoot.setClickable(true);
        if (builder.mOutSideCancelable) {
            mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(0xffffffff);
        mContent.setClickable(true);
        if (builder.mLayoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.mLayoutRes, mContent, false);
            mContent.addView(custom);
            if (builder.mCustomListener != null) builder.mCustomListener.customLayout(custom);
        }
        mPicker = new NumberPicker(context);
        mPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mPicker.setWrapSelectorWheel(false);
        mContent.addView(mPicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRoot.addView(mContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Sets the options; each is shown by its toString(). */
    public void setPicker(List<?> options) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) mPicker.setDisplayedValues(labels);
        mPicker.setValue(Math.max(0, Math.min(mSelectOption, labels.length - 1)));
    }

    /** Shows the picker; v is handed back to the select listener. */
    public void show(View v, boolean withAnim) {
        mClickView = v;
        if (isShowing()) return;
        mDecorView.addView(mRoot, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (withAnim) {
            TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            in.setDuration(250);
            mContent.startAnimation(in);
        }
    }

    public boolean isShowing() {
        return mRoot.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) ((ViewGroup) mRoot.getParent()).removeView(mRoot);
    }

    /** Reports the current position to the select listener. */
    public void returnData() {
        mSelectOption = mPicker.getValue();
        mListener.onOptionsSelect(mSelectOption, 0, 0, mClickView);
    }
}
