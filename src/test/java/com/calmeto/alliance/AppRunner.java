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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as Android would in Robolectric: the manifest's launcher activity first, then each activity the app
 * starts, while the main looper runs in step with real time (the server answers on other threads).
 */
public class AppRunner {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File screens;
    private ActivityController<? extends Activity> controller;
    /** Intents the app started that name no activity of its own (dialer, installer, ...). */
    public final List<Intent> otherIntents = new ArrayList<>();
    private int count;

    /** @param screens where a PNG of each activity reached is saved, or null */
    public AppRunner(File screens) {
        this.screens = screens;
    }

    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity current() {
        return controller.get();
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (controller != null) {
                controller.pause().stop();
            }
            controller = Robolectric.buildActivity(type, intent).setup();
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
        }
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
