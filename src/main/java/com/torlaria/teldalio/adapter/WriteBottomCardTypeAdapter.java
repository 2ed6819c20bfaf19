/*
 * Binds CardType items to checkable buttons for choosing a card type, with one selected id and its
 * button kept in the adapter and shared by every holder. onBindViewHolder hands each item to its
 * holder's onBind, which sets the checked state and the New badge. It also sets a background from
 * local selectors for ids "0" to "4", or from two downloaded icons for any other id. Clicking an
 * unselected row unchecks the previous button, checks this one, clears its New flag through
 * setCardTypeNoNew (which also rewrites the cached list), and notifies the listener.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.model.CardType;
import com.torlaria.teldalio.model.cache.CacheCardTypeList;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 写卡底部边框
 */
public class WriteBottomCardTypeAdapter extends BaseRecyclerViewAdapter<CardType, WriteBottomCardTypeAdapter.CardTypeHolder> {

    /**
     * May be null; every call on it is guarded.
     */
    private OnCardTypeClickListener mOnCardTypeClickListener;
    /**
     * Null or empty means nothing is chosen yet; onBind compares each row's id against it, and
     * onClick overwrites it.
     */
    private String mCurrentSelectId;
    /**
     * Kept so a click can uncheck the previous choice without rebinding the list; it is the button
     * last marked selected in onBind or onClick.
     */
    private CheckBox mCurrentSelectButton;//当前选中
    private DisplayImageOptions mLoadImageOptions;

    public WriteBottomCardTypeAdapter(Environment env,List<CardType> datas,OnCardTypeClickListener onCardTypeClickListener) {
        super(env,datas);
        this.mOnCardTypeClickListener = onCardTypeClickListener;
        this.mLoadImageOptions = Util.getImageLoaderNoAnimOption();
    }

    /**
     * 设置默认选中项
     */
    public void setCurrentSelectId(String cardTypeId){
        // Only stores the id and triggers no refresh, so it affects rows bound after this call.
        this.mCurrentSelectId = cardTypeId;
    }

    @Override
    public CardTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardTypeHolder(inflater(R.layout.item_write_bottom_card_type, parent, false));
    }

    @Override
    public void onBindViewHolder(CardTypeHolder holder, int position) {
        holder.onBind(getItem(position),position);
    }

    /**
     * 设置已经点击了的卡片类型,不在显示"New"标识
     */
    public void setCardTypeNoNew(int position){
        // position must be a valid index into the data list; the item is changed in place, then
        // the whole list, with every item's flag, is written to the cache.
        getDataList().get(position).setIsNew(CardType.OLD);
        // 写入到本地缓存
        CacheCardTypeList cacheCardTypeList = CacheHelper.getCardTypeList();
        cacheCardTypeList.setCardTypeList(getDataList());

        CacheHelper.putCardTypeList(cacheCardTypeList);
    }

    /**
     * Non-static, so each holder reads and writes the adapter's shared selection fields.
     */
    class CardTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Bind(R.id.write_bottom_card_type_image) protected CheckBox mButton;
        @Bind(R.id.write_bottom_card_type_new) protected ImageView mNewType;//点击过后不在显示是否为最新的需求
        private CardType mItemData;
        private int mItemPosition;
        public CardTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            mButton.setOnClickListener(this);
        }

        public void onBind(CardType data, int position){
            mItemData = data;
            mItemPosition = position;

            // getId() must not be null here; a null mCurrentSelectId simply never matches.
            if(data.getId().equals(mCurrentSelectId)){
                mButton.setChecked(true);
                // Disabled so the selected button cannot be tapped again to uncheck itself.
                mButton.setEnabled(false);
                mCurrentSelectButton = mButton;
                // Runs on every bind of the selected row whose block name is "付费", so the listener
                // can be told more than once.
                if("付费".equals(data.getBlockName())&& mOnCardTypeClickListener != null){
                    mOnCardTypeClickListener.isPayBlock();
                }
            }else{
                mButton.setChecked(false);
                mButton.setEnabled(true);
            }
            if(data.getIsNew() == CardType.NEW){
                mNewType.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE, not GONE, keeps the badge's space so the row layout does not shift.
                mNewType.setVisibility(View.INVISIBLE);
            }
            if(mItemData.getId().equals("0")){
                mButton.setBackgroundResource(R.drawable.btn_write_bottom_card_type_zero_selector);
            }else if(mItemData.getId().equals("1")){
                mButton.setBackgroundResource(R.drawable.btn_write_bottom_card_type_first_selector);
            }else if(mItemData.getId().equals("2")){
                mButton.setBackgroundResource(R.drawable.btn_write_bottom_card_type_second_selector);
            }else if(mItemData.getId().equals("3")){
                mButton.setBackgroundResource(R.drawable.btn_write_bottom_card_type_third_selector);
            }else if(mItemData.getId().equals("4")){
                mButton.setBackgroundResource(R.drawable.btn_write_bottom_card_type_fourth_selector);
            }else{
                // 加载网络图
                setNetworkImage();
            }
        }

        private void setNetworkImage(){
            // 加载off图
            String postfix = mItemData.currentDisplayPostfix();
            // Both URLs share the same postfix; for example a base "a/icon" with postfix "_x"
            // becomes "a/icon_x".
            String iconOff = mItemData.getBlockIcon() + postfix;
            String iconOn = mItemData.getIconPressed() + postfix;

            // Both loads fill this one drawable in whatever order they finish. The off entry
            // matches only when no on state is set, so that order does not matter.
            final StateListDrawable drawable = new StateListDrawable();
            // Captured so that, if the holder is rebound to another item before the download ends,
            // the off callback sees a different mItemData and leaves the button alone.
            final CardType itemData = mItemData;
            Util.displayNonViewImage(iconOff, mLoadImageOptions, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if(loadedImage != null && itemData == mItemData) {
                        drawable.addState(new int[]{-android.R.attr.state_checked, -android.R.attr.state_pressed, -android.R.attr.state_selected}, new BitmapDrawable(getResources(), loadedImage));
                        // Only the off load sets the background; the on load just adds states to
                        // the same drawable.
                        ViewUtil.setBackgroundDrawable(mButton, drawable);
                    }
                }
            });

            Util.displayNonViewImage(iconOn, mLoadImageOptions, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if(loadedImage != null){
                        BitmapDrawable onIcon = new BitmapDrawable(getResources(), loadedImage);
                        // Three separate entries, so any one of pressed, checked or selected shows
                        // the on icon.
                        drawable.addState(new int[]{android.R.attr.state_pressed}, onIcon);
                        drawable.addState(new int[]{android.R.attr.state_checked}, onIcon);
                        drawable.addState(new int[]{android.R.attr.state_selected}, onIcon);
                    }
                }
            });
        }

        @Override
        public void onClick(View v){
            // Runs only when nothing is selected or a different item is clicked; clicking the
            // current choice does nothing.
            if(TextUtils.isEmpty(mCurrentSelectId) || !mCurrentSelectId.equals(mItemData.getId())){
                if(mItemData.getIsNew() == CardType.NEW){
                    mNewType.setVisibility(View.INVISIBLE);
                    setCardTypeNoNew(mItemPosition);
                }
                // Null when no row has been bound or clicked as selected yet.
                if(mCurrentSelectButton != null){
                    mCurrentSelectButton.setChecked(false);
                    mCurrentSelectButton.setEnabled(true);
                }
                mButton.setChecked(true);
                mButton.setEnabled(false);
                // Updating the shared id makes later onBind calls uncheck every other row.
                mCurrentSelectId = mItemData.getId();
                mCurrentSelectButton = mButton;
                if(mOnCardTypeClickListener != null){
                    mOnCardTypeClickListener.onClick(mItemData.getId(),mItemData.getBlockName());
                }
            }
        }
    }

    /**
     * onClick receives the new choice's id and block name; isPayBlock is called from onBind for a
     * selected paid block.
     */
    public interface OnCardTypeClickListener {
        void onClick(String id,String name);
        void isPayBlock();
    }


}
