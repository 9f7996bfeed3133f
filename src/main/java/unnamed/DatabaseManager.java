/*
 * Shares one writable SQLite database among callers through a lazily created singleton. The
 * database opens on the first openDatabase call and closes once matching closeDatabase calls bring
 * the count back to zero, so each open must be paired with a close.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

 class DatabaseManager {

   // Reference count of callers holding the shared database open
   private AtomicInteger openCount = new AtomicInteger();
   private AtomicInteger closeCount = new AtomicInteger();
   private static DatabaseManager instance;
   private static SQLiteOpenHelper helper;
   private SQLiteDatabase database;

  private static synchronized void init(Context context) 
  {
    if (null == instance) 
    {
      instance = new DatabaseManager();
      // The context is only used on the first call; later calls reuse this helper.
      helper = DatabaseHelper.getInstance(context);
    }
  }

  public static synchronized DatabaseManager getInstance(Context context)
  {
    if (null == instance) 
    {
      init(context);
    }
    return instance;
  }

  public synchronized SQLiteDatabase openDatabase() 
  {
    // Only the first holder fetches a handle from the helper; later callers get the same one.
    if(openCount.incrementAndGet() == 1) 
    {
      database = helper.getWritableDatabase();
    }
    return database;
  }

  public synchronized void closeDatabase() 
  {
    // Two opens followed by two closes close the database on the second close.
    if(openCount.decrementAndGet() == 0) 
    {
      database.close();
    }
    if (closeCount.decrementAndGet() == 0)
    {
      database.close();
    }
  }
}
