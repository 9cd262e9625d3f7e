package cn.com.brirerel.mooc.util;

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
