/*
 * Binds the welcome fragment's view fields to views found in the layout source and sends clicks on
 * three of those views to the fragment's single onClick handler. bind looks up each view by id
 * through the Finder, casting it where the field is typed, and unbind later clears the same
 * fields. Each description string only names the field or method in the error the Finder raises
 * when a required view is absent.
 */
package com.torlaria.teldalio.activity.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

// Generated code from Butter Knife. Do not modify!
public class WelcomeFragment$$ViewBinder<T extends WelcomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for each id, such as the fragment's inflated root
   * view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is kept in the local so that one lookup serves both the field assignment and
    // the click listener below.
    view = finder.findRequiredView(source, R.id.welcome_main_container, "field 'mMainContainer' and method 'onClick'");
    target.mMainContainer = finder.castView(view, R.id.welcome_main_container, "field 'mMainContainer'");
    // A DebouncingOnClickListener filters rapid repeat clicks before it forwards the click to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mImageContainer is declared as a plain View, so the found view is assigned without castView.
    target.mImageContainer = finder.findRequiredView(source, R.id.animater_iv_container, "field 'mImageContainer'");
    target.mFirstImageView = finder.castView(finder.findRequiredView(source, R.id.animater_iv_1, "field 'mFirstImageView'"), R.id.animater_iv_1, "field 'mFirstImageView'");
    target.mFirstWelcomeImageView = finder.castView(finder.findRequiredView(source, R.id.first_welcome_image, "field 'mFirstWelcomeImageView'"), R.id.first_welcome_image, "field 'mFirstWelcomeImageView'");
    target.mSecondWelcomeImageView = finder.castView(finder.findRequiredView(source, R.id.second_welcome_image, "field 'mSecondWelcomeImageView'"), R.id.second_welcome_image, "field 'mSecondWelcomeImageView'");
    target.mThirdWelcomeImageView = finder.castView(finder.findRequiredView(source, R.id.third_welcome_image, "field 'mThirdWelcomeImageView'"), R.id.third_welcome_image, "field 'mThirdWelcomeImageView'");
    target.mFourthWelcomeImageView = finder.castView(finder.findRequiredView(source, R.id.fourth_welcome_image, "field 'mFourthWelcomeImageView'"), R.id.fourth_welcome_image, "field 'mFourthWelcomeImageView'");
    target.mFifthWelcomeImageView = finder.castView(finder.findRequiredView(source, R.id.fifth_welcome_image, "field 'mFifthWelcomeImageView'"), R.id.fifth_welcome_image, "field 'mFifthWelcomeImageView'");
    view = finder.findRequiredView(source, R.id.welcome_enter, "field 'mBtnEnter' and method 'onClick'");
    target.mBtnEnter = finder.castView(view, R.id.welcome_enter, "field 'mBtnEnter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.welcome_agreement, "field 'mBtnAgreement' and method 'onClick'");
    // mBtnAgreement is also a plain View, so no cast is needed before attaching its listener.
    target.mBtnAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the fragment holds no view references after unbinding; the
   * click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mMainContainer = null;
    target.mImageContainer = null;
    target.mFirstImageView = null;
    target.mFirstWelcomeImageView = null;
    target.mSecondWelcomeImageView = null;
    target.mThirdWelcomeImageView = null;
    target.mFourthWelcomeImageView = null;
    target.mFifthWelcomeImageView = null;
    target.mBtnEnter = null;
    target.mBtnAgreement = null;
  }
}
