/*
 * Connects the re-post dialog's fields and click handlers to the views of its layout. bind walks
 * the layout id by id. It fetches each view with findRequiredView and casts it where the field is
 * narrower than View. It stores the view on the target and, for clickable views, attaches a
 * DebouncingOnClickListener that forwards to a method on the target. The six share buttons and the
 * container all forward to onClickShareTab, which tells them apart by view id, while the post and
 * cancel views forward to post and cancel. unbind clears the stored fields once the views are no
 * longer needed.
 */
package com.torlaria.teldalio.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class ExcerptRePostDialog$$ViewBinder<T extends ExcerptRePostDialog>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per inflated layout, with source as the root the finder searches. Each required
     * lookup fails with the quoted field or method description if the id is absent, so a view
     * dropped from the layout makes bind fail instead of leaving a null field behind.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dialog_excerpt_re_post_container, "field 'mDialogContainer' and method 'onClickShareTab'");
        target.mDialogContainer = finder.castView(view, R.id.dialog_excerpt_re_post_container, "field 'mDialogContainer'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // runs the target method only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.onClickShareTab(v);
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_excerpt_re_post_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.dialog_excerpt_re_post_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.btn_repost_excerpt_share_qq, "field 'mBtnQQ' and method 'onClickShareTab'");
        // The share buttons are plain View fields, so the found view is stored directly without a
        // cast.
        target.mBtnQQ = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.onClickShareTab(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_repost_excerpt_share_wechat, "field 'mBtnWeChat' and method 'onClickShareTab'");
        target.mBtnWeChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.onClickShareTab(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_repost_excerpt_share_webo, "field 'mBtnWeBo' and method 'onClickShareTab'");
        target.mBtnWeBo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.onClickShareTab(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_repost_excerpt_share_qzone, "field 'mBtnQZone' and method 'onClickShareTab'");
        target.mBtnQZone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.onClickShareTab(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_repost_excerpt_share_moments, "field 'mBtnMoments' and method 'onClickShareTab'");
        target.mBtnMoments = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.onClickShareTab(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_repost_excerpt_share_douban, "field 'mBtnDouBan' and method 'onClickShareTab'");
        target.mBtnDouBan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.onClickShareTab(v);
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_excerpt_re_post_list, "field 'mPostList'");
        target.mPostList = finder.castView(view, R.id.dialog_excerpt_re_post_list, "field 'mPostList'");
        // The post button is both a field and a trigger: checkSelectPost changes its enabled state
        // and colour, and a click runs post().
        view = finder.findRequiredView(source, R.id.dialog_excerpt_re_post_post, "field 'mBtnPost' and method 'post'");
        target.mBtnPost = finder.castView(view, R.id.dialog_excerpt_re_post_post, "field 'mBtnPost'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.post();
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_excerpt_re_progressbar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.dialog_excerpt_re_progressbar, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.dialog_share_excerpt_progressbar, "field 'mShareProgressBar'");
        target.mShareProgressBar = finder.castView(view, R.id.dialog_share_excerpt_progressbar, "field 'mShareProgressBar'");
        // The cancel view is looked up only to attach its listener. The target keeps no field for
        // it, so unbind has nothing to clear here.
        view = finder.findRequiredView(source, R.id.dialog_excerpt_re_post_cancel, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v) {
                target.cancel();
            }
        });
    }

    /**
     * Nulls every bound field so the target stops holding the views. The click listeners set in
     * bind stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.mDialogContainer = null;
        target.mTitle = null;
        target.mBtnQQ = null;
        target.mBtnWeChat = null;
        target.mBtnWeBo = null;
        target.mBtnQZone = null;
        target.mBtnMoments = null;
        target.mBtnDouBan = null;
        target.mPostList = null;
        target.mBtnPost = null;
        target.mProgressBar = null;
        target.mShareProgressBar = null;
    }
}
