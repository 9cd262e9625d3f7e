/*
 * Encrypts and decrypts strings with DES under the single key held in desKey. encrypt runs the
 * cipher and then passes the ciphertext through Decoder.ByteDecoder before building a string.
 * decrypt expects Base64 text without line breaks. Both methods turn the key and the text into
 * bytes with the platform default charset.
 */
package cn.com.brirerel.mooc.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {
    private static String desKey = "YOUR_DES_KEY";


    public static String encrypt(String content) {
        byte[] result = desEncrypt(content.getBytes(), desKey);
        Decoder.ByteDecoder byteDecoder = new Decoder.ByteDecoder();
        byte[] decode = byteDecoder.decode(result);
        return new String(decode);
    }


    /** Reverse of encrypt; null when content is not a value it made. */
    public static String decrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance("DES");
            // DESKeySpec reads the first 8 bytes of the key, and a key shorter than 8 bytes
            // throws. Like any other failure here, that is printed and turns into a null return.
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey.getBytes())));
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] desEncrypt(byte[] source, String key) {
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");//默认ECB模式 和 PKCS5Padding
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            return cipher.doFinal(source);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
