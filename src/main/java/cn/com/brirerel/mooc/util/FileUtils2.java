/*
 * File helpers for moving files, measuring and formatting sizes, splitting off extensions and
 * creating folders on external storage. A move is a byte copy followed by deleting the source, and
 * the source is removed only once the copy loop has finished without an IOException. moveFileAsync
 * runs the same steps on HjMainActivity's fixed thread pool and reports through a LoadCallback.
 */
package cn.com.brirerel.mooc.util;

import android.os.Environment;

import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.main_update.HjMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils2 {

    public static void moveFile(File source, File dest) {
        InputStream is = null;
        OutputStream os = null;
        // This is set only after the whole copy succeeds, so a failed copy keeps the source and
        // may leave a partial dest.
        boolean copied = false;
        try {
            is = new FileInputStream(source);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            copied = true;

            Logger.logError("devlog", "moveFile source = " + source.getAbsolutePath() + " dest = " + dest.getAbsolutePath());
        } catch (IOException e) {
            Logger.logError("devlog", "moveFile e = " + e.toString() + " source = " + source.getAbsolutePath() + " dest = " + dest.getAbsolutePath());
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (copied && source.exists()) {
                source.delete();
            }
        }
    }

    public static void moveFileAsync(final File source, final File dest, final LoadCallback callback) {
        // The callback runs on a pool thread, not the caller's, so any UI work in it needs posting
        // to the main thread.
        HjMainActivity.getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                OutputStream os = null;
                boolean copied = false;
                try {
                    is = new FileInputStream(source);
                    os = new FileOutputStream(dest);
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }

                    copied = true;
                    // onUpdate(null) fires after the copy but before the streams close and the
                    // source is deleted.
                    if (callback != null) {
                        callback.onUpdate(null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e);
                    }
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (copied && source.exists()) {
                        source.delete();
                    }
                }
            }
        });
    }

    public static long getFileLength(File file) {
        long length = 0;
        try {

            if (file.exists()) {
                InputStream is = new FileInputStream(file);
                try {
                    // On a stream just opened at the start of the file, available() reports the
                    // bytes left to read, as an int.
                    length = is.available();
                } finally {
                    is.close();
                }
            } else {
                // A missing file is created empty and 0 is returned; an IOException also yields 0.
                file.createNewFile();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }


    public static String formatFileSize(long file_size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String file_size_string = "";
        // The thresholds are 1024, 1024^2 and 1024^3. With the pattern #.00, 1536 gives 1.50K and
        // 512 gives 512.00B, while 0 gives .00B because # prints no leading zero.
        if (file_size < 1024) {
            file_size_string = df.format((double) file_size) + "B";
        } else if (file_size < 1048576) {
            file_size_string = df.format((double) file_size / 1024) + "K";
        } else if (file_size < 1073741824) {
            file_size_string = df.format((double) file_size / 1048576) + "M";
        } else {
            file_size_string = df.format((double) file_size / 1073741824) + "G";
        }
        return file_size_string;
    }

    public static String getFileExtension(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int i = filename.lastIndexOf('.');

            // A name with no dot, or ending in a dot, returns the whole filename rather than an
            // empty string: a.mp4 gives mp4, and readme gives readme.
            if ((i > -1) && (i < (filename.length() - 1))) {
                return filename.substring(i + 1);
            }
        }
        return filename;
    }

    public static String removeFileExtension(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int i = filename.lastIndexOf('.');

            // Cuts at the last dot, so a.tar.gz gives a.tar and a. gives a; a name with no dot
            // comes back unchanged.
            if ((i > -1) && (i < (filename.length()))) {
                return filename.substring(0, i);
            }
        }
        return filename;
    }

    public static String createExternalDir(String DirName) {
        // DirName is appended directly to the storage root with no separator, so it needs a
        // leading slash. The path is returned whether or not mkdirs succeeded.
        String path = Environment.getExternalStorageDirectory() + DirName;
        File file = new File(path);
        file.mkdirs();
        return path;
    }
}
