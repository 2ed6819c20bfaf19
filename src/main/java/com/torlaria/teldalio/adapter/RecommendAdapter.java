/*
 * Shows recommended users as fixed-size items that the user toggles on or off, starting with every
 * item on. setDataList marks each entry ADDED and sets mFollowNum to the list size. Each tap on an
 * item flips its relation between ADDED and UNADD, swaps the button icon, adjusts mFollowNum by
 * one and passes the new count to the OnFollowListener. getRecommendUserIds later reads the
 * relations back and joins the ids of the selected entries.
 */
package com.torlaria.teldalio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlaria.android.common.util.UiUtils;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.model.Recommend;
import com.torlaria.teldalio.model.Relation;
import com.torlaria.teldalio.util.Util;

import java.util.List;

public class RecommendAdapter extends BaseAdapter<Recommend> {

	/**
	 * A third of the screen width in pixels, so three items fit across; for example a 1080 px wide
	 * screen gives 360. mItemHeight is 174 dp converted to pixels for the current density.
	 */
	private int mItemWidth;
	private int mItemHeight;
	
	/**
	 * Running count of ADDED items. It is set by setDataList and then only moved up or down by
	 * taps, never recounted from the list.
	 */
	private int mFollowNum;
	private OnFollowListener mFollowListener;
	
	public interface OnFollowListener{
		public void onFollow(int followNum);
	}
	
	public RecommendAdapter(Environment environment, List<Recommend> dataList) {
		super(environment, dataList);
		mItemWidth = getResources().getDisplayMetrics().widthPixels / 3;
		mItemHeight = UiUtils.dip2px(activity, 174);
	}
	
	/**
	 * Every loaded entry starts as ADDED, whatever relation it arrived with, so mFollowNum equals
	 * the list size; an empty list gives 0.
	 */
	public void setDataList(List<Recommend> list){
		super.setDataList(list);
		for(Recommend r : list){
			r.setRelation(Relation.ADDED);
		}
		mFollowNum = list.size();
	}

	@Override
	protected View initItemView(int position, ViewGroup parent,	LayoutInflater inflater) {
		// The holder stores itself as the view's tag in init, and setViewContent reads it back
		// from there, so init must run before any bind.
		Holder holder = new Holder();
		View itemView = inflater.inflate(R.layout.item_recommend, parent,	false);
		holder.init(itemView);
		return itemView;
	}

	@Override
	protected void setViewContent(int position, View itemView, Recommend item) {
		Holder holder = (Holder) itemView.getTag();
		holder.onBind(item);
	}
	
	class Holder implements View.OnClickListener{
		
		private Recommend item;
		
		private ImageView avatar;		// 头像
		private ImageView accreditation;	// 认证
		private TextView name;			// 笔友姓名
		private TextView readBook;		// 在读图书的相关信息
		private View btnSelect;			// 加笔友的按钮
		
		public void init(View itemView){
			avatar = (ImageView) itemView.findViewById(R.id.item_recommend_avatar);
			accreditation = (ImageView) itemView.findViewById(R.id.item_recommend_accreditation);
			name = (TextView) itemView.findViewById(R.id.item_recommend_name);
			readBook = (TextView) itemView.findViewById(R.id.item_recommend_read_book_num);
			btnSelect = itemView.findViewById(R.id.item_recommend_btn_select);
			// These are the params produced by inflating against parent; their width and height
			// are overwritten so every item has the same size.
			ViewGroup.LayoutParams params = itemView.getLayoutParams();
			params.width = mItemWidth;
			params.height = mItemHeight;
			itemView.setTag(this);
			itemView.setLayoutParams(params);
			itemView.setOnClickListener(this);
		}
		
		public void onBind(Recommend info){
			item = info;
			loadUserIcon(item.getUserIcon(), avatar, 0);
			accreditation.setVisibility(Util.isAccreditation(item.getUserType())?View.VISIBLE:View.INVISIBLE);
			name.setText(item.getUserName());
			readBook.setText(Util.getReadBookInformation(item.getReadBookNum(), item.getPostNum()));
			// Only ADDED and UNADD change the button background here; other relations leave it as
			// it is.
			if(item.getRelation()==Relation.ADDED){
				setAdded(btnSelect);
			}else if(item.getRelation()==Relation.UNADD){
				setUnAdd(btnSelect);
			}
		}

		@Override
		public void onClick(View v) {
			// Only clicks whose view id is the container id act; any other id is ignored.
			if(v.getId()==R.id.item_recommend_container){
				if(item.getRelation()==Relation.UNADD){
					item.setRelation(Relation.ADDED);
					setAdded(btnSelect);
					// The count moves by one per tap. For example, 9 items loaded and one tapped
					// off gives 8, and tapping it again gives 9 again.
					mFollowNum++;
				}else if(item.getRelation()==Relation.ADDED){
					item.setRelation(Relation.UNADD);
					setUnAdd(btnSelect);
					mFollowNum--;
				}
				// The listener gets the count after every acted-on tap, including when the
				// relation was neither ADDED nor UNADD and nothing changed.
				if(mFollowListener!=null){
					mFollowListener.onFollow(mFollowNum);
				}
			}
		}
	}
	
	/**
	 * Both ADDED and MUTUAL entries count as selected here, although taps only produce ADDED or
	 * UNADD.
	 */
	public String getRecommendUserIds(){
		StringBuilder sb=new StringBuilder();
		for (int i=0;i<getDataList().size();i++){
		    int relation =getDataList().get(i).getRelation();
			if(relation == Relation.ADDED || relation ==Relation.MUTUAL) {
                sb.append(getDataList().get(i).getId()).append(",");
            }
		}
		// Drops the trailing comma: ids 12 and 34 build "12,34," and return "12,34". With nothing
		// selected the result is "".
		return sb.length() > 1 ? sb.substring(0, sb.length()-1) : "";
	}
	
	protected void setAdded(View v){
		v.setBackgroundResource(R.drawable.icon_selected);
	}
	protected void setUnAdd(View v){
		v.setBackgroundResource(R.drawable.icon_unselected);
	}
	
	public void setOnFollowListener(OnFollowListener l){
		mFollowListener = l;
	}

}
