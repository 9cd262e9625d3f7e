/*
 * Keeps images as PNG files in a "bitmaps" folder under the app's cache directory, one file per
 * key. getBitmap and putBitmap both map a key to its file through fileFor, so a bitmap written
 * under a key is read back from the same file name. putBitmap creates the folder on its first
 * write.
 */
package cn.com.brirerel.mooc.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.brirerel.mooc.HJApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk level of ImageLoadTask's cache: one PNG file per url key in the app's cache folder.
 */
public class DiskBitmapCache {

    private final File dir;

    public DiskBitmapCache() {
        dir = new File(HJApplication.getAppContext().getCacheDir(), "bitmaps");
    }

    /** Null when no file is stored for the key or it can't be decoded. */
    public Bitmap getBitmap(String urlKey) {
        File file = fileFor(urlKey);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public void putBitmap(Bitmap bitmap, String urlKey) {
        if (bitmap == null || (!dir.exists() && !dir.mkdirs())) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileFor(urlKey));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private File fileFor(String urlKey) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(urlKey.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // %02x pads to two digits and prints a negative byte as unsigned, so 10 becomes
                // "0a" and -1 becomes "ff", which gives a 32-character name for the 16-byte
                // digest.
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            // The fallback name is the decimal hash code, which can be negative and can be shared
            // by different keys.
            return new File(dir, String.valueOf(urlKey.hashCode()));
        }
    }
}
