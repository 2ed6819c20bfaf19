/*
 * Pings each address in a list, one after another, on whatever thread runs this Runnable, and
 * reports progress to an optional listener. For each entry the listener gets onChecking, then the
 * system ping command runs to completion. Exit status 0 yields onSucceed and any other status
 * yields onFail. The command output is only logged. If exec or waitFor throws, the error is
 * logged, neither outcome callback fires for that entry, and the loop moves on to the next one.
 */
package com.torlaria.teldalio.util;

import com.torlaria.android.log.Logger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class PingTask implements Runnable {

	// 引用地址的集合
	private List<String> mRemoteList;
	// 引用回调监听对象
	private OnNetworkTestStatus mListener;

	/**
	 * Constructor
	 * 
	 * @param listener 网络测试状态回调
	 * @param remoteList ping的ip列表
	 */
	public PingTask(OnNetworkTestStatus listener, List<String> remoteList) {
		this.mRemoteList = remoteList;
		this.mListener = listener;
	}

	@Override
	public void run() {
		// mRemoteList must be non-null. An empty list ends at once without any callback.
		for (String remote : mRemoteList) {
			if (mListener != null) {
				mListener.onChecking(remote);
			}
			ping(remote);
		}
	}

	private void ping(String remote) {
		Process p = null;
		try {
			Logger.i("PingTask","ping " + remote);
			p = Runtime.getRuntime()
					.exec("ping -c 3 -w 15 " + remote);
			int status = p.waitFor();

			InputStream input = p.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = in.readLine()) != null) {
				buffer.append(line).append("\n");
			}
			Logger.i("PingTask","result " + buffer.toString());

			if (status == 0) {
				if (mListener != null) {
					mListener.onSucceed(remote);
				}
			} else {
				if (mListener != null) {
					mListener.onFail(remote);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.e("PingTask","error " + e.getMessage());
		} catch (InterruptedException e) {
			e.printStackTrace();
			Logger.e("PingTask","error " + e.getMessage());
		} finally {
			// Runs on every path once exec has returned, including after exceptions, so the three
			// pipes are closed and the process is destroyed.
			if (p != null) {
				closeQuietly(p.getInputStream());
				closeQuietly(p.getOutputStream());
				closeQuietly(p.getErrorStream());
				p.destroy();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * 网络测试状态回调
	 * 
	 */
	public interface OnNetworkTestStatus {
		/**
		 * 测试ip中
		 * 
		 * @param remote ip
		 */
		public void onChecking(String remote);

		/**
		 * ip无法到达
		 * 
		 * @param remote ip
		 */
		public void onFail(String remote);

		/**
		 * 到达ip
		 * 
		 * @param remote ip
		 */
		public void onSucceed(String remote);

	}
}
