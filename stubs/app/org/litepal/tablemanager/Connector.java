// Stand-in for the LitePal library (org.litepal), which no registry serves: opens the app's SQLite database.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

public class Connector {
    private static SQLiteOpenHelper helper;
    private static Context context;

    /** The database of the context LitePalApplication was last initialized with. */
    public static synchronized SQLiteDatabase getWritableDatabase() {
        if (helper == null || context != LitePalApplication.getContext()) {
            if (helper != null) {
                helper.close();
            }
            context = LitePalApplication.getContext();
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are created for each class on its first use
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
