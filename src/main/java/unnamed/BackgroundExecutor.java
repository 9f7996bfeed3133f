/*
 * Runs tasks on one cached thread pool; synchronized execute creates that pool only once, on first
 * use.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 后台任务执行器
 */
public class BackgroundExecutor {

    private static Executor executor = null;

    public static synchronized void execute(Runnable task){
        if (executor==null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(task);
    }
}
