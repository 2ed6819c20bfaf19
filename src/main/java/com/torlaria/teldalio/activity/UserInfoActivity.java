/*
 * Hosts a UserInfoFragment that shows one user's profile, and passes activity results, the back
 * key and the final result between it and the caller. On a fresh start the intent's user id
 * becomes the new fragment's argument. After recreation, the fragment the manager restored is
 * looked up by its container id instead of a second one being added. finish returns the fragment's
 * user id, relation and report state to the caller.
 */
package com.torlaria.teldalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.UserInfoFragment;
import com.torlaria.teldalio.util.FragmentUtil;

/**
 * 用户信息（个人页 / 用户档案）
 * 
 */
public class UserInfoActivity extends BaseSwipeBackActivity {

    /**
     * The same key is used for the intent extra and for the fragment argument.
     */
    public static final String INTENT_USER_ID = "IntentUserId" ;

    // 请求码
    public static final int REQUEST_CODE_USER_INFO = 10011 ;
    // 用户 id
    public static final String RESULT_USER_ID = "ResultUserId" ;
    // 关注状态
    public static final String RESULT_RELATION = "ResultRelation" ;
    // 屏蔽状态
    public static final String RESULT_IS_REPORT = "ResultIsReport" ;
    
    private UserInfoFragment mUserInfoFragment ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setEdgeSize(getDipPixelSize(R.dimen.min_swipe_edge) );
        initFragment(savedInstanceState) ;
    }

    private void initFragment(Bundle savedInstanceState){
        if( savedInstanceState == null ){
            Bundle arguments = new Bundle() ;
            // Passes the user id through unchanged, including null when the extra is absent.
            arguments.putString(INTENT_USER_ID, getIntent().getStringExtra(INTENT_USER_ID)) ;
            mUserInfoFragment = new UserInfoFragment() ;
            mUserInfoFragment.setArguments(arguments) ;
            FragmentUtil.add(getSupportFragmentManager(), R.id.activity_info_container,
                    mUserInfoFragment) ;
        } else {
            // The fragment manager has already re-created the fragment from saved state, so it is
            // fetched here rather than added again.
            mUserInfoFragment = (UserInfoFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.activity_info_container) ;
        }
    }
    
    @Override
    public void finish() {
        // When no fragment is held, no result is set here.
        if( mUserInfoFragment != null ) {
            Intent data = new Intent();
            data.putExtra(RESULT_USER_ID, mUserInfoFragment.getUserId());
            data.putExtra(RESULT_RELATION, mUserInfoFragment.getRelation());
            data.putExtra(RESULT_IS_REPORT, mUserInfoFragment.getIsReport());
            setResult(RESULT_OK, data);
        }
        super.finish();
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( mUserInfoFragment != null ) {
            // Results for requests started from this screen arrive at the activity, so each one is
            // forwarded to the fragment.
            mUserInfoFragment.onActivityResult( requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the enlarged user icon if it is open and consumes the key; otherwise
        // the default handling runs.
        if( keyCode == KeyEvent.KEYCODE_BACK &&
                mUserInfoFragment != null && mUserInfoFragment.isOpenUserIcon() ){
            mUserInfoFragment.closeUserIcon() ;
            return true ;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {}

    @Override
    protected String statisticPageName() {
        // Gives no page name for statistics.
        return null;
    }
}
