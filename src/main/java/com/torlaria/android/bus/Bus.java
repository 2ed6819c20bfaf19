/*
 * Process-wide event bus: post pushes any object into one shared processor, and subscribers filter
 * that stream by class and receive matching events on the Android main thread through
 * MainThreadScheduler.
 */
package com.torlaria.android.bus;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * rxjava 实现的用于 各组件间通信简公类。
 */
public class Bus {
	
	private static final int BUFFER_SIZE = 256;

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile Bus sInstance;

	private FlowableProcessor<Object>  mObservable;

	private MainThreadScheduler mMainThreadScheduler;

	public static Bus getInstance() {
		if (sInstance == null){
			synchronized (Bus.class){
				if (sInstance == null){
					sInstance = new Bus();
				}
			}
		}
		return sInstance;
	}

	private Bus() {
		// Serialized so post may be called from several threads at once; a publish processor
		// delivers only to current subscribers, so events posted before subscribing are not
		// replayed.
		mObservable = PublishProcessor.create().toSerialized();
		mMainThreadScheduler = new MainThreadScheduler();
	}

	public void post(Object message){
		mObservable.onNext(message);
	}

	public <T>Flowable<T> ofType(Class<T> clazz){
		return mObservable.ofType(clazz);
	}

	public <T> Disposable subscribe(Class<T> clazz, Consumer<T> receiver){
		// Errors are not delayed, and each subscriber queues up to 256 events while waiting for
		// the main thread.
		return ofType(clazz).observeOn(mMainThreadScheduler, false, BUFFER_SIZE).subscribe(receiver);
	}

	public <T> void subscribe(DisposableContainer compositeDisposable, Class<T> clazz, Consumer<T> receiver){
		compositeDisposable.add(ofType(clazz).observeOn(mMainThreadScheduler, false, BUFFER_SIZE).subscribe(receiver));

	}
}
