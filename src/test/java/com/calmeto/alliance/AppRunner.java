package com.calmeto.alliance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as Android would in Robolectric: the manifest's launcher activity first, then each activity the app
 * starts, on a back stack that hands results back when an activity finishes, while the main looper runs in step with
 * real time (the server answers on other threads).
 */
public class AppRunner {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File screens;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int count;
    /** Intents the app started that name no activity of its own (dialer, installer, gallery, ...). */
    public final List<Intent> otherIntents = new ArrayList<>();
    private int otherRequestCode = -1;

    /** @param screens where a PNG of each activity reached is saved, or null */
    public AppRunner(File screens) {
        this.screens = screens;
    }

    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    public Activity start(Intent intent) {
        int requestCode = -1;
        if (!stack.isEmpty()) {
            ShadowActivity.IntentForResult forResult = shadowOf(current()).getNextStartedActivityForResult();
            requestCode = forResult != null && forResult.intent.filterEquals(intent) ? forResult.requestCode : -1;
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        System.out.println("activity reached: " + current().getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idle();
        if (screens != null) {
            save(current().getWindow().getDecorView(), new File(screens, ++count + "-" + current().getClass().getSimpleName() + ".png"));
        }
        return current();
    }

    /** Android destroys the front activity once the user has left it. */
    public void destroyFront() {
        requestCodes.remove(requestCodes.size() - 1);
        stack.remove(stack.size() - 1).pause().stop().destroy();
    }

    /** Lets the app run for this long, starting each activity it starts. */
    public void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Lets the app run until an activity of this type is in front. */
    public <T extends Activity> T waitFor(Class<T> type, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!type.isInstance(current()) && System.currentTimeMillis() < end) {
            step();
        }
        if (!type.isInstance(current())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", still on " + current().getClass().getSimpleName());
        }
        return type.cast(current());
    }

    private void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            start(next);
        } else if (next != null) {
            otherIntents.add(next);
            ShadowActivity.IntentForResult forResult = shadowOf(current()).getNextStartedActivityForResult();
            otherRequestCode = forResult != null ? forResult.requestCode : -1;
        }
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).destroy();
                requestCodes.remove(i);
            }
        }
        while (stack.size() > 1 && current().isFinishing()) {
            ShadowActivity finished = shadowOf(current());
            stack.remove(stack.size() - 1).destroy();
            int requestCode = requestCodes.remove(requestCodes.size() - 1);
            stack.get(stack.size() - 1).restart();
            if (requestCode >= 0) {
                result(requestCode, finished.getResultCode(), finished.getResultIntent());
            }
            stack.get(stack.size() - 1).resume();
        }
    }

    /** Answers the last activity of another app that the app started for a result, as that app would. */
    public void answer(int resultCode, Intent data) {
        result(otherRequestCode, resultCode, data);
        idle(300);
    }

    private void result(int requestCode, int resultCode, Intent data) {
        ReflectionHelpers.callInstanceMethod(current(), "onActivityResult",
                ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, resultCode),
                ClassParameter.from(Intent.class, data));
    }

    private static void save(View view, File file) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        System.out.println("screen saved: " + file);
    }
}
