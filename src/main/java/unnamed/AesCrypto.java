/*
 * Encrypts and decrypts strings with AES-CBC and PKCS5 padding, under a key derived from a secret
 * string by SHA-256. encrypt prepends a fresh random 16-byte IV to the ciphertext and
 * Base64-encodes the whole. decrypt splits that same layout apart, so output from one is only
 * meant for the other. Every crypto failure is rethrown as SdkException with a fixed message.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC 加解密。密钥为密钥串的 SHA-256，密文为 Base64(随机IV + 密文)
 */
public class AesCrypto {

    public static String encrypt(String data, String secret) {
        try {
            // A new random IV on each call means the same text and secret give a different result
            // every time.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(secret), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new SdkException("加密失败");
        }
    }

    public static String decrypt(String data, String secret) {
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 decoded bytes are taken as the IV and the rest as ciphertext, which
            // mirrors the order encrypt writes them in.
            cipher.init(Cipher.DECRYPT_MODE, key(secret), new IvParameterSpec(Arrays.copyOf(in, 16)));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SdkException("响应解密失败");
        }
    }

    private static SecretKeySpec key(String secret) throws GeneralSecurityException {
        // SHA-256 always yields 32 bytes, so the key is AES-256 whatever the secret's length; a
        // three-character secret also becomes a 32-byte key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
