/*
 * Shows a list of books as RecyclerView rows. Each Holder fills in the cover, name, author and
 * excerpt count. Adapter-wide flags for edit mode, sharing, local search and popular then choose
 * which buttons, shadow, tag icon, corners and margins appear. A tap on a row first requires
 * login. In edit mode a tap asks to delete; otherwise it goes to the click listener, throttled to
 * one every 500 ms. A confirmed delete sends a request, removes the row from the data list,
 * notifies the RecyclerView and then informs the delete listener.
 */
package com.torlaria.teldalio.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.UserInfoBook;
import com.torlaria.teldalio.model.message.EditCustomMessage;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CustomBookGridAdapter extends BaseRecyclerViewAdapter<BookData, CustomBookGridAdapter.Holder> {

    /**
     * Read once in the constructor; it only selects the margin branch in onBind.
     */
    private int mDensityDpi;
    private boolean mCanShare;
    private boolean mIsEdit;
    private boolean mIsLocalSearchBook;
    private boolean mIsCurrentPopular;
    private OnClickBookListener mOnClickBookListener;
    private OnDeleteBookListener mOnDeleteBookListener;
    /**
     * Shared by every holder, so the throttle is adapter-wide: a tap on one book also blocks a tap
     * on another for 500 ms. Starting at 0 means the first tap always passes.
     */
    private Long mLastClickTime = 0L;//上次点击的数值
    private static final int FAST_CLICK_INTERVAL = 500;//最小点击间隔时间
    /**
     * One options object is reused for every cover load in this adapter.
     */
    private DisplayImageOptions mCoverOptions = Util.getCoverLoaderOption();

    /**
     * share and isPopular are fixed for the adapter's life. share picks share button versus shadow
     * and square corners; isPopular changes the left margin outside the 421–479 dpi band.
     */
    public CustomBookGridAdapter(Environment environment, List<BookData> dataList, boolean share, boolean isPopular) {
        super(environment, dataList);
        mCanShare = share;
        mIsCurrentPopular = isPopular;
        mDensityDpi = MyAppContext.get().getResources().getDisplayMetrics().densityDpi;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater(R.layout.item_custom_book, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position), position);
    }

    /**
     * Only stores the flag; rows already on screen keep their old delete/share behaviour until
     * they are bound again.
     */
    public void setEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    public void setIsLocalBook(boolean isLocal) {
        mIsLocalSearchBook = isLocal;
    }

    /**
     * Remembers the bound item in mItemData and acts as the click listener for the whole row.
     */
    class Holder extends BaseHolder<BookData> implements View.OnClickListener {

        @Bind(R.id.item_custom_book_cover)      SelectableRoundedImageView mBookCover;
        @Bind(R.id.item_custom_book_name)       TextView             mBookName;
        @Bind(R.id.item_custom_book_author)     TextView             mBookAuthor;
        @Bind(R.id.item_custom_book_number)     TextView             mBookNumber;
        @Bind(R.id.item_custom_book_delete)     ImageView            mBookDelete;
        @Bind(R.id.item_custom_book_share)      FrameLayout          mBookShare;
        @Bind(R.id.book_shadow)                 View                 mBookShadow;
        @Bind(R.id.item_custom_book_container)  View                 mBookContainer;
        @Bind(R.id.book_tab_type)               ImageView            mTabTag;

        BookData mItemData;

        public Holder(View itemView) {
            super(itemView);
            // Fills the @Bind fields and attaches the delete/share click handlers, so it must run
            // before onBind touches any view.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        void onBind(BookData data, int position) {
            this.mItemData = data;

            mBookName.setText(data.getBookName());
            mBookAuthor.setText(TextUtils.isEmpty(data.getAuthor()) ? getString(R.string.anonymity) : data.getAuthor());
            // A count of zero or less hides the number; a positive count re-shows a view that a
            // recycled holder may have hidden.
            if (data.getExcerptNum() > 0) {
                if (!ViewUtil.isShow(mBookNumber)) {
                    mBookNumber.setVisibility(View.VISIBLE);
                }
                mBookNumber.setText(Util.getBookExcerptNumber(data.getExcerptNum()));
            } else {
                mBookNumber.setVisibility(View.GONE);
            }

            // The image_url tag holds the URL last requested for this recycled view. If a view
            // already showing URL A is bound to A again, no load happens; bound to B, the tag
            // becomes B and B loads. Clearing the tag for an empty URL makes the next non-empty
            // URL always load.
            if (TextUtils.isEmpty(data.getCoverUrl())) {
                mBookCover.setImageResource(R.drawable.user_info_book_default);
                mBookCover.setTag(R.id.image_url, null);
            } else if (!data.getCoverUrl().equals(mBookCover.getTag(R.id.image_url))) {
                mBookCover.setTag(R.id.image_url, data.getCoverUrl());
                ImageLoader.getInstance().displayImage(data.getCoverUrl(), mBookCover, mCoverOptions);
            }

            mBookDelete.setVisibility(mIsEdit ? View.VISIBLE : View.INVISIBLE);
            mBookShare.setVisibility(mCanShare ? View.VISIBLE : View.INVISIBLE);
            // The shadow and the share button are always opposite: exactly one is visible.
            mBookShadow.setVisibility(mCanShare ? View.INVISIBLE : View.VISIBLE); //不可分享时显示阴影

            //根据手机分辨率制定item间隔
            int itemSize = getDimenPixel(R.dimen.custom_item_book_margin_top);
            int itemSize2 = getDimenPixel(R.dimen.custom_item_book_margin_hot_right);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // For example, at 440 dpi the row gets top and left itemSize and right itemSize2,
            // whatever mIsCurrentPopular is. Outside the band, only popular lists get a left
            // margin of 2 × itemSize2. Density and the popular flag never change, so a holder
            // takes the same branch on every bind.
            if (mDensityDpi > 420 && mDensityDpi <480) {
                lp.setMargins(itemSize, itemSize, itemSize2, 0);
                mBookContainer.setLayoutParams(lp);
            } else {
                if (mIsCurrentPopular) {
                    lp.setMargins(itemSize2 * 2, itemSize, 0, 0);
                    mBookContainer.setLayoutParams(lp);
                }
            }

            //不可分享时封面去掉圆角
            if(!mCanShare){
                // mCanShare is fixed per adapter, so the square corners never need to be restored
                // on rebinding.
                mBookCover.setCornerRadiiDP(0F,0F,0F,0F);
            }

            // The tag icon appears only in local search results, and only for the forward or
            // collection filter tab. Every other case hides it, so recycled rows never keep a
            // stale icon.
            if (mIsLocalSearchBook) {
                if (mItemData.getFilterTab() == UserInfoBook.FORWARD_TYPE) {
                    mTabTag.setVisibility(View.VISIBLE);
                    mTabTag.setImageResource(R.drawable.zf_bq);
                }else if (mItemData.getFilterTab() == UserInfoBook.COLLECTION_TYPE){
                    mTabTag.setVisibility(View.VISIBLE);
                    mTabTag.setImageResource(R.drawable.zg_bq);
                } else {
                    mTabTag.setVisibility(View.GONE);
                }
            } else {
                mTabTag.setVisibility(View.GONE);
            }
        }

        /**
         * The position is read when the user confirms, not at the tap, so the right row is removed
         * even if the list shifted meanwhile. A value of -1 means the holder is no longer bound,
         * and then nothing happens. bookId is taken before the removal, so it is still available
         * for the listener afterwards.
         */
        @OnClick(R.id.item_custom_book_delete)
        protected void onDelete() {
            AlterDialog.showDialog(getActivity(), getResources().getString(R.string.widget_custom_book_delete_tpis), new AlterDialog.Listener() {
                @Override
                public void onConfirm() {
                    int index = getAdapterPosition();
                    if (index != -1) {
                        String bookId = getItem(index).getBookId();
                        sendAutoCancelRequest(EditCustomMessage.makeDelete(bookId));
                        getDataList().remove(index);
                        notifyItemRemoved(index);

                        if(mOnDeleteBookListener != null){
                            mOnDeleteBookListener.onDeleteBook(bookId);
                        }
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }

        @OnClick(R.id.item_custom_book_share)
        protected void onShare() {
            // In edit mode the share button acts as a delete button.
            if (mIsEdit) {
                onDelete();
            } else {
                int index = getAdapterPosition();
                if (index != -1) {
                    DialogUtil.showExcerptsShare(getActivity(), getItem(index), 0, "CustomType",null);
                }
            }
        }

        @Override
        public void onClick(View view) {
            //没登陆弹出登录对话框
            if (Util.noLogin()) {
                DialogUtil.showLogin(getActivity());
                return;
            }

            if (mIsEdit) {
                onDelete();
            } else {
                // Because of short-circuiting, isFastDoubleClick runs only when a listener is set.
                // With no listener, the throttle timestamp is never updated.
                if(mOnClickBookListener != null && !isFastDoubleClick()){
                    mOnClickBookListener.onClickBook(mItemData);
                }
            }
        }
    }

    /**
     * 是否快速点击
     */
    private boolean isFastDoubleClick() {
        // Records the time only for an accepted tap, so the window counts from the last accepted
        // tap. For example, with an accepted tap at 1000 ms, a tap at 1400 is rejected and a tap
        // at 1600 (600 > 500) is accepted.
        if (System.currentTimeMillis() - mLastClickTime > FAST_CLICK_INTERVAL) {
            mLastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }


    // listener
    public void setOnDeleteBookListener(OnDeleteBookListener onDeleteBookListener) {
        mOnDeleteBookListener = onDeleteBookListener;
    }

    public void setOnClickBookListener(OnClickBookListener onClickBookListener) {
        mOnClickBookListener = onClickBookListener;
    }

    /**
     * Called after the row is already gone from the list and the RecyclerView has been notified,
     * with the removed book's id.
     */
    public interface OnDeleteBookListener{
        void onDeleteBook(String bookId);
    }

    public interface OnClickBookListener{
        /**
         * Receives the item bound to the tapped row; it is called only outside edit mode for a
         * logged-in user.
         */
        void onClickBook(BookData book);
    }

}
