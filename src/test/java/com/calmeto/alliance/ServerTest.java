package com.calmeto.alliance;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.EditText;

import com.calmeto.alliance.activity.LoginActivity;
import com.calmeto.alliance.activity.MainActivity;
import com.calmeto.alliance.beans.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;

/** Runs the app from its launcher against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;
    protected AppRunner runner;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("yop.baseUrl", server.baseUrl());
        // a session that an earlier test left in this sandbox's statics is dropped
        UserSession.saveUserData("");
        runner = new AppRunner(null);
    }

    @After
    public void stopServer() {
        // lets ButterKnife's click debounce, posted to the main looper, end within this test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** The host reports a fix, as a device would. */
    protected static void located() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.13);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The device has a back camera the app may use. */
    protected static void camera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The camera preview's surface comes up. */
    protected void surfaceUp(SurfaceView surface) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 800);
        }
        runner.idle(300);
    }

    /** A web page's request for one of its parts (an image, a script), not for the page itself. */
    protected static WebResourceRequest pagePart(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /** The shown view whose text is this, as a user finds it. */
    protected static View viewWithText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.get(0);
    }

    /** The code in the last SMS the server "sent" to this phone. */
    protected String smsCode(String phone) {
        String line = null;
        for (String l : server.log()) {
            if (l.startsWith("SMS to " + phone + ": ")) {
                line = l;
            }
        }
        return line.substring(line.length() - 6);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected LoginActivity toLogin() {
        runner.launch();
        return runner.waitFor(LoginActivity.class, 10000);
    }

    protected void typeLogin(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_login_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected MainActivity logIn(String phone, String password) {
        typeLogin(toLogin(), phone, password);
        return runner.waitFor(MainActivity.class, 10000);
    }
}
