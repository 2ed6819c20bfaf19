package com.torlaria.android.log;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * Log lines with String.format arguments, e.g. Logger.i(TAG, "page %d of %s", 2, name). Each line
 * goes to android.util.Log and to LoggerManager's printer.
 */
public class Logger {

	public static void v(String tag, String format, Object... args) {
		log(Log.VERBOSE, tag, format, args, null);
	}

	public static void d(String tag, String format, Object... args) {
		log(Log.DEBUG, tag, format, args, null);
	}

	public static void i(String tag, String format, Object... args) {
		log(Log.INFO, tag, format, args, null);
	}

	public static void w(String tag, String format, Object... args) {
		log(Log.WARN, tag, format, args, null);
	}

	public static void e(String tag, String format, Object... args) {
		log(Log.ERROR, tag, format, args, null);
	}

	public static void e(String tag, String msg, Throwable tr) {
		log(Log.ERROR, tag, msg, null, tr);
	}

	private static void log(int level, String tag, String format, Object[] args, Throwable tr) {
		LoggerManager manager = LoggerManager.getInstance();
		if (level < Log.INFO && !manager.isDebug())
			return;
		String msg = String.valueOf(format);
		// Without arguments the text is taken as it is, so a '%' in it is harmless.
		if (args != null && args.length > 0) {
			try {
				msg = String.format(msg, args);
			} catch (IllegalFormatException e) {
				msg = msg + " " + Arrays.toString(args);
			}
		}
		if (tr != null)
			msg = msg + "\n" + Log.getStackTraceString(tr);
		Log.println(level, tag, msg);
		manager.getPrinter().println(level, tag, msg);
	}
}
