/*
 * Opens the app's SQLite file alliance.db at version 1 through one process-wide helper. onCreate
 * and onUpgrade do nothing, so this class creates no tables and raising the version would change
 * no schema.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database, shared through DatabaseManager. No caller names a table, so it creates none.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "alliance.db";
    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The method is synchronized so that concurrent first calls create a single instance. Only the
     * application context is kept, so the static field holds no activity alive.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (null == instance) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
