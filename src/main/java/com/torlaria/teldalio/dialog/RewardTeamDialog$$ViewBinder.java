/*
 * Binds the reward dialog's views from a layout source onto its fields and routes their clicks.
 * The six amount buttons and the container all go to itemClick, the cancel button goes to onClick,
 * and the progress bar gets no listener. bind must run before the dialog reads any of these
 * fields, and unbind then clears each reference.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class RewardTeamDialog$$ViewBinder<T extends RewardTeamDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, using the quoted text in its message, when the id is not found
        // in source, so every field is non-null once bind returns.
        view = finder.findRequiredView(source, R.id.tips_money_one, "field 'mMoneyOne' and method 'itemClick'");
        target.mMoneyOne = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a quick double tap calls itemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tips_money_two, "field 'mMoneyTwo' and method 'itemClick'");
        target.mMoneyTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tips_money_three, "field 'mMoneyThree' and method 'itemClick'");
        target.mMoneyThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tips_money_four, "field 'mMoneyFour' and method 'itemClick'");
        target.mMoneyFour = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tips_money_five, "field 'mMoneyFive' and method 'itemClick'");
        target.mMoneyFive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tips_money_six, "field 'mMoneySix' and method 'itemClick'");
        target.mMoneySix = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        // Cancel is the only view routed to onClick instead of itemClick.
        view = finder.findRequiredView(source, R.id.dialog_tips_cancel, "field 'mBtnCancel' and method 'onClick'");
        target.mBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The container also reaches itemClick, but its id matches no amount case there, and the
        // selection check skips it because it is a ViewGroup.
        view = finder.findRequiredView(source, R.id.dialog_tips_container, "field 'mDialogContainer' and method 'itemClick'");
        // castView converts the plain View to the field's ViewGroup type and fails with the quoted
        // text if the types do not match.
        target.mDialogContainer = finder.castView(view, R.id.dialog_tips_container, "field 'mDialogContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
        // The progress bar is only stored, with no click listener.
        view = finder.findRequiredView(source, R.id.dialog_tips_progressbar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.dialog_tips_progressbar, "field 'mProgressBar'");
    }

    /**
     * Only the field references are cleared; the click listeners stay on the views.
     */
    @Override public void unbind(T target) {
        target.mMoneyOne = null;
        target.mMoneyTwo = null;
        target.mMoneyThree = null;
        target.mMoneyFour = null;
        target.mMoneyFive = null;
        target.mMoneySix = null;
        target.mBtnCancel = null;
        target.mDialogContainer = null;
        target.mProgressBar = null;
    }
}
