/*
 * Hosts a MainMessageFragment opened from a push, handing it a start position taken from a view
 * URI or from an int extra.
 */
package com.torlaria.teldalio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.MainMessageFragment;
import com.torlaria.teldalio.util.FragmentUtil;

/**
 * 推送消息打开后显示的界面
 */
public class PushOpenMessageActivity extends BaseSwipeBackActivity{

    public static final String TAG = "PushOpenMessageActivity";

    public static final String PAPER_SWITCH_POSTION = "PaperSwitchPostion";

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push_open_message);
        setEdgeSize(getDipPixelSize(R.dimen.min_swipe_edge));


        final Intent intent = getIntent();
        int postion = 0;
        // A VIEW intent carries the position as the PaperSwitchPostion query parameter of its data
        // URI: "2" gives 2, and a missing or non-numeric value falls back to 0. Any other intent
        // reads the int extra, and only on a fresh start.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            String p = uri.getQueryParameter(PAPER_SWITCH_POSTION);
            if (TextUtils.isEmpty(p)) {
                p = "0";
            }
            try {
                postion = Integer.valueOf(p);
            } catch (NumberFormatException e) {
                postion = 0;
            }
        } else if (savedInstanceState == null) {
            postion = intent.getIntExtra(PAPER_SWITCH_POSTION, 0);
        }

        // On recreation the fragment manager restores the fragment added before. Returning here
        // keeps a second copy from being stacked on top of it.
        if (savedInstanceState != null) {
            return;
        }
        MainMessageFragment paperFragmentContent = new MainMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAPER_SWITCH_POSTION, postion);
        paperFragmentContent.setArguments(bundle);
        FragmentUtil.add(getSupportFragmentManager(),
                R.id.activity_push_open_message_container, paperFragmentContent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_right_out);
    }

    @Override
    protected String statisticPageName() {
        return null;
    }
}
