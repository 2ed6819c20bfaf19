/*
 * Wires the views of WriteActivity's layout to its fields and routes their clicks through
 * ButterKnife. `bind` looks up each view by id in `source`, casts it to the field's type where the
 * field is not a plain View, and stores it on the activity. It gives clickable views a debouncing
 * listener that calls the activity's single `onClick`. `unbind` sets every stored field back to
 * null. `bind` has to run before the activity reads any of these fields, and after `unbind` they
 * are all null again.
 */
package com.torlaria.teldalio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

/**
 * T is bounded by WriteActivity, so the same binder also serves subclasses; it writes their fields
 * and calls their `onClick` directly.
 */
public class WriteActivity$$ViewBinder<T extends WriteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses `findRequiredView`, so `bind` stops with an exception at the first id
   * missing from `source`. The quoted description names the field or method that needed it, for
   * that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mBtnBack is stored as a plain View, so no cast is done; contrast `mBtnPage` below, which
    // goes through `castView`.
    view = finder.findRequiredView(source, R.id.write_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = view;
    // Every listener in `bind` calls the same `target.onClick(v)`, so the activity must tell the
    // buttons apart by `v.getId()`. DebouncingOnClickListener drops rapid repeat clicks before
    // they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.write_page, "field 'mBtnPage' and method 'onClick'");
    // `castView` converts the found view to the declared type of `mBtnPage` and fails with the
    // given description if the view is of another type.
    target.mBtnPage = finder.castView(view, R.id.write_page, "field 'mBtnPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Lookup and cast happen in one expression because this view only fills a field and gets no
    // click listener.
    target.mWriteLength = finder.castView(finder.findRequiredView(source, R.id.write_length, "field 'mWriteLength'"), R.id.write_length, "field 'mWriteLength'");
    view = finder.findRequiredView(source, R.id.write_send, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = finder.castView(view, R.id.write_send, "field 'mBtnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.write_bottom_style, "field 'mBottomStyle' and method 'onClick'");
    target.mBottomStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Container views such as this one, `mTypesettingContainer`, `mLikeEmptyTips` and
    // `mBottomCardContainer` are kept as plain Views, with no cast.
    target.mStyleContainer = finder.findRequiredView(source, R.id.write_bottom_style_container, "field 'mStyleContainer'");
    target.mBottomContainer = finder.castView(finder.findRequiredView(source, R.id.write_bottom_container, "field 'mBottomContainer'"), R.id.write_bottom_container, "field 'mBottomContainer'");
    target.mCardScrollView = finder.castView(finder.findRequiredView(source, R.id.write_card_container_scroll, "field 'mCardScrollView'"), R.id.write_card_container_scroll, "field 'mCardScrollView'");
    view = finder.findRequiredView(source, R.id.write_card_container_container, "field 'mCardContainer' and method 'onClick'");
    target.mCardContainer = finder.castView(view, R.id.write_card_container_container, "field 'mCardContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.write_bottom_typesetting_default, "field 'mTypesettingDefault' and method 'onClick'");
    target.mTypesettingDefault = finder.castView(view, R.id.write_bottom_typesetting_default, "field 'mTypesettingDefault'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.write_bottom_typesetting_center, "field 'mTypesettingCenter' and method 'onClick'");
    target.mTypesettingCenter = finder.castView(view, R.id.write_bottom_typesetting_center, "field 'mTypesettingCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTypesettingContainer = finder.findRequiredView(source, R.id.write_bottom_typesetting, "field 'mTypesettingContainer'");
    target.mMainContainer = finder.castView(finder.findRequiredView(source, R.id.write_main_container, "field 'mMainContainer'"), R.id.write_main_container, "field 'mMainContainer'");
    target.mCardTypeList = finder.castView(finder.findRequiredView(source, R.id.write_bottom_card_type_list, "field 'mCardTypeList'"), R.id.write_bottom_card_type_list, "field 'mCardTypeList'");
    target.mCardButtonList = finder.castView(finder.findRequiredView(source, R.id.write_bottom_card_button_list, "field 'mCardButtonList'"), R.id.write_bottom_card_button_list, "field 'mCardButtonList'");
    target.mCardButtonProgressBar = finder.castView(finder.findRequiredView(source, R.id.write_bottom_card_button_progressbar, "field 'mCardButtonProgressBar'"), R.id.write_bottom_card_button_progressbar, "field 'mCardButtonProgressBar'");
    // The bottom switch is both cast to its field type and given the shared click listener, like
    // the page, send and typesetting buttons.
    view = finder.findRequiredView(source, R.id.write_bottom_card_type_btn_switch, "field 'mBtnBottomSwitch' and method 'onClick'");
    target.mBtnBottomSwitch = finder.castView(view, R.id.write_bottom_card_type_btn_switch, "field 'mBtnBottomSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mReleaseChannelsView = finder.castView(finder.findRequiredView(source, R.id.write_release_channels, "field 'mReleaseChannelsView'"), R.id.write_release_channels, "field 'mReleaseChannelsView'");
    target.mLikeEmptyTips = finder.findRequiredView(source, R.id.write_bottom_like_card_tips, "field 'mLikeEmptyTips'");
    target.mBuyAllContainer = finder.castView(finder.findRequiredView(source, R.id.activity_write_buy_all_card_container, "field 'mBuyAllContainer'"), R.id.activity_write_buy_all_card_container, "field 'mBuyAllContainer'");
    view = finder.findRequiredView(source, R.id.write_bottom_record_voice, "field 'mRecordVoiceBtn' and method 'onClick'");
    target.mRecordVoiceBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.write_bottom_select_card, "field 'mSelectCardBtn' and method 'onClick'");
    target.mSelectCardBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBottomCardContainer = finder.findRequiredView(source, R.id.write_bottom_excerpt_container, "field 'mBottomCardContainer'");
    target.mBottomRecordView = finder.castView(finder.findRequiredView(source, R.id.write_bottom_record_view, "field 'mBottomRecordView'"), R.id.write_bottom_record_view, "field 'mBottomRecordView'");
    target.mRecordEditorView = finder.castView(finder.findRequiredView(source, R.id.write_voice_recorder, "field 'mRecordEditorView'"), R.id.write_voice_recorder, "field 'mRecordEditorView'");
    target.mWriteChooseBookView = finder.castView(finder.findRequiredView(source, R.id.write_choose_book_view, "field 'mWriteChooseBookView'"), R.id.write_choose_book_view, "field 'mWriteChooseBookView'");
    view = finder.findRequiredView(source, R.id.read_aloud_guide, "field 'mAloudGuide' and method 'onClick'");
    target.mAloudGuide = finder.castView(view, R.id.read_aloud_guide, "field 'mAloudGuide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view and the next are looked up only to attach the click listener; they are stored in
    // no field, so `unbind` has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.write_bottom_fixed_random, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.write_bottom_radom, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * It nulls exactly the 27 fields that `bind` set, so the activity no longer holds the views.
   * Click listeners already attached stay on the views, and any field access after this sees null.
   */
  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mBtnPage = null;
    target.mWriteLength = null;
    target.mBtnSend = null;
    target.mBottomStyle = null;
    target.mStyleContainer = null;
    target.mBottomContainer = null;
    target.mCardScrollView = null;
    target.mCardContainer = null;
    target.mTypesettingDefault = null;
    target.mTypesettingCenter = null;
    target.mTypesettingContainer = null;
    target.mMainContainer = null;
    target.mCardTypeList = null;
    target.mCardButtonList = null;
    target.mCardButtonProgressBar = null;
    target.mBtnBottomSwitch = null;
    target.mReleaseChannelsView = null;
    target.mLikeEmptyTips = null;
    target.mBuyAllContainer = null;
    target.mRecordVoiceBtn = null;
    target.mSelectCardBtn = null;
    target.mBottomCardContainer = null;
    target.mBottomRecordView = null;
    target.mRecordEditorView = null;
    target.mWriteChooseBookView = null;
    target.mAloudGuide = null;
  }
}
