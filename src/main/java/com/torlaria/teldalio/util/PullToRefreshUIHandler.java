/*
 * Connects the UI callbacks of a pull-to-refresh frame to a header view. onUIRefreshBegin starts
 * the header and onUIReset stops it. Prepare and complete only log, and position changes are
 * ignored. The header view must be non-null, because both start and stop dereference it.
 */
package com.torlaria.teldalio.util;

import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.widget.PullToRefreshHeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 用来控制Pull刷新 的头部
 */
public class PullToRefreshUIHandler implements PtrUIHandler {
	
	private PullToRefreshHeaderView headerLoadingView;
	
	public PullToRefreshUIHandler(PullToRefreshHeaderView headerLoadingView) {
		this.headerLoadingView = headerLoadingView;
	}
	
	@Override
	public void onUIReset(PtrFrameLayout frame) {
		headerLoadingView.stop();
	}
	
	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		Logger.d("PtrUIHandler", "onUIRefreshPrepare");
	}
	
	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		Logger.d("PtrUIHandler", "onUIRefreshBegin");
		headerLoadingView.start();
	}
	
	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		Logger.d("PtrUIHandler", "onUIRefreshComplete");
	}
	
	/**
	 * The pull distance is not passed to the header; only begin and reset change its state.
	 */
	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
		
	}
}
