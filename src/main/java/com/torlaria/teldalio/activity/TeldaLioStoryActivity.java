/*
 * Runs the long article screen unchanged, then, after super.onCreate has bound the views, sets a
 * fixed title.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.torlaria.teldalio.R;

/**
 * TeldaLio 故事页面, 隐藏文章列表按钮.
 *
 */
public class TeldaLioStoryActivity extends LongArticleActivity {

    @Bind(R.id.long_article_title) protected TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitle.setText(R.string.activity_teldalio_story_title);
        // INVISIBLE rather than GONE keeps the button's space, so the surrounding views do not
        // shift.
        mBtnArticleList.setVisibility(View.INVISIBLE);
    }
}
