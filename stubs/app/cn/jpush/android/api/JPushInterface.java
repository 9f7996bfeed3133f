// Stand-in for the JPush client SDK (cn.jpush.android.api), which no registry serves.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.action.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.extra.title";
    public static final String EXTRA_MESSAGE = "cn.jpush.extra.message";

    public static void init(Context context) {
    }

    /**
     * There is no push server here: the alias is logged and reported as set (code 0).
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Log.i("JPush", "alias: " + alias);
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
