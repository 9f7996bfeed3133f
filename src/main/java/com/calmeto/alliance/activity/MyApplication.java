/*
 * Sets up process-wide services when the app starts. onCreate records a static instance and
 * initialises a crash handler, the LitePal database, JPush, device info and Umeng analytics. It
 * then installs a logger that writes to Android's Log. It also offers a lazily made main-thread
 * Handler for posting work and reads a manifest meta-data flag.
 */
package com.calmeto.alliance.activity;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.calmeto.alliance.util.AppLogger;
import com.calmeto.alliance.util.CrashHandler;
import com.umeng.analytics.MobclickAgent;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

import unnamed.DeviceInfo;
import unnamed.YopLogger;

public class MyApplication extends Application {

    private static MyApplication instance;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logInfo("MyApplication onCreate : " + this);
        // Assigned before the init calls below; getInstance returns null until this line has run.
        instance = this;
        initUtils();
        initLitePal();
        initJPush();
        initThirdParty();
        // Analytics are put in debug mode, automatic activity-duration tracking is turned off, and
        // the agent records uncaught exceptions.
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Routes YopLogger's info and warn messages to Log.i and Log.w under the caller's tag.
        YopLogger.setLogger(false, new YopLogger.Logger() {
            @Override
            public void info(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void warn(String tag, String msg) {
                Log.w(tag, msg);
            }
        });
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void initLitePal() {
        LitePalApplication.initialize(this);
        // Opening the writable database here makes LitePal create or upgrade its tables at startup
        // instead of on the first query.
        Connector.getWritableDatabase();
    }

    private void initJPush() {
        JPushInterface.init(this);
    }

    private void initUtils() {
        CrashHandler.getInstance().init(this);
    }

    private void initThirdParty() {
        DeviceInfo.setContext(this);
    }

    public void postToMainThread(Runnable runnable) {
        // The Handler is made on first use and bound to the main looper, so the runnable runs
        // later on the main thread whichever thread calls this.
        if (handler == null) handler = new Handler(getMainLooper());
        handler.post(runnable);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public boolean isInviteNetType() {
        boolean isInviteNetType = false;
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // Yields true only when the manifest meta-data net_in_type equals exactly "invite". A
            // missing key gives the empty default and so false, and a failed package lookup is
            // printed and also gives false.
            String netInType = appInfo.metaData.getString("net_in_type", "");
            isInviteNetType = netInType.equals("invite");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isInviteNetType;
    }
}
