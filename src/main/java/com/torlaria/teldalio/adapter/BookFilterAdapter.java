/*
 * Shows books as tiles a quarter of the screen wide, each with a cover, a name, a count and a buy
 * button. onCreateViewHolder builds a Holder that sizes its tile, and onBindViewHolder passes the
 * item to Holder.onBind. onBind loads the cover through ImageLoader and falls back to a default
 * background when the URL is empty or the load fails. setFilterType picks which count the tiles
 * show, and taps on a tile go to the BookFilterClickListener set through
 * setOnExcerptFilterAdapterListener.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.UserInfoBook;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class BookFilterAdapter extends BaseRecyclerViewAdapter<UserInfoBook, BookFilterAdapter.Holder> {

    /**
     * Tag value put on the cover view once the default cover is shown, so showBookDefaultCover
     * does not redo it.
     */
    public static final String DEFAULT_COVER = "Default_Cover";

    /**
     * 1 shows the repost count; any other value, including the default 0, shows the post count. It
     * is read on each bind, so rows already shown only change after a notify.
     */
    private int typeTag;
    /**
     * Integer division happens before the float conversion: a screen 1080 px wide gives 270.
     */
    private float mItemWidth = MyAppContext.get().getResources().getDisplayMetrics().widthPixels / 4;
    private BookFilterClickListener listener;

    public BookFilterAdapter(Environment environment, List<UserInfoBook> data) {
        super(environment, data);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater(R.layout.item_content_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position), position);
    }

    public void setFilterType(int type){
        typeTag = type;
    }

    /**
     * Replaces the list with a new empty one instead of clearing it, so a list the caller passed
     * in is left untouched.
     */
    @Override
    public void clear() {
        setDataList(new ArrayList<UserInfoBook>());
        notifyDataSetChanged();
    }

    public void setOnExcerptFilterAdapterListener(BookFilterClickListener listener) {
        this.listener = listener;
    }

    public interface BookFilterClickListener {
        void onClick(UserInfoBook excerptFilterData);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View mItemContainer;
        ImageView mBookIcon;
        TextView mExcerptNum;
        ImageView mBuy;
        TextView mBookName;
        UserInfoBook mExcerptFilterData;

        public Holder(View itemView) {
            super(itemView);

            mItemContainer = itemView.findViewById(R.id.item_container);
            mBookIcon = (ImageView) itemView.findViewById(R.id.iv_book_filter);
            mExcerptNum = (TextView) itemView.findViewById(R.id.excerpt_num);
            mBuy = (ImageView) itemView.findViewById(R.id.buy_book);
            mBookName = (TextView) itemView.findViewById(R.id.book_name);

            mItemContainer.setOnClickListener(this);
            mBuy.setOnClickListener(this);

            // Fixes each tile at mItemWidth wide with content height, and gives it the same top
            // and bottom padding.
            mItemContainer.setLayoutParams(new ViewGroup.LayoutParams((int) mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            mItemContainer.setPadding(0, getDimenPixel(R.dimen.user_book_filter_margin_top),
                    0, getDimenPixel(R.dimen.user_book_filter_margin_top));
        }

        public void onBind(UserInfoBook excerptFilterData, int position) {
            this.mExcerptFilterData = excerptFilterData;
            mBookIcon.setVisibility(View.VISIBLE);
            mBookName.setText(excerptFilterData.getBookName());

            if (TextUtils.isEmpty(mExcerptFilterData.getCoverUrl())) {
                mBookIcon.setImageBitmap(null);
                showBookDefaultCover();

            } else {
                // The cover view's tag holds the URL last requested, so binding a row again to the
                // same URL skips a reload. After a fallback the tag is DEFAULT_COVER, so the next
                // bind with a URL requests it again.
                if (!mExcerptFilterData.getCoverUrl().equals(mBookIcon.getTag())) {
                    mBookIcon.setTag(mExcerptFilterData.getCoverUrl());
                    ImageLoader.getInstance().displayImage(mExcerptFilterData.getCoverUrl(), mBookIcon, Util.getImageLoaderOption(), mLoadImageListener);
                }
            }

            if(typeTag == 1){
                mExcerptNum.setText(String.valueOf(mExcerptFilterData.getRepostNum()));
            }else {
                mExcerptNum.setText(String.valueOf(mExcerptFilterData.getPostNum()));
            }
        }

        /**
         * A load that fails, or completes without a bitmap, falls back to the default cover.
         */
        private ImageLoadingListener mLoadImageListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {}
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                showBookDefaultCover();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(loadedImage == null){
                    showBookDefaultCover();
                }
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {}
        };

        /**
         * Sets the default as the view's background, not its image, and writes the book name
         * again. The tag check makes repeat calls do nothing until a URL replaces the tag.
         */
        private void showBookDefaultCover(){
            if (!DEFAULT_COVER.equals(mBookIcon.getTag())) {
                mBookIcon.setTag(DEFAULT_COVER);
                mBookIcon.setBackgroundResource(R.drawable.user_info_book_default);
                mBookName.setText(mExcerptFilterData.getBookName());
            }

        }

        @Override
        public void onClick(View v) {
            // A tap on the tile marks the buy button and the count as selected for 500 ms as
            // visual feedback, then reports the bound item. A tap on the buy button opens the
            // item's buy URL in a web page, titled from a string resource.
            switch (v.getId()) {
                case R.id.item_container:
                    mBuy.setSelected(true);
                    mExcerptNum.setSelected(true);
                    mBuy.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBuy.setSelected(false);
                            mExcerptNum.setSelected(false);
                        }
                    }, 500);

                    if (listener != null) {
                        listener.onClick(mExcerptFilterData);
                    }
                    break;
                case R.id.buy_book:
                    ActivityUtil.showWebPage(getActivity(), mExcerptFilterData.getBuyUrl(), getString(R.string.activity_book_buy_title));
                    break;
            }
        }
    }
}
