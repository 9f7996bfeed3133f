/*
 * Replaces the Android camera in Robolectric tests. Autofocus succeeds at once, and a picture is a
 * grey 640 by 480 JPEG. Each one-shot preview request gets a frame drawn from the shared scene
 * text. Tests set scene before the scanner asks for a preview and clear it afterwards.
 */
package com.calmeto.alliance;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Robolectric's camera, which stands in for the device, focusing at once and taking a real JPEG: a plain grey frame.
 * Its preview frames show {@link #scene} as a QR code, when one is set.
 */
@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {
    /**
     * Static, so it is shared by every camera and stays set across tests until it is cleared.
     */
    static String scene;

    /** A preview frame (NV21) of this size with the text as a QR code in its middle. */
    static byte[] frame(String text, int width, int height) {
        // NV21 holds a full luma plane of width*height bytes, then interleaved chroma at half that
        // size; for 640 by 480 that is 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Chroma of 128 keeps the frame colourless, and luma 255 makes it white.
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, width * height, (byte) 255);
        // The code's side is half the shorter edge: for 640 by 480 it is 240, placed 120 rows down
        // and 200 columns in.
        int side = Math.min(width, height) / 2;
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        // Only the luma byte is set to 0 for a dark module, so a decoder reading
                        // luminance sees black on white.
                        nv21[(y + (height - side) / 2) * width + x + (width - side) / 2] = 0;
                    }
                }
            }
        } catch (WriterException e) {
            // Fails the test rather than returning a frame without a code.
            throw new AssertionError(e);
        }
        return nv21;
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        // With no scene no frame is delivered, so the scanner sees nothing; the frame size follows
        // the preview size in the parameters.
        if (scene != null && callback != null) {
            Camera.Size size = getParameters().getPreviewSize();
            callback.onPreviewFrame(frame(scene, size.width, size.height), null);
        }
    }

    static byte[] jpeg(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, Color.GRAY.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    @Implementation
    @Override
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        callback.onAutoFocus(true, null);
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (jpeg != null) {
            // Only the JPEG callback is served; the shutter and raw callbacks are never called.
            jpeg.onPictureTaken(jpeg(640, 480), null);
        }
    }
}
