/*
 * Builds the path of a video-cache folder under the app's external cache directory.
 */
package cn.com.brirerel.mooc.bbs;

import android.content.Context;

import java.io.File;

public class VideoCacheUtils {
    public static File getVideoCacheDir(Context context) {
        // Only the File path is built; the directory is not created here.
        return new File(context.getExternalCacheDir(), "video-cache");
    }
}
