/*
 * Two-column grid of community cards. The constructor works out the card size from the screen
 * width; each holder applies it to the card, the square cover image and the shadow view. Binding
 * fills in the cover, name and introduction, plus the leader mark, privacy mark and unread badge.
 * A tap opens the community and marks it read through CommunityUnreadManager. It also sets
 * mIsRead, which isRead() reports once. When mainFlag is false, the leader mark and badge stay
 * hidden, and an invitation community with member 0 shows a privacy dialog instead of opening.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.activity.CommunityCreateActivity;
import com.torlaria.teldalio.manager.CommunityUnreadManager;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommunityGridAdapter extends BaseRecyclerViewAdapter<CommunityItem, CommunityGridAdapter.Holder> {

    /**
     * Height equals width divided by this ratio, so height is width × 400 / 276.
     */
    public static final float CARD_SCALE = 276f / 400f;     //卡片宽高比例=276/400

    //社群的类型
    private int communityType;

    /**
     * True allows the leader mark and unread badge; false hides both and puts invitation-only
     * communities behind the privacy dialog.
     */
    private boolean mainFlag = true;
    private int mCardWidth;
    private int mCardHeight;
    private int mShadowWidth;
    private int mShadowHeight;

    /**
     * A null or empty cover URL shows the create_pic drawable.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.create_pic)  //设置图片Uri为空或是错误的时候显示的图片
            .build();
    private String mCommunityUserName;
    private boolean mIsRead;

    public CommunityGridAdapter(Environment environment, List<CommunityItem> data) {
        super(environment, data);

        // Three paddings (left edge, middle gap, right edge) are taken from the screen width and
        // the rest is split in two. For example, 1080px wide with a 30px padding gives (1080 − 90)
        // / 2 = 495, and height 495 / 0.69 truncates to 717.
        mCardWidth = (getResources().getDisplayMetrics().widthPixels - 3 * getDimenPixel(R.dimen.community_card_padding)) / 2;
        mCardHeight = (int) (mCardWidth / CARD_SCALE);

        mShadowWidth = getDimenPixel(R.dimen.community_card_left_right_shadow);
        // The shadow's extra height covers both the top and the bottom shadow.
        mShadowHeight = getDimenPixel(R.dimen.community_card_bottom_shadow) + getDimenPixel(R.dimen.community_card_top_shadow);
    }

    public void setLeaderSymbolVisible(boolean flag) {
        mainFlag = flag;
    }

    /**
     * One-shot flag: it returns true only once after a card click, then resets, so a second call
     * returns false.
     */
    public boolean isRead() {
        if (mIsRead) {
            mIsRead = false;
            return true;
        }
        return false;
    }

    @Override
    public CommunityGridAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater(R.layout.item_community_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItem(position));
    }

    class Holder extends RecyclerView.ViewHolder {

        private ViewGroup cardContainer;
        private ImageView image; //卡片图片控件
        private TextView name;
        private TextView description;
        private TextView unreadRedDot; //卡片的未读消息标记

        private View shadow;    //卡片阴影
        private View leaderSymbol; //卡片的群主标记
        private View privacySymbol;     //卡片的隐私标记
        private CommunityItem itemData;

        public Holder(View itemView) {
            super(itemView);
            cardContainer = (ViewGroup) itemView.findViewById(R.id.item_card_container);
            image = (ImageView) itemView.findViewById(R.id.item_group_image);
            name = (TextView) itemView.findViewById(R.id.item_group_name);
            description = (TextView) itemView.findViewById(R.id.item_group_description);
            unreadRedDot = (TextView) itemView.findViewById(R.id.item_group_red_dot);
            leaderSymbol = itemView.findViewById(R.id.item_group_leader_symbol);
            privacySymbol = itemView.findViewById(R.id.item_group_privacy_symbol);
            shadow = itemView.findViewById(R.id.item_card_shadow);

            // Card size is the same for every item, so layout params are set once per holder
            // rather than on each bind.
            cardContainer.getLayoutParams().width = mCardWidth;
            cardContainer.getLayoutParams().height = mCardHeight;
            image.getLayoutParams().width = mCardWidth;
            // The cover is a square of card width; the rest of the card height holds the text.
            image.getLayoutParams().height = mCardWidth; //图片的大小和卡片宽度一致
            // The shadow view is larger than the card by the shadow extents, so it shows around
            // the card's edges.
            shadow.getLayoutParams().width = mCardWidth + mShadowWidth;
            shadow.getLayoutParams().height = mCardHeight + mShadowHeight;

            cardContainer.setOnClickListener(itemOnClickListener);
        }


        public void onBind(CommunityItem itemData) {

            this.itemData = itemData;

            // The tag guards against reloading the same cover. The old bitmap is cleared before a
            // new load so a recycled card doesn't show a stale image. A null cover URL leaves the
            // tag null, so the placeholder is reapplied on every bind.
            if (image.getTag() == null || !image.getTag().equals(itemData.getCoverUrl())) {
                image.setTag(itemData.getCoverUrl());

                image.setImageBitmap(null);

                ImageLoader.getInstance().displayImage(itemData.getCoverUrl(), image, mOptions);
            }

            name.setText(itemData.getName());
            description.setText(itemData.getIntroduction());
            // Shown only when the logged-in user owns the community and mainFlag allows it.
            boolean leader = mainFlag && Util.getLoginUserId().equals(itemData.getUserId());
            leaderSymbol.setVisibility(leader ? View.VISIBLE : View.INVISIBLE);
            //判断隐私标示是否可见
            if (CommunityCreateActivity.COMMUNITY_TYPE_INVITATION == this.itemData.getCommunityType()) {
                privacySymbol.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the mark takes no layout space for other types.
                privacySymbol.setVisibility(View.GONE);
            }
            int num = CommunityUnreadManager.getInstance().getUnreadNumber(itemData.getId());
            if (num == 0) {
                unreadRedDot.setVisibility(View.INVISIBLE);
            } else {
                unreadRedDot.setVisibility(View.VISIBLE);
                // For example, 150 unread shows "99+" and 7 shows "7".
                String str = num > 99 ? "99+" : String.valueOf(num);
                unreadRedDot.setText(str);
            }
            // This overrides the count-based visibility above, so the badge stays hidden even when
            // there are unread messages.
            if (!mainFlag) {
                unreadRedDot.setVisibility(View.INVISIBLE);
            }
        }

        private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restrictClick(cardContainer);
                // For example, with mainFlag false, an invitation community and member 0, the
                // dialog opens and the community is neither opened nor marked read.
                if (!mainFlag && itemData.getCommunityType() == CommunityCreateActivity.COMMUNITY_TYPE_INVITATION) {
                    if (itemData.getMember() == 0) {
                        showInviteTipsDialog();
                        return;
                    }
                }
                // The badge is cleared locally and the manager is told before navigating, so the
                // count is already 0 when this card is next bound.
                mIsRead = true;
                unreadRedDot.setVisibility(View.INVISIBLE);
                CommunityUnreadManager.getInstance().readCommunity(itemData.getId());
                //跳转社群界面
                ActivityUtil.showCommunityContent(getActivity(), itemData);
            }
        };

        //显示群组提示框
        private void showInviteTipsDialog() {
            DialogUtil.showCommunityPrivacy(getActivity(),itemData.getUserId());
        }
    }
}
