/*
 * Lists read events as rows of book name and author, with a community line above them for active
 * events. initItemView creates a Holder and stores it as the row's tag, and setViewContent hands
 * the row's position and event to Holder.onBindData. A tap on a row reports its position to the
 * ReadBookClickListener. A long press asks for confirmation, then removes that event from both the
 * adapter list and the read-books cache.
 */
package com.torlaria.teldalio.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.ImageCenterSpan;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.util.Util;

import java.util.List;

public class BookNameAuthorAdapter extends BaseAdapter<ReadEvent> {

    public BookNameAuthorAdapter(Environment env, List<ReadEvent> data) {
        super(env, data);
    }

    @Override
    protected View initItemView(int position, ViewGroup parent, LayoutInflater li) {
        Holder holder = new Holder();
        View view = li.inflate(R.layout.item_book_name_author, parent, false);
        holder.init(view);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void setViewContent(int position, View view, ReadEvent itemData) {
        Holder holder = (Holder) view.getTag();
        holder.onBindData(position, itemData);
    }

    class Holder implements View.OnClickListener{

        private TextView mCommunityName;
        private TextView mBookName;
        private TextView mBookAuthor;
        private LinearLayout mBookContainer;
        /**
         * Position from the last bind. The tap and delete handlers both use it, so it must match
         * the row's place in the list when they run.
         */
        private int position;

        private void init(View view){
            mCommunityName = (TextView) view.findViewById(R.id.item_community_name);
            mBookName = (TextView) view.findViewById(R.id.item_book_name);
            mBookAuthor = (TextView) view.findViewById(R.id.item_book_author);
            mBookContainer = (LinearLayout) view.findViewById(R.id.book_container);
            mBookContainer.setOnClickListener(this);
            mBookContainer.setOnLongClickListener(mDeleteListener);
        }

        private void onBindData(int position, ReadEvent data){
            this.position = position;
            // An empty book name clears the row, so a recycled row does not keep what it showed
            // before.
            if(!TextUtils.isEmpty(data.getBookName())){
                // getActive of 1 shows the community line; any other value hides it. getType of 0
                // picks the leader color and tag image, and any other value picks the member ones.
                if(data.getActive() == 1){
                    mCommunityName.setVisibility(View.VISIBLE);
                    SpannableStringBuilder spStringBuilder = new SpannableStringBuilder("   萝卜坑: "+data.getName());
                    ImageCenterSpan imageSpan = null;
                    if(data.getType() == 0){
                        mCommunityName.setTextColor(Util.getColor(activity, R.color.community_head_leader_read_slecte));
                        imageSpan = new ImageCenterSpan(mEnvironment.getActivity(), R.drawable.leadbook_tag);
                    }else {
                        mCommunityName.setTextColor(Util.getColor(activity, R.color.community_head_member_read_slecte));
                        imageSpan = new ImageCenterSpan(mEnvironment.getActivity(), R.drawable.readbook_tag);
                    }
                    // The image span covers index 0, the first of the three leading spaces, so the
                    // tag image is drawn in front of the text.
                    spStringBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mCommunityName.setText(spStringBuilder);
                    // Left padding is reset to 0, and the other three sides stay as they are.
                    mCommunityName.setPadding(0, mCommunityName.getPaddingTop(), mCommunityName.getPaddingRight(), mCommunityName.getPaddingBottom());
                }else {
                    mCommunityName.setVisibility(View.GONE);
                }

                // The name is wrapped in corner brackets, and a negative left padding of 6 dp,
                // converted to pixels, shifts it to the left.
                mBookName.setText("『"+data.getBookName()+"』");
                mBookName.setPadding(UiUtils.dip2px(mBookName.getContext(),-6f),mBookName.getPaddingTop(),mBookName.getPaddingRight(),mBookName.getPaddingBottom());
                mBookAuthor.setText(data.getAuthor());
            }else {
                mCommunityName.setVisibility(View.GONE);
                mBookName.setText("");
                mBookAuthor.setText("");
            }
        }

        private View.OnLongClickListener mDeleteListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlterDialog.showDialog(activity, getString(R.string.message_delete_tips), new AlterDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        // The event at the stored position is taken out of the adapter list, and
                        // the same event object is passed to the cache so it is dropped there too.
                        // The whole list is then redrawn.
                        ReadEvent readEvent = getDataList().remove(position);
                        CacheHelper.getReadBooks().removeBook(readEvent);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {}
                });
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        };

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.book_container:
                    if(readBookClickListener != null){
                        readBookClickListener.onItemClickListener(position);
                    }
                    break;
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addOnReadBookClickListener(ReadBookClickListener clickListener){
        readBookClickListener = clickListener;
    }

    private ReadBookClickListener readBookClickListener;

    public interface ReadBookClickListener{
        void onItemClickListener(int position);
    }


}
