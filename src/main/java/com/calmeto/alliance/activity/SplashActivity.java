/*
 * Shows a splash screen, asks the server for version information, then opens login or main
 * depending on whether the session holds a member number. The navigated flag lets only the first
 * of the version response, a request failure or a 3-second timeout take action. A successful check
 * hands the version data to showUpdateDialog, and navigation then runs from the
 * proceedAfterUpdateCheck hook.
 */
package com.calmeto.alliance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.UserSession;
import com.calmeto.alliance.beans.VersionInfo;

import unnamed.ApiRequests;

public class SplashActivity extends BaseCheckActivity {

    /**
     * Guard shared by the timeout, onSuccess and onFailure; whichever sets it first wins and the
     * others do nothing.
     */
    private boolean navigated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        sendRequest(ApiRequests.checkVersion());

        // 防止请求迟迟无响应的情况
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!navigated) {
                    navigated = true;
                    navigateAfterDelay(0);
                }
            }
        }, 3000);

    }

    private void navigateAfterDelay(long delay) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            public void run() {
                String memberNo = UserSession.getInstance().getMemberNo();
                Intent intent;
                // A null or empty member number means no saved login, so the login screen opens.
                if (memberNo == null || memberNo.isEmpty()) {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                }

                startActivity(intent);
                // The splash is finished so Back does not return to it.
                finish();
            }
        }, delay);
    }

    @Override
    public void onSuccess(String requestPath, String result) {
        if (!navigated) {
            navigated = true;
            showUpdateDialog(fromJson(result, VersionInfo.class));
        }
    }

    @Override
    public void onStart(String requestPath) {
        // Clears the guard when the request starts, so its response can still act if the timeout
        // has not fired first.
        navigated = false;
    }

    @Override
    public void onFailure(String requestPath, Pair<String, String> resultPair) {
        if (!navigated) {
            navigated = true;
            navigateAfterDelay(0);
        }
    }

    @Override
    protected void proceedAfterUpdateCheck() {
        // Runs after the update dialog is handled and is not guarded by navigated, so it always
        // navigates when called.
        navigateAfterDelay(0);
    }
}
