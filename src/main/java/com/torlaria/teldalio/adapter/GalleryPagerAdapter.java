/*
 * Shows one cover image per DiscoverPost in a pager and opens the post's block page when a cover
 * is tapped. Page views are recycled: destroyItem parks a view in mPageList, and instantiateItem
 * takes a parked view before inflating a new one. Each view keeps its Page holder in its tag. The
 * image view carries two tags: the cover URL under gallery_page_url, to skip reloading a recycled
 * view that already shows that URL, and the post itself for onClick. The context must be an
 * Activity, because onClick casts it.
 */
package com.torlaria.teldalio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.model.DiscoverPost;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Context mConetxt;

    private DisplayImageOptions mOptions;
    private List<View> mPageList;
    private LayoutInflater mInflater;

    private List<DiscoverPost> mDataList;

    public GalleryPagerAdapter(Context context, List<DiscoverPost> dataList){
        mConetxt = context;
        mOptions = Util.getImageLoaderNoAnimOption();
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
        mPageList = new ArrayList<>();
    }

    /**
     * Swaps the list only; the pager sees the change after notifyDataSetChanged.
     */
    public void setDataList(List<DiscoverPost> dataList) {
        mDataList = dataList;
    }

    public List<DiscoverPost> getDataList(){
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList != null? mDataList.size() : 0;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container,final int position) {
        DiscoverPost post = getDataList().get(position);

        Page page = null;
        View view = null;
        // Takes the oldest parked view if there is one; its click listener and holder were set
        // when it was inflated.
        if(mPageList.size() > 0){
            view = mPageList.remove(0);
            page = (Page) view.getTag();
        } else {
            page = new Page();
            view = mInflater.inflate(R.layout.view_gallery_pager, container, false);
            page.image = (ImageView) view.findViewById(R.id.gallery_image);
            page.progressBar = (ProgressBar) view.findViewById(R.id.gallery_progressbar);
            page.image.setOnClickListener(this);
            view.setTag(page);
        }
        container.addView(view);

        String url = (String) page.image.getTag(R.id.gallery_page_url);
        // A recycled view that last loaded this same URL keeps its image. Otherwise the old bitmap
        // is cleared, so the previous cover does not show while the new one loads.
        if(!post.getCoverUrl().equals(url)){
            page.image.setImageBitmap(null);
            // Held as a final local because the listener runs later; the bar stays visible from
            // load start until success or failure.
            final ProgressBar progressBar = page.progressBar;
            ImageLoader.getInstance().displayImage(post.getCoverUrl(), page.image, mOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    progressBar.setVisibility(View.INVISIBLE);
                    // On failure the URL tag is cleared only if it still names this URL, so the
                    // next instantiateItem for this post retries instead of treating the image as
                    // loaded.
                    if(view != null && imageUri != null && imageUri.equals(view.getTag(R.id.gallery_page_url))){
                        view.setTag(R.id.gallery_page_url, null);
                    }
                }
            });
        }

        // Both tags are set on either path. The URL tag drives the reload check above, and the
        // post tag feeds onClick.
        page.image.setTag(R.id.gallery_page_url, post.getCoverUrl());
        page.image.setTag(post);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container,int position, Object object) {
        View v = (View) object;
        // The removed view is parked for reuse rather than dropped.
        mPageList.add(v);
        container.removeView(v);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged treat every page as gone, so all pages are
        // rebuilt from the current list.
        return POSITION_NONE;
    }

    class Page{
        private ImageView image;
        private ProgressBar progressBar;
    }

    @Override
    public void onClick(View v) {
        // The post comes from the tag set in instantiateItem, so it is the post most recently
        // bound to this view.
        DiscoverPost post = (DiscoverPost) v.getTag();
        ActivityUtil.showDiscoverBlock((Activity) mConetxt, post);
    }
}
