/*
 * Shows community channels as selectable tiles and keeps the chosen channel ids in mSelectedItems.
 * Callers seed that list with setSelectedItems and read it back through getSelectCommIdList or the
 * click listener. A tap toggles the tapped id, except when the id is both selected and in
 * mReadingSelect: then a confirmation dialog must be accepted before the id is dropped. The tile
 * whose id equals mFinalSelectId is bound disabled, with its mark always shown. After each change
 * the affected row is rebound, so its look follows the selection list.
 */
package com.torlaria.teldalio.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.android.view.AlterDialog;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ExcerptReleaseChannelsAdapter extends BaseRecyclerViewAdapter<CommunityItem , ExcerptReleaseChannelsAdapter.Holder>{

    /**
     * The same list object is returned by getSelectCommIdList and passed to the listener, so
     * changes made through either of those reach this adapter's selection.
     */
    private List<String> mSelectedItems = new ArrayList<>();
    /**
     * Ids supplied through setReadingSelect; an id here that is also selected needs a confirmed
     * dialog before it can be deselected.
     */
    private List<String> mReadingSelect = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    /**
     * Id of the tile drawn disabled; it is read at bind time, so rows already on screen change
     * only after they are rebound.
     */
    private String mFinalSelectId;


    public ExcerptReleaseChannelsAdapter(Environment environment, List<CommunityItem> dataList) {
        super(environment, dataList);
    }

    public void setSelectedItems( Collection<String> selectedItems ){
        mSelectedItems.clear();
        if(Util.noEmpty(selectedItems)) {
            mSelectedItems.addAll(selectedItems);
        }
    }
    public void setReadingSelect( Collection<String> readingSelect ){
        mReadingSelect.clear();
        if(Util.noEmpty(readingSelect)) {
            mReadingSelect.addAll(readingSelect);
        }
    }

    /**
     * Drops selected ids that match no loaded channel; for example, a selection of ids 1 and 2
     * with data ids 2 and 3 leaves only 2. No redraw is requested here.
     */
    public void removeNotExistId(){
        List<CommunityItem> dataList = getDataList();
        List<String> dataIdList = new ArrayList<>();
        for (CommunityItem item : dataList) {
            dataIdList.add(item.getId());
        }

        for( Iterator<String> iterator = mSelectedItems.iterator() ; iterator.hasNext(); ){
            String select = iterator.next();
            if(!dataIdList.contains(select)){
                iterator.remove();
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(this.inflater(R.layout.item_release_channels , parent , false ));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind( getItem(position) , position );
    }
    public void setFinalSelectId(String finalSelectId) {
        mFinalSelectId = finalSelectId;
    }
    public String getFinalSelectId() {
        return mFinalSelectId;
    }

    public interface OnItemClickListener{
        void onClick(List<String> selectList);
    }
    public boolean isSelected( String communityId ){
        return mSelectedItems.contains( communityId );
    }

    /**
     * 切换频道的选中状态并刷新该项
     */
    public void switchSelectedState( String communityId , int position){
        // Removes the id if it is present and adds it otherwise, so calling twice with the same id
        // restores the earlier selection.
        if( mSelectedItems.contains( communityId ) ){
            mSelectedItems.remove( communityId );
        }else{
            mSelectedItems.add( communityId );
        }
        notifyItemChanged( position );
    }

    public void clearSelectedState(){
        mSelectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount(){
        return mSelectedItems.size();
    }

    public List<String> getSelectCommIdList(){
        return mSelectedItems;
    }

    public void setOnItemClockListener( OnItemClickListener itemClickListener ){
        this.mItemClickListener = itemClickListener;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
        int mItemPosition;
        CommunityItem mItemData;
        ImageView mItem;
        ImageView mIvHole;
        TextView mTvHoleName;
        View mSelectMark;
        
        
        public Holder( View itemView ){
            super( itemView );
            mItem = (ImageView) itemView.findViewById( R.id.item_background );
            mIvHole = (ImageView) itemView.findViewById( R.id.iv_hole );
            mTvHoleName = (TextView) itemView.findViewById( R.id.tv_hole_name );
            mSelectMark = itemView.findViewById( R.id.select_mark );
            
            // Only the background image receives clicks; onClick then works from the position
            // stored at the last bind.
            mItem.setOnClickListener(this);
        }

        public void onBind( CommunityItem data , int position ){
            mItemData = data;
            // Stored so that onClick can fetch the item again from the adapter by position.
            mItemPosition = position;
            mTvHoleName.setText( data.getName() );
            ImageLoader.getInstance().displayImage(data.getCoverUrl(), mIvHole, Util.getImageLoaderScheme());
            mItem.setEnabled(!data.getId().equals(mFinalSelectId));
            // Must follow setEnabled above, because setItemBackgroundSelect picks its styling from
            // whether the tile is enabled.
            setItemBackgroundSelect(isSelected( data.getId() ));
        }

        private void setItemBackgroundSelect(boolean select){
            // An enabled tile shows the mark and green text only while selected; a disabled tile
            // always shows a disabled mark with green text, whatever its selection.
            if( mItem.isEnabled() ){
                mItem.setSelected(select);
                mSelectMark.setEnabled( true );
                if( select ){
                    mSelectMark.setVisibility( View.VISIBLE );
                    mTvHoleName.setTextColor(Util.getColor( getActivity() , R.color.selected_green ));
                }else{
                    mSelectMark.setVisibility( View.INVISIBLE );
                    mTvHoleName.setTextColor(Util.getColor( getActivity() , R.color.item_release_channels_text_gray ));
                }
            }else{
                mSelectMark.setVisibility( View.VISIBLE );
                mSelectMark.setEnabled( false );
                mTvHoleName.setTextColor(Util.getColor( getActivity() , R.color.item_release_channels_text_green ));
            }
        }

        @Override
        public void onClick(View v) {
            final String communityId = ExcerptReleaseChannelsAdapter.this.getItem( mItemPosition ).getId();
            // Only an id that is both selected and in mReadingSelect asks for confirmation; every
            // other tap toggles straight away through switchSelectedState.
            if( mReadingSelect.contains( communityId ) && mSelectedItems.contains( communityId ) ){
                AlterDialog.showDialog(ExcerptReleaseChannelsAdapter.this.getActivity(), getString(R.string.dialog_release_channels_cancel), new AlterDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        // On confirm the id is toggled, which removes it in the usual case since
                        // it was selected when the dialog opened; the row is then redrawn and the
                        // listener is told.
                        if (mSelectedItems.contains(communityId)) {
                            mSelectedItems.remove(communityId);
                        } else {
                            mSelectedItems.add(communityId);
                        }
                        ExcerptReleaseChannelsAdapter.this.notifyItemChanged(mItemPosition);
                        if( mItemClickListener != null ){
                            mItemClickListener.onClick( mSelectedItems );
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }else{
                switchSelectedState(ExcerptReleaseChannelsAdapter.this.getItem( mItemPosition ).getId(),mItemPosition);
            }
            // The listener fires right after the click, before any dialog is confirmed, and again
            // once a deselection is confirmed.
            if( mItemClickListener != null ){
                mItemClickListener.onClick( mSelectedItems );
            }
        }
    }
}
