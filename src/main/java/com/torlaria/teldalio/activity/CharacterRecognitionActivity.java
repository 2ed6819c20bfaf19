/*
 * Shows a photographed page from the image path in the launching intent, lets the user move a crop
 * frame over it, and sends the cropped region for text recognition. The returned text goes into an
 * editable panel that slides up from the bottom. startOrcTask rotates, scales and crops the
 * bitmap, and OcrTask compresses it off the main thread. The task's response listener joins the
 * recognized words into indented paragraphs and appends them to any earlier text. A remaining-use
 * count is read from a local cache, refreshed from the server and from bus events, and checked
 * before recognition starts. In onStop the image path, text, excerpt and rotation are cached
 * unless an exit path has set isNotSaveRecognitionInfo; in that case finish may delete the
 * temporary image file and the cache entry.
 */
package com.torlaria.teldalio.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.android.log.Logger;
import com.torlaria.android.view.SoftKeyboardLayout;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.RequestErrorAlertListener;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusBuyIdentifyServiceEvent;
import com.torlaria.teldalio.bus.event.BusFinishActivityEvent;
import com.torlaria.teldalio.bus.event.BusUserStatusEvent;
import com.torlaria.teldalio.model.BaiduOcrData;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.cache.CacheCharacterRecognitionInfo;
import com.torlaria.teldalio.model.message.GetRemainingUseIdentifyMessage;
import com.torlaria.teldalio.model.message.SendRecognizeORCMessage;
import com.torlaria.teldalio.model.result.GetBaiduOcrResult;
import com.torlaria.teldalio.model.result.GetRemainingUseResult;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.BaseTextFilter;
import com.torlaria.teldalio.util.DialogUtil;
import com.torlaria.teldalio.util.DisplayUtil;
import com.torlaria.teldalio.util.StringUtils;
import com.torlaria.teldalio.util.ToastUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.torlaria.teldalio.widget.CharacterRecognitionTextLayout;
import com.torlaria.teldalio.widget.CharacterRecognitionView;
import com.torlaria.teldalio.widget.ImageCropView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 裁剪图片界面.
 */
public class CharacterRecognitionActivity extends BaseSwipeBackActivity {

    private static final String TAG = CharacterRecognitionActivity.class.getSimpleName();

    /**
     * Intent and saved-state keys. INTENT_EXCERPT and INTENT_RECOGNITION_TEXT serve both the
     * launching intent and onSaveInstanceState.
     */
    public static final String INTENT_IMAGE_PATH = "IntentImagePath";
    public static final String INTENT_EXCERPT = "IntentExcerpt";
    public static final String INTENT_BITMAP_ROTATE_ANGLE = "IntentBitmapRotateAngle";
    public static final String INTENT_RECOGNITION_TEXT = "IntentRecognitionText";
    public static final String INTENT_RECOGNITION_INFO_CACHE = "IntentRecognitionInfoCache";

    /**
     * Direction codes for setGuideAnimation, telling which way each guide edge pulses.
     */
    public static final int ORIENTATION_TOP = 0;
    public static final int ORIENTATION_DOWN = 1;
    public static final int ORIENTATION_LEFT = 2;
    public static final int ORIENTATION_RIGHT = 3;

    /**
     * Caps applied in startOrcTask. A source bitmap wider than MAX_RECOGNITION_WIDTH, or else
     * taller than MAX_RECOGNITION_HEIGHT, is scaled down by the matching factor while it is
     * cropped.
     */
    public static final int MAX_RECOGNITION_WIDTH = 1080;
    public static final int MAX_RECOGNITION_HEIGHT = 1920;

    /**
     * Shared by the crop-frame restore and by the slide of the bottom re-recognize bar.
     */
    public static final int IMAGE_CROP_RESTORE_DURATION = 200;     // ms

    public static final int FRAME_DURATION = 40;

    /**
     * Paragraph prefix put in front of recognized paragraphs and tested by hasIndent.
     */
    public static final String INDENT = "\u3000\u3000";

    /**
     * Main-thread handler used to re-enable the identify button after a delay.
     */
    private Handler mHandler = new Handler();

    // 图片预览控件.
    @Bind(R.id.character_recognition_image)
    protected CharacterRecognitionView mImagePreview;

    // 软键盘布局.
    @Bind(R.id.character_recognition_main_container)
    protected SoftKeyboardLayout mMainContainer;

    // 底部导航.
    @Bind(R.id.character_recognition_navigation)
    protected View mNavigation;
    // 返回按钮.
    @Bind(R.id.character_recognition_btn_back)
    protected View mBtnBack;
    // 继续添加按钮.
    @Bind(R.id.character_recognition_btn_append)
    protected View mBtnAppend;
    // 下一步按钮.
    @Bind(R.id.character_recognition_btn_next)
    protected View mBtnNext;
    // 主界面识别按钮.
    @Bind(R.id.character_recognition_identify)
    protected View mBtnIdentify;
    // 文字识别提示进度条.
    @Bind(R.id.character_recognition_progressbar)
    protected LoadProgressBar mProgressBar;
    // 图片裁剪控件.
    @Bind(R.id.character_recognition_crop_view)
    protected ImageCropView mCropView;
    // 识别文本布局.
    @Bind(R.id.character_recognition_text_layout)
    protected CharacterRecognitionTextLayout mTextLayout;
    // 字数统计.
    @Bind(R.id.character_recognition_text_length)
    protected TextView mTextLength;
    // 识别文本内容输入控件.
    @Bind(R.id.character_recognition_text)
    protected EditText mTextInput;
    /**
     * Scroll container of the input. It is scrolled to the top when the panel closes and toward
     * the bottom when the keyboard shows.
     */
    @Bind(R.id.character_recognition_text_scroll)
    protected NestedScrollView mTextScroll;
    // 打开文字布局后创建的透明度mask.
    @Bind(R.id.character_recognition_text_open_mask)
    protected View mTextLayoutOpenMask;
    // 图片操作提示.
    @Bind(R.id.character_recognition_image_crop_tips)
    protected View mImageCropTips;
    // 重新识别按钮.
    @Bind(R.id.character_recognition_btn_again_container)
    protected View mBtnAgain;
    // 底部重新识别按钮.
    @Bind(R.id.character_recognition_bottom_again_identify_container)
    protected View mAfreshIdentify;
    // 展开/收起文本布局按钮.
    @Bind(R.id.character_recognition_btn_up)
    protected View mBtnUp;

    /**
     * Four edge markers of the first-use crop guide, each pulsed by setGuideAnimation.
     */
    @Bind(R.id.guide_top)
    protected View mGuideTop;
    @Bind(R.id.guide_down)
    protected View mGuideDown;
    @Bind(R.id.guide_left)
    protected View mGuideLeft;
    @Bind(R.id.guide_right)
    protected View mGuideRight;

    /**
     * Bottom bar shown while the text panel is closed; tapping it opens the panel.
     */
    @Bind(R.id.character_recognition_btn_bottom)
    protected View mBtnRecognitionBottom;

    /**
     * Rotated by 90 or -90 degrees, together with the buy and identify controls, for landscape
     * images.
     */
    @Bind(R.id.guide_content)
    protected View mGuideContent;

    /**
     * Opens the purchase dialog; it is rotated with the guide for landscape images.
     */
    @Bind(R.id.character_recognition_buy_identify)
    protected View mBuyIdentify;
    /**
     * Shows the remaining-use text built by setIdentifyNumber.
     */
    @Bind(R.id.character_recognition_identify_number)
    protected TextView mIdentifyNumber;
    /**
     * Its rotation decides whether setIdentifyNumber moves the count onto a second line.
     */
    @Bind(R.id.character_recognition_identify_btn_container)
    protected View mIdentifyBtnContainer;

    // 拍摄图片路径.
    private String mImagePath;
    // 拍摄的图片旋转角度.
    private int mBitmapRotate;

    // 摘录.
    private Excerpt mExcerpt;
    // 识别文本长度限制.
    private int mMaxLength;

    // 是否不保存识别信息到缓存.
    private boolean isNotSaveRecognitionInfo;

    // 已有的识别文本.
    private String mRecognitionText;

    /**
     * Set on the first window focus, so the delayed re-enable of the identify button runs only
     * once.
     */
    private boolean mInit;

    /**
     * Receives every touch on the main container, so a tap can dismiss the keyboard.
     */
    private GestureDetector mGestureDetector;
    // 软键盘是否可见.
    private boolean mSoftKeyboardShow;

    /**
     * Remaining recognition uses. It is seeded from the local cache, then overwritten by the
     * server load, by each OCR response with state 0 and by the purchase bus event. A value of
     * zero or less blocks recognition and shows the buy dialog instead.
     */
    private int mRemainingNumber;
    /**
     * Zero selects the daily-remaining wording in setIdentifyNumber; any other value selects the
     * general wording.
     */
    private int isPurchase;

    // 是否读取识别信息从缓存读取.
    private boolean isReadRecognitionCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_recognition);
        setSlideable(false);

        // On recreation the excerpt and the text are restored and the rotation is read from the
        // intent. The cache flag falls back to false. The image path is always read from the
        // intent in setCropImage.
        if (savedInstanceState == null) {
            mExcerpt = getIntent().getParcelableExtra(INTENT_EXCERPT);
            mRecognitionText = getIntent().getStringExtra(INTENT_RECOGNITION_TEXT);
            mBitmapRotate = getIntent().getIntExtra(INTENT_BITMAP_ROTATE_ANGLE, 0);
            isReadRecognitionCache = getIntent().getBooleanExtra(INTENT_RECOGNITION_INFO_CACHE, false);
        } else {
            mExcerpt = savedInstanceState.getParcelable(INTENT_EXCERPT);
            mRecognitionText = savedInstanceState.getString(INTENT_RECOGNITION_TEXT);
            mBitmapRotate = getIntent().getIntExtra(INTENT_BITMAP_ROTATE_ANGLE, 0);
        }

        // initContentView reads the fields set above, so it must come after them.
        initContentView();
    }

    @Override
    protected boolean isLightStatusBarStyle() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the excerpt and mRecognitionText go into the bundle.
        outState.putParcelable(INTENT_EXCERPT, mExcerpt);
        outState.putString(INTENT_RECOGNITION_TEXT, mRecognitionText);
    }

    private void initContentView(){

        // Screen density in dpi, used below to choose a 20 or 30 pixel shift of the count text for
        // landscape images; 320 dpi or less gets 20.
        int ratio = MyAppContext.get().getResources().getDisplayMetrics().densityDpi;

        // Last known count from the cache, defaulting to zero, shown until
        // loadRemainingUseIdentify returns.
        mRemainingNumber = CacheBean.getInstance().getInt(this, "REMAINING_IDENTIFY_NUMBER", 0);

        mGestureDetector = new GestureDetector(this, mScreenTapListener);

        mCropView.setOnTouchDownListener(mCropViewTouchListener);

        mMainContainer.setOnSoftKeyboardListener(mSoftKeyboardListener);
        mMainContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mGestureDetector.onTouchEvent(motionEvent);
            }
        });

        mTextLayout.setOnVerticalMoveListener(mTextLayoutMoveListener);

        mTextInput.addTextChangedListener(mTextWatcher);

        mProgressBar.setVisibility(View.INVISIBLE);
        // The limit shown to the user is half the synced content length, matching the halving in
        // calculateTextLength. For example, a synced length of 2000 gives a limit of 1000.
        mMaxLength = Util.getSyncParameter().getContentLength() / 2;

        // Loads the image and sets up the crop check. textLength("") then shows 0 against the
        // limit and disables Next.
        setCropImage();
        textLength("");

        // 第一次识别需提示裁剪的文本区域.
        if(Util.isFirst(this, "FirstDiscriminate")){
            mImageCropTips.setVisibility(View.VISIBLE);
            startGuideAnimation();
        }

        // Maps the photo rotation to a screen orientation, so the controls can be turned to match
        // landscape images.
        int orientation = Util.convert2Orientation(mBitmapRotate);

        // Landscape turns the guide, buy and identify controls by 90 degrees and reverse landscape
        // by -90. setIdentifyNumber later reads this rotation.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            mGuideContent.setRotation(90);
            mBuyIdentify.setRotation(90);
            mIdentifyBtnContainer.setRotation(90);
            if (ratio <= 320){
                mIdentifyNumber.setTranslationY(20);
            }else {
                mIdentifyNumber.setTranslationY(30);
            }

        }else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
            mGuideContent.setRotation(-90);
            mBuyIdentify.setRotation(-90);
            mIdentifyBtnContainer.setRotation(-90);
            if (ratio <= 320){
                mIdentifyNumber.setTranslationY(20);
            }else {
                mIdentifyNumber.setTranslationY(30);
            }
        }

        // When restoring from the cache, this opens the panel and puts back the cached text with
        // the cursor at its end. It enables Append and Next without running recognition.
        if (isReadRecognitionCache){
            openTextLayout();
            mBtnAppend.setEnabled(true);
            if (mRecognitionText != null){
                mTextInput.setText(mRecognitionText);
                mTextInput.setSelection(mRecognitionText.length());
            }
            mBtnNext.setEnabled(true);
            mTextInput.setVisibility(View.VISIBLE);
            mBtnAgain.setVisibility(View.INVISIBLE);
        }

        // Shows the cached count first, then requests the current value from the server.
        setIdentifyNumber();
        loadRemainingUseIdentify();

    }

    private void loadRemainingUseIdentify(){
        sendAutoCancelRequest(new GetRemainingUseIdentifyMessage(), mLoadListener);
    }

    private MessageRequest.Listener<GetRemainingUseResult> mLoadListener = new RequestErrorAlertListener<GetRemainingUseResult>(){
        @Override
        public void success(GetRemainingUseResult result) {
            super.success(result);
            // A count of zero or less brings up the buy dialog at once; the count is still cached
            // and displayed.
            mRemainingNumber = result.getRecognizeNum();
            if (mRemainingNumber <= 0){
                DialogUtil.showBuyIdentifyDialog(CharacterRecognitionActivity.this.getActivity(),mRemainingNumber);
            }
            isPurchase = result.getIsPurchase();
            CacheBean.getInstance().putInt(CharacterRecognitionActivity.this.getActivity(), "REMAINING_IDENTIFY_NUMBER", mRemainingNumber);
            setIdentifyNumber();
        }
    };

    private void startGuideAnimation(){

        AnimationSet animationSet = new AnimationSet(true);
        // The four edge animations are combined in one set and started together. Each view already
        // has its own set attached through setAnimation.
        animationSet.addAnimation(setGuideAnimation(mGuideTop, ORIENTATION_TOP));
        animationSet.addAnimation(setGuideAnimation(mGuideDown, ORIENTATION_DOWN));
        animationSet.addAnimation(setGuideAnimation(mGuideLeft, ORIENTATION_LEFT));
        animationSet.addAnimation(setGuideAnimation(mGuideRight, ORIENTATION_RIGHT));

        animationSet.start();
    }

    private AnimationSet setGuideAnimation(View view, int orientation){

        // Each edge moves 10 dp toward the middle: the top edge down, the bottom edge up, the left
        // edge right and the right edge left.
        int distance = DisplayUtil.dip2px(this, 10);

        Animation mTranslateAnimation;

        if (orientation == ORIENTATION_TOP){
            mTranslateAnimation = new TranslateAnimation(0f, 0f, 0f, distance);
        }else if (orientation == ORIENTATION_DOWN){
            mTranslateAnimation = new TranslateAnimation(0f, 0f, 0f, -distance);
        }else if (orientation == ORIENTATION_LEFT){
            mTranslateAnimation = new TranslateAnimation(0f, distance, 0f, 0f);
        }else {
            mTranslateAnimation = new TranslateAnimation(0f, -distance, 0f, 0f);
        }

        // Both parts last 280 ms and reverse on each repeat, so the edge swings back and forth
        // while fading between full and half opacity. They repeat Integer.MAX_VALUE times.
        mTranslateAnimation.setDuration(280);
        mTranslateAnimation.setRepeatCount(Integer.MAX_VALUE);
        mTranslateAnimation.setRepeatMode(Animation.REVERSE);

        Animation mAlphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        mAlphaAnimation.setDuration(280);
        mAlphaAnimation.setRepeatCount(Integer.MAX_VALUE);
        mAlphaAnimation.setRepeatMode(Animation.REVERSE);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(mTranslateAnimation);
        animationSet.addAnimation(mAlphaAnimation);

        view.setAnimation(animationSet);

        return animationSet;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 初次获取焦点, 暂时禁用识别按钮.
        if(hasFocus && !mInit){
            mInit = true;

            mBtnIdentify.setEnabled(false);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 延时恢复可点击.
                    mBtnIdentify.setEnabled(true);
                }
            }, 500);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 图片裁剪预览设置.
     */
    private void setCropImage(){
        mImagePath = getIntent().getStringExtra(INTENT_IMAGE_PATH);

        // An empty path shows an error toast and closes the screen.
        if(TextUtils.isEmpty(mImagePath)){
            ToastUtil.show(getString(R.string.activity_character_recognition_image_error));
            Logger.e(TAG, "setCropImage path null");
            finish();
        } else {
            mImagePreview.setImage(mImagePath);

            // Waits for the crop view's first layout, when its height is known, then removes
            // itself so the check runs only once.
            mCropView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Util.removeOnGlobalLayoutListener(mCropView, this);

                    // 设置是否可以滑动裁剪.
                    int imageHeight =(int) (mImagePreview.getImageHeight() / mImagePreview.getImageScale());
                    mCropView.setCanScrollCrop(imageHeight <= mCropView.getHeight() -
                            getDipPixelSize(R.dimen.view_image_crop_actual_height_and_content_height_diff));
                }
            });
            // 设置图片在CharacterRecognitionView居中, 有一个预留空间.
            mImagePreview.setImageBottomPadding(getDipPixelSize(R.dimen.activity_character_recognition_bottom_height));
        }
    }

    /**
     * textLayout 底部显示字数提示.
     */
    private void textLength(CharSequence s){
        // Shown as count over limit, for example 120/1000. The counter turns red once the count
        // passes the limit.
        int length = calculateTextLength(s);
        mTextLength.setText(length + "/" + mMaxLength);
        if(length > mMaxLength) {
            mTextLength.setTextColor(Util.getColor(this, R.color.app_red));
        }else{
            mTextLength.setTextColor(Util.getColor(this, R.color.activity_character_recognition_num));
        }
        mBtnNext.setEnabled(length != 0);   // 有字数时可进入下一步.
    }

    /**
     * 计算文本长度. 中文2字节, 其他字符1字节.
     * @param s 当前字符串.
     * @return 返回字节数的一半, 向上取整.
     */
    private int calculateTextLength(CharSequence s){
        // One find runs per character index: each successful find, which moves the matcher on to
        // its next match, adds 2, and each failed one adds 1. A string the pattern never matches
        // counts 1 per character, so 5 characters give a count of 5, which becomes 3 after halving
        // and rounding up.
        int count = 0;
        Matcher matcher = BaseTextFilter.ZH_PATTERN.matcher(s);

        for (int i = 0; i < s.length(); i++) {
            if (matcher.find()){
                count += 2;
            } else{
                count ++;
            }
        }
        // Halves the count and rounds an odd remainder up.
        int length = count / 2;
        if (count % 2 != 0){
            length++;
        }

        return length;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Any screen launched from here also hides the first-use tip and marks it as seen.
        super.startActivityForResult(intent, requestCode, options);
        hideTips();
    }

    private void hideTips(){
        // Only a visible tip is hidden and recorded, so the first-use flag is cleared only after
        // the tip has been shown.
        if(mImageCropTips.isShown()){
            mImageCropTips.setVisibility(View.GONE);
            Util.setNotFirst(this, "FirstDiscriminate");
        }
    }

    private void clearCacheRecognitionInfo(){
        // Removes the cached recognition info only when it holds an image path.
        if (!TextUtils.isEmpty(CacheHelper.getRecognitionInfo().getImagePath())){
            CacheHelper.removeRecognitionInfo();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This runs only when this activity is on top again. Saving is re-enabled, a recycled
        // preview bitmap is rebuilt, and the cache entry left by the earlier onStop is dropped
        // because the screen is live again.
        if (CharacterRecognitionActivity.class.getName().equals(getTopActivityName(this))){
            isNotSaveRecognitionInfo = false;
            if (mImagePreview.isRecycle()){
                mImagePreview.createImage();
                mImagePreview.invalidate();
            }
            clearCacheRecognitionInfo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The preview bitmap is released on every stop and rebuilt in onRestart.
        mImagePreview.recycleImage();

        // 保存输入文本到缓存.
        if (!isNotSaveRecognitionInfo
                && !TextUtils.isEmpty(mImagePath) && !TextUtils.isEmpty(mTextInput.getText().toString().trim())){
            // Stores the path, trimmed text, excerpt and rotation so they can be read back through
            // CacheHelper.
            CacheCharacterRecognitionInfo recognitionInfo = CacheHelper.getRecognitionInfo();
            recognitionInfo.setImagePath(mImagePath);
            recognitionInfo.setRecognitionText(mTextInput.getText().toString().trim());
            recognitionInfo.setExcerpt(mExcerpt);
            recognitionInfo.setBitmapRotate(mBitmapRotate);
            CacheHelper.putRecognitionInfo(recognitionInfo);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // The temporary image file and the cache are removed only for paths containing
        // "teldalio_save_cache_" and only after an exit path set the skip flag. A failed delete is
        // only logged.
        if (!TextUtils.isEmpty(mImagePath) && mImagePath.contains("teldalio_save_cache_") && isNotSaveRecognitionInfo){
            if (!Util.safeDeleteFile(new File(mImagePath))){
                Logger.w(TAG,"delete mImagePath failure");
            }

            CacheHelper.removeRecognitionInfo();
        }

        hideTips();

        // Leaves with a slide out to the right and no enter animation.
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @Override
    @OnClick({ R.id.character_recognition_btn_back, R.id.character_recognition_btn_append,
            R.id.character_recognition_btn_next, R.id.character_recognition_identify,
            R.id.character_recognition_text, R.id.character_recognition_text_open_mask,
            R.id.character_recognition_btn_again_container, R.id.character_recognition_btn_again,
            R.id.character_recognition_bottom_again_identify_container,
            R.id.character_recognition_btn_up, R.id.character_recognition_btn_bottom,
            R.id.character_recognition_again_identify, R.id.character_recognition_retain_identify,
            R.id.character_recognition_buy_identify })
    public void onClick(View v) {
        // Every bound click lands here and branches on the view id.
        switch (v.getId()) {
            case R.id.character_recognition_btn_back:
                // 返回到选择图片预览界面.
                isNotSaveRecognitionInfo = true;
                // The flag set above keeps onStop from caching and lets finish delete a temporary
                // image.
                clearCacheRecognitionInfo();
                finish();
                break;
            case R.id.character_recognition_btn_append:     // 添加文本, 进入拍摄白板.
                // restrictClick runs before the append capture opens; that capture receives the
                // excerpt and the current trimmed text.
                restrictClick(v);
                ActivityUtil.showTakeTextPictureOfAppend(this, mExcerpt, mTextInput.getText()
                    .toString().trim());
                break;
            case R.id.character_recognition_btn_next:
                // When moving forward, the flag and the cache clear keep this draft from being
                // saved again; the excerpt carries the text on instead.
                isNotSaveRecognitionInfo = true;
                clearCacheRecognitionInfo();

                // 保存content到摘录.
                String content = mTextInput.getText().toString().trim();
                mExcerpt.setContent(content);

                // 进入扫描书本, 可选项.
                if(TextUtils.isEmpty(mExcerpt.getBookName())){
                    ActivityUtil.showScanExcerptBook(this, mExcerpt);
                }else{
                    ActivityUtil.showWriteReading(this, mExcerpt);
                }
                break;
            case R.id.character_recognition_identify:     // 识别文本
            case R.id.character_recognition_btn_again:
                // A count of zero or less only shows the buy dialog; otherwise recognition starts.
                if (mRemainingNumber <= 0){
                    DialogUtil.showBuyIdentifyDialog(getActivity(),mRemainingNumber);
                }else {
                    startOrcTask();
                }
                break;
            case R.id.character_recognition_text_open_mask:      // 展开或收起文本布局.
                if(mTextLayout.isOpenTextLayout()){
                    closeTextLayout();
                }else {
                    openTextLayout();
                }
                break;
            case R.id.character_recognition_text:
                // Tapping the input while the retry button shows and earlier text exists hides the
                // retry button and re-enables Append.
                if(ViewUtil.isShow(mBtnAgain) && !TextUtils.isEmpty(mRecognitionText)){
                    mBtnAgain.setVisibility(View.INVISIBLE);
                    mBtnAppend.setEnabled(true);
                }
                break;
            case R.id.character_recognition_btn_again_container:
                if(ViewUtil.isShow(mBtnAgain)) {
                    // Opens the panel if it is closed. When earlier text exists, it also hides the
                    // retry button and returns at once.
                    if(!mTextLayout.isOpenTextLayout()){
                        openTextLayout();
                    }
                    if(!TextUtils.isEmpty(mRecognitionText)) {
                        mBtnAgain.setVisibility(View.INVISIBLE);
                        mBtnAppend.setEnabled(true);
                        return;
                    }
                }
                break;
            case R.id.character_recognition_btn_up:
                if(mTextLayout.isOpenTextLayout()){
                    closeTextLayout();
                }else {
                    openTextLayout();
                }
                break;
            case R.id.character_recognition_btn_bottom:
                if(!mTextLayout.isOpenTextLayout()){
                    openTextLayout();
                }
                break;
            case R.id.character_recognition_again_identify:
                // Retry from the bottom bar hides the bar, empties and hides the input, and hides
                // the keyboard. It then runs recognition again on the current crop.
                hideAfreshIdentify();

                mTextInput.setVisibility(View.INVISIBLE);
                mTextInput.setText("");
                Util.hideSoftInput(this.getActivity(), mTextInput);
                startOrcTask();
                break;
            case R.id.character_recognition_retain_identify:
                hideAfreshIdentify();
                // Keeps the text and moves the crop frame back, over 200 ms, to the state recorded
                // by recordShootingCropViewState at the start of the last recognition.
                mCropView.returnBeforeShooting(IMAGE_CROP_RESTORE_DURATION);
                break;
            case R.id.character_recognition_buy_identify:
                DialogUtil.showBuyIdentifyDialog(getActivity(),mRemainingNumber);
                break;
        }
    }

    private void setIdentifyNumber(){
        // Purchase state 0 selects the daily wording. When the controls are rotated for a
        // landscape image, the count moves to a second line after five spaces. The number and a
        // closing suffix follow.
        String string = isPurchase == 0 ? getString(R.string.activity_character_today_remain_user_num):
                getString(R.string.activity_character_remain_user_num);
        StringBuilder builder= new StringBuilder(string);
        if (mIdentifyBtnContainer.getRotation() != 0){
            builder.append("\n");
            builder.append("     ");
        }
        builder.append(mRemainingNumber).append("次）");
        mIdentifyNumber.setText(builder);
    }

    private ImageCropView.OnTouchDownListener mCropViewTouchListener = new ImageCropView.OnTouchDownListener() {
        @Override
        public void onTouchDown() {
            hideTips();
        }

        @Override
        public void onTouchUp(boolean actionMove) {
            // 显示底部重新识别提示.
            if(mTextLayout.isUpTextLayout() && actionMove && ViewUtil.noShow(mAfreshIdentify)){
                showAfreshIdentify();
            }
        }
    };

    private void showAfreshIdentify(){
        // Starts half transparent and shifted down by its own measured height, then slides into
        // place at full opacity. It becomes visible as the animation starts.
        mAfreshIdentify.setAlpha(0.5f);
        mAfreshIdentify.setTranslationY(mAfreshIdentify.getMeasuredHeight());
        ViewPropertyAnimator propertyAnimator = mAfreshIdentify.animate();
        propertyAnimator.alpha(1f).translationY(0);
        propertyAnimator.setDuration(IMAGE_CROP_RESTORE_DURATION);
        propertyAnimator.setListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                mAfreshIdentify.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideAfreshIdentify(){
        // Reverses the show animation and sets the bar to GONE only when the animation ends.
        ViewPropertyAnimator propertyAnimator = mAfreshIdentify.animate();
        propertyAnimator.alpha(0.5f).translationY(mAfreshIdentify.getMeasuredHeight());
        propertyAnimator.setDuration(IMAGE_CROP_RESTORE_DURATION);
        propertyAnimator.setListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                mAfreshIdentify.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示底部文字.
     */
    private void openTextLayout(){

        mBtnUp.setBackgroundResource(R.drawable.icon_down);

        AnimatorSet animatorSet = new AnimatorSet();
        // Animates from the current alpha and offset, so it also completes a partly dragged panel.
        // The input becomes editable only after the slide ends.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(mTextLayoutOpenMask, "alpha", mTextLayoutOpenMask.getAlpha(), 1),
            ObjectAnimator.ofFloat(mTextLayout, "translationY", mTextLayout.getTranslationY(), 0)
        );
        animatorSet.addListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                mTextLayoutOpenMask.setVisibility(View.VISIBLE);
                mBtnRecognitionBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTextInput.setEnabled(true);
            }
        });
        animatorSet.start();
    }

    /**
     * 收起底部文字.
     */
    private void closeTextLayout(){

        mBtnUp.setBackgroundResource(R.drawable.icon_up);
        
        // The keyboard is hidden first. The input is disabled and the text scrolled to the top as
        // the panel starts moving down to its maximum offset.
        Util.hideSoftInput(this, mTextInput);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mTextLayoutOpenMask, "alpha", mTextLayoutOpenMask.getAlpha(), 0),
                ObjectAnimator.ofFloat(mTextLayout, "translationY", mTextLayout.getTranslationY(), mTextLayout.getMaxTranslationY())
        );
        animatorSet.addListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                mTextInput.setEnabled(false);
                mTextScroll.scrollTo(0,0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The mask stays visible until the slide ends; then the bottom bar returns.
                mTextLayoutOpenMask.setVisibility(View.INVISIBLE);
                mBtnRecognitionBottom.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    /**
     * 开始OCR识别.
     */
    private void startOrcTask(){
        // Records the crop frame state so that retain-identify can move back to it later.
        mCropView.recordShootingCropViewState();
        Bitmap cropImage = mImagePreview.getRegionBitmap();
        // A null region bitmap aborts with a toast and an error report, leaving the buttons
        // unchanged.
        if(cropImage == null){
            ToastUtil.show(R.string.activity_character_recognition_image_error);
            MobclickAgent.reportError(getApplicationContext(), "startOrcTask Bitmap null");
            return;
        }
        // Disables identify, hides retry and opens the panel before the crop is made.
        mBtnIdentify.setEnabled(false);
        mBtnAgain.setVisibility(View.INVISIBLE);
        if(!mTextLayout.isOpenTextLayout()){
            openTextLayout();
        }

        // The matrix rotates by the photo angle and, when the whole region bitmap is too large,
        // also scales it. A 2160-pixel-wide bitmap gets a factor of 1080 / 2160 = 0.5. Width is
        // tested first, so height is capped only when the width is within the limit.
        Matrix matrix = new Matrix();
        matrix.setRotate(mBitmapRotate);

        if (cropImage.getWidth() > MAX_RECOGNITION_WIDTH){
            float scale = MAX_RECOGNITION_WIDTH / (float)cropImage.getWidth();
            matrix.postScale(scale, scale);
        }else if (cropImage.getHeight() > MAX_RECOGNITION_HEIGHT){
            float scale = MAX_RECOGNITION_HEIGHT / (float)cropImage.getHeight();
            matrix.postScale(scale, scale);
        }

        // The crop rectangle is clamped to the bitmap. With a 1200-pixel-wide bitmap and a
        // rectangle from left 100 to right 1300, the width of 1200 becomes 1100.
        Rect rect = mCropView.getCropRect();

        int x = rect.left;
        int y = rect.top;
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;

        if (height > (cropImage.getHeight() - y)){
            height = cropImage.getHeight() - y;
        }

        if (width > (cropImage.getWidth() - x)){
            width = cropImage.getWidth() - x;
        }

        // A clamped region with no area skips recognition without a message. Otherwise the busy
        // state starts, and the rotated, scaled crop goes to a background OcrTask.
        if (width > 0 && height >0){
            ocrTaskStart();
            Bitmap bitmap = Bitmap.createBitmap(cropImage, x, y, width, height, matrix, false);
            new OcrTask(bitmap).execute();
        }
    }

    /**
     * Inner task whose background step compresses the crop and converts it with
     * Util.converStringOfOcr. The result is sent from onPostExecute on the main thread, and
     * mOrcIdentifyListener handles the reply.
     */
    class OcrTask extends AsyncTask<String, Integer, String>{

        /**
         * Upper bound in kilobytes for the JPEG data, compared after integer division by 1024.
         */
        private static final int MAX_PICTURE_SIZE = 300;
        private Bitmap mCorpImage;
        private static final int DEFAULT_QUALITY = 75;
        private static final int MINIMUM_QUALITY = 60;

        public OcrTask(Bitmap cropImage){
            mCorpImage = cropImage;
        }

        @Override
        protected String doInBackground(String... params) {
            return baiduOcr(mCorpImage);
        }

        /**
         * 1.先使用DEFAULT_QUALITY质量进行压缩, 如果数据长度不大于MAX_PICTURE_SIZE, 直接返回.
         * 2.进入循环, 数据长度大于MAX_PICTURE_SIZE时逐步减小质量进行压缩, 直至MINIMUM_QUALITY质量.
         * 3.仍未满足时, 将图片缩小至0.8倍后再压缩, 直至数据长度不大于MAX_PICTURE_SIZE.
         */
        private String baiduOcr(Bitmap corpImage){

            // Quality falls from 75 to 70, 65 and 60. Once it reaches 60, every further pass
            // scales the bitmap to 0.8 of its size at quality 60. This continues until the
            // kilobyte count, rounded down, is 300 or less.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int quality = DEFAULT_QUALITY;
            corpImage.compress(Bitmap.CompressFormat.JPEG, quality, os);
            byte[] pictureData = os.toByteArray();
            int length = pictureData.length / 1024;

            while (length > MAX_PICTURE_SIZE) {
                if(quality > MINIMUM_QUALITY){
                    os.reset();
                    quality -= 5;
                    corpImage.compress(Bitmap.CompressFormat.JPEG, quality, os);
                }else{
                    corpImage = Util.scale(corpImage, 0.8f);
                    os.reset();
                    corpImage.compress(Bitmap.CompressFormat.JPEG, quality, os);
                }
                pictureData = os.toByteArray();
                length = pictureData.length / 1024;
            }

            return Util.converStringOfOcr(pictureData);
        }

        private MessageRequest.Listener<GetBaiduOcrResult> mOrcIdentifyListener = new RequestErrorAlertListener<GetBaiduOcrResult>(){
            @Override
            public void success(GetBaiduOcrResult result) {
                super.success(result);
                String textResult ="";

                // State code 0 is the handled case: text is built only from a non-empty list, and
                // the remaining count is updated and cached from the response.
                if (result.getStateCode() == 0){
                    if (Util.noEmpty(result.getContentList())){
                        textResult = makeBaiduResultContent(result);
                    }

                    mRemainingNumber = result.getRecognizeNum();
                    CacheBean.getInstance().putInt(CharacterRecognitionActivity.this.getActivity(),"REMAINING_IDENTIFY_NUMBER",mRemainingNumber);
                }

                // An empty text still reaches orcResult, which then leaves the input unchanged.
                orcResult(textResult);
            }

            @Override
            public void failure(FailureResult failureResult) {
                super.failure(failureResult);
                // Failure and network errors both fall back to the earlier text, if there is any,
                // through characterRecognitionEmpty.
                characterRecognitionEmpty();
            }

            @Override
            public void error(VolleyError error) {
                super.error(error);
                characterRecognitionEmpty();
            }

            @Override
            public void finish() {
                super.finish();
                // After the base finish, this stops the progress bar and re-enables the input.
                ocrTaskStop();
            }
        };

        private void sendOcrMessage(String imageData){
            // Sent through sendAutoCancelRequest with the listener above.
            sendAutoCancelRequest(new SendRecognizeORCMessage(imageData), mOrcIdentifyListener);
        }

        /**
         * 拼接结果.
         * @param result 百度OCR识别结果
         * @return 返回拼接结果
         */
        private String makeBaiduResultContent(GetBaiduOcrResult result){

            StringBuilder builder = new StringBuilder();
            List<BaiduOcrData> orcDatas = result.getContentList();

            int offset = 0; // 一个标准的文字宽度的偏移量.
            int top = 0;    // 顶部偏移量.

            int firstLeft = 0;      // 第一个位置.
            int firstOffset = 0;    // 第一个位置上的偏移量.

            int minLeft = getMinimumLeft(orcDatas);      // 所有文字中最小的左边距.

            for(int i = 0; i < orcDatas.size(); i++){

                BaiduOcrData ocrData = orcDatas.get(i);
                // 一个标准的文字宽度的偏移量.
                offset = (int) (ocrData.getRect().getWidth() * 0.9f / ocrData.getWord().length());

                int height = ocrData.getRect().getHeight();
                int newTop = ocrData.getRect().getTop();
                // A new line starts when this item's top lies at least one character width below
                // the last recorded line top; the first item always starts one. Example: a width
                // of 200 for 10 characters gives 200 × 0.9 / 10 = 18, so a top 18 or more lower
                // starts a new line.
                if(newTop - top >= offset || i == 0){ // 换行
                    // The line gets a paragraph indent when its left edge sits more than one and
                    // less than three character widths in from the leftmost item. With a width of
                    // 18, a gap of 30 indents, while gaps of 10 or 60 do not. Each indented line
                    // after the first also starts with a newline.
                    if(isFirstText(ocrData.getRect().getLeft() - minLeft, offset)){         // 首行.
                        builder.append(getIndent(i > 0));
                    }
                    top = ocrData.getRect().getTop();   // 记录未换行时的顶部.
                }
                // Items on the same line are joined with no separator.
                builder.append(ocrData.getWord());
                if(i == 0){ // 记录第一个文字的位置.
                    firstLeft = ocrData.getRect().getLeft();
                    firstOffset = offset;
                }
            }
            if(orcDatas.size() > 1 &&                        // 多个文字的换行情况下首段缩进,
                    isFirstText(firstLeft - minLeft, firstOffset) &&  // 单个换行情况无法判断首段.
                    !hasIndent(builder.toString())){                  // 单个换行存在拍摄落空的情况.
                builder.insert(0, INDENT);
            }
            return builder.toString();
        }

        /**
         * 获取 Left 值.
         * @return range left edge.
         */
        private int getMinimumLeft(List<BaiduOcrData> orcDatas){
            // Starts at the screen width. That value is returned unchanged for an empty list, or
            // when every left edge is at least that wide.
            int minLeft = getResources().getDisplayMetrics().widthPixels;
            for (BaiduOcrData ocrData : orcDatas) {
                if(ocrData.getRect().getLeft() < minLeft){
                    minLeft = ocrData.getRect().getLeft();
                }
            }
            return minLeft;
        }

        /**
         * 获取换行或缩进字符串.
         * @param isNewLine true = "\n" + INDENT; false = INDENT
         * @return String
         */
        private String getIndent(boolean isNewLine){
            return new StringBuilder(isNewLine ? "\n" : "").append(INDENT).toString();
        }

        @Override
        protected void onPostExecute(String imageData) {
            // Nothing is sent when the conversion returned null.
            if (imageData != null){
                sendOcrMessage(imageData);
            }
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            // A cancelled task only re-enables the input.
            mTextInput.setEnabled(true);
        }

        private boolean isFirstText(int offset, int wordOffset){
            // Both bounds are exclusive, so a gap of exactly one or three character widths gets no
            // indent.
            return offset > wordOffset && offset < 3 * wordOffset;
        }

        private void characterRecognitionEmpty(){
            // Disables Next and Append and shows retry. identifyFailure then restores the earlier
            // text when there is one.
            mBtnNext.setEnabled(false);
            mBtnAgain.setVisibility(View.VISIBLE);
            mBtnAppend.setEnabled(false);
            identifyFailure();
        }
    }

    private boolean hasIndent(String text){
        // Text shorter than INDENT cannot start with it, so the result is false.
        if(INDENT.length() <= text.length()){
            return text.substring(0, INDENT.length()).equals(INDENT);
        }
        return false;
    }

    private void ocrTaskStart(){
        // Locks Next, the input and Append while a request runs; ocrTaskStop re-enables only the
        // input.
        mBtnNext.setEnabled(false);
        mTextInput.setEnabled(false);
        mBtnAppend.setEnabled(false);
        mProgressBar.start();
    }

    private void ocrTaskStop(){
        mProgressBar.stop();
        mTextInput.setEnabled(true);
    }

    private void identifyFailure(){
        // When earlier text exists, it is put back and Next is re-enabled while Append stays off.
        // With no earlier text, the screen keeps the state set by the caller.
        if(!TextUtils.isEmpty(mRecognitionText)){
            mTextInput.setText(mRecognitionText);
            mTextInput.setVisibility(View.VISIBLE);
            mBtnAgain.setVisibility(View.VISIBLE);
            mBtnNext.setEnabled(true);
            mBtnAppend.setEnabled(false);
        }
    }

    private void orcResult(String result){

        // An empty result leaves the input and the buttons as they are.
        if (TextUtils.isEmpty(result)) return;

        // New text is joined to the earlier text, on a new line when it starts with INDENT.
        // mRecognitionText itself is not changed here.
        if (!TextUtils.isEmpty(mRecognitionText)){
            if (hasIndent(result)){
                result = mRecognitionText + "\n" + result;
            }else {
                result = mRecognitionText + result;
            }
        }

        mBtnAppend.setEnabled(true);
        mTextInput.setVisibility(View.VISIBLE);

        // Text that contains Chinese goes through ToSBC and other text through ToDBC before
        // display. The cursor is placed at the joined text's length.
        if (StringUtils.isHasChinese(result)){
            mTextInput.setText(StringUtils.ToSBC(result));
        }else {
            mTextInput.setText(StringUtils.ToDBC(result));
        }
        mTextInput.setSelection(result.length());
        mBtnNext.setEnabled(true);
    }

    @Override
    protected void initSubscribe(){
        super.initSubscribe();
        subscribeBusEvent(BusFinishActivityEvent.class, new Consumer<BusFinishActivityEvent>() {
            @Override
            public void accept(BusFinishActivityEvent busFinishActivityEvent) throws Exception {
                // Closes on the SEND_EXCERPT finish event and ignores other types.
                if (busFinishActivityEvent.getType() == BusFinishActivityEvent.SEND_EXCERPT){
                    finish();
                }
            }
        });
        subscribeBusEvent(BusBuyIdentifyServiceEvent.class, new Consumer<BusBuyIdentifyServiceEvent>() {
            @Override
            public void accept(BusBuyIdentifyServiceEvent event) throws Exception {
                // A purchase updates, caches and displays the new count.
                mRemainingNumber = event.getRemainingNum();
                CacheBean.getInstance().putInt(getActivity(), "REMAINING_IDENTIFY_NUMBER", mRemainingNumber);
                setIdentifyNumber();
            }
        });
        subscribeBusEvent(BusUserStatusEvent.class, new Consumer<BusUserStatusEvent>() {
            @Override
            public void accept(BusUserStatusEvent event) throws Exception {
                // A login reloads the count from the server.
                if (event.getStatus() == BusUserStatusEvent.STATUS_LOGIN){
                    loadRemainingUseIdentify();
                }
            }
        });

    }

    private GestureDetector.SimpleOnGestureListener mScreenTapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap while the keyboard is up hides the keyboard and consumes the tap.
            if (mSoftKeyboardShow) {
                Util.hideSoftInput(CharacterRecognitionActivity.this, mTextInput);
                return true;
            }
            return super.onSingleTapUp(e);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The back key does what the back button does: it clears the cache and sets the flag,
            // so onStop skips saving and finish may delete the temporary image.
            clearCacheRecognitionInfo();
            isNotSaveRecognitionInfo = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听软键盘.
     */
    private SoftKeyboardLayout.OnSoftKeyboardListener mSoftKeyboardListener = new SoftKeyboardLayout.OnSoftKeyboardListener() {
        @Override
        public void onShown(int y) {
            mSoftKeyboardShow = true;
            // Posted so the scroll runs after the layout has adjusted to the keyboard. It scrolls
            // toward the bottom by the view's measured height.
            mTextScroll.post(new Runnable() {
                @Override
                public void run() {
                    mTextScroll.smoothScrollTo(0, mTextScroll.getMeasuredHeight());
                }
            });
        }

        @Override
        public void onHidden(int y) {
            mSoftKeyboardShow = false;
        }

        @Override
        public void onHiddenEnd() {}

        @Override
        public void onShownEnd() {}
    };

    /**
     * 字数实时统计.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // The count ignores leading and trailing whitespace.
            textLength(s.toString().trim());
        }
    };

    /**
     * 监听输入文本布局的滑动.
     */
    private CharacterRecognitionTextLayout.OnVerticalMoveListener mTextLayoutMoveListener = new CharacterRecognitionTextLayout.OnVerticalMoveListener() {
        @Override
        public void onMoveStart() {}

        @Override
        public void onMove(float translationY) {
            // Dragging makes the mask visible and sets its alpha from the offset. With a maximum
            // of 600, an offset of 150 gives (600 − 150) / 600 = 0.75, and a fully closed panel
            // gives 0.
            if(ViewUtil.noShow(mTextLayoutOpenMask)){
                mTextLayoutOpenMask.setVisibility(View.VISIBLE);
            }
            float max = mTextLayout.getMaxTranslationY();
            mTextLayoutOpenMask.setAlpha((max - translationY) / max);   // 透明度改变.
        }

        @Override
        public void onMoveEnd(float from, float to) {

            // A drag that ends fully closed needs nothing more. Otherwise a net downward move
            // closes the panel, and an upward or zero move opens it.
            if(to == mTextLayout.getMaxTranslationY()){
                return;
            }

            float offset = to - from;

            if(offset > 0){
                closeTextLayout();
            } else if(offset <= 0){
                openTextLayout();
            }

        }
    };

    @Override
    protected String statisticPageName() {
        return "CharacterRecognition";
    }
}
