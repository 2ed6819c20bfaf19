package com.torlaria.android.log;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the log settings and the printer that writes log lines to one file a day under
 * "mylog" in the directory given to init. Until init, lines go to android.util.Log only.
 */
public class LoggerManager {

	private static final String TAG = "LoggerManager";
	private static final LoggerManager sInstance = new LoggerManager();

	private final Printer mPrinter = new Printer();
	private volatile Setting mSetting;

	public static LoggerManager getInstance() {
		return sInstance;
	}

	public boolean isInited() {
		return mSetting != null;
	}

	public synchronized void init(String dir, Setting setting) {
		mPrinter.setDir(new File(dir, "mylog"));
		mSetting = setting;
	}

	public Printer getPrinter() {
		return mPrinter;
	}

	/**
	 * Verbose and debug lines are kept only in debug mode; before init every line is kept.
	 */
	boolean isDebug() {
		Setting setting = mSetting;
		return setting == null || setting.mDebug;
	}

	public static class Setting {
		private final boolean mDebug;

		private Setting(boolean debug) {
			mDebug = debug;
		}
	}

	public static class DefaultSettingBuilder {
		private boolean mDebug;

		public DefaultSettingBuilder setDebug(boolean debug) {
			mDebug = debug;
			return this;
		}

		public Setting create() {
			return new Setting(mDebug);
		}
	}

	/**
	 * Buffers lines into the day's file, e.g. mylog/2024-05-01.log; flush writes them out.
	 */
	public static class Printer {
		private static final String LEVELS = "??VDIWEA";

		private final SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
		private File mDir;
		private String mDay;
		private Writer mWriter;

		synchronized void setDir(File dir) {
			close();
			mDir = dir;
		}

		synchronized void println(int level, String tag, String msg) {
			if (mDir == null)
				return;
			Date now = new Date();
			String day = mDayFormat.format(now);
			try {
				if (!day.equals(mDay)) {
					close();
					mDir.mkdirs();
					mWriter = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream(new File(mDir, day + ".log"), true), "UTF-8"));
					mDay = day;
				}
				mWriter.write(mTimeFormat.format(now) + " " + LEVELS.charAt(level) + "/" + tag + ": " + msg + "\n");
			} catch (IOException e) {
				Log.w(TAG, "log file: " + e.getMessage());
				close();
			}
		}

		public synchronized void flush() {
			if (mWriter == null)
				return;
			try {
				mWriter.flush();
			} catch (IOException e) {
				Log.w(TAG, "flush: " + e.getMessage());
			}
		}

		private void close() {
			if (mWriter != null) {
				try {
					mWriter.close();
				} catch (IOException e) {
					Log.w(TAG, "close: " + e.getMessage());
				}
			}
			mWriter = null;
			mDay = null;
		}
	}
}
