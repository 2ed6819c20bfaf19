/*
 * Binds the views of a WriteRecordVoiceView to its fields and sends its clicks to that view's
 * onClick. bind looks up each view by id in the source and casts it to the field's type where the
 * field is narrower than View. It attaches a debouncing click listener for the four clickable ids.
 * unbind clears the eight fields afterwards.
 */
package com.torlaria.teldalio.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class WriteRecordVoiceView$$ViewBinder<T extends com.torlaria.teldalio.widget.WriteRecordVoiceView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind ( final butterknife.ButterKnife.Finder finder, final T target, Object source ) {
        // findRequiredView fails with the given description when the id is absent from the source,
        // so every id here must exist in the inflated layout.
        target.mRecordContainer = (View) finder.findRequiredView(source, R.id.write_bottom_record_controller, "field 'mRecordContainer'");
        View view;
        view = finder.findRequiredView(source, R.id.write_bottom_undo_record, "field 'mUndoBtn' and method 'onClick'");
        target.mUndoBtn = view;
        // DebouncingOnClickListener ignores further clicks on debounced views until the main
        // thread has run once more after the first, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick ( View clicked ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.write_bottom_record, "field 'mRecordBtn' and method 'onClick'");
        // castView converts to the ImageView field type; the undo and play fields are plain View,
        // so they take the found view directly.
        target.mRecordBtn = finder.castView(view, R.id.write_bottom_record, "field 'mRecordBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick ( View clicked ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.write_bottom_play_record, "field 'mPlayBtn' and method 'onClick'");
        target.mPlayBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick ( View clicked ) {
                target.onClick(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.write_record_voice_progress, "field 'mRecordProgress'");
        target.mRecordProgress = finder.castView(view, R.id.write_record_voice_progress, "field 'mRecordProgress'");
        view = (View) finder.findRequiredView(source, R.id.write_play_voice_progress, "field 'mPlayProgress'");
        target.mPlayProgress = finder.castView(view, R.id.write_play_voice_progress, "field 'mPlayProgress'");
        view = (View) finder.findRequiredView(source, R.id.record_duration, "field 'mTiming'");
        target.mTiming = finder.castView(view, R.id.record_duration, "field 'mTiming'");
        view = (View) finder.findRequiredView(source, R.id.write_record_download_stub, "field 'mViewStub'");
        target.mViewStub = finder.castView(view, R.id.write_record_download_stub, "field 'mViewStub'");
        // The button container gets only a click listener and no field, which is why unbind has
        // nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.write_bottom_btn_container, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick ( View clicked ) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind ( T target ) {
        target.mRecordContainer = null;
        target.mUndoBtn = null;
        target.mRecordBtn = null;
        target.mPlayBtn = null;
        target.mRecordProgress = null;
        target.mPlayProgress = null;
        target.mTiming = null;
        target.mViewStub = null;
    }
}
