// Stand-in for the LitePal library (org.litepal), which no registry serves: a small store over SQLite.
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    private static Context context;

    public static void initialize(Context context) {
        LitePalApplication.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
