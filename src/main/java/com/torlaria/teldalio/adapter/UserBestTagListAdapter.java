/*
 * Displays tags as single-line labels, each built in code as a FrameLayout holding a name TextView
 * and a corner delete icon. The adapter holds the mode flags and the selected id. One click
 * listener per holder either reports the tag id to OnDeleteTagListener in delete mode, or marks
 * the tag selected and reports it to OnSelectTagListener. CONST_TAG marks a fixed tag that never
 * shows or acts on delete. mPreviousSelectName tracks the last selected label, so selecting one
 * label clears the one before.
 */
package com.torlaria.teldalio.adapter;

import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.BestTag;
import com.torlaria.teldalio.util.Util;

import java.util.List;

/**
 * 用户最热标签列表
 */
public class UserBestTagListAdapter extends BaseRecyclerViewAdapter<BestTag, UserBestTagListAdapter.Holder> {

    private OnSelectTagListener mOnSelectTagListener;
    private OnDeleteTagListener mOnDeleteTagListener;

    //上次被选中的item
    private TextView mPreviousSelectName;
    //选中的标签
    private String mSelectBookId;

    /**
     * Select is on and delete off by default. When both are on, delete takes precedence in the
     * click handler.
     */
    private boolean mEnabledSelect = true;
    private boolean mEnabledDelete = false;

    /**
     * Id of the fixed tag, which can never be deleted.
     */
    public static final String CONST_TAG = "10000";

    public UserBestTagListAdapter(Environment context, List<BestTag> dataList) {
        super(context, dataList);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new FrameLayout(getActivity()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position), position);
    }

    public void setOnSelectTagListener(OnSelectTagListener onSelectBookListener) {
        this.mOnSelectTagListener = onSelectBookListener;
    }

    public void setOnDeleteTagListener(OnDeleteTagListener onDeleteTagListener) {
        this.mOnDeleteTagListener = onDeleteTagListener;
    }

    /**
     * 是否可以选择标签
     * @param enabled
     */
    public void setEnabledSelect(boolean enabled) {
        this.mEnabledSelect = enabled;
    }

    /**
     * 是否可以删除标签
     * @param enabled
     */
    public void setEnabledDelete(boolean enabled) {
        this.mEnabledDelete = enabled;
    }

    /**
     * Removes only the first tag with this id and notifies that one position, so later rows shift
     * without a full redraw. Nothing happens when no tag matches.
     */
    public void removeTag(String tagId) {
        if (Util.noEmpty(getDataList())) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).getId().equals(tagId)) {
                    getDataList().remove(i);
                    notifyItemRemoved(i);
                    return;
                }
            }
        }
    }

    /**
     * 设置选中的标签
     * @param id
     */
    public void setSelectTagId(String id) {
        // Only stores the id; rows show it on their next bind.
        this.mSelectBookId = id;
    }

    public int findTagPosition(String tagId) {
        if (Util.noEmpty(getDataList())) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).getId().equals(tagId)) {
                    return i;
                }
            }
        }
        // A missing id also yields 0, the position of the first tag.
        return 0;
    }

    /**
     * 返回当前选中的标签id
     */
    public String getSelectTagId() {
        return mSelectBookId;
    }

    class Holder extends BaseRecyclerViewAdapter.BaseHolder<BestTag> {

        private TextView mBookName;
        private ImageView mBtnDelete;

        public Holder(FrameLayout view) {
            super(view);
            // Width wraps the label and height fills the parent.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mBookName = new TextView(view.getContext());
            mBookName.setGravity(Gravity.CENTER);
            // Horizontal margins space out neighbouring labels. A limit of 6 ems with an end
            // ellipsis keeps long names on one line.
            int margin = getResources().getDimensionPixelSize(R.dimen.view_user_select_tag_margin);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(margin, 0, margin, 0);
            params.gravity = Gravity.CENTER;
            mBookName.setMaxEms(6);
            mBookName.setSingleLine(true);
            mBookName.setEllipsize(TextUtils.TruncateAt.END);
            mBookName.setLayoutParams(params);
            mBookName.setOnClickListener(mOnSelectClickListener);

            view.addView(mBookName);

            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.RIGHT | Gravity.TOP;
            // 删除
            mBtnDelete = new ImageView(view.getContext());
            mBtnDelete.setImageResource(R.drawable.jx_qx_icon);
            mBtnDelete.setLayoutParams(params2);
            // The label and the delete icon share one listener, so a tap on either goes through
            // the same mode check.
            mBtnDelete.setOnClickListener(mOnSelectClickListener);
            view.addView(mBtnDelete);
        }
        
        @SuppressWarnings("deprecation")
        private ColorStateList getColorStateList(@ColorRes int resId) {
            // The theme-aware overload exists from API 23; older versions use the deprecated one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return getResources().getColorStateList(resId, getActivity().getTheme());
            } else {
                return getResources().getColorStateList(resId);
            }
        }

        @Override
        void onBind(BestTag data, int position) {
            mBookName.setText(data.getName());
            // Rebinding restores selection from mSelectBookId, because a recycled label may still
            // carry another row's selected state.
            if (data.getId().equals(mSelectBookId)) {
                setSelect();
            } else {
                mBookName.setSelected(false);
            }
            // In delete mode the fixed tag keeps an INVISIBLE icon, so its slot size stays the
            // same, and names switch to the delete color selector.
            if (mEnabledDelete) {
                if (CONST_TAG.equals(data.getId())) { // 固定标签不用显示删除按钮
                    mBtnDelete.setVisibility(View.INVISIBLE);
                } else {
                    mBtnDelete.setVisibility(View.VISIBLE);
                }
                mBookName.setTextColor(getColorStateList(R.color.item_best_tag_name_delete_selector));
            } else {
                mBtnDelete.setVisibility(View.INVISIBLE);
                mBookName.setTextColor(getColorStateList(R.color.item_best_tag_name_selector));
            }
        }

        /**
         * Clears the selected state of the previously selected label, then selects this one and
         * records it as the previous label.
         */
        private void setSelect() {
            if (mPreviousSelectName != null) {
                mPreviousSelectName.setSelected(false);
            }
            mBookName.setSelected(true);
            mPreviousSelectName = mBookName;
        }
        private View.OnClickListener mOnSelectClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions equal to NO_POSITION, as during layout changes, skip both branches, so
                // the tap is ignored.
                final int position = getLayoutPosition();
                if (mEnabledDelete && position != RecyclerView.NO_POSITION) { // 是否可以删除
                    String id = getItem(position).getId();
                    if (CONST_TAG.equals(id)) { // 固定标签，删除点击不处理任何事件
                        return;
                    }
                    if (mOnDeleteTagListener != null) {
                        mOnDeleteTagListener.onDeleteTag(id);
                    }
                } else if (mEnabledSelect && position != RecyclerView.NO_POSITION) {
                    String id = getItem(position).getId();
                    if (id.equals(mSelectBookId)) { // 如果选中的是当前标签
                        return;
                    }
                    // Example: with tag A selected, tapping B deselects A's label and selects B's,
                    // sets mSelectBookId to B and calls onSelectTag(B); tapping B again returns
                    // early.
                    setSelect();
                    mSelectBookId = id;
                    if (mOnSelectTagListener != null) {
                        mOnSelectTagListener.onSelectTag(mSelectBookId);
                    }
                }
            }
        };
    }

    // 选中标签的listener
    public interface OnSelectTagListener {
        public void onSelectTag(String bookId);
    }

    // 删除标签的listener
    public interface OnDeleteTagListener {
        public void onDeleteTag(String bookId);
    }
}
