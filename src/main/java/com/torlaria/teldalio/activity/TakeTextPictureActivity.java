/*
 * Camera screen for photographing text, which hands each captured picture to character recognition
 * together with an Excerpt and any earlier recognition text. It reads both values from the intent
 * or from saved state, shows a first-run tip, and starts an orientation listener. That listener
 * turns raw device angles into portrait or landscape and runs rotate-and-fade animations. These
 * swap the portrait controls (mBtnSave, mBtnPhoto, mPortraitTop) for the landscape ones
 * (mIvSaveBtn, mIvPhotoBtn, a left or right hint) and back. mIsAnimaRun, shared by both
 * animations, stops a second set from starting while one runs. A returning recognition result
 * resets the capture view, and a SEND_EXCERPT bus event closes the screen.
 */
package com.torlaria.teldalio.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.bus.event.BusFinishActivityEvent;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class TakeTextPictureActivity extends BaseTakePictureActivity {

    private static final String TAG = TakeTextPictureActivity.class.getSimpleName();

    /**
     * Keys used both for intent extras and for the saved-state bundle.
     */
    public static final String INTENT_EXCERPT = "IntentExcerpt";
    public static final String INTENT_RECOGNITION_TEXT = "IntentRecognitionText";

    /**
     * Both animation sets last 6 * 40 = 240 ms.
     */
    public static final int FRAME_DURATION = 40;

    /**
     * Passed to the recognition screen and matched in onActivityResult to reset the capture view.
     */
    public static final int REQUEST_SCAN_TEXT = 102;

    private Excerpt mExcerpt;
    private String mRecognitionText;

    @Bind(R.id.portrait_identify_top)
    protected View mPortraitTop;
    @Bind(R.id.landscape_identify_right)
    protected View mLandscapeRight;
    @Bind(R.id.landscape_identify_left)
    protected View mLandscapeLeft;

    private MyOrientationDetector mOrientationDetector;

    /**
     * True from onAnimationStart to onAnimationEnd of either set, and while it is true both
     * animation methods return at once. A dropped request is retried on a later sensor callback,
     * because onOrientationChanged also checks which save button is visible and not just
     * mOrientation.
     */
    private boolean mIsAnimaRun;


    /**
     * Replaces the excerpt and text when an existing instance receives a new intent; unlike
     * initContentView, this does not treat ACTION_VIEW specially.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mExcerpt = intent.getParcelableExtra(INTENT_EXCERPT);
        mRecognitionText = intent.getStringExtra(INTENT_RECOGNITION_TEXT);
    }


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        // On a fresh start, an ACTION_VIEW intent gets an empty excerpt and no recognition text,
        // while any other intent supplies both as extras. After recreation the bundle written in
        // onSaveInstanceState is used instead.
        if( savedInstanceState == null ){
            if( Intent.ACTION_VIEW.equals(getIntent().getAction())){
                mExcerpt = Excerpt.makeEmptyExcerpt();
            }else {
                mExcerpt = getIntent().getParcelableExtra(INTENT_EXCERPT);
                mRecognitionText = getIntent().getStringExtra(INTENT_RECOGNITION_TEXT);
            }
        }else{
            mExcerpt = savedInstanceState.getParcelable(INTENT_EXCERPT);
            mRecognitionText = savedInstanceState.getString(INTENT_RECOGNITION_TEXT);
        }
        // These views are fields inherited from the base class, so they are looked up by id here
        // rather than bound.
        mBtnBack = findViewById(R.id.picture_btn_back);
        mBtnPhoto = findViewById(R.id.picture_btn_photo);
        mBtnFlash = (ImageView) findViewById(R.id.picture_btn_flash);
        mBtnTake = findViewById(R.id.picture_btn_take);

        mTextureView = (TextureView) findViewById(R.id.picture_surface);
        mMainLayout = (ViewGroup) findViewById(R.id.picture_main_layout);

        // The flag is cleared straight away, so the tip shows on the first launch only; tapping it
        // hides it in onClick.
        if( Util.isFirst(this, "FirstTakePicture") ){
            Util.setNotFirst(this, "FirstTakePicture");
            findViewById(R.id.picture_tips).setVisibility(View.VISIBLE);
        }

        // Enabled only when the sensor can report orientation; onDestroy disables it again.
        mOrientationDetector = new MyOrientationDetector( this );
        if ( mOrientationDetector.canDetectOrientation() ) {
            mOrientationDetector.enable();
        }else{
            mOrientationDetector.disable();
        }

        // Starting value compared against Util.convert2Orientation's output in
        // onOrientationChanged.
        mOrientation = getRequestedOrientation();
    }

    /**
     * Shows the landscape shooting tip only while the FirstShowLateralShoot flag still reads as
     * first.
     */
    private void showLateralShootTips() {
        if( Util.isFirst(this, "FirstShowLateralShoot") ){
            mLateralShootTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(INTENT_EXCERPT, mExcerpt);
        outState.putString(INTENT_RECOGNITION_TEXT, mRecognitionText);
    }

    /**
     * Portrait is matched against a Configuration constant and the landscape cases against
     * ActivityInfo constants, as returned by Util.convert2Orientation. For portrait the rotation
     * of mIvSaveBtn picks the return path: 90 animates 90→0, anything else -90→0. Landscape goes
     * 0→90 and reverse landscape 0→-90. Any other value changes neither mOrientation nor the
     * views.
     */
    private void startRotateAnima( int orientation ){
        if( orientation == Configuration.ORIENTATION_PORTRAIT ){
            mOrientation = orientation;
            if( mIvSaveBtn.getRotation() > 0 ){
                startHideImageBtnAnima(90, 0);
            }else{
                startHideImageBtnAnima(-90, 0);
            }
        }else if( orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ){
            mOrientation = orientation;
            showLateralShootTips();
            startShowImageBtnAnima(0, 90);
        }else if( orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ){
            mOrientation = orientation;
            showLateralShootTips();
            startShowImageBtnAnima(0, - 90);
        }
    }

    /**
     * Rotates all buttons from s to e, fades the landscape buttons in and the portrait ones out.
     * The sign of e picks the hint: e = 90 shows mLandscapeRight, e = -90 shows mLandscapeLeft.
     */
    private void startShowImageBtnAnima(int s, int e ) {
        if (mIsAnimaRun)
            return;
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator a1 = ObjectAnimator.ofFloat( mIvSaveBtn, "rotation", s, e );
        ObjectAnimator a2 = ObjectAnimator.ofFloat( mIvSaveBtn, "alpha", 0.0f, 1.0f );
        ObjectAnimator a3 = ObjectAnimator.ofFloat( mIvPhotoBtn, "rotation", s, e );
        ObjectAnimator a4 = ObjectAnimator.ofFloat( mIvPhotoBtn, "alpha", 0.0f, 1.0f );
        ObjectAnimator a5 = ObjectAnimator.ofFloat( mBtnSave, "rotation", s, e );
        ObjectAnimator a6 = ObjectAnimator.ofFloat( mBtnSave, "alpha", 1.0f, 0.0f );
        ObjectAnimator a7 = ObjectAnimator.ofFloat( mBtnPhoto, "rotation", s, e );
        ObjectAnimator a8 = ObjectAnimator.ofFloat( mBtnPhoto, "alpha", 1.0f, 0.f );
        ObjectAnimator a9 = ObjectAnimator.ofFloat( mBtnFlash, "rotation", s, e );
        // Started on its own outside the set, so it has no effect on the set's start and end
        // callbacks or on mIsAnimaRun.
        ObjectAnimator.ofFloat( mBtnSaveTag, "alpha", 1.0f, 0f ).start();
        ObjectAnimator a11 = null;
        if( ViewUtil.isShow(mLateralShootTips) ){
            // Set to the end angle before its own rotation animation runs from s, which then moves
            // it back from s to e.
            mLateralShootTips.setRotation(e);
            a11 = ObjectAnimator.ofFloat(mLateralShootTips, "alpha", 0.0f, 1.0f);
            ObjectAnimator.ofFloat( mLateralShootTips, "rotation", s, e ).start();
        }

        ObjectAnimator a12 = ObjectAnimator.ofFloat( mPortraitTop, "alpha", 1.0f, 0f);
        ObjectAnimator a13;
        if( e > 0 ){
            a13 = ObjectAnimator.ofFloat(mLandscapeRight, "alpha", 0.0f, 1.0f);
        }else{
            a13 = ObjectAnimator.ofFloat(mLandscapeLeft, "alpha", 0.0f, 1.0f);
        }

        animators.add(a1 );
        animators.add(a2 );
        animators.add(a3 );
        animators.add(a4 );
        animators.add(a5 );
        animators.add(a6 );
        animators.add(a7 );
        animators.add(a8 );
        animators.add(a9 );
        animators.add(a12 );
        animators.add(a13 );
        if( a11 != null )
            animators.add(a11 );

        AnimatorSet animaSet = new AnimatorSet();
        // The start callback makes the incoming views visible so their fade-in shows. The end
        // callback sets the faded-out portrait views to GONE.
        animaSet.addListener( new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mIsAnimaRun = true;
                mIvSaveBtn.setVisibility(View.VISIBLE);
                mIvPhotoBtn.setVisibility(View.VISIBLE);
                if (ViewUtil.isShow(mLateralShootTips)) {
                    mLateralShootTips.setEnabled(true);
                }
                if (e > 0) {
                    mLandscapeRight.setVisibility(View.VISIBLE);
                } else {
                    mLandscapeLeft.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsAnimaRun = false;
                mBtnSave.setVisibility(View.GONE);
                mBtnPhoto.setVisibility(View.GONE);
                mPortraitTop.setVisibility(View.GONE);
            }
        } );
        animaSet.setDuration( 6 * FRAME_DURATION );
        animaSet.playTogether( animators );
        animaSet.start();
    }


    /**
     * Reverse of startShowImageBtnAnima: fades the portrait controls and top hint back in and the
     * landscape ones out while rotating from s to e.
     */
    private void startHideImageBtnAnima(int s, int e ) {
        if (mIsAnimaRun)
            return;
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator a1 = ObjectAnimator.ofFloat( mIvSaveBtn, "rotation", s, e );
        ObjectAnimator a2 = ObjectAnimator.ofFloat( mIvSaveBtn, "alpha", 1.0f, 0.0f );
        ObjectAnimator a3 = ObjectAnimator.ofFloat( mIvPhotoBtn, "rotation", s, e );
        ObjectAnimator a4 = ObjectAnimator.ofFloat( mIvPhotoBtn, "alpha", 1.0f, 0.0f );
        ObjectAnimator a5 = ObjectAnimator.ofFloat( mBtnSave, "rotation", s, e );
        ObjectAnimator a6 = ObjectAnimator.ofFloat( mBtnSave, "alpha", 0.0f, 1.0f );
        ObjectAnimator a7 = ObjectAnimator.ofFloat( mBtnPhoto, "rotation", s, e );
        ObjectAnimator a8 = ObjectAnimator.ofFloat( mBtnPhoto, "alpha", 0.0f, 1.0f );
        ObjectAnimator a9 = ObjectAnimator.ofFloat( mBtnFlash, "rotation", s, e );
        ObjectAnimator.ofFloat( mBtnSaveTag, "alpha", 0.0f, 1.0f ).start();
        ObjectAnimator a11 = null;
        if( ViewUtil.isShow(mLateralShootTips) ){
            mLateralShootTips.setRotation(e);
            ObjectAnimator.ofFloat( mLateralShootTips, "rotation", s, e ).start();
            a11 = ObjectAnimator.ofFloat(mLateralShootTips, "alpha", 1.0f, 0.0f);
        }
        ObjectAnimator a12 = ObjectAnimator.ofFloat( mPortraitTop, "alpha", 0.0f, 1.0f );
        ObjectAnimator a13;
        if( e > 0 ){
            a13 = ObjectAnimator.ofFloat(mLandscapeLeft, "alpha", 1.0f, 0.0f);
        }else{
            a13 = ObjectAnimator.ofFloat(mLandscapeRight, "alpha", 1.0f, 0.0f);
        }

        animators.add(a1 );
        animators.add(a2 );
        animators.add(a3 );
        animators.add(a4 );
        animators.add(a5 );
        animators.add(a6 );
        animators.add(a7 );
        animators.add(a8 );
        animators.add(a9 );
        animators.add(a12 );
        animators.add(a13 );
        if( a11 != null )
            animators.add(a11 );

        AnimatorSet animaSet = new AnimatorSet();
        animaSet.addListener( new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mIsAnimaRun = true;
                mBtnSave.setVisibility(View.VISIBLE);
                mBtnPhoto.setVisibility(View.VISIBLE);
                mPortraitTop.setVisibility(View.VISIBLE);
                // The save tag becomes visible only while mIvSaveBtn is selected; its fade-in runs
                // outside the set.
                if( mIvSaveBtn.isSelected() )
                    mBtnSaveTag.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Both landscape hints are set to GONE whichever one was faded, and the lateral
                // tip is disabled until the next landscape turn enables it.
                mIsAnimaRun = false;
                mIvSaveBtn.setVisibility(View.GONE);
                mIvPhotoBtn.setVisibility(View.GONE);
                mLandscapeLeft.setVisibility(View.GONE);
                mLandscapeRight.setVisibility(View.GONE);
                if (ViewUtil.isShow(mLateralShootTips)) {
                    mLateralShootTips.setEnabled(false);
                }
            }
        } );
        animaSet.setDuration( 6 * FRAME_DURATION );
        animaSet.playTogether( animators );
        animaSet.start();
    }


    /**
     * The base handler runs first; the tip view is then hidden for the rest of this screen's life.
     */
    @Override
    @OnClick(R.id.picture_tips)
    public void onClick(View view) {
        super.onClick(view);
        switch( view.getId() ){
            case R.id.picture_tips:
                view.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onPicturePathResult(String picPath) {
        // In landscape the capture rotation in mInstantRarote is passed as well; in portrait the
        // shorter overload is used.
        if( mIsLandscape )
            ActivityUtil.showCharacterRecognition(this, picPath, mExcerpt, mRecognitionText, REQUEST_SCAN_TEXT, mInstantRarote );
        else
            ActivityUtil.showCharacterRecognition(this, picPath, mExcerpt, mRecognitionText, REQUEST_SCAN_TEXT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The capture view is reset before the base handling, whatever the result code.
        if( requestCode == REQUEST_SCAN_TEXT ){
            resetCaptureView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops sensor callbacks, which would otherwise keep animating views of a destroyed
        // screen.
        mOrientationDetector.disable();
    }

    @Override
    protected void initSubscribe() {
        super.initSubscribe();
        // Other finish event types are ignored; only SEND_EXCERPT closes this screen.
        subscribeBusEvent(BusFinishActivityEvent.class, new Consumer<BusFinishActivityEvent>() {
            @Override
            public void accept(BusFinishActivityEvent event) throws Exception {
                if( event.getType() == BusFinishActivityEvent.SEND_EXCERPT ){
                    finish();
                }
            }
        });
    }


    /**
     * Inner class, so it reads and writes the activity's orientation state and views directly.
     */
    public class MyOrientationDetector extends OrientationEventListener {

        public MyOrientationDetector( Context cxt){
            super(cxt);
        }


        @Override
        public void onOrientationChanged(int orientation) {
            Log.i(TAG, "onOrientationChanged: " + orientation);
            Log.i(TAG, "takePicture: " + mInstantRarote);
            // ORIENTATION_UNKNOWN is reported when the device lies about flat, and it changes
            // nothing.
            if (orientation == ORIENTATION_UNKNOWN )
                return;
            // Raw angle in degrees (0–359), kept before conversion.
            mRealRarote = orientation;
            int o = Util.convert2Orientation(orientation);
            // Nothing happens when the orientation is unchanged and the matching controls already
            // show, for example portrait with mBtnSave visible. Otherwise startRotateAnima runs,
            // which also retries a request dropped mid-animation.
            if( o == mOrientation && ((o == Configuration.ORIENTATION_PORTRAIT && ViewUtil.isShow(mBtnSave))
                    ||
                    ((o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) && ViewUtil.isShow(mIvSaveBtn)))){
                ;
            }else {
                startRotateAnima(o);
            }

        }
    }

    @Override
    protected String statisticPageName() {
        return "TakeBookPicture";
    }
}
