/*
 * Base for the app's fragments: it inflates the subclass's layout, binds views with ButterKnife,
 * and ties network requests and bus subscriptions to the view's lifetime. onCreateView fixes the
 * order of the subclass hooks. onDestroyView cancels the requests sent through
 * sendAutoCancelRequest and disposes the subscriptions made with subscribeBusEvent. It also
 * records page statistics for subclasses that return a page name, following resume, pause and hide
 * changes.
 */
package com.torlaria.teldalio.activity.fragment;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.abstracts.interfaces.Environment;
import com.torlaria.teldalio.bus.event.BaseEvent;
import com.torlaria.teldalio.util.Util;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.ListCompositeDisposable;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, Environment, View.OnKeyListener {

	/**
	 * Volley tag taken when the view is created; only requests sent through sendAutoCancelRequest
	 * carry it.
	 */
	private Object mVolleyTag;

    // 统计页面名称。
    private String mStatisticPageName;

	/**
	 * Collects bus subscriptions so onDestroyView can dispose them together.
	 */
	private ListCompositeDisposable mDisposableList = new ListCompositeDisposable();

	private int mInitSubscribeCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fetched before initContentView runs, so requests sent during setup already have a tag to
		// cancel later.
		mVolleyTag = Volley.getTag();
		View view = inflater.inflate(getLayoutResId(), container, false);
		// Binding before initContentView means the @Bind fields are set by the time the subclass
		// uses them.
		ButterKnife.bind(this, view);
		initContentView(view, savedInstanceState);
        view.setOnKeyListener(this);
    	initSubscribe();

		return view ;
	}

	@Override
	public void onDestroyView() {
		unsubscribeBusEvents();
		// Cancels only the requests queued under this fragment's tag; those sent with sendRequest
		// keep running.
		Volley.cancelAll(mVolleyTag);
		super.onDestroyView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void sendAutoCancelRequest(BaseMessage message, MessageRequest.Listener<? extends ProcessResult> responseListener) {
		Volley.addToTagQueue(mVolleyTag, RequestFactory.create(message, responseListener));
	}

	@Override
	public void sendAutoCancelRequest(BaseMessage message) {
		Volley.addToTagQueue(mVolleyTag, RequestFactory.create(message));
	}

	@Override
	public void sendRequest(BaseMessage message, MessageRequest.Listener<? extends ProcessResult> responseListener) {
		Volley.add(RequestFactory.create(message, responseListener));
	}

	@Override
	public void sendRequest(BaseMessage message) {
		// Untagged, so the request is not cancelled when the view is destroyed.
		Volley.add(RequestFactory.create(message));
	}

    @Override
    public void onDetach() {
        super.onDetach();
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves key events to other handlers.
		return false;
	}

	@Override
    public void onResume() {
        super.onResume();

        // 页面统计，新建的页面统计
        mStatisticPageName = statisticPageName();
        if(!TextUtils.isEmpty(mStatisticPageName)  && !isHidden()){
            MobclickAgent.onPageStart(mStatisticPageName);
            Logger.i(mStatisticPageName, "page start");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // 页面统计，恢复显示的页面统计
        if(!TextUtils.isEmpty(mStatisticPageName)  && !isHidden()){
            MobclickAgent.onPageEnd(mStatisticPageName);
            Logger.i(mStatisticPageName, "page end");
        }
    }

    //页面场景统计
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(TextUtils.isEmpty(mStatisticPageName)){
            return;
        }
        // Hiding ends the page and showing starts it, matching onPause and onResume for fragments
        // switched with hide and show.
        if(hidden){
            MobclickAgent.onPageEnd(mStatisticPageName);
            Logger.i(mStatisticPageName, "page end");
        }else{
            MobclickAgent.onPageStart(mStatisticPageName);
            Logger.i(mStatisticPageName, "page start");
        }
    }

	public int getColor(@ColorRes int id ){
		return Util.getColor(getContext(), id);
	}

	public float getDimen(@DimenRes int id) {
		return getResources().getDimension(id);
	}

	public int getDimenPixel(@DimenRes int id){
		return getResources().getDimensionPixelSize(id);
	}

	/**
	 * Disables the view for 500 ms to absorb repeated taps, then enables it again.
	 */
	protected void restrictClick(final View v){
		v.setEnabled(false);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setEnabled(true);
			}
		}, 500);
	}

	@Override
	public void postBusEvent(BaseEvent event){
		Bus.getInstance().post(event);
	}

	/**
	 * 为了在{@link #onDestroyView()}调用时，统一方法解除订阅，统一使用该方法进行订阅
	 */
	protected <T> void subscribeBusEvent(Class<T> eventType, Consumer<T> onNext){
		mDisposableList.add(Bus.getInstance().subscribe(eventType, onNext));
	}

	protected void initSubscribe(){}

	private void unsubscribeBusEvents(){
		// Clearing the list disposes each subscription in it.
		mDisposableList.clear();
		mInitSubscribeCount = 0;
	}

	/**
	 * 初始化内容布局。
	 * @param contentView 内容布局。
	 */
	protected abstract void initContentView(View contentView, Bundle savedInstanceState);

	/**
	 * 获取布局资源文件ID。
	 * @return R.layout.id
	 */
	protected abstract int getLayoutResId();

	/**
	 * 获得页面的统计名称，返回空表示不需要页面统计
	 */
	protected abstract String statisticPageName();
}
