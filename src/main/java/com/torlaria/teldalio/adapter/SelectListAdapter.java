/*
 * Drives a RecyclerView over a list of SelectPost items that mixes excerpt cards, recommended-user
 * rows, ad feed cards and blank placeholders. getItemViewType maps each post to a negative
 * function type or, for an excerpt, to its bgid; onCreateViewHolder builds a holder from that
 * type, and onBindViewHolder dispatches on the holder's class. The update and remove methods
 * change the excerpt objects in the shared data list in place and then notify the affected rows.
 * For ad types 2 and 3 the feeds holder requests the ad content remotely, fills the card from the
 * response and sends tracking requests when the ad is shown and when it is clicked.
 */
package com.torlaria.teldalio.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.framework.AppContext;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.abstracts.listeners.VolleyErrorListener;
import com.torlaria.teldalio.abstracts.listeners.VolleyResponseListener;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.Feeds;
import com.torlaria.teldalio.model.HtxdAd;
import com.torlaria.teldalio.model.SelectPost;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.message.SendStatisticMessage;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.RecommendUserView;
import com.torlaria.teldalio.widget.card.ExcerptItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectListAdapter extends AbstractExcerptAdapter<SelectPost>{

	/**
	 * onCreateViewHolder treats any type at or above TYPE_EXCERPT as an excerpt, so bgid values
	 * are expected to be non-negative and never collide with these three.
	 */
	public static final int TYPE_USERS = -3;
	public static final int TYPE_FEEDS = -2;
	public static final int TYPE_EMPTY = -1;
	public static final int TYPE_EXCERPT = 0;
	
	public SelectListAdapter(RecyclerView recyclerView, Environment environment, List<SelectPost>list, String tag) {
		super(recyclerView, environment, list, tag);
	}
	
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType == TYPE_USERS){
			return new SelectRecommendUsersHolder(new RecommendUserView(getActivity()));
		} else if(viewType == TYPE_FEEDS){
			return new SelectFeedsHolder(inflater(R.layout.item_select_feeds, parent, false));
		} else if(viewType >= TYPE_EXCERPT){ // 小于0是功能类型
			// The view type, which is the excerpt's bgid, goes on to ExcerptItemView, and
			// RecyclerView keeps a separate recycling pool for each bgid value.
			return new SelectExcerptHolder(new ExcerptItemView(getActivity(), viewType));
		} else {
			// TYPE_EMPTY or any other unknown negative type gets a bare View; SelectEmptyHolder
			// binds nothing into it.
			return new SelectEmptyHolder(new View(parent.getContext()));
		}
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// Dispatch goes by holder class because excerpt types vary with bgid. A SelectEmptyHolder
		// matches no branch and is left unbound.
		if(holder instanceof SelectRecommendUsersHolder){
			((SelectRecommendUsersHolder)holder).onBind(getItem(position), position);
		} else if(holder instanceof SelectExcerptHolder){
			((SelectExcerptHolder)holder).onBind(getItem(position).getExcerptVo(), position);
		} else if(holder instanceof SelectFeedsHolder){
			((SelectFeedsHolder)holder).onBind(getItem(position).getFeeds(), position);
		}
	}

	@Override
	public int getItemViewType(int position) {
		SelectPost selectPost = getDataList().get(position);
		if(selectPost.getPostType() == SelectPost.TYPE_USERS){  // 推荐用户
			return TYPE_USERS;
		} else if(selectPost.getPostType() == SelectPost.TYPE_FEEDS){ // 广告
			return TYPE_FEEDS;
		} else if(isExcerpt(selectPost)){
			// For example, an excerpt with bgid 3 gets view type 3 and so an excerpt holder.
			return selectPost.getExcerptVo().getBgid();
		} else{
			return TYPE_EMPTY;
		}
	}

	@Override
	public void updateCommentNum(int num, String excerptId) {
		List<SelectPost> dataList = getDataList();
		// The loop does not stop at the first match, so every row carrying this excerpt id is
		// updated. A row is redrawn only if its count actually changes; a stored 5 with num 5 is
		// left alone.
		if(Util.isEmpty(dataList) || TextUtils.isEmpty(excerptId))return;
		for(int i = 0; i < dataList.size();i++){
			SelectPost selectPost = dataList.get(i);
			if(isExcerpt(selectPost)){
				if(excerptId.equals(selectPost.getExcerptVo().getId()))
					if(selectPost.getExcerptVo().getCommentNum() != num){
						selectPost.getExcerptVo().setCommentNum(num);
						notifyItemChanged(i);
					}
			}
		}
	}

	@Override
	public void updateExcerptCollectList(String excerptId) {
		// Nothing happens when no user is logged in.
		if(Util.noLogin())return ;
		
		List<SelectPost> dataList = getDataList();
		if( Util.isEmpty(dataList) )return ;
		for(int i = 0; i < dataList.size(); i++){
			SelectPost selectPost = dataList.get(i);
			if(isExcerpt(selectPost)){
				// Ids are compared after trimming both sides. Each match toggles: a collected
				// excerpt with 7 collects becomes uncollected with 6, and an uncollected one with
				// 7 becomes collected with 8.
				if(selectPost.getExcerptVo().getId().trim().equals(excerptId.trim())){
					Excerpt excerptVo = selectPost.getExcerptVo();
					if(excerptVo.getIsCollect() == 1){
						excerptVo.setIsCollect(0);
						excerptVo.setCollectNum(excerptVo.getCollectNum() - 1);
					} else{
						excerptVo.setIsCollect(1);
						excerptVo.setCollectNum(excerptVo.getCollectNum() + 1);
					}
					notifyItemChanged(i);
				}
			}
		}
	}

	@Override
	public void updateExcerptLikeList(String excerptId) {
		if(Util.noLogin())return ;
		
		List<SelectPost> dataList = getDataList();
		if( Util.isEmpty(dataList) )return ;
		// The User built from the current account is the one added to or removed from each
		// matching like list.
		User user = User.make(Util.getAccount());
		
		for(int i = 0; i < dataList.size(); i++){
			SelectPost selectPost = dataList.get(i);
			if(isExcerpt(selectPost) && selectPost.getExcerptVo().getId().equals(excerptId)){
				Excerpt excerptVo = selectPost.getExcerptVo();
				changeUserLike(excerptVo, user, i);
			}
		}
	}

	/**
	 * Creates the like list when it is null so that the add and remove below work. Unliking lowers
	 * likeNum by one and removes only the first entry with the user's id; if the user id is null
	 * nothing is removed, but the count still drops. Liking raises likeNum and puts the user at
	 * index 0, so likeNum 2 becomes 3.
	 */
	protected void changeUserLike(Excerpt excerptVo, User user, int position) {
		if(excerptVo.getLikeList() == null)
			excerptVo.setLikeList(new ArrayList<User>());
		List<User> likeList = excerptVo.getLikeList();
		if(excerptVo.getIsLike() == 1){
			excerptVo.setIsLike(0);
			excerptVo.setLikeNum(excerptVo.getLikeNum() - 1);
			
			for (int j = 0; j < likeList.size(); j++) {
				if(user.getId() != null && user.getId().equals(likeList.get(j).getId())){
					likeList.remove(j);
					break;
				}
			}
		} else{
			excerptVo.setIsLike(1);
			excerptVo.setLikeNum(excerptVo.getLikeNum() + 1);
			likeList.add(0, user);
		}
		notifyItemChanged(position);
	}
	
	@Override
	public void removeUserExcerpt(String userId) {
		List<SelectPost> dataList = getDataList();
		if(TextUtils.isEmpty(userId) || Util.isEmpty(dataList))
			return ;
		
		// Removal goes through the Iterator so entries can be dropped during the walk without a
		// ConcurrentModificationException. Every excerpt by this user is removed, and the whole
		// list is redrawn because positions shift.
		Iterator<SelectPost> iterator = dataList.iterator();
		while(iterator.hasNext()){
			SelectPost selectPost = iterator.next();
			if(isExcerpt(selectPost) && userId.equals(selectPost.getExcerptVo().getUserId())){
				iterator.remove();
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void removeExcerpt(Excerpt excerpt){
		List<SelectPost> dataList = getDataList();
		if( excerpt == null || Util.isEmpty(dataList) )return ;
		
		// Each post whose excerpt sameExcerpt matches is removed, then the full list is refreshed,
		// since later positions move up.
		Iterator<SelectPost> iterator = dataList.iterator();
		while(iterator.hasNext()){
			SelectPost selectPost = iterator.next();
			if(isExcerpt(selectPost) &&  sameExcerpt(excerpt, selectPost.getExcerptVo())){
				iterator.remove();
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void updateExcerpt(Excerpt excerpt) {
		List<SelectPost> dataList = getDataList();
		if(Util.isEmpty(dataList))return ;
		
		// Unlike the other update methods, this one stops after the first matching row. That row's
		// excerpt takes the new values through update and is redrawn on its own.
		for(int i = 0; i < dataList.size(); i++){
			SelectPost selectPost = dataList.get(i);
			if(isExcerpt(selectPost) &&  sameExcerpt(excerpt, selectPost.getExcerptVo())){
				selectPost.getExcerptVo().update(excerpt);
				notifyItemChanged(i);
				return ;
			}
		}
	}
	
	@Override
	public void updateExcerptUserInfo() {
		// The current account's name, icon, sign and gender are copied onto every excerpt it
		// authored and onto every like-list entry with its user id. The whole list is then
		// redrawn, because any number of rows may have changed.
		Account account = Util.getAccount();
		List<SelectPost> dataList = getDataList();
		if( Util.isEmpty(dataList) )return ;
		for(int i = 0; i < dataList.size(); i++){
			SelectPost selectPost = dataList.get(i);
			if(isExcerpt(selectPost)) {
        		Excerpt excerpt = selectPost.getExcerptVo();
                if (account.getUserId().equals(excerpt.getUserId())) {
                    excerpt.setUserName(account.getUserName());
                    excerpt.setUserIcon(account.getUserIcon());
                    excerpt.setUserSign(account.getUserSign());
                    excerpt.setGender(account.getGender());
                }
                if(!Util.isEmpty(excerpt.getLikeList())){
                	for(User user: excerpt.getLikeList()){
						if (account.getUserId().equals(user.getId())) {
			                user.setUserName(account.getUserName());
			                user.setUserIcon(account.getUserIcon());
			                user.setUserSign(account.getUserSign());
			                user.setGender(account.getGender());
			            }
                	}
                }
        	}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void changePostExcerpt(Excerpt excerpt) {
		// The excerpt argument is not used; the full list is redrawn 300 ms later on the shared
		// application handler.
		MyAppContext.HANDLER.postDelayed(new Runnable(){
			public void run() {
				notifyDataSetChanged();
			}
		}, 300);
	}
	@Override
	public void deletePostExcerpt(String id) {
    	List<SelectPost> dataList = getDataList();
    	if( Util.isEmpty(getDataList()) ) return ;
    	// Every excerpt row with this id has its forwardNum lowered by one, for example 4 becomes
    	// 3, and is redrawn.
    	for(int i = 0; i < dataList.size(); i++){
			SelectPost selectPost = dataList.get(i);
			if(isExcerpt(selectPost)){
				if(selectPost.getExcerptVo().getId().equals(id)) {
					selectPost.getExcerptVo().setForwardNum(selectPost.getExcerptVo().getForwardNum() - 1);
					notifyItemChanged(i);
				}
			}
    	}
    }
	
	/**
	 * Both checks are needed because a post can be typed as an excerpt yet carry no excerptVo.
	 * Every method here calls this before dereferencing getExcerptVo.
	 */
	private boolean isExcerpt(SelectPost selectPost){
		return (selectPost.getPostType() == SelectPost.TYPE_EXCERPT && selectPost.getExcerptVo() != null);
	}
	
	protected class SelectExcerptHolder extends ExcerptHolder{
		
		public SelectExcerptHolder(ExcerptItemView itemView) {
			super(itemView);
		}
		
		@Override
		public void onBind(Excerpt excerpt, int position) {
			super.onBind(excerpt, position);
		}

	}
	
	/**
	 * Holds one ad card. mItemData is the feed currently bound; click_url, clickFollowURL and
	 * reportType hold values from the most recent ad response, which the click handler reads
	 * later.
	 */
	protected class SelectFeedsHolder extends Holder<Feeds>{
		
		@Bind(R.id.item_select_ad_name) protected TextView mAdName;
		@Bind(R.id.item_select_ad_icon) protected ImageView mAdIcon ;
		@Bind(R.id.item_select_ad_date) protected TextView mAdDate ;
		@Bind(R.id.item_select_ad_image) protected ImageView mAdImage ;
		@Bind(R.id.item_select_ad_progress) protected LoadProgressBar mAdProgressBar;

		private DisplayImageOptions mImageOptions, mIconOptions;
		private Feeds mItemData ;
		/**
		 * Click tracking URLs from a type-3 response, sent again when the card is clicked.
		 */
		private JSONArray clickFollowURL;
		/**
		 * Set from a type-3 response; the value 9 turns on timestamp substitution in showAdReport.
		 */
		private int reportType;
		/**
		 * Click tracking URL from a type-2 response, requested when the card is clicked.
		 */
		private String click_url;
		
		public SelectFeedsHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// The listener is attached once but reads mItemData when the click happens, so it
			// always acts on the feed bound at that moment.
			itemView.setOnClickListener(mAdClickListener);
			
			mImageOptions = Util.getImageLoaderOption();
			mIconOptions = Util.getLoadUserIconOption();
		}
		
		@Override
		public void onBind(Feeds feeds, int position) {
			// Set before any request starts, because the response listeners compare the feed they
			// captured with this field to drop answers that arrive after the holder has been
			// rebound.
			mItemData = feeds ;
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
			// The first row has no top margin; every other row gets the standard excerpt spacing.
			// The cast expects the parent to supply MarginLayoutParams.
			if(position == 0)
				layoutParams.topMargin = 0;
			else 
				layoutParams.topMargin = getDimenPixel(R.dimen.item_excerpt_top_margin);
			mAdDate.setText( Util.getItemDate(feeds.getCreateTime()) );
			ImageLoader.getInstance().displayImage(feeds.getLogo(), mAdIcon, mIconOptions);
			mAdName.setText(feeds.getTitle());
			if(feeds.getAdType() == 2){ // 洛米广告
				// A new ad is requested only when coverUrl is null or differs from the URL tagged
				// on the image. Example: on the first bind coverUrl is null, so a request is made;
				// initAd then sets both coverUrl and the tag to X; a later rebind of the same feed
				// finds them equal and skips the request.
				mAdImage.getLayoutParams().height = getDimenPixel(R.dimen.luomi_ad_excerpt_card_height);
				if(mItemData.getCoverUrl() == null || !mItemData.getCoverUrl().equals(mAdImage.getTag()))
					showLuoMiAD();
			} else if(feeds.getAdType() == 3){ // 积分墙
				// The image height is reset to wrap content only when the image already carries a
				// tag, that is, after it has shown an image.
				if(mAdImage.getTag() != null)
					mAdImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				
				if(mItemData.getCoverUrl() == null || !mItemData.getCoverUrl().equals(mAdImage.getTag()))
					showHtxdAD();
			} else{
				mAdImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				// An ordinary feed loads its cover directly. Tagging the view before displayImage
				// lets a rebind with the same URL skip the reload, and the progress bar started
				// here is stopped by mLoadImageListener.
				if( !TextUtils.isEmpty(feeds.getCoverUrl()) && !feeds.getCoverUrl().equals(mAdImage.getTag())){
					mAdProgressBar.start();
					mAdImage.setTag(feeds.getCoverUrl());
					ImageLoader.getInstance().displayImage(feeds.getCoverUrl(), mAdImage, mImageOptions, mLoadImageListener);
				}
			}
		}
		private void showLuoMiAD() {
			String deviceId = AppContext.getDeviceInfo().getDeviceId();
			// A null device id is sent as an empty string.
			String adUrl = "http://sdk.cferw.com/api.php?z=947&appkey=YOUR_APP_KEY&deviceId=" + ((deviceId == null) ? "" : deviceId);
			// Captured at request time so the response can be matched against whatever feed the
			// holder shows when it arrives.
			final Feeds requested = mItemData;
			Volley.add(new JsonObjectRequest(adUrl, null, new Response.Listener<JSONObject>() {
				public void onStart() {
				}
				
				@Override
				public void onResponse(JSONObject response) {
					// Identity comparison: if the holder has been rebound to a different Feeds
					// object in the meantime, the response is ignored.
					if(response == null || requested != mItemData)return ;
					try {
						// All five keys are read before anything is shown, so a missing key throws
						// JSONException; the card stays unchanged and no count request is sent.
						String url = response.getString("imgurl");
						String wenzi = response.getString("wenzi");
						String link = response.getString("gotourl");
						String countUrl = response.getString("count_url");
						click_url = response.getString("click_url");
						initAd(url, link, wenzi);
						// The count URL is requested once for each accepted response, after the
						// card has been filled.
						Volley.add(new StringRequest(countUrl, new VolleyResponseListener(), new VolleyErrorListener()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, null));
		}

        private void showHtxdAD(){
			HtxdAd createHtxdAd = HtxdAd.createHtxdAd("YOUR_AD_ID");
			try {
				// fastjson serialises the HtxdAd to a string, which is parsed back into the
				// org.json JSONObject that JsonObjectRequest takes as the POST body.
				JSONObject object = new JSONObject((JSON.toJSONString(createHtxdAd)));
				// Sent as a POST; the getHeaders override supplies the Content-Type and User-Agent
				// headers. The JsonObjectListener created here captures mItemData at this moment.
				Volley.add(new JsonObjectRequest(Request.Method.POST, "http://api.22lianmeng.com/api/getAd", object, new JsonObjectListener(), null){
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>(2);
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) Apple-WebKit/537.36 (KHTML, like Gecko)Chrome/43.0.2357.93 Mobile Safari/537.36");
						return params;
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		class JsonObjectListener implements Response.Listener<JSONObject>{
			/**
			 * The field initialiser runs when showHtxdAD constructs the listener, so it holds the
			 * feed that the request was made for.
			 */
			private final Feeds requested = mItemData;
			public void onStart() {
			}
			@Override
			public void onResponse(JSONObject response) {
				if(response == null || requested != mItemData)return ;
				
				try {
					// Any missing key or wrong type throws JSONException and leaves the card as it
					// was.
					JSONObject adData = response.getJSONObject("adData");
					JSONArray arrayShowURL;
					String imageUrl = adData.getString("mainImg");
					String linkUrl = adData.getString("clickURL");
					String title = adData.getString("title");
					reportType = adData.getInt("reportType");
					arrayShowURL = adData.getJSONArray("showFollowURL");
					JSONArray arrayClickURL = adData.getJSONArray("clickFollowURL");
					// Kept so that a later click can send these click tracking URLs.
					clickFollowURL = arrayClickURL ;
					
					initAd(imageUrl, linkUrl, title);
					// The display tracking URLs are sent right after the card is filled, once for
					// each accepted response.
					showAdReport(arrayShowURL);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 点击广告跳转到详情
		 */
		private View.OnClickListener mAdClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtil.restrictClick(v);

				// A type-2 ad that received a click_url sends only that request. Every other case
				// sends the stored click tracking URLs for type 3 (null for the rest, which
				// showAdReport ignores), plus a click statistic for the feed id.
				if(mItemData.getAdType() == 2 && !TextUtils.isEmpty(click_url)) { // 洛米广告
					Volley.add(new StringRequest(click_url, new VolleyResponseListener(), new VolleyErrorListener()));
				} else { // 积分墙广告
					showAdReport(mItemData.getAdType() == 3 ? clickFollowURL : null);
					sendAutoCancelRequest(SendStatisticMessage.createClickFeedsStatistic(mItemData.getId()));
				}
				String itemUrl = mItemData.getLinkUrl();
				// Any link containing ".apk" opens the ad detail screen; any other link, including
				// null, opens a web page with the feed title.
				if(itemUrl != null && itemUrl.contains(".apk")){  // 下載
					ActivityUtil.showAdDetail(getActivity(), itemUrl);
				} else{
					ActivityUtil.showWebPage(getActivity(), mItemData.getLinkUrl(), mItemData.getTitle(), true);
				}
			}
		};
		/**
		 * @param imageUrl 广告图片链接
		 * @param linkUrl 广告链接
		 * @param title 广告标题
		 */
		private void initAd(String imageUrl, String linkUrl, String title) {
			// A null title becomes empty. Link, title and cover are written into mItemData so the
			// click handler and the rebind check in onBind see them. The image reload is skipped
			// when the URL is empty or already tagged on the view.
			if(title == null)title = "";
			mAdImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			mAdName.setText(title);
			mItemData.setLinkUrl(linkUrl);
			mItemData.setTitle(title);
			mItemData.setCoverUrl(imageUrl);
			if( TextUtils.isEmpty(imageUrl) || imageUrl.equals(mAdImage.getTag()))return ;
			mAdProgressBar.start();
			mAdImage.setTag(imageUrl);
			ImageLoader.getInstance().displayImage(imageUrl, mAdImage, mImageOptions, mLoadImageListener);
		}
		/**
		 * 积分墙广告报告 
		 */
		private void showAdReport(JSONArray array) {
			// A null array sends nothing. Each element is requested with the same headers as the
			// ad request, and an element that cannot be read is skipped after its stack trace is
			// printed.
			if(array != null){
				for(int i = 0; i < array.length(); i++){
					try {
						String url = array.getString(i);
						// reportType is whatever the last type-3 response on this holder set.
						if(reportType == 9 && url != null)// 把链接中的$TS替换为当前毫秒时间戳
							url = url.replace("$TS", String.valueOf(System.currentTimeMillis()));
						Volley.add(new StringRequest(url, new VolleyResponseListener(), new VolleyErrorListener()){
							@Override
							public Map<String, String> getHeaders() throws AuthFailureError {
								Map<String, String> params = new HashMap<String, String>(2);
								params.put("Content-Type", "application/json");
								params.put("User-Agent", "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B) Apple-WebKit/537.36 (KHTML, like Gecko)Chrome/43.0.2357.93 Mobile Safari/537.36");
								return params;
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		/**
		 * 广告图片加载监听
		 */
		private ImageLoadingListener mLoadImageListener = new ImageLoadingListener() {
    		@Override
    		public void onLoadingStarted(String imageUri, View view) {}
    		@Override
    		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    			// The progress bar started before each displayImage is stopped whether the load
    			// fails or completes.
    			mAdProgressBar.stop();
    		}
    		@Override
    		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    			mAdProgressBar.stop();
    		}
    		@Override
    		public void onLoadingCancelled(String imageUri, View view) {}
    	};
		
	}
	/**
	 * 选段为空的holder
	 */
	protected class SelectEmptyHolder extends Holder<SelectPost>{

		/**
		 * Backs posts that have no excerpt or an unknown negative type; it has nothing to show.
		 */
		public SelectEmptyHolder(View v) {
			super(v);
		}

		@Override
		public void onBind(SelectPost selectPost, int position) {
		}
		
	}
	/**
	 * 推荐用户holder
	 */
	protected class SelectRecommendUsersHolder extends Holder<SelectPost>{
		
		private RecommendUserView mUserItemView;
		
		public SelectRecommendUsersHolder(RecommendUserView view) {
			super(view);
			mUserItemView = view;
		}
		
		@Override
		public void onBind(SelectPost data, int position) {
			// Passes the post's recommended-user data to the view, which renders it.
			mUserItemView.setData(data.getRecommendUserVo());
		}
		
	}
}
