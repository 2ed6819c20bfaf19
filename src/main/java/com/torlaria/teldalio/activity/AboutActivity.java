/*
 * Shows the About screen with the app version from the package manager, a group code that is
 * copied when tapped, a logo that opens a network test page after repeated taps, and a reward
 * button that opens a tips dialog. When the sync parameters carry a custom block, a story image
 * button is shown beside the reward button, and the two share the screen width. Tapping the story
 * button opens that story. All clicks go through one onClick that switches on the view id.
 */
package com.torlaria.teldalio.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.dialog.RewardTeamDialog;
import com.torlaria.teldalio.model.DiscoverPost;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Description: 关于页
 */
public class AboutActivity extends BaseSwipeBackActivity {

    /**
     * Copied to the clipboard as is when the group code view is tapped.
     */
    public static final String QQ_GROUP_CODE = "123456789";

    @Bind(R.id.about_btn_back)
    protected View mBtnBack;
    @Bind(R.id.about_qq_group_code)
    protected TextView mQQGroupCode;
    @Bind(R.id.about_version)
    protected TextView mVersionText;
    @Bind(R.id.about_btn_money)
    protected ImageView mBtnMoney;
    @Bind(R.id.about_btn_story)
    protected ImageView mBtnStory;
    /**
     * Null unless the sync parameter supplies a custom block, and onClick checks it again before
     * opening the story.
     */
    private DiscoverPost mStory;

    /**
     * Created on the first reward tap and reused afterwards by calling show on it.
     */
    private RewardTeamDialog mTipsDialog;

    // 点击 logo 的次数，超过后进入网络测试页
    private int mEnterTestCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // A missing package is only logged, so the version text keeps whatever the layout gave
            // it.
            mVersionText.setText(getString(R.string.activity_about_version) + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        // 进入故事
        mStory = Util.getSyncParameter().getCustomBlock();
        if (mStory != null) {
        	// The two buttons split the screen width with a 1px margin each. On a 1080px screen
        	// the width is 539, and 539 + 1 + 1 + 539 = 1080.
        	int width = (getResources().getDisplayMetrics().widthPixels - 2)  / 2;
        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBtnMoney.getLayoutParams();
        	int srcWidth = mBtnMoney.getDrawable().getIntrinsicWidth();
        	int srcHeight = mBtnMoney.getDrawable().getIntrinsicHeight();
        	params.width = width;
        	// The height keeps the drawable's aspect ratio: a 540x200 drawable at width 539 gives
        	// 200 * 539 / 540 = 199.6, truncated to 199. Both buttons must have a drawable set,
        	// since getDrawable is dereferenced.
        	params.height = (int) ((float)srcHeight * ((float)width / srcWidth));
        	params.rightMargin = 1;
        	
        	LinearLayout.LayoutParams storyParams = (LinearLayout.LayoutParams) mBtnStory.getLayoutParams();
        	srcWidth = mBtnStory.getDrawable().getIntrinsicWidth();
        	srcHeight = mBtnStory.getDrawable().getIntrinsicHeight();
        	storyParams.width = width;
        	storyParams.height = (int) ((float)srcHeight * ((float)width / srcWidth));
        	storyParams.leftMargin = 1;
        	
        	// Without a custom block the story button keeps its layout visibility and no cover is
        	// loaded.
        	mBtnStory.setVisibility(View.VISIBLE);
        	if(!TextUtils.isEmpty(mStory.getCoverUrl())){
        		ImageLoader.getInstance().displayImage(mStory.getCoverUrl(), mBtnStory, Util.getImageLoaderNoAnimOption());
        	}
        }
    }

    @Override
    @OnClick({R.id.about_btn_back, R.id.about_qq_group_code, R.id.about_btn_money, R.id.about_btn_story, R.id.about_logo})
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.about_btn_back:
            finish();
            break;
        case R.id.about_logo:
        	// The toast shows 1, 2 and then 3. On the third tap the count exceeds 2, resets to 0
        	// and the network test opens, so every further three taps open it again.
        	mEnterTestCount++;
        	ToastUtil.show(Integer.toString(mEnterTestCount));
        	if(mEnterTestCount > 2){
        		mEnterTestCount = 0;
        		ActivityUtil.showNetworkTest(this);
        	}
        	break;
        case R.id.about_qq_group_code:
        	Util.copyToClipboard(this, QQ_GROUP_CODE);
        	break;
        case R.id.about_btn_money:
        	restrictClick(v);
        	if(mTipsDialog == null){
        		mTipsDialog = DialogUtil.showTipsDialog(this);
        	}else{
        		mTipsDialog.show(this);
        	}
        	break;
        case R.id.about_btn_story:
        	restrictClick(v);
        	if(mStory != null){
        		// Only the long article id of the story read in onCreate is passed on.
        		ActivityUtil.showTeldaLioStory(this, mStory.getLongArticleId());
        	}
        	break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, it sets no enter animation and a right slide-out exit
        // animation.
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @Override
    protected String statisticPageName(){
        return "AboutActivity";
    }
}
