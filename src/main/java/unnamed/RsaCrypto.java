/*
 * Encrypts with a Base64 X.509 RSA public key and decrypts with a Base64 PKCS#8 private key, both
 * in RSA/ECB/PKCS1 mode. doBlocks splits the input into chunks sized from the key's modulus, so
 * input longer than one RSA block still works, and it joins the per-chunk outputs in order. Key,
 * cipher and Base64 failures are rethrown as SdkException.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1 加解密：加密用 Base64 的 X.509 公钥，解密用 Base64 的 PKCS#8 私钥，按块处理
 */
public class RsaCrypto {

    public static String encrypt(String data, String publicKey) {
        try {
            Key key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
            // Eleven bytes per block are reserved for PKCS#1 v1.5 padding. With a 2048-bit key
            // each plaintext chunk is 256 - 11 = 245 bytes, and each chunk produces 256 ciphertext
            // bytes.
            byte[] out = doBlocks(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8), 11);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SdkException("加密失败");
        }
    }

    public static String decrypt(String data, String privateKey) {
        try {
            Key key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP)));
            // Decryption reserves nothing, because every ciphertext block is one full modulus
            // length. A 512-byte input under a 2048-bit key therefore decrypts as two blocks.
            byte[] out = doBlocks(Cipher.DECRYPT_MODE, key, Base64.decode(data, Base64.NO_WRAP), 0);
            return new String(out, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SdkException("响应解密失败");
        }
    }

    private static byte[] doBlocks(int mode, Key key, byte[] input, int padding) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        // Both RSA public and private keys implement RSAKey, so the cast holds for either mode;
        // the modulus bit length divided by 8 gives the block size in bytes.
        int block = ((java.security.interfaces.RSAKey) key).getModulus().bitLength() / 8 - padding;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty input runs no iteration and returns an empty array. The last chunk takes whatever
        // remains: 300 plaintext bytes with 245-byte blocks give chunks of 245 and 55.
        for (int offset = 0; offset < input.length; offset += block) {
            byte[] part = cipher.doFinal(input, offset, Math.min(block, input.length - offset));
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
