/*
 * Lists books as single-line TextViews created in code, with one selected book id held in the
 * adapter. A book is shown as selected by disabling its TextView and re-enabling the one disabled
 * before, which is tracked in mPreviousSelectName. The color selector applied to every label
 * reflects that state. When the adapter is enabled, a click selects the tapped book and passes its
 * id to OnSelectBookListener.
 */
package com.torlaria.teldalio.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.util.Util;

import java.util.List;

/**
 * 用户书单列表
 */
public class UserCustomBookListAdapter extends BaseRecyclerViewAdapter<BookData, UserCustomBookListAdapter.Holder> {

    private OnSelectBookListener mOnSelectBookListener;

    //上次被选中的item
    private TextView mPreviousSelectName;
    //选中的书籍
    private String mSelectBookId;

    private boolean mEnabled = true;

    public UserCustomBookListAdapter(Environment context, List<BookData> dataList) {
        super(context, dataList);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new TextView(getActivity()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position), position);
    }

    public void setOnClickBookListener(OnSelectBookListener onSelectBookListener) {
        this.mOnSelectBookListener = onSelectBookListener;
    }

    /**
     * Removes every book with this id. After each removal i steps back, so the item that slid into
     * that index is checked too. Example: for [a,b,b], removing b at i=1 gives [a,b], i returns to
     * 1, the next b is removed and the list is [a]. Only the backing list changes here.
     */
    public void removeBook(String bookId){
        if(getItemCount() > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                if(getItem(i).getBookId().equals(bookId)) {
                    getDataList().remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * When false, clicks are ignored and only selection set through binding is shown.
     */
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }
    public void setSelectBookId(String id) {
        this.mSelectBookId = id;
    }

    public String getSelectBookId() {
        return mSelectBookId;
    }

    public int findBookPosition(String bookId) {
        if (Util.noEmpty(getDataList())) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).getBookId().equals(bookId)) {
                    return i;
                }
            }
        }
        // A missing id also yields 0, the position of the first book.
        return 0;
    }

    class Holder extends BaseRecyclerViewAdapter.BaseHolder<BookData> implements View.OnClickListener {

        private TextView mBookName;

        public Holder(TextView view) {
        	super(view);
            // The holder's root view is the label itself, so the margins go into
            // MarginLayoutParams set on it.
            mBookName = view;
            mBookName.setGravity(Gravity.CENTER);
            int margin = getResources().getDimensionPixelSize(R.dimen.user_custom_book_name_margin);
            final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(margin, 0, margin, 0);
            // A maximum width from a dimension plus an end ellipsis keeps long names on one line.
            mBookName.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.user_custom_book_max));
            mBookName.setSingleLine(true);
            mBookName.setEllipsize(TextUtils.TruncateAt.END);
            mBookName.setLayoutParams(params);
            // The theme-aware overload exists from API 23; older versions use the deprecated one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            	mBookName.setTextColor(getResources().getColorStateList(R.color.item_custom_book_name_selector, getActivity().getTheme()));
            } else {
            	mBookName.setTextColor(getResources().getColorStateList(R.color.item_custom_book_name_selector));
            }
            mBookName.setOnClickListener(this);
        }

        @Override
        void onBind(BookData data, int position) {
            mBookName.setText(data.getBookName());
            // A non-matching row is re-enabled, which clears a disabled state left over from
            // recycling.
            if (data.getBookId().equals(mSelectBookId)) {
                setSelect();
            } else {
                mBookName.setEnabled(true);
            }
        }


        @Override
        public void onClick(View view) {
            if (mEnabled) {
                // The tapped label is marked selected before its book id is stored and reported.
                setSelect();
                mSelectBookId = getItem(getLayoutPosition()).getBookId();
                if (mOnSelectBookListener != null) {
                    mOnSelectBookListener.onSelectBook(mSelectBookId);
                }
            }
        }

        /**
         * Re-enables the previously selected label, disables this one and records it as the new
         * previous label.
         */
        private void setSelect() {
            if (mPreviousSelectName != null) {
                mPreviousSelectName.setEnabled(true);
            }
            mBookName.setEnabled(false);
            mPreviousSelectName = mBookName;
        }
    }

    // 点击书本回调
    public interface OnSelectBookListener {
        public void onSelectBook(String bookId);
    }
}
