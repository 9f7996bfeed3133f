/*
 * Wraps android.util.Base64; encodeBase64 uses the standard alphabet and writes no line breaks.
 */
package com.calmeto.alliance.util;

import android.util.Base64;

/**
 * Base64 编解码
 */
public class CodecUtil {

    public static byte[] encodeBase64(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Decodes the URL-safe alphabet ('-' and '_').
     */
    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.URL_SAFE);
    }
}
