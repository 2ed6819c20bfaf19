/*
 * Shows the people linked to one excerpt as a stack of two cards, with each person's shared words
 * listed below. initContentView requests the list, and when the request finishes initList fills
 * the front card and preloads the back one. When a card reports onNext, the front card flies out,
 * and the animation's end swaps the two views, so one pair is reused while mPosition cycles
 * through the list. A successful login from a card removes that user and rebuilds the stack.
 */
package com.torlaria.teldalio.activity.fragment;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.MessageRequest;
import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.dialog.LoginDialog;
import com.torlaria.teldalio.model.Account;
import com.torlaria.teldalio.model.LinkUserInfo;
import com.torlaria.teldalio.model.message.GetLinkPeopleMessage;
import com.torlaria.teldalio.model.result.GetLinkPeopleResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.LinkPeopleView;
import com.torlaria.teldalio.widget.LoadProgressBar;
import com.torlaria.teldalio.widget.TipsView;

import java.util.Iterator;
import java.util.List;

public class LinkPeopleFragment extends BaseFragment {

    public static final String INTENT_EXCERPT_ID = "IntentExcerptId";
    private static final int WORD_MAX_LENGTH = 8;

    @Bind(R.id.link_people_first)
    LinkPeopleView mPeopleFirst;
    @Bind(R.id.link_people_second)
    LinkPeopleView mPeopleSecond;
    @Bind(R.id.link_people_empty)
    TipsView mEmptyView;
    @Bind(R.id.link_people_tips)
    View mLinkedTips;
    @Bind(R.id.link_people_progress)
    LoadProgressBar mProgressBar;
    @Bind(R.id.link_people_word)
    TextView mLinkedWord;

    /**
     * Counts the people handed out by nextPerson; taken modulo the list size it gives the next
     * index, so the cards wrap around the list.
     */
    private int mPosition;
    private List<LinkUserInfo> mUserList;
    private String mExcerptId;
    /**
     * The pair swaps roles after each fly-out: mCurrentView is the visible front card, and
     * mNextView is the hidden one already loaded with the following person.
     */
    private LinkPeopleView mCurrentView;
    private LinkPeopleView mNextView;


    private LinkPeopleView.OnNextListener mNextListener = new LinkPeopleView.OnNextListener() {
        @Override
        public void onNext() {
            // Rotates the card and shifts it left by its own x plus width, fully past the left
            // edge, and down 60dp over 252 ms.
            mCurrentView.animate().rotation(-15F)
                    .translationX(-(mCurrentView.getX() + mCurrentView.getMeasuredWidth()))
                    .translationY(UiUtils.dip2px(getActivity(), 60F))
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(252)
                    .setListener(mPersonViewOutAnimListener)
                    .start();
        }
    };

    private Animator.AnimatorListener mPersonViewOutAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Both cards' buttons stay disabled during the animation so no second onNext starts
            // mid-swap.
            mPeopleFirst.disenableButton();
            mPeopleSecond.disenableButton();
            mCurrentView.hideShadow();
            mNextView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mPeopleFirst.enableButton();
            mPeopleSecond.enableButton();

            LinkPeopleView oldView = mCurrentView;
            mCurrentView = mNextView;
            mCurrentView.setVisibility(View.VISIBLE);
            // bringToFront raises the new front card above the old one, which is then reset,
            // reloaded and hidden behind it.
            mCurrentView.bringToFront();
            // The latest nextPerson call loaded this card, so its index is mPosition - 1: with
            // three people, after the first swipe mPosition is 2 and index 1 is shown.
            mLinkedWord.setText(makeLinkedWord(mUserList.get((mPosition - 1) % mUserList.size()).getIntersectionSet()));

            mNextView = oldView;
            mNextView.showShadow();
            mNextView.setVisibility(View.INVISIBLE);
            mNextView.setContent(nextPerson());
            mNextView.setTranslationX(0F);
            mNextView.setTranslationY(0F);
            mNextView.setRotation(0F);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private LoginDialog.LoginDialogListener mLoginListener = new LoginDialog.LoginDialogListener() {
        @Override
        public void success(Account account) {
            // Only the first user matching the logged-in account is removed, and initList then
            // restarts the stack from the start of the shortened list.
            Iterator<LinkUserInfo> iter = mUserList.iterator();
            while(iter.hasNext()){
                LinkUserInfo user = iter.next();
                String id = account.getUserId();
                if(id.equals(user.getId())){
                    iter.remove();
                    initList();
                    break;
                }
            }
        }

        @Override
        public void failure() {

        }
    };

    @Override
    protected void initContentView(View v, Bundle bundle) {
        mExcerptId = getArguments().getString(INTENT_EXCERPT_ID);

        mLinkedTips.setVisibility(Util.isFirst(getActivity(), "FirstLinkPeople") ? View.VISIBLE : View.GONE);
        mPeopleFirst.setOnNextListener(mNextListener);
        mPeopleSecond.setOnNextListener(mNextListener);
        mPeopleFirst.setUserLoginListener(mLoginListener);
        mPeopleSecond.setUserLoginListener(mLoginListener);

        mCurrentView = mPeopleFirst;
        mCurrentView.setVisibility(View.INVISIBLE);
        mNextView = mPeopleSecond;
        mNextView.setVisibility(View.INVISIBLE);

        mProgressBar.start();

        // success only stores the list, while finish stops the progress bar and calls initList,
        // which reads mUserList, so the cards are built from whatever the request left there.
        sendAutoCancelRequest(new GetLinkPeopleMessage(mExcerptId), new MessageRequest.Listener<GetLinkPeopleResult>() {
            @Override
            public void success(GetLinkPeopleResult result) {
                mUserList = result.getUserList();
            }

            @Override
            public void finish() {
                mProgressBar.stop();
                initList();
            }
        });
    }

    private void initList(){
        if(Util.noEmpty(mUserList)){
            mEmptyView.setVisibility(View.INVISIBLE);

            mPosition = 0;
            LinkUserInfo content = nextPerson();
            mCurrentView.setContent(content);
            mCurrentView.setVisibility(View.VISIBLE);
            mLinkedWord.setText(makeLinkedWord(content.getIntersectionSet()));

            // With a single person the back card repeats the front one, so the fly-out still
            // reveals a card.
            if(mUserList.size() > 1) {
                mNextView.setContent(nextPerson());
            }else{
                mNextView.setContent(content);
            }
        }else{
            mEmptyView.setVisibility(View.VISIBLE);

            mCurrentView.setVisibility(View.INVISIBLE);
            mNextView.setVisibility(View.INVISIBLE);
        }
    }

    private CharSequence makeLinkedWord(List<String> cutWordList){
        if(Util.isEmpty(cutWordList)){
            return "";
        }

        SpannableStringBuilder wordBuilder = new SpannableStringBuilder("连接词：");
        for(int i = 0; i < cutWordList.size(); i++){
            int len;
            String word = cutWordList.get(i);

            len = wordBuilder.length();

            // A ten-character word becomes its first seven characters plus "...", and an
            // eight-character word is also cut to seven.
            if(word.length() >= WORD_MAX_LENGTH){
                wordBuilder.append(word.substring(0, WORD_MAX_LENGTH - 1)).append("...");
            }else{
                wordBuilder.append(word);
            }
            // The span runs from the length before this word to the current end, covering any
            // ellipsis; the comma added next falls outside its exclusive end.
            wordBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#6a828e")), len, wordBuilder.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if(i != cutWordList.size() - 1){
                wordBuilder.append("，");
            }
        }

        return wordBuilder;
    }

    private LinkUserInfo nextPerson(){
        // Post-increment: the current mPosition picks the person and then the counter advances, so
        // with two people successive calls return index 0, 1, 0, 1.
        return mUserList.get(mPosition++ % mUserList.size());
    }

    @OnClick(value = {R.id.link_people_tips_close})
    @Override
    public void onClick(View v) {
        mLinkedTips.setVisibility(View.GONE);
        Util.setNotFirst(getActivity(), "FirstLinkPeople");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_link_people;
    }

    @Override
    protected String statisticPageName() {
        return null;
    }

}
