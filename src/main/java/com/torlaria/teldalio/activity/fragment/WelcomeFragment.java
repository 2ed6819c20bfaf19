/*
 * Plays the welcome screen's looping animations and handles its enter and agreement buttons. After
 * the main container's first layout, it starts an endless horizontal pan of the image container
 * and a five-image cycle. In that cycle each image zooms for 7 s and fades out in its last second,
 * with starts staggered 7 s apart. Every animator it starts goes into mAnimatorList. Pressing
 * enter, and also onDestroyView, strips the listeners from those animators and cancels them, so no
 * restart callback fires once the views are gone.
 */
package com.torlaria.teldalio.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.listeners.SimpleAnimatorListener;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.FragmentUtil;
import com.torlaria.teldalio.util.Util;

import java.util.ArrayList;

public class WelcomeFragment extends BaseFragment{
    /**
     * Holds every running animator, the pan and the five image sets, so that cancelAllAnimator can
     * stop all of them.
     */
    private ArrayList<Animator> mAnimatorList = new ArrayList<>();

    @Bind(R.id.welcome_main_container)
    protected ViewGroup mMainContainer;

    @Bind(R.id.animater_iv_container)
    protected View mImageContainer;

    @Bind(R.id.animater_iv_1)
    protected ImageView mFirstImageView;

    @Bind(R.id.first_welcome_image)
    protected ImageView mFirstWelcomeImageView;

    @Bind(R.id.second_welcome_image)
    protected ImageView mSecondWelcomeImageView;

    @Bind(R.id.third_welcome_image)
    protected ImageView mThirdWelcomeImageView;

    @Bind(R.id.fourth_welcome_image)
    protected ImageView mFourthWelcomeImageView;

    @Bind(R.id.fifth_welcome_image)
    protected ImageView mFifthWelcomeImageView;

    @Bind(R.id.welcome_enter)
    protected ImageView mBtnEnter;

    @Bind(R.id.welcome_agreement)
    protected View mBtnAgreement;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_welcome;
    }

    @Override
    protected void initContentView(View contentView, Bundle savedInstanceState) {
        setAnimaterWellcome();
    }

    private void setAnimaterWellcome(){
        // The start waits for a global layout pass because getMeasuredWidth would still be 0
        // before the first measure, and the pan distance comes from that width.
        mMainContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the animations start only once; otherwise
                // every later layout pass would start another set of animators.
                Util.removeOnGlobalLayoutListener(mMainContainer, this);
                startAnimatorBg();
                startAnimatorFont();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Animators are cancelled before super so no end listener restarts an animation against a
        // destroyed view.
        cancelAllAnimator();
        super.onDestroyView();
    }

    /**
     * Stays true until the first image's set finishes its first round.
     */
    private boolean mFirstInput = true;
    /**
     * Builds and starts one image's set: a 1 to 1.12 zoom over 7 s plus a fade-out that runs from
     * 6 s to 7 s. When the set ends it restarts with a 28 s delay. With five images 7 s apart,
     * each image therefore recurs every 35 s: image 1 runs at 0–7 s and again at 35–42 s.
     */
    private AnimatorSet animatorFont(final ImageView iv, int delay){
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(iv, PropertyValuesHolder.ofFloat("scaleY", 1, 1.12f), PropertyValuesHolder.ofFloat("scaleX", 1, 1.12f));
        animator1.setDuration(7 * 1000);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv, "alpha", 1f, 0f);
        animator2.setStartDelay(6 * 1000);
        animator2.setDuration(1000);
        // The first image starts already shown, so its first round has no fade-in; when that round
        // ends, a fade-in is added to the set so later rounds fade in like the others.
        if(iv == mFirstWelcomeImageView) {
            animatorSet.playTogether(animator1, animator2);
            animatorSet.addListener(new SimpleAnimatorListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mFirstInput) {
                        mFirstInput = false;
                        animatorSet.playTogether(createAlphaIn(iv));
                    }
                    // 28 s is the four other images' 7 s slots, so each image waits out the rest
                    // of the cycle before it plays again.
                    animation.setStartDelay((4 * 7) * 1000);
                    animation.start();
                }
            });
        } else {
            // The other images fade in over their first second while they zoom, just after the
            // previous image has faded out.
            animatorSet.playTogether(animator1, animator2, createAlphaIn(iv));
            animatorSet.addListener(new SimpleAnimatorListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    animation.setStartDelay((4 * 7) * 1000);
                    animation.start();
                }
            });
        }
        // delay offsets this image's first start within the 35 s cycle.
        animatorSet.setStartDelay(delay);
        animatorSet.start();
        return animatorSet;
    }

    private Animator createAlphaIn(View view){
        Animator animator2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1);
        animator2.setDuration(1000);
        return animator2;
    }

    private void startAnimatorFont() {
        mAnimatorList.add(animatorFont(mFirstWelcomeImageView, 0));
        mAnimatorList.add(animatorFont(mSecondWelcomeImageView, 7 * 1000));
        mAnimatorList.add(animatorFont(mThirdWelcomeImageView, 14 * 1000));
        mAnimatorList.add(animatorFont(mFourthWelcomeImageView, 21 * 1000));
        mAnimatorList.add(animatorFont(mFifthWelcomeImageView, 28 * 1000));
    }

    private void startAnimatorBg(){
        // The pan moves the container by one image width: with a 1080 px image it slides about
        // 38.6 px/s over 28 s, then jumps back to 0 because the repeat mode is RESTART.
        int distance = mFirstImageView.getMeasuredWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mImageContainer, "translationX", 0, distance);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(28 * 1000);
        animator.start();
        mAnimatorList.add(animator);
    }

    @OnClick({R.id.welcome_main_container, R.id.welcome_enter, R.id.welcome_agreement})
    @Override
    public void onClick(View v) {
        // A click on the main container reaches this method but matches neither branch, so it does
        // nothing.
        if(v.getId() == R.id.welcome_enter){
            FragmentUtil.remove(getFragmentManager(), this);
            // The list is cleared here, so the later onDestroyView call to cancelAllAnimator finds
            // nothing left to cancel.
            cancelAllAnimator();
        } else if(v.getId() == R.id.welcome_agreement){
            ActivityUtil.showUserAgreement(getActivity());
        }
    }

    private void cancelAllAnimator(){
        for(Animator animator : mAnimatorList){
            // The listeners are removed before cancel because cancelling an Animator also
            // dispatches onAnimationEnd, which would otherwise restart the image sets.
            animator.removeAllListeners();
            animator.cancel();
        }
        mAnimatorList.clear();
    }

    @Override
    protected String statisticPageName() {
        return "Welcome";
    }
}
