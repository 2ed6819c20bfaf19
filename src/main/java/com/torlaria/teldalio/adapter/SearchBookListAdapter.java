/*
 * Binds a list of BookData search results to RecyclerView rows showing cover, title, author,
 * summary and an optional excerpt count. The adapter inflates item_search_book for each new row.
 * Each Holder looks up its child views once, and onBind fills them from the item at that position.
 * Cover display options are built once in the constructor and shared by every row's ImageLoader
 * call. Row taps go from the Holder to the single adapter-level OnBookClickListener, which
 * receives the book last bound to that row.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchBookListAdapter extends BaseRecyclerViewAdapter<BookData, SearchBookListAdapter.Holder> {

    /**
     * Created once per adapter and reused for every cover load instead of being rebuilt on each
     * bind.
     */
    private DisplayImageOptions mCoverOptions;
    /**
     * Read when a tap happens, so a listener set after rows already exist still receives their
     * taps; while it is null, taps are ignored.
     */
    private OnBookClickListener mListener;

    public SearchBookListAdapter(Environment environment, List<BookData> itemDatas) {
        super(environment, itemDatas);
        mCoverOptions = Util.getImageLoaderOption();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater(R.layout.item_search_book,parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position), position);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView mBookIcon;
        TextView mBookName;
        TextView mBookAuthor;
        TextView mContent;
        TextView mExcerptNum;
        /**
         * The book last bound to this row and the one handed to the listener on click; it is
         * replaced each time the recycled holder is rebound.
         */
        BookData mItemData;

        public Holder(View itemView) {
            super(itemView);
            // The holder itself listens for taps on the whole row, which routes each tap to
            // onClick below.
            itemView.setOnClickListener(this);
            mBookIcon = (ImageView) itemView.findViewById(R.id.riv_book_icon);
            mBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
            mBookAuthor = (TextView) itemView.findViewById(R.id.tv_author);
            mContent = (TextView) itemView.findViewById(R.id.tv_content);
            mExcerptNum = (TextView) itemView.findViewById(R.id.item_book_excerpt_num);
        }

        public void onBind(BookData itemData, int position) {
            mItemData = itemData;
            mBookName.setText(itemData.getBookName());
            mBookAuthor.setText(itemData.getAuthor());
            mContent.setText(itemData.getSummary());
            // Both branches set visibility because a recycled row may still carry the previous
            // book's state. For example, a row that showed 3 excerpts and is rebound to a book
            // with 0 must be hidden again.
            if (itemData.getExcerptNum() > 0) {
                if (!ViewUtil.isShow(mExcerptNum)) {
                    mExcerptNum.setVisibility(View.VISIBLE);
                }
                mExcerptNum.setText(Util.getBookExcerptNumber(itemData.getExcerptNum()));
            } else {
                mExcerptNum.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(itemData.getCoverUrl(),mBookIcon, mCoverOptions);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onClick(mItemData);
            }
        }
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        mListener = listener;
    }

    public interface OnBookClickListener {
        void onClick(BookData itemData);

    }

}
