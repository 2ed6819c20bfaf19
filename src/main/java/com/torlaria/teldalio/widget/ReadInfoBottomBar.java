/*
 * A bottom bar for a reading info screen. It is rebuilt from scratch by whichever public style
 * method the caller picks to match the viewer's role and the reading state. Each style method
 * clears all children, sets the shared background and adds new buttons made by createTextView.
 * Two-button styles put a one-pixel invisible view in the center and place one button on each side
 * of it through the left and right params helpers, while single-button styles center their button
 * directly. Clicks go to the single OnClickButtonListener, which is read at click time, so it may
 * be set before or after a style is applied.
 */
package com.torlaria.teldalio.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.Util;

public class ReadInfoBottomBar extends RelativeLayout {

	public ReadInfoBottomBar(Context context) {
		super(context);
		init(context);
	}

	public ReadInfoBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ReadInfoBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Only callable on API 21 and above, where the four-argument RelativeLayout constructor
	 * exists.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ReadInfoBottomBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * Runs from every constructor and adds a top inset, read from a dimension resource and
	 * converted to pixels by Util; no style method touches padding, so this inset applies to every
	 * style.
	 */
	private void init(Context context) {
		setPadding(this.getLeft(), this.getTop()+Util.getDimenPixel(getContext(),R.dimen.view_read_info_bottom_alpha_padding_top), this
				.getRight(), this.getBottom());
	}

	/**
	 * Shared by the style methods, so they draw on the same background drawable.
	 */
	private void setAlphaBackground() {
		this.setBackgroundResource(R.drawable.xqy_bottom);
	}

	/**
	 * 审核者样式。
	 */
	public void auditor() {
		// Clearing first lets a caller switch styles repeatedly on one instance without buttons
		// from the old style piling up.
		removeAllViews();
		setAlphaBackground();

		// Needed before the two buttons because createButtonInLeftParams and
		// createButtonInRightParams position against this anchor's id.
		addCenterView();

		// 打回
		TextView tvRefuse = createTextView();
		tvRefuse.setBackgroundResource(R.drawable.readbook_refusebutton);
		tvRefuse.setText(R.string.view_read_info_bottom_refuse);
		tvRefuse.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// The listener field is read when the click happens, not when the button is built,
				// and clicks are dropped while it is null.
				if ( mListener != null ) mListener.onClickRefuse(v);
			}
		});
		addView(tvRefuse, createButtonInLeftParams());

		// 通过
		TextView tvPass = createTextView();
		tvPass.setBackgroundResource(R.drawable.readbook_bluebutton);
		tvPass.setText(R.string.view_read_info_bottom_pass);
		tvPass.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if ( mListener != null ) mListener.onClickPass(v);
			}
		});
		addView(tvPass, createButtonInRightParams());
	}

	/**
	 * 审核中样式。
	 * @param remind 当前用户是否已经提醒过审核了。如果已提醒，提醒按钮变成不可用的。
	 */
	public void inReview(boolean remind) {
		removeAllViews();
		setAlphaBackground();

		addCenterView();

		// 撤回申请
		TextView tvWithdraw = createTextView();
		tvWithdraw.setBackgroundResource(R.drawable.readbook_refusebutton);
		tvWithdraw.setText(R.string.view_read_info_bottom_withdraw_apply);
		tvWithdraw.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if ( mListener != null ) mListener.onClickWithdraw(v);
			}
		});
		addView(tvWithdraw, createButtonInLeftParams());

		// 提醒审核
		TextView tvRemindAudit = createTextView();
		// When remind is true the button starts disabled through setTextReminded, so the click
		// listener set below does not fire until the view is enabled again; otherwise it gets the
		// active style and label.
		if(remind) {
			setTextReminded(tvRemindAudit);
		}else {
			tvRemindAudit.setBackgroundResource(R.drawable.readbook_bluebutton);
			tvRemindAudit.setText(R.string.view_read_info_bottom_remind_audit);
		}
		tvRemindAudit.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// The clicked view is passed as a TextView, which lets the listener hand it to
				// setTextReminded after sending the reminder.
				if ( mListener != null ) mListener.onClickAudit((TextView) v);
			}
		});
		addView(tvRemindAudit, createButtonInRightParams());
	}

	/**
	 * 配置 View。表示作品已经被提醒过审核。
	 */
	public void setTextReminded(TextView textView) {
		textView.setBackgroundResource(R.drawable.ycy_button);
		textView.setTextColor(Color.parseColor("#68B1F5"));
		textView.setEnabled(false);
		textView.setText(R.string.view_read_info_bottom_reminded);
	}

	/**
	 * 读书，发起者视角。
	 */
	public void readStartingWithInitiator() {
		removeAllViews();
		setAlphaBackground();
		addCenterView();

		// 邀请
		TextView tvInvite = createTextView();
		tvInvite.setBackgroundResource(R.drawable.invite_greenbutton);
		tvInvite.setText(R.string.view_read_info_bottom_invite);
		tvInvite.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if ( mListener != null ) mListener.onClickInvite(v);
			}
		});
		addView(tvInvite, createButtonInLeftParams());

		// 结束
		TextView tvBookLoose = createTextView();
		tvBookLoose.setBackgroundResource(R.drawable.readbook_bluebutton);
		tvBookLoose.setText(R.string.view_read_info_bottom_finish);
		tvBookLoose.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if ( mListener != null ) mListener.onClickFinish(v);
			}
		});
		addView(tvBookLoose, createButtonInRightParams());
	}

	/**
	 * 读书，已参与者视角。
	 */
	public void readStartingWithAlreadyJoin() {
		removeAllViews();
		setAlphaBackground();
		addCenterView();

		// 邀请
		TextView tvInvite = createTextView();
		tvInvite.setBackgroundResource(R.drawable.invite_greenbutton);
		tvInvite.setText(R.string.view_read_info_bottom_invite);
		tvInvite.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if ( mListener != null ) mListener.onClickInvite(v);
			}
		});
		addView(tvInvite, createButtonInLeftParams());

		// 已参与
		TextView tvIJoin = createTextView();
		// Only a status label: it gets no click listener and uses the same background and text
		// color as the reminded state.
		tvIJoin.setBackgroundResource(R.drawable.ycy_button);
		tvIJoin.setTextColor(Color.parseColor("#68B1F5"));
		tvIJoin.setText(R.string.view_read_info_bottom_already_joined);
		addView(tvIJoin, createButtonInRightParams());
	}

	/**
	 * 读书，未参与者视角。
	 */
	public void readStartingWithNotJoin(int coin) {
		removeAllViews();
		setAlphaBackground();
		addCenterView();

		// 邀请
		TextView tvInvite = createTextView();
		tvInvite.setBackgroundResource(R.drawable.invite_greenbutton);
		tvInvite.setText(R.string.view_read_info_bottom_invite);
		tvInvite.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if ( mListener != null ) mListener.onClickInvite(v);
			}
		});
		addView(tvInvite, createButtonInLeftParams());

		// 参与
		TextView tvIJoin = createTextView();
		// The id lets the about icon below anchor to this button; without it, RIGHT_OF and
		// ALIGN_TOP would have no target.
		tvIJoin.setId(R.id.view_read_info_bottom_not_join);
		tvIJoin.setBackgroundResource(R.drawable.readbook_bluebutton);
		// The label is built from the coin argument at runtime instead of a string resource; for
		// example, coin 5 gives 参与(5萝卜).
		tvIJoin.setText("参与(" + coin + "萝卜)");
		tvIJoin.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if ( mListener != null ) mListener.onClickJoin(v);
			}
		});
		addView(tvIJoin, createButtonInRightParams());

		// 提示
		ImageView ivLeft = new ImageView(getContext());
		ivLeft.setImageResource(R.drawable.btn_read_info_bottom_about_selector);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, R.id.view_read_info_bottom_not_join);
		params.addRule(RelativeLayout.ALIGN_TOP, R.id.view_read_info_bottom_not_join);
		// A negative margin of 6 dp pulls the icon left so it overlaps the right edge of the join
		// button; UiUtils converts dp to pixels for the current density.
		params.leftMargin = -UiUtils.dip2px(getContext(), 6);
		ivLeft.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if ( mListener != null ) mListener.onClickAbout(v);
			}
		});
		this.addView(ivLeft, params);
	}

	/**
	 * 读书，阅读结束样式。
	 */
	public void readFinish() {
		removeAllViews();
		setAlphaBackground();
		// 导出选段
		TextView tvOutputExcerpts = createTextView();
		tvOutputExcerpts.setText(R.string.view_read_info_bottom_output_excerpts);
		tvOutputExcerpts.setBackgroundResource(R.drawable.daochu_button);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// No center anchor is added in this style, so the single button centers itself in the bar.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		tvOutputExcerpts.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if ( mListener != null ) mListener.onClickOutput(v);
			}
		});
		addView(tvOutputExcerpts, params);
	}

	/**
	 * 领读，发起者视角。
	 */
	public void leadReadStartingWithLeader() {
		removeAllViews();
		setAlphaBackground();

		addCenterView();

		// 邀请
		TextView tvInvite = createTextView();
		tvInvite.setBackgroundResource(R.drawable.invite_greenbutton);
		tvInvite.setText(R.string.view_read_info_bottom_invite);
		tvInvite.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if ( mListener != null ) mListener.onClickInvite(v);
			}
		});
		addView(tvInvite, createButtonInLeftParams());

		// 结束本次领读
		TextView tvBookLoose = createTextView();
		// Same text and callback as the reading initiator's finish button; only the background
		// drawable differs.
		tvBookLoose.setBackgroundResource(R.drawable.leadbook_orangebutton);
		tvBookLoose.setText(R.string.view_read_info_bottom_finish);
		tvBookLoose.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if ( mListener != null ) mListener.onClickFinish(v);
			}
		});
		addView(tvBookLoose, createButtonInRightParams());
	}

	/**
	 * 领读，阅读结束样式。
	 */
	public void leadReadFinish() {
		// Same layout and onClickOutput callback as readFinish.
		readFinish();
	}

	/**
	 * 领读，成员的视角。
	 */
	public void leadReadStartingWithMember() {
		removeAllViews();
		setAlphaBackground();

		// 邀请
		TextView textView = createTextView();
		textView.setBackgroundResource(R.drawable.invite_greenbutton);
		textView.setText(R.string.view_read_info_bottom_invite);
		textView.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if ( mListener != null ) mListener.onClickInvite(v);
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Single button centered directly, as in readFinish, so no center anchor is needed.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(textView, params);
	}


	/**
	 * Adds a view one pixel wide with no content, centered in the bar; the left and right buttons
	 * are laid out against its edges, so the pair meets at the middle.
	 */
	private void addCenterView() {
		View view = new View(getContext());
		view.setId(R.id.view_read_info_bottom_center);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(view, params);
	}

	/**
	 * Vertically centered and to the left of the center anchor; RelativeLayout resolves the anchor
	 * id at layout time, so addCenterView must have run in the same style method.
	 */
	private RelativeLayout.LayoutParams createButtonInLeftParams() {
		RelativeLayout.LayoutParams btnLeftParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		btnLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.view_read_info_bottom_center);
		return btnLeftParams;
	}

	/**
	 * Mirror of the left params: vertically centered and to the right of the same center anchor.
	 */
	private RelativeLayout.LayoutParams createButtonInRightParams() {
		RelativeLayout.LayoutParams btnRightParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		btnRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.view_read_info_bottom_center);
		return btnRightParams;
	}

	/**
	 * Common base for every button: white text at 17 sp, centered; callers add the background,
	 * text and listener, and a later setTextColor call, as in setTextReminded, replaces the white.
	 */
	private TextView createTextView() {
		TextView tv = new TextView(getContext());
		tv.setTextColor(Util.getColor(getContext(), R.color.app_white));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	/**
	 * Single listener shared by all buttons; stays null until setOnClickButtonListener is called.
	 */
	private OnClickButtonListener mListener;

	/**
	 * One callback per kind of button; each style method wires only the callbacks for the buttons
	 * it shows, so for example onClickPass can fire only after auditor has built its buttons.
	 */
	public interface OnClickButtonListener {
		void onClickAbout(View v);
		void onClickJoin(View v);
		void onClickInvite(View v);
		void onClickFinish(View v);
		void onClickOutput(View v);
		void onClickWithdraw(View v);
		void onClickAudit(TextView v);
		void onClickRefuse(View v);
		void onClickPass(View v);
	}

	/**
	 * Replaces any earlier listener; because the handlers read the field on each click, the change
	 * also reaches buttons already on screen, and passing null silences them all.
	 */
	public void setOnClickButtonListener(OnClickButtonListener listener) {
		mListener = listener;
	}

}
