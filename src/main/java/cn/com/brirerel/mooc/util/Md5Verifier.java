package cn.com.brirerel.mooc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 digests of strings and files, and the check of a downloaded file against its MD5. */
public class Md5Verifier {

    public static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMd5(String text) {
        return md5Hex(text);
    }

    public static String md5Hash(String text) {
        return md5Hex(text);
    }

    /** Push tag for a platform: its id's MD5, which holds only characters tags allow. */
    public static String buildTag(String id) {
        return md5Hex(id);
    }

    /** True when the file exists and its MD5 equals md5 (case ignored). */
    public static boolean verify(File file, String md5) {
        if (file == null || !file.isFile() || md5 == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest()).equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
