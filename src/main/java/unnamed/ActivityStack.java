/*
 * Keeps one process-wide stack of Activity objects that callers push and remove, so other code can
 * find, finish or name them. findActivity does the lookups for finishActivity and isOpen, and
 * getTopName supplies the current screen name for error-log requests.
 */
package unnamed;

import android.app.Activity;

import com.calmeto.alliance.util.AppLogger;

import java.util.Stack;

/**
 * 类说明: Activity栈，管理所有Activity
 */
public class ActivityStack {

    /**
     * Created by the first getInstance call; every caller after that shares the same stack.
     */
    private static ActivityStack instance = null;

    /**
     * Index 0 holds the oldest push and the last element the newest; push does not check for
     * duplicates, so the same Activity can appear twice.
     */
    private Stack<Activity> activities = new Stack<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 把一个activity压入栈中
     *
     * @param activity  activity
     */
    public void push(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    /**
     * remove activity
     */
    public void remove(Activity activity) {
        if (activity != null) {
            // Stack.remove drops only the first matching entry, so an activity pushed twice needs
            // two removals.
            activities.remove(activity);
        }
    }

    /**
     * 关闭指定的activity
     *
     * @param cls activity class
     */
    public void finishActivity(Class<?> cls) {
        if (activities != null) {
            Activity activity = findActivity(cls);
            if (activity != null) {
                // Only the first instance found for the class is finished and removed; other
                // instances of that class stay on the stack.
                activity.finish();
                remove(activity);
            }
        }
    }

    /**
     * 判断是否有指定的activity在栈里
     *
     * @param cls    activity class
     * @return true 在栈里，false 不在栈里
     */
    public boolean isOpen(Class<?> cls) {
        Activity activity = findActivity(cls);
        if (activity == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 返回栈顶的activity
     *
     * @return 返回栈顶的activity
     */
    public Activity peek() {
        // lastElement throws NoSuchElementException on an empty stack, so callers must check
        // first; getTopName avoids this with an isEmpty test.
        return activities.lastElement();
    }

    /**
     * 返回栈顶Activity的名字
     *
     * @return 栈顶Activity的名字
     */
    public String getTopName() {
        final Activity top = activities.isEmpty() ? null : activities.lastElement();
        // An empty stack gives the literal text "null", so callers always get a string to append.
        return top != null ? top.getClass().getSimpleName() : "null";
    }

    /**
     * 查找指定的activity
     *
     * @param cls activity class
     * @return 指定的Activity
     */
    public Activity findActivity(Class<?> cls) {
        Activity activity = null;
        if (activities != null) {
            int size = activities.size();
            // The scan starts at the bottom, so with two instances of one class the oldest is
            // returned; the class must match exactly, so a subclass does not count.
            for (int i = 0; i < size; i++) {
                activity = activities.get(i);
                if (activity.getClass() == cls) {
                    return activity;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * 关闭已经开启的所有activities
     */
    public void finishAll() {
        if (activities == null) {
            AppLogger.logInfo("activityStack is null");
        } else {
            // Every activity is finished first and the stack is cleared afterwards, because
            // removing entries inside the for-each loop would throw
            // ConcurrentModificationException.
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
    }
}
