/*
 * Edits the stub server's newestVersion record in place, launches the app, and checks the update
 * dialog that results. The dialog's buttons lead to the download and the installer Intent, to a
 * skip that is refused when the update is forced, or, from the about page, to a manual check and
 * the agreement.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.calmeto.alliance.activity.AboutMyappActivity;
import com.calmeto.alliance.activity.LoginActivity;
import com.calmeto.alliance.activity.ViewProtocolActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class UpdateTest extends ServerTest {

    /**
     * Must run before runner.launch, as the launch's version check reads this record. The title
     * checked below is "V" plus versionCode, so 1.1 gives V1.1.
     */
    private AlertDialog offeredUpdate(boolean forced) {
        JsonObject newest = server.data().getAsJsonObject("newestVersion");
        newest.addProperty("versionId", "APA20000000000001");
        newest.addProperty("versionCode", "1.1");
        newest.addProperty("description", "修复已知问题");
        newest.addProperty("forceUpdate", forced);
        runner.launch();
        runner.idle(1500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("V1.1更新内容", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("修复已知问题", AccountTest.message(dialog));
        return dialog;
    }

    @Test
    public void newerVersionDownloadsAndReachesTheInstaller() {
        offeredUpdate(false).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The three-second idle gives the download time to finish before its file is inspected.
        runner.idle(3000);

        // The installer Intent is read from runner.otherIntents, and the test expects it at index
        // 0.
        Intent install = runner.otherIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The expected size is 20000 copies of "alliance 1.1\n", 13 characters each, so 260000
        // bytes.
        assertEquals("alliance 1.1\n".length() * 20000, new File(install.getData().getPath()).length());
    }

    @Test
    public void laterGoesOnButAForcedUpdateCannotBeSkipped() {
        AlertDialog forced = offeredUpdate(true);
        // A forced update must offer no way past it: its negative button is gone.
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The same record is set back to not forced and the app launched again, so the next dialog
        // is the skippable one.
        server.data().getAsJsonObject("newestVersion").addProperty("forceUpdate", false);
        runner.launch();
        runner.idle(1500);
        AlertDialog later = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下次再说", later.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Choosing later must still lead on to login.
        runner.waitFor(LoginActivity.class, 5000);
    }

    @Test
    public void aboutChecksByHandAndShowsTheAgreement() {
        logIn("13800000001", "abc12345");
        runner.current().findViewById(R.id.iv_me_sel).performClick();
        runner.idle(500);
        runner.current().findViewById(R.id.ll_aboutlike).performClick();
        AboutMyappActivity about = runner.waitFor(AboutMyappActivity.class, 5000);
        about.findViewById(R.id.ll_check_update).performClick();
        runner.idle(1000);
        // Here newestVersion is left as the server has it, and the hand check must report the app
        // as current.
        assertEquals("当前已是最新版本", AccountTest.message(ShadowDialog.getLatestDialog()));

        about.findViewById(R.id.ll_viewprotocol).performClick();
        ViewProtocolActivity protocol = runner.waitFor(ViewProtocolActivity.class, 5000);
        String text = ((TextView) protocol.findViewById(R.id.tv_view_pro)).getText().toString();
        // The check only asks for more than 100 characters, showing that the agreement text was
        // loaded and not left empty.
        assertTrue(text, text.length() > 100);
    }
}
