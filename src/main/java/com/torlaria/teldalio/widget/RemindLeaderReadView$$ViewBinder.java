/*
 * Connects RemindLeaderReadView to its inflated layout. bind looks up each required view by id and
 * stores it in the matching field, casting where the field is a TextView. It also routes clicks on
 * the remind button and on the user-list row to the target's onClick. unbind clears the fields
 * again.
 */
package com.torlaria.teldalio.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlaria.teldalio.R;

public class RemindLeaderReadView$$ViewBinder<T extends RemindLeaderReadView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_list_empty_tv, "field 'mUserListEmpty'");
    target.mUserListEmpty = view;
    view = finder.findRequiredView(source, R.id.item_small_card_like_user_arrow, "field 'mLikeArrow'");
    target.mLikeArrow = view;
    view = finder.findRequiredView(source, R.id.tip_book_name, "field 'mBookName'");
    target.mBookName = finder.castView(view, R.id.tip_book_name, "field 'mBookName'");
    view = finder.findRequiredView(source, R.id.tip_num, "field 'mRemindNum'");
    target.mRemindNum = finder.castView(view, R.id.tip_num, "field 'mRemindNum'");
    // The description names both the field and the click method because this one view feeds both,
    // and the listener below is set on that same view object.
    view = finder.findRequiredView(source, R.id.remind_manager_leader, "field 'mRemindBtn' and method 'onClick'");
    target.mRemindBtn = finder.castView(view, R.id.remind_manager_leader, "field 'mRemindBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remind_members_list, "field 'mRemindMembersContainer'");
    target.mRemindMembersContainer = view;
    // This view gets only a click listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tip_user_list, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mUserListEmpty = null;
    target.mLikeArrow = null;
    target.mBookName = null;
    target.mRemindNum = null;
    target.mRemindBtn = null;
    target.mRemindMembersContainer = null;
  }
}
