/*
 * Connects MainActivity's layout to its fields and its click handling. bind looks up each view by
 * resource id in the given source, stores it on the target activity, and gives clickable views a
 * listener that forwards to the activity's single onClick. unbind clears the same nineteen fields,
 * so the activity no longer holds those views. bind must run after the layout exists, because
 * every lookup is required and fails when its id is missing. The description string passed with
 * each lookup names the field in that failure message.
 */
package com.torlaria.teldalio.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

/**
 * The binder is generic over MainActivity subclasses, so one binder serves them all. target is
 * declared final so the anonymous listeners can capture it.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder hides how ids are resolved against source, so the same lookups work whichever
     * kind of source is passed.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

       // This variable is reused for each clickable view, so the same reference can be stored on
       // the target and then given a listener.
       View view;

        // The lookup throws when the id is absent. The quoted text names both the field and the
        // handler that depend on this view, for the error message.
        view = (View) finder.findRequiredView(source, R.id.main_tab_excerpt, "field 'mBtnExcerpt' and method 'onClick'");
        target.mBtnExcerpt = (View) view;
        // Every listener here forwards to target.onClick, which dispatches on the view id. The
        // debouncing base class drops a click that arrives before the previous one has finished
        // being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.main_tab_community, "field 'mBtnCommunity' and method 'onClick'");
        target.mBtnCommunity = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.main_tab_message, "field 'mBtnMessage' and method 'onClick'");
        target.mBtnMessage = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.main_tab_my, "field 'mBtnMyInfo' and method 'onClick'");
        target.mBtnMyInfo = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handling are assigned directly; the red dots and the status bar
        // spacer only need to be reachable from the activity.
        target.mGroupRedDot = (View) finder.findRequiredView(source, R.id.main_tab_group_red_dot, "field 'mGroupRedDot'");
        // For fields narrower than View, castView checks the type and fails with the field
        // description when the layout element is another class. Plain View fields skip the cast.
        target.mMessageRedDot = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.main_tab_msg_red_dot, "field 'mMessageRedDot'"), R.id.main_tab_msg_red_dot, "field 'mMessageRedDot'");
        target.mMyRedDot = (View) finder.findRequiredView(source, R.id.main_tab_my_red_dot, "field 'mMyRedDot'");
        target.mBottomTabContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.main_tab_card_container, "field 'mBottomTabContainer'"), R.id.main_tab_card_container, "field 'mBottomTabContainer'");
        target.mMainContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.main_layout, "field 'mMainContainer'"), R.id.main_layout, "field 'mMainContainer'");
        view = (View) finder.findRequiredView(source, R.id.main_comeback_top, "field 'mComeBackTop' and method 'onClick'");
        target.mComeBackTop = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mStatusBarSpace = (View) finder.findRequiredView(source, R.id.main_status_bar_space, "field 'mStatusBarSpace'");
        // main_tab_ugc is stored without a listener; the click for that area is bound on
        // main_tab_ugc_container further down.
        target.mBtnTabGuc = (View) finder.findRequiredView(source, R.id.main_tab_ugc, "field 'mBtnTabGuc'");
        target.mTabAdd = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.main_tab_add, "field 'mTabAdd'"), R.id.main_tab_add, "field 'mTabAdd'");
        view = (View) finder.findRequiredView(source, R.id.btn_main_original, "field 'mBtnMainOriginal' and method 'onClick'");
        // The same found view is cast for the field and then given a listener, so the field and
        // the listener refer to one instance.
        target.mBtnMainOriginal = (ImageView) finder.castView(view, R.id.btn_main_original, "field 'mBtnMainOriginal'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_main_shoot, "field 'mBtnMainShoot' and method 'onClick'");
        target.mBtnMainShoot = (ImageView) finder.castView(view, R.id.btn_main_shoot, "field 'mBtnMainShoot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_main_manual, "field 'mBtnMainManual' and method 'onClick'");
        target.mBtnMainManual = (ImageView) finder.castView(view, R.id.btn_main_manual, "field 'mBtnMainManual'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.main_background_shadow, "field 'mShadown' and method 'onClick'");
        target.mShadown = (ImageView) finder.castView(view, R.id.main_background_shadow, "field 'mShadown'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.main_tab_ugc_container, "field 'mUgcContainer' and method 'onClick'");
        target.mUgcContainer = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.main_make_excerpt_guide, "field 'mMakeExcerptGuide' and method 'onClick'");
        target.mMakeExcerptGuide = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls every field that bind set. The listeners set in bind are not removed here; only the
     * activity's references are cleared.
     */
    @Override public void unbind(T target) {
        target.mBtnExcerpt = null;
        target.mBtnCommunity = null;
        target.mBtnMessage = null;
        target.mBtnMyInfo = null;
        target.mGroupRedDot = null;
        target.mMessageRedDot = null;
        target.mMyRedDot = null;
        target.mBottomTabContainer = null;
        target.mMainContainer = null;
        target.mComeBackTop = null;
        target.mStatusBarSpace = null;
        target.mBtnTabGuc = null;
        target.mTabAdd = null;
        target.mBtnMainOriginal = null;
        target.mBtnMainShoot = null;
        target.mBtnMainManual = null;
        target.mShadown = null;
        target.mUgcContainer = null;
        target.mMakeExcerptGuide = null;
    }
}
