// Stand-in for the analytics SDK behind this facade, which no registry serves: records nothing.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class AccountTracker {

    public enum UmMode {
        E_UM_NORMAL
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setSessionEnabled(boolean enabled) {
    }

    public static void setCatchEnabled(boolean enabled) {
    }

    public static void init(Context context, UmMode mode) {
    }

    public static void trackPageStart(String page) {
    }

    public static void trackPageEnd(String page) {
    }

    public static void trackResume(Activity activity) {
    }

    public static void trackPause(Activity activity) {
    }

    public static void recordPhone(String phone) {
    }

    public static void clear() {
    }
}
