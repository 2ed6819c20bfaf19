/*
 * Lists the members of a reading event, each row with avatar, name, accreditation badge, excerpt
 * count and a summary line, and opens a member's excerpts on tap. Mode, enter-icon visibility and
 * read type are adapter state read when a holder is created. So setMode and isShowEnter must be
 * called before the list creates its rows; later calls leave existing holders as they are. The
 * prefix badge shows only on rows whose member id equals the starting user id.
 */
package com.torlaria.teldalio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.ReadEvent;
import com.torlaria.teldalio.model.ReadMember;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 读书详情页 -> 成员信息适配器
 */
public class ReadInfoAdapter extends BaseRecyclerViewAdapter<ReadMember, ReadInfoAdapter.Holder> {


    public static final int MODE_NORMAL = 1;
    public static final int MODE_SMALL = 2;

	private DisplayImageOptions mOptions;

	private boolean mShowEnter = true;
	private int mMode = MODE_NORMAL;

	private ReadEvent mReadEvent;
	private String mStartUserId;
    /**
     * A value of 0 selects the lead badge icon in each holder; onBind treats 1 specially for the
     * summary line.
     */
    private int mReadType; // 读书类型(0：领读)

    public ReadInfoAdapter(Environment environment, List<ReadMember> dataList, ReadEvent readEvent, String userId, int readType) {
		super(environment, dataList);
        mOptions = Util.getLoadUserIconOption();
		mReadEvent = readEvent;
		mStartUserId = userId;
        mReadType = readType;
	}

    /**
     * 是否显示进入图标
     * @param show
     */
    public void isShowEnter(boolean show) {
        mShowEnter = show;
    }

	/**
	 * 模式(MODE_NORMAL 或 MODE_SMALL)
	 */
	public void setMode(int mode) {
		mMode = mode;
	}


	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// Any value other than MODE_NORMAL uses the small layout.
		if(mMode == MODE_NORMAL) {
			view = inflater(R.layout.item_read_member_info_normal, parent, false);
		} else {
			view = inflater(R.layout.item_read_member_info_small, parent, false);
		}
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.onBind(getItem(position), position);
	}

	class Holder extends BaseHolder<ReadMember> implements View.OnClickListener {

		@Bind(R.id.item_read_member_info_user_icon)
		protected ImageView mUserIcon;

		@Bind(R.id.item_read_member_info_user_prefix)
		protected ImageView mUserPrefix;

		@Bind(R.id.item_read_member_info_accreditation)
		protected ImageView mUserAttest;

		@Bind(R.id.item_read_member_info_user_name)
		protected TextView mUserName;

		@Bind(R.id.item_read_member_info_user_excerpt_number)
		protected TextView mUserExcerptNum;

		@Bind(R.id.item_read_member_info_user_time)
		protected TextView mSummary; // 签名或者时间

		@Bind(R.id.item_read_member_info_enter)
		protected View mEnter;

		@Bind(R.id.item_read_member_info_divide)
		protected View mDivide;

		private ReadMember mReadMember;

		public Holder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			view.setOnClickListener(this);
			// The badge image is chosen once per holder from the read type and mode, while onBind
			// only toggles its visibility.
			mUserPrefix.setImageResource(mReadType==0 ? getLeadBookTag() : getReadBookTag());
			mEnter.setVisibility(mShowEnter ? View.VISIBLE : View.GONE);
		}

		private int getLeadBookTag() {
			return mMode == MODE_NORMAL ? R.drawable.ldr_logo : R.drawable.tc_ldr_logo;
		}

		private int getReadBookTag() {
			return mMode == MODE_NORMAL ? R.drawable.tc_fqr_logo : R.drawable.tc_fqr_logo;
		}

		@Override
		void onBind(ReadMember data, int position) {
			mReadMember = data;
			// "领读"标签
			if (mStartUserId.equals(data.getId())) {
				mUserPrefix.setVisibility(View.VISIBLE);
			} else {
				// Hides the badge only when ViewUtil.isShow reports it shown, which covers rows
				// recycled from the starting member.
				if (ViewUtil.isShow(mUserPrefix)) {
					mUserPrefix.setVisibility(View.GONE);
				}
			}
            // The first row hides its divider but keeps its space, since INVISIBLE, unlike GONE,
            // still takes part in layout.
            mDivide.setVisibility(0==position ? View.INVISIBLE : View.VISIBLE);
			// 用户头像
			Util.loadUserIcon(data.getUserIcon(), mUserIcon, mOptions, data.getUserType());
			// 用户名
			mUserName.setText(data.getUserName());
			// 用户认证
			mUserAttest.setVisibility(Util.isAccreditation(data.getUserType()) ? View.VISIBLE : View.GONE);
			// 摘录数
			mUserExcerptNum.setText(getString(R.string.item_read_member_info_user_excerpt_number_first)+String.valueOf(data.getExcerptNum()));
			// 签名或者时间
            if(mReadType==1 && mReadEvent.getActive()==0) {
                mSummary.setText(getString(R.string.item_read_member_info_user_carrot_first)
				+ data.getIncome()+getString(R.string.app_currency));
            }else {
                mSummary.setText(getString(R.string.item_read_member_info_user_time_first)+Util.getCommunityMemberItemDate(data.getRelateTime()));
            }

		}

		@Override
		public void onClick(View v) {
			// restrictClick runs first, before opening this event's excerpts for the member bound
			// last.
			restrictClick(v);
			ActivityUtil.showReadMemberExcerpts(getActivity(), mReadEvent.getId(), mReadMember.getId(), mReadMember.getUserName());
		}
	}

}
