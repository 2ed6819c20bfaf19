/*
 * Binds RewardDialog's views from its layout. bind looks up each required view by id and stores it
 * in the dialog's matching field. Clickable views get debouncing listeners that forward taps to
 * onClick or onClickMenoy. unbind nulls the stored fields again. bind must run before the dialog
 * touches any bound field, and the RewardMembersDialog binder calls it before adding its own
 * views.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.widget.SoftKeyBoardFrameLayout;

/**
 * The bound T extends RewardDialog lets the RewardMembersDialog binder reuse this class for its
 * own targets.
 */
public class RewardDialog$$ViewBinder<T extends RewardDialog> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws with the given description if the id is missing from source, and
        // castView throws if the view has the wrong type, so a layout mismatch fails here instead
        // of leaving a null field.
        target.mDialogMainContainer=(SoftKeyBoardFrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.dialog_reward_main_container,
                "field 'mDialogMainContainer'"), R.id.dialog_reward_main_container, "field 'mDialogMainContainer'");
        target.mDialogContainer=(ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.dialog_reward_content_container,
                "field 'mDialogContainer'"), R.id.dialog_reward_content_container, "field 'mDialogContainer'");
        target.mSendText=(EditText)finder.castView((View)finder.findRequiredView(source, R.id.dialog_reward_send_text,
                "field 'mSendText'"), R.id.dialog_reward_send_text, "field 'mSendText'");
        // The reward button is both a field and a click source, so it is stored first and the
        // listener is set on that same reference.
        target.mBtnReward=(View)finder.findRequiredView(source, R.id.dialog_reward_btn, "field 'mBtnReward' and method 'onClick'");
        // ButterKnife's DebouncingOnClickListener drops further clicks until its posted re-enable
        // runs, so a quick double tap reaches onClick once.
        target.mBtnReward.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                    target.onClick(view);
                }
        });
        // All six amount buttons share onClickMenoy, which tells them apart by view id.
        target.mBtnMoneyOne=(View)finder.findRequiredView(source, R.id.dialog_reward_money_one,
                "field 'mBtnMoneyOne' and method 'onClickMenoy'");
        target.mBtnMoneyOne.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                    target.onClickMenoy(view);
                }
        });
        target.mBtnMoneyTwo=(View)finder.findRequiredView(source, R.id.dialog_reward_money_two,
                "field 'mBtnMoneyTwo' and method 'onClickMenoy'");
        target.mBtnMoneyTwo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                    target.onClickMenoy(view);
                }
        });
        target.mBtnMoneyThree=(View)finder.findRequiredView(source, R.id.dialog_reward_money_three,
                "field 'mBtnMoneyThree' and method 'onClickMenoy'");
        target.mBtnMoneyThree.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                    target.onClickMenoy(view);
                }
        });
        target.mBtnMoneyFour=(View)finder.findRequiredView(source, R.id.dialog_reward_money_four,
                "field 'mBtnMoneyFour' and method 'onClickMenoy'");
        target.mBtnMoneyFour.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                    target.onClickMenoy(view);
                }
        });
        target.mBtnMoneyFive=(View)finder.findRequiredView(source, R.id.dialog_reward_money_five,
                "field 'mBtnMoneyFive' and method 'onClickMenoy'");
        target.mBtnMoneyFive.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                    target.onClickMenoy(view);
                }
        });
        target.mBtnMoneySix=(View)finder.findRequiredView(source, R.id.dialog_reward_money_six,
                "field 'mBtnMoneySix' and method 'onClickMenoy'");
        target.mBtnMoneySix.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                    target.onClickMenoy(view);
                }
        });
        // The balance label is only stored here; RewardDialog.setBalance fills its text.
        target.mBalance=(TextView)finder.castView((View)finder.findRequiredView(source, R.id.dialog_reward_balance, "field 'mBalance'"),
                R.id.dialog_reward_balance, "field 'mBalance'");
        ((View)finder.findRequiredView(source, R.id.dialog_reward_close, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    // The close button has no field; it goes into the same onClick as the reward
                    // button, which switches on the view id.
                    @Override
                    public void doClick(View view) {
                            target.onClick(view);
                        }
                });
        ((View)finder.findRequiredView(source, R.id.dialog_reward_buy_radish, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    // The buy button also has no field and is routed through onClick.
                    @Override
                    public void doClick(View view) {
                            target.onClick(view);
                        }
                });
        }

    /**
     * Only the fields are cleared; the listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
                target.mDialogMainContainer=null;
            target.mDialogContainer=null;
            target.mSendText=null;
            target.mBtnReward=null;
            target.mBtnMoneyOne=null;
            target.mBtnMoneyTwo=null;
            target.mBtnMoneyThree=null;
            target.mBtnMoneyFour=null;
            target.mBtnMoneyFive=null;
            target.mBtnMoneySix=null;
            target.mBalance=null;
        }
    }
