/*
 * Schedules RxJava work onto the Android main looper by posting each task as a Handler message.
 * Each worker tags its messages with itself, so disposing the worker removes all its pending tasks
 * at once. Each task is wrapped so it can be cancelled on its own and so its exceptions are
 * reported.
 */
package com.torlaria.android.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

/**
 * 保证分发在主线程
 */
public class MainThreadScheduler extends Scheduler {

	@Override
	public Worker createWorker() {
		// Every worker gets its own Handler, but all of them share the main looper's queue.
		return new MainWorker(new Handler(Looper.getMainLooper()));
	}

	/**
	 * This {@link Worker} makes sure that the {@link Runnable}s are executed on the provided {@link Handler}.
	 */
	public static class MainWorker extends Worker {
		private Handler mHandler;
		private volatile boolean mDisposed;

		public MainWorker(Handler handler) {
			mHandler = handler;
		}

		@Override
		public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
			// Refuses new work once disposed, so nothing is queued after dispose.
			if (mDisposed) {
				return Disposables.disposed();
			}

			//执行的任务封装在ScheduledRunnable
			ScheduledRunnable scheduled = new ScheduledRunnable(mHandler, RxJavaPlugins.onSchedule(run));

			//包裹一层传递给主线程
			Message message = Message.obtain(mHandler, scheduled);
			message.obj = this; // Used as token for batch disposal of this worker's runnables.

			//发送到消息队列，处理
			mHandler.sendMessageDelayed(message, Math.max(0L, unit.toMillis(delay)));

			// Checked again because dispose may run on another thread between the first check and
			// the send; the message already sent is then removed.
			if (mDisposed) {
				mHandler.removeCallbacks(scheduled);
				return Disposables.disposed();
			}

			return scheduled;
		}

		@Override
		public void dispose() {
			mDisposed = true;
			// Removes every pending message whose obj token is this worker.
			mHandler.removeCallbacksAndMessages(this /* token */);
		}

		@Override
		public boolean isDisposed() {
			return mDisposed;
		}
	}

	/**
	 * {@link Runnable} wrapper 来排列所有的{@link Worker#schedule}调用
	 */
	private static final class ScheduledRunnable implements Runnable, Disposable {
		private final Runnable mDelegate;
		private final Handler mHandler;
		private volatile boolean mDisposed; // Tracked solely for isDisposed().

		ScheduledRunnable(Handler handler, Runnable delegate) {
			mHandler = handler;
			mDelegate = delegate;
		}

		@Override
		public void run() {
			try {
				mDelegate.run();
			} catch (Throwable t) {
				IllegalStateException ie = new IllegalStateException(
						"Fatal Exception thrown on Scheduler.", t);
				RxJavaPlugins.onError(ie);
				Thread thread = Thread.currentThread();
				// After reporting to RxJavaPlugins, the error is handed to the current thread's
				// uncaught exception handler instead of being swallowed.
				thread.getUncaughtExceptionHandler().uncaughtException(thread, ie);
			}
		}

		@Override
		public void dispose() {
			mDisposed = true;
			// Removes only this wrapper's pending message, leaving the worker's other tasks
			// queued.
			mHandler.removeCallbacks(this);
		}

		@Override
		public boolean isDisposed() {
			return mDisposed;
		}
	}
}
