/*
 * Reports errors and warnings to a server through ApiRequests.uploadErrorLog and RequestSender. A
 * throwable is first cut down to a short stack summary, and errors are rate-limited through the
 * shared static lastLogTime, so at most one error upload goes out per 4000 ms. Warnings skip that
 * limit. A successful upload's result text is passed to logInfo, which forwards it to logWithTag
 * with an empty tag.
 */
package com.calmeto.alliance.util;

import android.util.Pair;

import unnamed.ApiRequests;
import unnamed.RequestCallback;
import unnamed.ApiRequest;
import unnamed.RequestSender;

public class AppLogger {
	/**
	 * Epoch millis of the last error upload, read and written only by logStackTrace. It starts at
	 * 0, so the first error always passes the 4000 ms check.
	 */
	static long lastLogTime;

	public static void logWithTag(String tag, String content){
	}

	public static void logInfo(String info) {
		logWithTag("", info);
	}

	public static void logThrowable(Throwable t) {
		if (t == null) {
			return;
		}
		logStackTrace(t);
	}
	

	/**
	 * Builds "<toString> stacks : " followed by "file,line,method|" for each frame. It stops after
	 * the first frame whose file name contains "Activity", keeping that frame, or once the text
	 * passes 500 characters.
	 */
	private static void logStackTrace(Throwable t) {
		long currentTime = System.currentTimeMillis();
		// Errors inside the window are dropped, not queued. For example, an error at 7000 ms after
		// an upload at 5000 ms is skipped.
		if (currentTime - lastLogTime >= 4000) {
			lastLogTime = currentTime;
			StringBuilder sb = new StringBuilder();
			sb.append(t.toString() + " stacks : ");
			StackTraceElement[] elements = t.getStackTrace();
			if (elements != null && elements.length > 0) {
				for (StackTraceElement element : elements) {
					sb.append(element.getFileName() + ",")
							.append(element.getLineNumber() + ",")
							.append(element.getMethodName() + "|");
					if (element.getFileName() != null
							&& element.getFileName().contains("Activity")) {
						break;
					}
					// The length is checked after appending, so the summary can end up one frame
					// longer than 500 characters.
					if (sb.length() > 500) {
						break;
					}
				}
			}
			sendLog(ApiRequests.uploadErrorLog("ERROR", sb.toString()));
		}
	}
	public static void logWarning(String warn){
		sendLog(ApiRequests.uploadErrorLog("WARN", warn));
	}

	/**
	 * 发送请求
	 */
	private static void sendLog(ApiRequest request){
		// onStart and onFailure ignore their arguments, so a failed upload is neither retried nor
		// reported.
		RequestSender.sendRequestDirect(request, new RequestCallback() {
			@Override
			public void onStart(String requestTag) {

			}

			@Override
			public void onSuccess(String requestTag, String result) {
				AppLogger.logInfo("postExecute : " + result);
			}

			@Override
			public void onFailure(String requestTag, Pair<String, String> code) {

			}
		});
	}
}
