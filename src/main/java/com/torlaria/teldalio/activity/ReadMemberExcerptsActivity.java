/*
 * Shows one member's excerpts for a read: the title shows the user name, and a fragment built from
 * the read and user ids fills the container. The fragment is added only on first creation, because
 * after recreation the fragment manager restores it and adding it again would stack a duplicate.
 */
package com.torlaria.teldalio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.ReadMemberExcerptsFragment;
import com.torlaria.teldalio.util.FragmentUtil;

public class ReadMemberExcerptsActivity extends BaseSwipeBackActivity {

	public static final String INTENT_READ_ID = "IntentReadId";
	public static final String INTENT_USER_ID = "IntentUserId";
	public static final String INTENT_USER_NAME = "IntentUserName";

	@Bind(R.id.activity_read_member_excerpts_title)
	protected TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_read_member_excerpts);

		String name = getIntent().getStringExtra(INTENT_USER_NAME);

		mTitle.setText(name);
		
		// savedInstanceState is null only on first creation, so the fragment is added exactly once
		// per task.
		if (savedInstanceState == null){
			String readId = getIntent().getStringExtra(INTENT_READ_ID);
			String userId = getIntent().getStringExtra(INTENT_USER_ID);

			ReadMemberExcerptsFragment fragment = ReadMemberExcerptsFragment.newInstance(readId, userId);
			FragmentUtil.add(getSupportFragmentManager(),
					R.id.activity_read_member_excerpts, fragment);
		}
	}

	@Override
	@OnClick({R.id.activity_read_member_excerpts_btn_back})
	public void onClick(View v) {
		// Only the back button is bound, so no id check is needed.
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Closing slides out with activity_right_out, matching the other screens.
		overridePendingTransition(0, R.anim.activity_right_out);
	}

	@Override
	protected String statisticPageName() {
		return "ReadMemberExcerpts";
	}
}
