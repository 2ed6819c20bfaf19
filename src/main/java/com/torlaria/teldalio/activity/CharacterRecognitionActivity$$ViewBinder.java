/*
 * Connects the recognition screen's layout to CharacterRecognitionActivity. bind looks up each
 * required view by id in the given source, casts it where the field has a narrower type, and
 * stores it in the target's field. Clickable views also get a debouncing listener that forwards to
 * target.onClick. unbind later clears the same field references. bind must run once the layout
 * holding these ids is in place, and the fields are null again after unbind.
 */
package com.torlaria.teldalio.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.CharacterRecognitionTextLayout;
import com.torlaria.teldalio.widget.CharacterRecognitionView;
import com.torlaria.teldalio.widget.ImageCropView;
import com.torlaria.teldalio.widget.LoadProgressBar;

// Generated code from Butter Knife. Do not modify!
public class CharacterRecognitionActivity$$ViewBinder<T extends com.torlaria.teldalio.activity.CharacterRecognitionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id stops binding with an error that
   * names the field. castView likewise reports a wrong widget type using the same description
   * string. If binding stops part way, the fields assigned before the failure stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused holder for each view that needs both a field and a click listener.
    View view;
    target.mImagePreview = (CharacterRecognitionView) finder.castView((View) finder.findRequiredView(source, R.id.character_recognition_image, "field 'mImagePreview'"), R.id.character_recognition_image, "field 'mImagePreview'");
    target.mMainContainer = (SoftKeyboardLayout) finder.castView((View) finder.findRequiredView(source, R.id.character_recognition_main_container, "field 'mMainContainer'"), R.id.character_recognition_main_container, "field 'mMainContainer'");
    // Plain View fields skip castView, because findRequiredView already returns a View.
    target.mNavigation = finder.findRequiredView(source, R.id.character_recognition_navigation, "field 'mNavigation'");
    view = finder.findRequiredView(source, R.id.character_recognition_btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    // All clickable views share target.onClick, which branches on the view id. The debouncing
    // wrapper drops repeated clicks that arrive in quick succession before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.character_recognition_btn_append, "field 'mBtnAppend' and method 'onClick'");
    target.mBtnAppend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.character_recognition_btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.character_recognition_identify, "field 'mBtnIdentify' and method 'onClick'");
    target.mBtnIdentify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Typed widgets are cast so the activity can call their own methods, such as start and stop on
    // the progress bar.
    target.mProgressBar = (LoadProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.character_recognition_progressbar, "field 'mProgressBar'"), R.id.character_recognition_progressbar, "field 'mProgressBar'");
    target.mCropView = (ImageCropView) finder.castView((View) finder.findRequiredView(source, R.id.character_recognition_crop_view, "field 'mCropView'"), R.id.character_recognition_crop_view, "field 'mCropView'");
    target.mTextLayout = (CharacterRecognitionTextLayout) finder.castView((View) finder.findRequiredView(source, R.id.character_recognition_text_layout, "field 'mTextLayout'"), R.id.character_recognition_text_layout, "field 'mTextLayout'");
    target.mTextLength = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.character_recognition_text_length, "field 'mTextLength'"), R.id.character_recognition_text_length, "field 'mTextLength'");
    // The input is stored as an EditText, but its click listener is set on the uncast view
    // variable, which holds the same object.
    view = finder.findRequiredView(source, R.id.character_recognition_text, "field 'mTextInput' and method 'onClick'");
    target.mTextInput = (EditText) finder.castView(view, R.id.character_recognition_text, "field 'mTextInput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTextScroll = (NestedScrollView) finder.castView((View) finder.findRequiredView(source, R.id.character_recognition_text_scroll, "field 'mTextScroll'"), R.id.character_recognition_text_scroll, "field 'mTextScroll'");
    view = finder.findRequiredView(source, R.id.character_recognition_text_open_mask, "field 'mTextLayoutOpenMask' and method 'onClick'");
    target.mTextLayoutOpenMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImageCropTips = finder.findRequiredView(source, R.id.character_recognition_image_crop_tips, "field 'mImageCropTips'");
    view = finder.findRequiredView(source, R.id.character_recognition_btn_again_container, "field 'mBtnAgain' and method 'onClick'");
    target.mBtnAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.character_recognition_bottom_again_identify_container, "field 'mAfreshIdentify' and method 'onClick'");
    target.mAfreshIdentify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.character_recognition_btn_up, "field 'mBtnUp' and method 'onClick'");
    target.mBtnUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four guide edges and the guide content are fields only, with no click handling.
    target.mGuideTop = finder.findRequiredView(source, R.id.guide_top, "field 'mGuideTop'");
    target.mGuideDown = finder.findRequiredView(source, R.id.guide_down, "field 'mGuideDown'");
    target.mGuideLeft = finder.findRequiredView(source, R.id.guide_left, "field 'mGuideLeft'");
    target.mGuideRight = finder.findRequiredView(source, R.id.guide_right, "field 'mGuideRight'");
    view = finder.findRequiredView(source, R.id.character_recognition_btn_bottom, "field 'mBtnRecognitionBottom' and method 'onClick'");
    target.mBtnRecognitionBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGuideContent = finder.findRequiredView(source, R.id.guide_content, "field 'mGuideContent'");
    view = finder.findRequiredView(source, R.id.character_recognition_buy_identify, "field 'mBuyIdentify' and method 'onClick'");
    target.mBuyIdentify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIdentifyNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.character_recognition_identify_number, "field 'mIdentifyNumber'"), R.id.character_recognition_identify_number, "field 'mIdentifyNumber'");
    target.mIdentifyBtnContainer = finder.findRequiredView(source, R.id.character_recognition_identify_btn_container, "field 'mIdentifyBtnContainer'");
    // These three ids are bound for clicks only. No field keeps them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.character_recognition_btn_again, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.character_recognition_again_identify, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.character_recognition_retain_identify, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets every field assigned in bind back to null; the click listeners attached in bind are not
   * removed here. The activity must not use these fields afterwards until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mImagePreview = null;
    target.mMainContainer = null;
    target.mNavigation = null;
    target.mBtnBack = null;
    target.mBtnAppend = null;
    target.mBtnNext = null;
    target.mBtnIdentify = null;
    target.mProgressBar = null;
    target.mCropView = null;
    target.mTextLayout = null;
    target.mTextLength = null;
    target.mTextInput = null;
    target.mTextScroll = null;
    target.mTextLayoutOpenMask = null;
    target.mImageCropTips = null;
    target.mBtnAgain = null;
    target.mAfreshIdentify = null;
    target.mBtnUp = null;
    target.mGuideTop = null;
    target.mGuideDown = null;
    target.mGuideLeft = null;
    target.mGuideRight = null;
    target.mBtnRecognitionBottom = null;
    target.mGuideContent = null;
    target.mBuyIdentify = null;
    target.mIdentifyNumber = null;
    target.mIdentifyBtnContainer = null;
  }
}
