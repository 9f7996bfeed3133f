/*
 * Installs a process-wide handler for uncaught exceptions. For a non-null throwable it logs the
 * throwable through AppLogger and shows a toast from a helper thread. After 3 seconds it finishes
 * all activities via ActivityStack and kills the process. init must run with a usable Context
 * before any crash, because the toast uses that context and only init saves the previous default
 * handler.
 */
package com.calmeto.alliance.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import unnamed.ActivityStack;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler; // 系统默认的UncaughtException处理类
	private static CrashHandler instance = new CrashHandler();// CrashHandler实例
	private Context context;// 程序的Context对象

	private CrashHandler() {
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		this.context = context;
		// Saved before replacing it, so that the null-throwable branch can delegate to the
		// previous handler.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, final Throwable ex) {
		if (ex != null) {
			ex.printStackTrace();
			
			AppLogger.logThrowable(ex);
			// A fresh thread prepares its own Looper so the toast can be shown while this thread
			// sleeps. Looper.loop keeps that thread alive until the process dies.
			new Thread() {  
				@Override
				public void run() {  
					Looper.prepare();  
					Toast.makeText(context, "应用程序异常，即将关闭", Toast.LENGTH_LONG).show();  
					Looper.loop();  
					
				}  
			}.start();
			try {
				// The 3000 ms pause gives the toast and the error upload time before the kill. If
				// the sleep is interrupted, the process is not killed here and the method simply
				// returns.
				Thread.sleep(3000);
				ActivityStack.getInstance().finishAll();
				android.os.Process.killProcess(android.os.Process.myPid());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			// 异常为空时交给系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		}

	}
}
