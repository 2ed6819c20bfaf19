/*
 * Grid adapter for the user's read books, built on BaseAdapter's split between two steps.
 * initItemView inflates a row, sizes it and stores a Holder as the view's tag; setViewContent
 * reads that tag back and fills the row from the item. In edit mode each row shows a select
 * marker, and book ids in mChooseArray are drawn as chosen; leaving edit mode empties that set.
 * Each bind starts a cover load whose listener shows or hides the name and author text depending
 * on the outcome.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.UserReadBook;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BookListAdapter extends BaseAdapter<UserReadBook> {

    /**
     * Height-to-width ratio of about four to three: an item 270 px wide gets (int)(270 * 1.33333)
     * = 359 px of height.
     */
    private static final float SCALE = 1.33333f;
    /**
     * A quarter of the screen width, in whole pixels.
     */
    private int mItemWidth = activity.getResources().getDisplayMetrics().widthPixels / 4;
    private int mItemHeight = (int) (mItemWidth * SCALE);
    /**
     * Ids of books chosen in edit mode. getmChooseArray returns this same set, so callers can add
     * or read ids directly.
     */
    private Set<String> mChooseArray = new HashSet<>();
    private DisplayImageOptions mImageOption = Util.getImageLoaderScheme();
    private boolean isEditMode;

    public BookListAdapter(Environment env, List<UserReadBook> data){
        super(env, data);
    }

    public void setIsEditMode(boolean isEditMode){
        this.isEditMode = isEditMode;

        //退出编辑模式清空选中
        if(!isEditMode){
            mChooseArray.clear();
        }
    }

    public Set<String> getmChooseArray() {
        return mChooseArray;
    }

    public class Holder{

        public ImageView image;
        public ImageView imageSelect;
        public TextView name;
        public TextView author;

        public void selectedBookItem(boolean isSelected){

            // Chosen covers are dimmed to 0.2 alpha and unchosen ones in edit mode to 0.5, so a
            // chosen item stands out.
            if (isSelected) {
                imageSelect.setSelected(true);
                image.setAlpha(0.2f);
            } else {
                imageSelect.setSelected(false);
                image.setAlpha(0.5f);
            }
        }

    }

    @Override
    protected View initItemView(int position, ViewGroup parent, LayoutInflater li) {

        Holder holder = new Holder();
        View view = li.inflate(R.layout.item_book_list, parent, false);

        holder.image = (ImageView) view.findViewById(R.id.item_book_list_image);
        holder.imageSelect = (ImageView)view.findViewById(R.id.choose_book_btn_select);
        holder.name = (TextView) view.findViewById(R.id.item_book_list_book_name);
        holder.author = (TextView) view.findViewById(R.id.item_book_list_book_author);

        // Overwrites the inflated row's size with the computed width and height; inflating with a
        // parent is what gives the view these layout params.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        layoutParams.width = mItemWidth;
        layoutParams.height = mItemHeight;
        view.setLayoutParams(layoutParams);

        view.setTag(holder);

        return view;
    }

    @Override
    protected void setViewContent(int position, View view, UserReadBook itemData) {

        Holder holder = (Holder) view.getTag();
        holder.name.setText(itemData.getBookName());
        holder.author.setText(itemData.getAuthor());

        // INVISIBLE rather than GONE keeps the marker's space, so rows have the same layout in
        // both modes.
        holder.imageSelect.setVisibility(isEditMode ? View.VISIBLE : View.INVISIBLE);
        if (mChooseArray.contains(itemData.getId())) {
            holder.selectedBookItem(true);
        } else {
            // Outside edit mode the cover is drawn at full opacity with no selection.
            if(isEditMode){
                holder.selectedBookItem(false);
            }else {
                holder.imageSelect.setSelected(false);
                holder.image.setAlpha(1.0f);
            }

        }

        // The book id and the current mode are stored on the cover view under resource-id keys, so
        // code holding only that view can read them.
        holder.image.setTag(R.id.book_id, itemData.getId());
        holder.image.setTag(R.id.is_edit_mode, isEditMode);

        // A new listener is made on each bind and holds this row's Holder, so its callbacks change
        // the texts of the row being filled.
        ImageLoader.getInstance().displayImage(itemData.getCoverUrl(), holder.image, mImageOption, new BookImageLoadingListener(holder));
    }

    class BookImageLoadingListener implements ImageLoadingListener{

        private Holder holder;

        public BookImageLoadingListener(Holder holder) {
            this.holder = holder;
        }

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            holder.name.setVisibility(View.VISIBLE);
            holder.author.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
            // With no bitmap, the red placeholder is shown with the name and author. A real cover
            // hides the text. Failures show the name and author.
            if (loadedImage == null) {
                holder.image.setImageResource(R.color.app_red);
                holder.name.setVisibility(View.VISIBLE);
                holder.author.setVisibility(View.VISIBLE);
            } else {
                holder.name.setVisibility(View.INVISIBLE);
                holder.author.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }


    /**
     * Removes the first id equal to bookId and reports whether one was found; ids in a Set are
     * unique, so at most one matches.
     */
    private boolean removeChooseBook(String bookId) {
        Iterator<String> iterator = mChooseArray.iterator();
        while (iterator.hasNext()) {
            if(iterator.next().equals(bookId)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    private BookListAdapterListener listener;

    public void setLister(BookListAdapterListener listener){
        this.listener = listener;
    }

    public interface BookListAdapterListener{
        void onDeleteBtnState();
    }
}
