/*
 * Fills the base invite dialog's title, content and share link from the community item in the
 * arguments and from the logged-in account. It also renames the title view and finish button.
 * Every share first loads the community cover through ImageLoader. The loaded bitmap, or null on
 * failure, becomes the share thumbnail, and the base share runs for the tapped button id.
 */
package com.torlaria.teldalio.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.result.SyncParameterResult;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class InvitedCommunityDialog extends InvitedDialog{
    public static final String INTENT_IS_CREATE_COMMUNITY = "IntentIsCreateCommunity";
    public static final String INTENT_COMMUNITY_ITEM = "IntentCommunityItem";

    private CommunityItem mCommunityItem;

    @Override
    protected void initLayout(ViewGroup mRoot, Bundle savedInstanceState) {
        super.initLayout(mRoot, savedInstanceState);
        // The arguments must carry the community item, since getName and getId below dereference
        // it.
        mCommunityItem = getArguments().getParcelable(INTENT_COMMUNITY_ITEM);
        // The import toggle is made visible only when the caller flags a newly created community;
        // otherwise the layout's own visibility stands.
        if ( getArguments().getBoolean(INTENT_IS_CREATE_COMMUNITY, false) ) {
            mBtnImport.setVisibility(View.VISIBLE);
        }
        mTitle = Util.getAccount().getUserName();
        mContent = getResources().getString(R.string.dialog_community_invite_prefix)+mCommunityItem.getName();
        SyncParameterResult syncParameter = Util.getSyncParameter();
        String communityId = mCommunityItem.getId();
        if ( communityId != null ) {
            // The link is the invitation URL, then Base64 of the community id, a slash, and Base64
            // of the login user id. NO_WRAP keeps newlines out of the URL; for example, id "ab"
            // encodes to "YWI=". With a null id mShareLink stays unset, so the short-link targets
            // in the base class do nothing.
            mShareLink = syncParameter.getInvitationUrl() + Base64.encodeToString(communityId.getBytes(),
                    Base64.NO_WRAP) + "/" + Base64.encodeToString(Util.getLoginUserId().getBytes(), Base64.NO_WRAP);
        }
        mTitleView.setText(R.string.dialog_invite_community_title);
        mBtnFinish.setText(R.string.dialog_invite_community_finish);
    }

    @Override
    protected void onOnClickShareButton(View view) {
        // Shows progress and disables the dialog while the cover loads; the base share flow or a
        // cancelled load hides it again.
        showProgressBar();
        // The id is captured now because the listener runs after the load and must still know
        // which share target was tapped.
        int viewId = view.getId();
        ImageLoader.getInstance().loadImage(mCommunityItem.getCoverUrl(), new CoverImageLoad(viewId));
    }

    class CoverImageLoad implements ImageLoadingListener{
        /**
         * The share-target view id handed to share once the cover load finishes.
         */
        int viewId;

        public CoverImageLoad(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {}

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Share without a cover, as a null bitmap is passed through.
            setBitmap(null);
            share(viewId);
        }

        /**
         * A completed or failed load goes on to share; a cancelled load hides the progress bar.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            setBitmap(loadedImage);
            share(viewId);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            hideProgressBar();
        }
    }


}
