/*
 * Tests reading table-sign QR codes when opening the merchant service, with PictureCamera feeding
 * camera frames and MediaPictures decoding picked pictures. openScanner logs in and goes from the
 * service screen, through the merchant type dialog, to the scanner. Camera tests set the scene
 * before calling it, and the picture test sends PNGs through the album. Results are checked by the
 * next screen, a toast, a dialog, or the record the server stored. Native graphics mode lets
 * BitmapFactory decode real pixels.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.calmeto.alliance.activity.MerchantInfoActivity;
import com.calmeto.alliance.activity.OpenServiceActivity;
import com.calmeto.alliance.activity.ScanQRcodeActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** Table-sign QR codes for opening the merchant service: from the camera and from a picture. */
@Config(shadows = {PictureCamera.class, ScanTest.MediaPictures.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends ServerTest {

    /** The device's media store, which reads a picture's bitmap from its content (Robolectric's gives a blank one). */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaPictures {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Decodes the stream registered with the content resolver, so the scanner gets the
            // picture's real pixels; the stream is closed afterwards.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @After
    public void clearScene() {
        // scene is static, so it is cleared to keep one test's code from reaching the next test's
        // camera.
        PictureCamera.scene = null;
    }

    private ScanQRcodeActivity openScanner() {
        camera();
        located();
        logIn("13900000000", "lord8888");
        runner.start(new Intent(RuntimeEnvironment.getApplication(), OpenServiceActivity.class));
        runner.idle(500);
        runner.current().findViewById(R.id.rl_merchant_select).performClick();
        runner.idle(300);
        // Picks an option in the dialog opened by the merchant field before the invite button
        // leads to the scanner.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_per).performClick();
        runner.idle(300);
        runner.current().findViewById(R.id.btn_invite_qr).performClick();
        ScanQRcodeActivity scanner = runner.waitFor(ScanQRcodeActivity.class, 5000);
        surfaceUp(scanner.findViewById(R.id.surface_view));
        return scanner;
    }

    /** A picture (PNG) of the text as a QR code, or of nothing when text is null. */
    private static byte[] picture(String text) throws Exception {
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // The code is drawn by PictureCamera.frame at 400 by 400, and only its luma plane is read:
        // index y*400+x, where 0 marks a dark module.
        byte[] frame = text == null ? null : PictureCamera.frame(text, 400, 400);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                // Dark modules become black and everything else white, so null text gives a plain
                // white picture.
                image.setRGB(x, y, frame != null && frame[y * 400 + x] == 0 ? Color.BLACK.getRGB() : Color.WHITE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void pickPicture(byte[] picture) {
        // nanoTime keeps every URI distinct, so each pick reads its own registered stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        runner.current().findViewById(R.id.tv_right).performClick();
        runner.idle(300);
        // Answers the album request opened by the tap with the picture's URI, as a gallery would.
        runner.answer(Activity.RESULT_OK, new Intent().setData(uri));
        runner.idle(1500);
    }

    @Test
    public void aTableSignOnTheCameraOpensTheServiceWithItsCode() {
        PictureCamera.scene = "https://sign.calmeto.example/t?qrCode=T20260001&shop=1";
        openScanner();
        runner.waitFor(MerchantInfoActivity.class, 10000);
        // The first member's merchant record on the server must hold the qrCode parameter of the
        // scanned URL and the expected invite type.
        JsonObject record = server.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonObject("merchant");
        assertEquals("T20260001", record.get("qrCode").getAsString());
        assertEquals("LIKER", record.get("inviteType").getAsString());
    }

    @Test
    public void aForeignCodeOnTheCameraAsksForATableSign() {
        PictureCamera.scene = "https://example.com/menu";
        openScanner();
        runner.idle(2000);
        // A code that is not a table sign leaves the scanner open and shows a toast.
        assertEquals("请扫描台签码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureOfACodeIsReadAndItsMessagesShown() throws Exception {
        // Registers an album for image picking so the app's open-document request resolves under
        // Robolectric.
        ResolveInfo album = new ResolveInfo();
        album.activityInfo = new ActivityInfo();
        album.activityInfo.packageName = "gallery";
        album.activityInfo.name = "Gallery";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*"), album);
        openScanner();
        // Three picks in turn: a picture with no code, a foreign link, then text with a qrCode
        // parameter. The last is passed on and returns to the service screen, where the server's
        // rejection shows as a dialog.
        pickPicture(picture(null));
        assertEquals("无法识别此二维码，请更换照片后重试", ShadowToast.getTextOfLatestToast());
        pickPicture(picture("https://example.com/menu"));
        assertEquals("此二维码不是样例通台签码，请更换后重试", ShadowToast.getTextOfLatestToast());
        pickPicture(picture("qrCode=9999&"));
        runner.waitFor(OpenServiceActivity.class, 5000);
        runner.idle(1000);
        assertEquals("(L10030)邀请码无效", AccountTest.message((AlertDialog) ShadowDialog.getLatestDialog()));
    }
}
