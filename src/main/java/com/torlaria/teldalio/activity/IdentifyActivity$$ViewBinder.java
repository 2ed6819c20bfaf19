/*
 * Attaches the views of an IdentifyActivity layout to the activity's fields and sends its clicks
 * to the activity's onClick. bind looks up each view by resource id with findRequiredView, casts
 * it to the field's type and assigns it. The back button and the state button also get a click
 * listener that forwards to target.onClick. unbind clears the same twelve fields, so bind must run
 * before the activity touches any of them.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class IdentifyActivity$$ViewBinder<T extends IdentifyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source. The quoted text names the field so
   * that failure says which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.proBar_iden, "field 'mProgressBarIden'");
    target.mProgressBarIden = finder.castView(view, R.id.proBar_iden, "field 'mProgressBarIden'");
    view = finder.findRequiredView(source, R.id.iv_iden_identify_success, "field 'mIvIdenIdentifySuccess'");
    target.mIvIdenIdentifySuccess = finder.castView(view, R.id.iv_iden_identify_success, "field 'mIvIdenIdentifySuccess'");
    view = finder.findRequiredView(source, R.id.linearLayout_iden_content, "field 'mLinearLayoutIdenContent'");
    target.mLinearLayoutIdenContent = finder.castView(view, R.id.linearLayout_iden_content, "field 'mLinearLayoutIdenContent'");
    view = finder.findRequiredView(source, R.id.tv_iden_condition_title, "field 'mTvIdenConditionTitle'");
    target.mTvIdenConditionTitle = finder.castView(view, R.id.tv_iden_condition_title, "field 'mTvIdenConditionTitle'");
    view = finder.findRequiredView(source, R.id.linearLayout_iden_condition_list, "field 'mLinearLayoutIdenConditionList'");
    target.mLinearLayoutIdenConditionList = finder.castView(view, R.id.linearLayout_iden_condition_list, "field 'mLinearLayoutIdenConditionList'");
    view = finder.findRequiredView(source, R.id.linearLayout_iden_bottom, "field 'mLinearLayoutIdenBottom'");
    target.mLinearLayoutIdenBottom = finder.castView(view, R.id.linearLayout_iden_bottom, "field 'mLinearLayoutIdenBottom'");
    // The description names both the field and onClick because this one view fills the field and
    // also receives the click handler.
    view = finder.findRequiredView(source, R.id.imgBtn_iden_state, "field 'mImgBtnIdenState' and method 'onClick'");
    target.mImgBtnIdenState = finder.castView(view, R.id.imgBtn_iden_state, "field 'mImgBtnIdenState'");
    // DebouncingOnClickListener drops clicks that come in rapid succession and passes the rest to
    // doClick. This keeps a double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_iden_tip, "field 'mTvIdenTip'");
    target.mTvIdenTip = finder.castView(view, R.id.tv_iden_tip, "field 'mTvIdenTip'");
    view = finder.findRequiredView(source, R.id.iden_btn_back, "field 'mIdenBtnBack' and method 'onClick'");
    // No cast is needed because mIdenBackBtn is declared as a plain View.
    target.mIdenBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_iden_background, "field 'mIvIdenBackground'");
    target.mIvIdenBackground = finder.castView(view, R.id.iv_iden_background, "field 'mIvIdenBackground'");
    view = finder.findRequiredView(source, R.id.iv_identify_description, "field 'mIvIdentifyDescription'");
    target.mIvIdentifyDescription = finder.castView(view, R.id.iv_identify_description, "field 'mIvIdentifyDescription'");
    view = finder.findRequiredView(source, R.id.relativeLayout_iden_container, "field 'mRelativeLayoutIdenContainer'");
    target.mRelativeLayoutIdenContainer = finder.castView(view, R.id.relativeLayout_iden_container, "field 'mRelativeLayoutIdenContainer'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding references to the views. The
   * click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mProgressBarIden = null;
    target.mIvIdenIdentifySuccess = null;
    target.mLinearLayoutIdenContent = null;
    target.mTvIdenConditionTitle = null;
    target.mLinearLayoutIdenConditionList = null;
    target.mLinearLayoutIdenBottom = null;
    target.mImgBtnIdenState = null;
    target.mTvIdenTip = null;
    target.mIdenBtnBack = null;
    target.mIvIdenBackground = null;
    target.mIvIdentifyDescription = null;
    target.mRelativeLayoutIdenContainer = null;
  }
}
