/*
 * Records timestamped messages per key in static maps, but only while active is true, and turns
 * them into a text report. The report is also sent to the debug log, or written to a file.
 * addMessage appends a message and the current time to two parallel lists under the same key.
 * markStart and markEnd remember the last index of a key's list, so the report can show the time
 * between those two entries. The two mark indices are single static fields shared by all keys.
 */
package com.briteza.android.bbs.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc:全局log调试类
 *
 */
public final class TimeLogger {

	public static boolean enabled = true;

	/** 是否启用时间器 */
	public static boolean active = false;

	/** 标识树 */
	private static Map<String, List<String>> messages = new HashMap<String, List<String>>();
	/**
	 * Parallel to messages: entry i of a key's list is the time in milliseconds at which message i
	 * was added.
	 */
	private static Map<String, List<Long>> timestamps = new HashMap<String, List<Long>>();

	/**
	 * Indices into a key's lists, set by markStart and markEnd. Both start at 0.
	 */
	private static int startIndex = 0;
	private static int endIndex = 0;

	/** 获取单次完整的log信息 */
	public static String getLogReport(String key) {

		if (!active) {
			return "";
		}

		if (TimeLogger.messages == null || TimeLogger.messages.get(key) == null) {
			return "";
		}

		if (TimeLogger.timestamps == null || TimeLogger.timestamps.get(key) == null) {
			return "";
		}

		List<String> messagesForStack = new ArrayList<String>(TimeLogger.messages.get(key));
		List<Long> timestampsForStack = new ArrayList<Long>(TimeLogger.timestamps.get(key));
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(" This is the key = [" + key + "]  log....\r\n");
		Log.d(key, "This is the key = [" + key + "] log....\r\n");
		// The report body needs both lists to be non-empty and of equal size. Otherwise only the
		// header line is returned.
		if (null == messagesForStack || messagesForStack.isEmpty() || 0 >= messagesForStack.size() || null == timestampsForStack || timestampsForStack.isEmpty()
				|| 0 >= timestampsForStack.size() || messagesForStack.size() != timestampsForStack.size()) {
			return sBuilder.toString();// 异常退出
		}
		int len = messagesForStack.size();

		for (int i = 0; i < len; i++) {
			// Each line shows the gap since the previous entry. The first entry is compared with
			// itself, so it reads 0 ms. For example, times 1000, 1250 and 1600 give gaps of 0, 250
			// and 350.
			sBuilder.append(" The NO.[" + i + "]  line log = <" + messagesForStack.get(i) + ">  System time = <"
					+ new SimpleDateFormat(" HH:mm:ss.SSS").format(new Date(timestampsForStack.get(i))).toString() + ">  The time between last Log = <"
					+ String.valueOf(timestampsForStack.get(i) - timestampsForStack.get(i == 0 ? 1 - 1 : i - 1)) + "  ms>\r\n");
			Log.d(key, "The NO.[" + i + "] line log = <" + messagesForStack.get(i) + "> System time = <"
					+ new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(timestampsForStack.get(i))).toString() + "> The time between last Log = <"
					+ String.valueOf(timestampsForStack.get(i) - timestampsForStack.get(i == 0 ? 1 - 1 : i - 1)) + " ms>\r\n");
		}

		// The mark span is added only when both indices fit this key's list. For example, start 0
		// and end 2 on three entries with times 1000 and 1600 give 600 ms.
		if (endIndex < messagesForStack.size() && startIndex < messagesForStack.size()) {
			sBuilder.append(" The time is the StartMark between and EndMark" + ", the key = [" + key + "]  The time between the [" + messagesForStack.get(startIndex)
					+ "]  and [" + messagesForStack.get(endIndex) + "]  MARK  = <"
					+ String.valueOf(timestampsForStack.get(endIndex) - timestampsForStack.get(startIndex)) + "  ms>....\r\n");
			sBuilder.append("The time is the StartMark between and EndMark" + ", the key = [" + key + "] The time between the [" + messagesForStack.get(startIndex)
					+ "] and [" + messagesForStack.get(endIndex) + "] MARK  = <"
					+ String.valueOf(timestampsForStack.get(endIndex) - timestampsForStack.get(startIndex)) + " ms>....\r\n");

		}
		return sBuilder == null ? "" : sBuilder.toString();
	}

	/** clear all logs after each TestCase. */
	public static void clear() {
		if (!active) {
			return;
		}
		// Both maps are replaced with new empty ones. The mark indices keep their values.
		messages.clear();
		messages = new HashMap<String, List<String>>();
		timestamps.clear();
		timestamps = new HashMap<String, List<Long>>();
	}

	/** 主体调试信息 */
	public static void addMessage(String key, String message) {

		if (!active) {
			return;
		}

		// A new list is built from the stored entries plus the new one and put back under the key,
		// so the stored list is replaced rather than grown in place.
		List<String> messagesForStack = new ArrayList<String>();
		if (messages.get(key) != null) {
			messagesForStack.clear();
			messagesForStack.addAll(messages.get(key));
		}
		messagesForStack.add(message);
		messages.put(key, messagesForStack);

		List<Long> timestampsForStack = new ArrayList<Long>();
		if (timestamps.get(key) != null) {
			timestampsForStack.clear();
			timestampsForStack.addAll(timestamps.get(key));
		}
		timestampsForStack.add(System.currentTimeMillis());
		timestamps.put(key, timestampsForStack);

	}

	/**
	 * 写入到sd
	 * 
	 */
	@SuppressWarnings("resource")
	public static void writeLog(String key) {

		if (!active) {
			return;
		}

		// The file name includes the time to the millisecond, so reading it back normally yields
		// nothing and the file ends up holding only this key's report.
		File dDirectory = new File("/sdcard/CoolYouLog/");
		try {
			if (!dDirectory.exists()) {
				dDirectory.mkdir();
			}

			File dLogFile = new File(dDirectory, "-" + key + "-" + "__"
					+ new SimpleDateFormat("HH-mm-ss-SSS").format(new Date(System.currentTimeMillis()))
					+ ".txt");
			dLogFile.createNewFile();
			FileReader dReader = new FileReader(dLogFile);
			BufferedReader dBufferedReader = new BufferedReader(dReader);
			StringBuilder dBuilder = new StringBuilder();
			String dStrLine = "";
			while ((dStrLine = dBufferedReader.readLine()) != null) {
				dBuilder.append(dStrLine);
			}

			FileWriter writer = new FileWriter(dLogFile);
			writer.write(dBuilder.toString() + getLogReport(key));
			writer.flush();
			writer.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 标注调试起点 */
	public static void markStart(String key) {
		if (!active || TimeLogger.messages == null || TimeLogger.messages.get(key) == null) {
			return;
		}
		List<String> messagesForStack = new ArrayList<String>(TimeLogger.messages.get(key));
		// Marks the last message added so far for this key. For example, after three addMessage
		// calls the index becomes 2.
		startIndex = messagesForStack.size() - 1;
		startIndex = startIndex < 0 ? 0 : startIndex;
	}

	/** 标注调试终点 */
	public static void markEnd(String key) {
		if (!active || TimeLogger.messages == null || TimeLogger.messages.get(key) == null) {
			return;
		}
		List<String> messagesForStack = new ArrayList<String>(TimeLogger.messages.get(key));
		endIndex = messagesForStack.size() - 1;
		endIndex = endIndex < 0 ? 0 : endIndex;
	}

}
