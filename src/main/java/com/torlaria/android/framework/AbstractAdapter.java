package com.torlaria.android.framework;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a data list: a row view is made once by initItemView and filled by
 * setViewContent each time it is shown. Callers notify changes themselves.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

	protected Activity activity;
	private List<T> mDataList;

	public AbstractAdapter(Activity activity, List<T> dataList) {
		this.activity = activity;
		mDataList = dataList;
	}

	protected abstract View initItemView(int position, ViewGroup parent);

	protected abstract void setViewContent(int position, View view, T data);

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = initItemView(position, parent);
		}
		setViewContent(position, convertView, getItem(position));
		return convertView;
	}

	public List<T> getDataList() {
		return mDataList;
	}

	public void setDataList(List<T> dataList) {
		mDataList = dataList;
	}

	public void addDataList(List<T> dataList) {
		if (mDataList == null) {
			mDataList = new ArrayList<T>();
		}
		mDataList.addAll(dataList);
	}
}
