/*
 * Hosts a single UserBookClassificationFragment built from three intent extras: a filter state,
 * book data and filter parameters. On first creation it adds the fragment to the container. After
 * recreation it uses the fragment the manager restored. It forwards only successful drafts results
 * to that fragment, and closes with a slide-out animation.
 */
package com.torlaria.teldalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.UserBookClassificationFragment;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.ExcerptFilterParameter;
import com.torlaria.teldalio.util.FragmentUtil;

public class UserBookClassificationActivity extends BaseSwipeBackActivity{

    /**
     * Intent extra keys read in onCreate to build the fragment.
     */
    public static final String
            INTENT_EXCERPT_FILTER_STATE = "BundleExcerptFilterState",
            INTENT_BOOK_DATA = "BundleExcerptTitle",
            INTENT_EXCERPT_FILTER_PARAMETER = "BundleExcerptFilterParameter";

    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_book_classification);

        // A new fragment is always built; a missing filter state falls back to 0 and missing
        // parcelables arrive as null.
        mFragment = UserBookClassificationFragment.newInstance(
                getIntent().getIntExtra(INTENT_EXCERPT_FILTER_STATE, 0),
                (BookData) getIntent().getParcelableExtra(INTENT_BOOK_DATA),
                (ExcerptFilterParameter) getIntent().getParcelableExtra(INTENT_EXCERPT_FILTER_PARAMETER));
        // After recreation the manager has already restored the fragment, so the new one is
        // dropped and the restored one kept, which avoids adding a second copy.
        if( savedInstanceState == null )
            FragmentUtil.add( getSupportFragmentManager(), R.id.activity_excerpt_filter_container, mFragment );
        else
            mFragment = getSupportFragmentManager().findFragmentById( R.id.activity_excerpt_filter_container );
    }


    @Override
    public void onClick(View view) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only for a REQUEST_CODE_DRAFTS result with RESULT_OK, and only when the held
        // fragment is the expected type.
        if( requestCode == UserBookClassificationFragment.REQUEST_CODE_DRAFTS && resultCode == RESULT_OK && mFragment instanceof UserBookClassificationFragment)
            mFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String statisticPageName() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the right slide-out animation.
        overridePendingTransition(0, R.anim.activity_right_out);
    }

}
