/*
 * Builds card views from a background id. Ids up to MAX_LOCAL_CARD_ID map to fixed local classes.
 * Higher ids use a CardInfo held in CardInfoStorage, or start a download and return a local
 * fallback meanwhile. The make* helpers wrap make() and set each card's mode, edit flags, gravity,
 * minimum height and scale for list items, open cards and share images. A download first fetches
 * the card list and stores the first CardInfo, then loads its images one by one. It reports to an
 * optional DynamicDownLoadCallback: start on request, success after the last image, error on any
 * failure.
 */
package com.torlaria.teldalio.widget.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.GetExcerptCardListMessage;
import com.torlaria.teldalio.model.result.GetExcerptCardListResult;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class CardFactory {
	
	/**
	 * Ids at or below this value, including negatives, never touch storage or the network.
	 */
	public static final int MAX_LOCAL_CARD_ID = 999; // 0-999 为本地卡片
	
	public static BaseCardView make(Context context, int bgId) {
		return make(context, bgId, null);
	}
	
	/**
	 * The callback may be null; it is only used when a download is started.
	 */
	public static BaseCardView make(Context context, int bgId, DynamicDownLoadCallback callback) {
		if(bgId <= MAX_LOCAL_CARD_ID ) return makeLocalCard(context, bgId);
		
		// 获取线上卡片配置
		CardInfo cardLayoutInfo = CardInfoStorage.getInstance().getCardInfo(bgId);
        // 用本地存储的配置信息渲染卡片
		if(cardLayoutInfo != null) {
			DynamicCardView cardView = new DynamicCardView(context);
			cardView.setCardLayoutInfo(cardLayoutInfo);
			return cardView;
		}
		// 没有配置信息需要下载之。
		else {
            // Download is asynchronous: this call still returns a local card at once, and a caller
            // wanting the dynamic card must build it again after the callback's success.
            download(bgId, callback);
            // With an id above 999, the switch in makeLocalCard finds no case, so the fallback is
            // always a PaperCardView, for example for id 1200 that is not yet stored.
            return makeLocalCard(context, bgId);
        }
	}
    private static void download(int bgId, DynamicDownLoadCallback callback) {
        Volley.add(RequestFactory.create(new GetExcerptCardListMessage(String.valueOf(bgId)), new LoadExcerptCardListener(callback)));
    }

    private static BaseCardView makeLocalCard(Context context, int bgId) {
        // Only ids 2 to 23 have dedicated classes; any other id, such as 0, 1 or 24, falls through
        // to PaperCardView.
        switch (bgId) {
            case 2: return new TastefulCardView(context);
            case 3: return new ScrimCardView(context);
            case 4: return new OrangeCardView(context);
            case 5: return new WhiteCardView(context);
            case 6: return new RedCardView(context);
            case 7: return new BlueCardView(context);
            case 8: return new WillowCardView(context);
            case 9: return new HawthornCardView(context);
            case 10: return new WitherCardView(context);
            case 11: return new BoatCardView(context);
            case 12: return new BluePlanetCardView(context);
            case 13: return new FoodCardView(context);
            case 14: return new FormulaCardView(context);
            case 15: return new PaintCardView(context);
            case 16: return new CameraCardView(context);
            case 17: return new DandelionCardView(context);
            case 18: return new CakeCardView(context);
            case 19: return new TravelCardView(context);
            case 20: return new RedBlueCardView(context);
            case 21: return new WatermelonCardView(context);
            case 22: return new SquareGreenCardView(context);
            case 23: return new LineCardView(context);
        }
        return new PaperCardView(context);
    }
	
	public static BaseCardView makeNormalItem(Context context, int bgId, DynamicDownLoadCallback callback){
		// List item: editing off, standard minimum height, content centred, item mode.
		BaseCardView baseCardView = CardFactory.make(context, bgId, callback);
        baseCardView.setEditBodyEnabled(false);
        baseCardView.setEditHeadEnabled(false);
        baseCardView.setCardMinHeight(context.getResources().getDimensionPixelOffset(R.dimen.excerpt_card_minimum_height));
        baseCardView.setCardViewGravity(Gravity.CENTER);
        baseCardView.setMode(BaseCardView.MODE_ITEM);
        return baseCardView;
	}
	
	public static BaseCardView makeSmallItem(Context context, int bgId, DynamicDownLoadCallback callback){
		BaseCardView baseCardView = CardFactory.make(context, bgId, callback);
		
		// 两个图片中间的缝隙
		int margin = context.getResources().getDimensionPixelOffset(R.dimen.activity_user_info_excerpt_divider);
		// 缩放比例
		float scale = (context.getResources().getDisplayMetrics().widthPixels / 2 - margin) / (float) context.getResources().getDisplayMetrics().widthPixels;
        baseCardView.setCardViewGravity(Gravity.CENTER);
        // The scale lets two cards plus the divider fit the screen width: with widthPixels 1080
        // and margin 10, (540 - 10) / 1080 gives about 0.49. The half-width step is integer
        // division, so an odd width drops its half pixel.
        CardTool.scaleView(baseCardView, scale);
		// The scale value is also stored on the card, separately from the scaling applied to the
		// view just above.
		baseCardView.setCurrentScale(scale);
		
		baseCardView.setEditBodyEnabled(false);
		baseCardView.setEditHeadEnabled(false);
		baseCardView.setMode(BaseCardView.MODE_ITEM);
		// Minimum height of 240dp, converted to pixels for this device.
		baseCardView.setCardMinHeight(UiUtils.dip2px(context, 240));
		return baseCardView;
	}
	
	public static BaseCardView makeOpenCard(Context context, Excerpt excerpt){
	    int cardMinHeight = context.getResources().getDimensionPixelSize(R.dimen.excerpt_card_minimum_height);
		// No callback is passed, so a missing dynamic card downloads silently and shows the local
		// fallback.
		BaseCardView baseCardView = CardFactory.make(context, excerpt.getBgid());
        baseCardView.setCardMinHeight(cardMinHeight);
		baseCardView.setEditBodyEnabled(false);
		baseCardView.setEditHeadEnabled(false);
		baseCardView.setMode(BaseCardView.MODE_ITEM);
		baseCardView.setCardContent(excerpt);
        // Content is set before this check so getCardHeight reflects the excerpt; a card taller
        // than the minimum is pinned to the top, otherwise it is centred.
        if(baseCardView.getCardHeight() > cardMinHeight){
            baseCardView.setCardViewGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }else{
            baseCardView.setCardViewGravity(Gravity.CENTER);
        }
		return baseCardView;
	}
	
	public static BaseCardView makeShareCard(Context context, Excerpt excerpt, float currentScale, boolean haveFooterView){
		BaseCardView baseCardView = CardFactory.make(context, excerpt.getBgid(), null);
		baseCardView.setCurrentScale(currentScale);
		baseCardView.setCardViewGravity(Gravity.CENTER);
		baseCardView.setMode(BaseCardView.MODE_SHARE);
		baseCardView.setEditBodyEnabled(false);
		baseCardView.setEditHeadEnabled(false);
		// Minimum height 0 lets the share card wrap its content exactly.
		baseCardView.setCardMinHeight(0);
		baseCardView.setCardContent(excerpt);

		// Layout width is the full screen width in pixels, and the height wraps the content.
		baseCardView.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (haveFooterView) {
			CardFooterView footerView = new CardFooterView(context);
			CardTool.setFooterViewStyle(baseCardView, footerView, context);
			baseCardView.addFooterView(footerView);
		}

		// Scaling runs last, after content and any footer are in place.
		CardTool.scaleView(baseCardView, currentScale);
		return baseCardView;
	}

    /**
     * Progress hooks for a dynamic card download: start is called once when the request is built,
     * then either success or error.
     */
    public static interface DynamicDownLoadCallback{

        public void start();

        public void success(CardInfo cardInfo);

        public void error();
    }

    /**
     * Handles the card-list response and then downloads the card's images in sequence before
     * reporting success.
     */
    static class LoadExcerptCardListener extends RequestErrorAlertListener<GetExcerptCardListResult> {

        /**
         * Image options without display animation, used for loads that are not bound to a view.
         */
        private DisplayImageOptions mOptions = Util.getImageLoaderNoAnimOption();
        private DynamicDownLoadCallback mCallback;

        public LoadExcerptCardListener(DynamicDownLoadCallback callback){
            mCallback = callback;
            if(mCallback != null){
                // start fires in the constructor, which runs when the request is created in
                // download.
                mCallback.start();
            }
        }

        @Override
        public void success(GetExcerptCardListResult result) {
            super.success(result);
            // Only the first entry is used; it is stored under its own id and saved before any
            // image loads. A later make() with that id therefore builds a DynamicCardView even if
            // an image download fails.
            List<CardInfo> list = result.getExcerptBGList();
            if(Util.noEmpty(list)){
                CardInfo cardInfo = list.get(0);
                CardInfoStorage.getInstance().putCardInfo(cardInfo.getId(), cardInfo);
                CardInfoStorage.getInstance().save();
                downloadCardImage(cardInfo, cardInfo.allImageUrlList());
            }else{
                if(mCallback != null){
                    mCallback.error();
                }
            }
        }

        @Override
        public void error(VolleyError error) {
            super.error(error);
            if(mCallback != null) {
                mCallback.error();
            }
        }

        @Override
        public void failure(FailureResult result) {
            super.failure(result);
            if(mCallback != null) {
                mCallback.error();
            }
        }

        /**
         * Consumes the URL list from the front, so each call loads the next image. For three URLs
         * there are three loads, then success, and the list passed in ends up empty.
         */
        private void downloadCardImage(CardInfo cardInfo, List<String> list){
            if(Util.noEmpty(list)) {
                Util.displayNonViewImage(list.remove(0), mOptions,
                        new DownloadImageListener(cardInfo, list));
            }else{
                if(mCallback != null){
                    mCallback.success(cardInfo);
                }
            }
        }

        @Override
        public void finish() {
            super.finish();
        }

        /**
         * Continues the chain after each image finishes, or stops it on the first failure.
         */
        class DownloadImageListener extends SimpleImageLoadingListener {

            private CardInfo mCardInfo;
            private List<String> mUrlList;
            public DownloadImageListener(CardInfo cardInfo, List<String> urlList){
                this.mCardInfo = cardInfo;
                this.mUrlList = urlList;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if(mCallback != null){
                    mCallback.error();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Loads the next URL in order once this image finishes.
                downloadCardImage(mCardInfo, mUrlList);
            }
        }
    }


	
	
}
