/*
 * Hosts a popular-community fragment in a swipe-back screen. onCreate sets a minimum swipe edge
 * and adds the fragment only on a fresh start, because a restored state brings its fragments back.
 * finish plays the activity_right_out exit animation.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.view.View;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.PopularCommunityFragment;
import com.torlaria.teldalio.util.FragmentUtil;

public class JoinCommunityActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_community);
        setEdgeSize(getDipPixelSize(R.dimen.min_swipe_edge));
        if (savedInstanceState == null) {
            FragmentUtil.add(getSupportFragmentManager(), R.id.search_container, new PopularCommunityFragment());
        }
    }

    @Override
    protected String statisticPageName() {
        return "";
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @Override
    public void onClick(View v) {

    }
}
